package com.prisavex.lymo.ui.fragment;

import android.content.DialogInterface;

/**
 * Retry button: closes the dialog and sends the same order request again.
 */
class AkProductFragment$6$2 implements android.content.DialogInterface.OnClickListener {
    final AkProductFragment$6 parent;

    AkProductFragment$6$2(AkProductFragment$6 callback) {
        parent = callback;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        parent.fragment.createOrder2(parent.productId, parent.skuId);
    }
}
