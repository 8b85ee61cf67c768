package com.prisavex.lymo.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Implemented by the host activity, and onAttach rejects any host that does not implement it.
 */
public interface SuperDealProductsFragment$OnFragmentInteractionListener {
  public void onNavigationUp(Fragment fragment);
}
