package com.prisavex.lymo.ui.fragment;

import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.util.Utils;

class AccountInfoFragment$5 extends RequestSuccess<User> {
	final AccountInfoFragment fragment;

	AccountInfoFragment$5(AccountInfoFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void onResponse(Status status, User data) {
		this.onUserFetched(status, data);
	}

	/**
	 * Stores the user locally first. It then keeps the user for onSaveInstanceState, rebinds the
	 * views and hides the loading state.
	 */
	public void onUserFetched(Status status, User user) {
		Utils.saveUser(fragment.getApp(), user);
		fragment.user = user;
		fragment.bindUser(user);
		fragment.mEmptyView.hide(true);
	}
}
