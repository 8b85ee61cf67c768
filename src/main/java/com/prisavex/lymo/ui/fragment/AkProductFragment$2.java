package com.prisavex.lymo.ui.fragment;

import android.view.View;

/**
 * Click handler for the return policy text, attached in setupViews.
 */
class AkProductFragment$2 implements android.view.View.OnClickListener {
    final AkProductFragment fragment;

    AkProductFragment$2(AkProductFragment akProductFragment) {
        fragment = akProductFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
