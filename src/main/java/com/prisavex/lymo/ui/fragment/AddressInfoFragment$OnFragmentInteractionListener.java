package com.prisavex.lymo.ui.fragment;

import android.support.v4.app.Fragment;

import com.prisavex.lymo.model.Address;

/**
 * Callbacks the host activity must provide; onAttach enforces this with a cast.
 */
public abstract interface AddressInfoFragment$OnFragmentInteractionListener
{
  public abstract void onNavigationUp(Fragment fragment);

  /**
   * Called after a successful save, with the address returned by the server.
   */
  public abstract void onSavedAddress(Fragment fragment, Address address);
}
