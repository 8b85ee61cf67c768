package com.prisavex.lymo.ui.fragment;

import com.prisavex.lymo.model.Addresses;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.request.RequestSuccess;

import unnamed.AddressAdapter;

/**
 * Success handler for the address list fetch.
 */
class AddressListFragment$1 extends RequestSuccess {
  @Override
  public void onResponse(Status status, Object data) {
    onAddressesLoaded(status, (Addresses) data);
  }

  /**
   * Marks the server's default as selected. With no addresses, the user goes straight to the
   * insert screen.
   */
  public void onAddressesLoaded(Status status, Addresses data) {
    fragment.mEmptyView.hide(true);

    // Appends rather than replaces.
    AddressAdapter.getAddresses(fragment.adapter).addAll(data.data);
    AddressAdapter.setSelectedId(fragment.adapter, data.defaultAddressId);

    fragment.adapter.notifyDataSetChanged();

    if (AddressAdapter.getAddresses(fragment.adapter).size() == 0) {
      AddressListFragment.getListener(fragment).onInsertAddress(fragment);
    }
  }

  AddressListFragment$1(AddressListFragment fragment) {
    super();
    this.fragment = fragment;
  }

  final AddressListFragment fragment;

}
