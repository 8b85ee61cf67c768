package com.prisavex.lymo.ui.fragment;

import com.android.volley.VolleyError;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestError;

class AccountInfoFragment$6 extends RequestError.Callback {
	final AccountInfoFragment fragment;

	AccountInfoFragment$6(AccountInfoFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Shows the feedback text in the empty view with a tap-to-retry action in place of the
	 * progress.
	 */
	public boolean onError(VolleyError error, String feedback) {
		fragment.mEmptyView.show(true);
		fragment.mEmptyView.showEmpty(feedback, new AccountInfoFragment$6$1(this));
		return false;
	}

	/**
	 * Opens login for this user, then finishes the host activity.
	 */
	public void showLoginPage(User user) {
		fragment.showLogin(user);
		fragment.getBaseActivity().supportFinishAfterTransition();
	}
}
