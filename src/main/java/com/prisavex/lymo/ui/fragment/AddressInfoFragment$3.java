package com.prisavex.lymo.ui.fragment;

import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.request.RequestSuccess;

/**
 * Success handler for the save request.
 */
class AddressInfoFragment$3 extends RequestSuccess {
  final AddressInfoFragment fragment;

  AddressInfoFragment$3(AddressInfoFragment fragment) {
    this.fragment = fragment;
  }

  public void onResponse(Status status, Object response) {
    // The response body is the saved Address.
    handleSaved(status, (Address)response);
  }

  public void handleSaved(Status status, Address address) {
    this.fragment.dismissDialog();
    // Passes on the address returned by the server, not the form values.
    this.fragment.listener.onSavedAddress(this.fragment, address);
  }
}
