package com.prisavex.lymo.ui.fragment;

import android.content.DialogInterface;

/**
 * Negative button: closes the error dialog without retrying.
 */
class AkProductFragment$6$1 implements android.content.DialogInterface.OnClickListener {
    final AkProductFragment$6 parent;

    AkProductFragment$6$1(AkProductFragment$6 callback) {
        parent = callback;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
