package com.prisavex.lymo.ui.fragment;

import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.request.RequestSuccess;

import unnamed.AddressAdapter;

/**
 * Success handler for setting the default address.
 */
class AddressListFragment$3 extends RequestSuccess {
  @Override
  public void onResponse(Status status, Object data) {
    onDefaultAddressSet(status, (Address) data);
  }

  AddressListFragment$3(AddressListFragment fragment) {
    super();
    this.fragment = fragment;
  }

  public void onDefaultAddressSet(Status status, Address data) {
    fragment.dismissDialog();

    // Selection follows the id the server returned. All rows redraw because the old selection's
    // row is not tracked here.
    AddressAdapter.setSelectedId(fragment.adapter, data.id);
    fragment.adapter.notifyDataSetChanged();
  }

  final AddressListFragment fragment;

}
