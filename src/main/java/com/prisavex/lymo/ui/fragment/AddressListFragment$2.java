package com.prisavex.lymo.ui.fragment;

import com.android.volley.VolleyError;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestError;

/**
 * Error handler for the list fetch. Shows the error text with a retry button in the empty view.
 */
class AddressListFragment$2 extends RequestError.Callback {
  @Override
  public boolean onError(VolleyError error, String text) {
    fragment.mEmptyView.showEmpty(text, new AddressListFragment$2$1(this));

    return false;
  }

  @Override
  public void showLoginPage(User user) {
    fragment.showLogin(user);
    // After opening login, the hosting activity is finished.
    fragment.getBaseActivity().supportFinishAfterTransition();
  }

  AddressListFragment$2(AddressListFragment fragment) {
    super();
    this.fragment = fragment;
  }

  final AddressListFragment fragment;

}
