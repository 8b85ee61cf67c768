package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.toolbox.TrackerManager;

class AccountInfoFragment$3 implements View.OnClickListener {
	final AccountInfoFragment fragment;

	AccountInfoFragment$3(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Opens orders through the host, then logs the tap under this screen name.
	 */
	public void onClick(View view) {
		fragment.listener.onOrders(fragment);
		TrackerManager.trackMyOrders(fragment.getScreenName());
	}
}
