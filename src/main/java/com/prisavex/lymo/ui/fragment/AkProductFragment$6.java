package com.prisavex.lymo.ui.fragment;

import android.support.v7.app.AlertDialog;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestError;

/**
 * Error handler for order creation. It keeps the product and SKU ids so that retry can reissue the
 * identical request. It replaces the progress dialog with one showing the server message.
 */
class AkProductFragment$6 extends RequestError.Callback {

    final AkProductFragment fragment;
    final String productId;
    final String skuId;

    AkProductFragment$6(AkProductFragment akProductFragment, String orderProductId, String orderSkuId) {
        fragment = akProductFragment;
        productId = orderProductId;
        skuId = orderSkuId;
    }

    @Override
    public void showLoginPage(User user)
    {
    }

    @Override
    public boolean onError(VolleyError volleyerror, String message)
    {
        fragment.dismissDialog();
        AlertDialog dialog = (new AlertDialog.Builder(fragment.getActivity())).setMessage(message).setPositiveButton(R.string.retry, new AkProductFragment$6$2(this)).setNegativeButton(R.string.ok, new AkProductFragment$6$1(this)).create();
        fragment.showDialog(dialog);
        return false;
    }
}
