package com.prisavex.lymo.ui.fragment;

import com.android.volley.VolleyError;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestError;

/**
 * Error handler for the default fetch. It only closes the progress dialog, so the selection stays
 * as it was, null after a delete.
 */
class AddressListFragment$8 extends RequestError.Callback {
  @Override
  public boolean onError(VolleyError error, String text) {
    fragment.dismissDialog();
    return false;
  }

  @Override
  public void showLoginPage(User user) {
    fragment.showLogin(user);
    fragment.getBaseActivity().supportFinishAfterTransition();
  }

  AddressListFragment$8(AddressListFragment fragment) {
    super();
    this.fragment = fragment;
  }

  final AddressListFragment fragment;

}
