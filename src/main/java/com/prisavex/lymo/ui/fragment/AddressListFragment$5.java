package com.prisavex.lymo.ui.fragment;

import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.request.RequestSuccess;

import unnamed.AddressAdapter;

/**
 * Success handler for deleting an address.
 */
class AddressListFragment$5 extends RequestSuccess {
  @Override
  public void onResponse(Status status, Object aVoid) {
    onAddressDeleted(status, (Void) aVoid);
  }

  AddressListFragment$5(AddressListFragment fragment, int position, String addressId) {
    super();
    this.fragment = fragment;
    this.position = position;
    this.addressId = addressId;
  }

  public void onAddressDeleted(Status status, Void aVoid) {
    // Removes the row at the index captured when the delete was requested.
    AddressAdapter.getAddresses(fragment.adapter).remove(position);
    fragment.adapter.notifyItemRemoved(position);

    // When the deleted address was selected, the selection is cleared and the default is
    // refetched. The delete's progress dialog stays up until that fetch ends.
    if (addressId.equals(AddressAdapter.getSelectedId(fragment.adapter))) {
      fragment.loadDefaultAddress();
      AddressAdapter.setSelectedId(fragment.adapter, null);
    } else {
      fragment.dismissDialog();
    }
  }

  final int position;

  final String addressId;

  final AddressListFragment fragment;

}
