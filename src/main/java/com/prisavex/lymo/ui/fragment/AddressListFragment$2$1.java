package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.widget.EmptyView;

/**
 * Empty-view retry: shows the progress bar again and repeats the list fetch.
 */
class AddressListFragment$2$1 implements EmptyView.Callback {
  @Override
  public void callback(View button) {
    errorCallback.fragment.mEmptyView.showProgressBar();
    errorCallback.fragment.loadAddresses();
  }

  AddressListFragment$2$1(AddressListFragment$2 errorCallback) {
    super();
    this.errorCallback = errorCallback;
  }

  final AddressListFragment$2 errorCallback;

}
