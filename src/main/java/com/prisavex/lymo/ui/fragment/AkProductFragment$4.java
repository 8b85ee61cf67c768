package com.prisavex.lymo.ui.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span over the country name that opens the country chooser.
 */
class AkProductFragment$4 extends ClickableSpan {
    final AkProductFragment fragment;

    AkProductFragment$4(AkProductFragment akProductFragment) {
        fragment = akProductFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.shippingMenu.show();
    }
}
