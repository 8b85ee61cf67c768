package com.prisavex.lymo.ui.fragment;

import com.android.volley.VolleyError;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestError;

/**
 * Error handler for the save request.
 */
class AddressInfoFragment$4 extends RequestError.Callback {
  final AddressInfoFragment fragment;

  AddressInfoFragment$4(AddressInfoFragment fragment) {
    this.fragment = fragment;
  }

  public boolean onError(VolleyError error, String message) {
    // Closes the progress dialog, so the form becomes usable again after a failure.
    this.fragment.dismissDialog();
    return false;
  }
  public void showLoginPage(User user) {
    this.fragment.showLogin(user);
    // Shows the login page, then finishes the host activity.
    this.fragment.getBaseActivity().supportFinishAfterTransition();
  }
}
