package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.toolbox.TrackerManager;

/**
 * Snackbar retry for a failed default change. Resends with the same id and records the retry.
 */
class AddressListFragment$4$1 implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    AddressListFragment.setDefaultAddressFrom(errorCallback.fragment, errorCallback.addressId);

    TrackerManager.trackRetry("exception", errorCallback.fragment.getScreenName());
  }

  AddressListFragment$4$1(AddressListFragment$4 errorCallback) {
    super();
    this.errorCallback = errorCallback;
  }

  final AddressListFragment$4 errorCallback;

}
