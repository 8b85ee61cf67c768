package com.prisavex.lymo.ui.fragment;

import android.support.v4.app.Fragment;

import com.prisavex.lymo.model.Address;

/**
 * Implemented by the hosting activity. Each call passes the fragment that raised it.
 */
public interface AddressListFragment$OnFragmentInteractionListener
{
    public abstract void onInsertAddress(Fragment fragment);

    public abstract void onEditAddress(Fragment fragment, Address address);

    public abstract void onAddressSelected(Fragment fragment, Address address);

    public abstract void onNavigationUp(Fragment fragment);

}
