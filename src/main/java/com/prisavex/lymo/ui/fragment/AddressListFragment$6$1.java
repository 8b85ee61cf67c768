package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.toolbox.TrackerManager;

/**
 * Snackbar retry for a failed delete. Resends with the same id and position, and records the retry
 * under "address".
 */
class AddressListFragment$6$1 implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    AddressListFragment.deleteAddressFrom(errorCallback.fragment, errorCallback.addressId,
            errorCallback.position);

    TrackerManager.trackRetry("address", errorCallback.fragment.getScreenName());
  }

  AddressListFragment$6$1(AddressListFragment$6 errorCallback) {
    super();
    this.errorCallback = errorCallback;
  }

  final AddressListFragment$6 errorCallback;

}
