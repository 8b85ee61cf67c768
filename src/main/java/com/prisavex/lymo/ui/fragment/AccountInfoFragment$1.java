package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.toolbox.TrackerManager;

class AccountInfoFragment$1 implements View.OnClickListener {
	final AccountInfoFragment fragment;

	AccountInfoFragment$1(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Opens shipping address through the host, then logs the tap under this screen name.
	 */
	public void onClick(View view) {
		fragment.listener.onShippingAddress(fragment);
		TrackerManager.trackShippingAddress(fragment.getScreenName());
	}
}
