package com.prisavex.lymo.ui.fragment;

import android.view.View;

/**
 * Apply button handler; runs validation and submit.
 */
class AddressInfoFragment$1 implements View.OnClickListener {
  final AddressInfoFragment fragment;

  AddressInfoFragment$1(AddressInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view) {
    this.fragment.submitAddress();
  }
}
