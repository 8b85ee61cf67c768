package com.prisavex.lymo.ui.fragment;

import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.request.RequestSuccess;

import unnamed.AddressAdapter;

/**
 * Success handler for the default-address fetch.
 */
class AddressListFragment$7 extends RequestSuccess {
  @Override
  public void onResponse(Status status, Object data) {
    onDefaultAddressFetched(status, (Address) data);
  }

  AddressListFragment$7(AddressListFragment fragment) {
    super();
    this.fragment = fragment;
  }

  public void onDefaultAddressFetched(Status status, Address data) {
    // -1 means there is no old row to redraw.
    int deselectedAddress = -1;

    // The old index is read before the selection changes, so both rows redraw. For example, old
    // selection at row 2 and new default at row 0 notify rows 0 and 2. After a delete the
    // selection is null, so only the new row redraws.
    if (AddressAdapter.getSelectedId(fragment.adapter) != null) {
      deselectedAddress = AddressListFragment.indexOfAddressFrom(fragment,
              AddressAdapter.getSelectedId(fragment.adapter));
    }

    AddressAdapter.setSelectedId(fragment.adapter, data.id);
    int selectedAddress = AddressListFragment.indexOfAddressFrom(fragment, data.id);

    // Skipped when the new default is not in the list.
    if (selectedAddress > -1)
      fragment.adapter.notifyItemChanged(selectedAddress);
    if (deselectedAddress > -1)
      fragment.adapter.notifyItemChanged(deselectedAddress);

    fragment.dismissDialog();
  }

  final AddressListFragment fragment;

}
