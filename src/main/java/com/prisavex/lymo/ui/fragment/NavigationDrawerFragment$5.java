package com.prisavex.lymo.ui.fragment;

import com.android.volley.VolleyError;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestError;

class NavigationDrawerFragment$5 extends RequestError.Callback {
  final NavigationDrawerFragment fragment;

  NavigationDrawerFragment$5(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  public boolean onError(VolleyError error, String message) {
    // Replaces the progress bar with the message and a retry action.
    this.fragment.mEmptyView.showEmpty(message, new NavigationDrawerFragment$5$1(this));
    return true;
  }

  /**
   * Opens log-in, then finishes the host activity.
   */
  public void showLoginPage(User user) {
    this.fragment.showLogin(user);
    this.fragment.getBaseActivity().supportFinishAfterTransition();
  }
}
