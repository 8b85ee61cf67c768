package com.prisavex.lymo.ui.fragment;

import android.support.v4.app.Fragment;

import com.prisavex.lymo.model.Order;

/**
 * Contract for the host activity. It is called on toolbar up and after an order is created.
 */
public interface AkProductFragment$OnFragmentInteractionListener
{

    public abstract void onNavigationUp(Fragment fragment);

    public abstract void purchased(Fragment fragment, Order order);
}
