package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.ui.dialog.SkuChoiceDialog;

class AkProductFragment$1 implements android.view.View.OnClickListener {
    final AkProductFragment fragment;

    AkProductFragment$1(AkProductFragment akProductFragment) {
        fragment = akProductFragment;
    }

    @Override
    public void onClick(View view) {
        // More than one SKU opens the chooser. A single SKU is ordered directly, and none orders
        // with a null SKU id.
        if (fragment.product.skus.size() > 1)
            SkuChoiceDialog.show(fragment.getChildFragmentManager().beginTransaction(), fragment.product.skus, fragment);
        else
            fragment.createOrder2(fragment.product.id, fragment.product.skus.size() != 0 ? fragment.product.skus.get(0).id : null);
    }
}
