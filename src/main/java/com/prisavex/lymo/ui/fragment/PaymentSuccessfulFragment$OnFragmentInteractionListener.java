package com.prisavex.lymo.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Implemented by the host activity; sender identifies the fragment asking to navigate up.
 */
public interface PaymentSuccessfulFragment$OnFragmentInteractionListener {
    void onNavigationUp(Fragment sender);
}
