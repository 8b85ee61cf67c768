package com.prisavex.lymo.ui.fragment;

import com.android.volley.VolleyError;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.util.SnackbarUtils;

/**
 * Error handler for setting the default. Closes the progress dialog and offers a retry snackbar;
 * the selection is unchanged.
 */
class AddressListFragment$4 extends RequestError.Callback {
  @Override
  public boolean onError(VolleyError error, String text) {
    fragment.dismissDialog();

    fragment.showSnackbar(SnackbarUtils.retry(fragment.getView(), text,
            new AddressListFragment$4$1(this)));

    return false;
  }

  @Override
  public void showLoginPage(User user) {
    fragment.showLogin(user);
    fragment.getBaseActivity().supportFinishAfterTransition();
  }

  /**
   * addressId is kept so the retry resends the same request.
   */
  AddressListFragment$4(AddressListFragment fragment, String addressId) {
    super();
    this.fragment = fragment;
    this.addressId = addressId;
  }

  final AddressListFragment fragment;

  final String addressId;

}
