/*
 * Callbacks the host activity must implement. AeProductFragment casts its activity to this type in
 * onAttach and reports navigation and product changes through it.
 */
package com.prisavex.lymo.ui.fragment;

import android.support.v4.app.Fragment;

import com.prisavex.lymo.model.AeProduct;

public interface AeProductFragment$OnFragmentInteractionListener {
    void onNavigationUp(Fragment fragment);

    void onProductUpdate(Fragment fragment, AeProduct product);

    void onProductDelete(Fragment fragment, AeProduct product);
}
