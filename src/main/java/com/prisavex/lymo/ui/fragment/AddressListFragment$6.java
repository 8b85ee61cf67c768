package com.prisavex.lymo.ui.fragment;

import com.android.volley.VolleyError;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.util.SnackbarUtils;

/**
 * Error handler for deleting an address. The list is left as it was, the dialog closed, and a
 * retry offered.
 */
class AddressListFragment$6 extends RequestError.Callback {
  @Override
  public boolean onError(VolleyError error, String text) {
    fragment.dismissDialog();

    fragment.showSnackbar(SnackbarUtils.retry(fragment.getView(), text,
            new AddressListFragment$6$1(this)));

    return false;
  }

  @Override
  public void showLoginPage(User user) {
    fragment.showLogin(user);
    fragment.getBaseActivity().supportFinishAfterTransition();
  }

  /**
   * id and position are kept so the retry targets the same row.
   */
  AddressListFragment$6(AddressListFragment fragment, String addressId, int position) {
    super();
    this.fragment = fragment;
    this.addressId = addressId;
    this.position = position;
  }

  final String addressId;

  final int position;

  final AddressListFragment fragment;

}
