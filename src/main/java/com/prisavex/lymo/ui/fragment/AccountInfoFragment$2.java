package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.toolbox.TrackerManager;

class AccountInfoFragment$2 implements View.OnClickListener {
	final AccountInfoFragment fragment;

	AccountInfoFragment$2(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Opens points through the host, then logs the tap under this screen name.
	 */
	public void onClick(View view) {
		fragment.listener.onPoints(fragment);
		TrackerManager.trackMyPoints(fragment.getScreenName());
	}
}
