package com.prisavex.lymo.ui.fragment;

import com.prisavex.lymo.model.AkProduct;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.request.RequestSuccess;

class AkProductFragment$7 extends RequestSuccess {
    final AkProductFragment fragment;

    AkProductFragment$7(AkProductFragment akProductFragment) {
        fragment = akProductFragment;
    }

    @Override
    public void onResponse(Status status, Object obj) {
        handleProduct(status, (AkProduct) obj);
    }

    /**
     * Keeps the fetched product in the fragment (what Buy and onConfigurationChanged use) and
     * redraws with it.
     */
    public void handleProduct(Status status, AkProduct akproduct) {
        fragment.product = akproduct;
        fragment.showProduct(akproduct);
    }
}
