package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.widget.EmptyView;

class AccountInfoFragment$6$1 implements EmptyView.Callback {
	final AccountInfoFragment$6 holder;

	AccountInfoFragment$6$1(AccountInfoFragment$6 holder) {
		this.holder = holder;
	}

	/**
	 * Retry from the error view: show progress again, then repeat the same fetch.
	 */
	public void callback(View view) {
		holder.fragment.mEmptyView.showProgressBar();
		holder.fragment.fetchMe();
	}
}
