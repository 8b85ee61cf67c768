package com.prisavex.lymo.ui.fragment;

import android.content.DialogInterface;

import com.prisavex.lymo.widget.RobotoEditText;

class AddressInfoFragment$2 implements DialogInterface.OnClickListener {
  final AddressInfoFragment fragment;
  final RobotoEditText input;

  AddressInfoFragment$2(AddressInfoFragment fragment, RobotoEditText input) {
    this.fragment = fragment;
    this.input = input;
  }

  /**
   * Dismisses the dialog first, then focuses the empty field so the user can fill it in.
   */
  public void onClick(DialogInterface dialog, int which) {
    this.fragment.dismissDialog();
    this.input.requestFocus();
  }
}
