package com.prisavex.lymo.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Implemented by the host activity. Every call passes the fragment that raised it.
 */
public  interface AccountInfoFragment$OnFragmentInteractionListener {
	void onNavigationUp(Fragment fragment);
	void onShippingAddress(Fragment fragment);
	void onAccountSettings(Fragment fragment);
	void onPoints(Fragment fragment);
	void onOrders(Fragment fragment);
}
