package com.prisavex.lymo.ui.fragment;

import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.TrackerManager;

class AkProductFragment$5 extends RequestSuccess {
    final AkProductFragment fragment;

    AkProductFragment$5(AkProductFragment akProductFragment) {
        fragment = akProductFragment;
    }

    @Override
    public void onResponse(Status status, Object obj) {
        handlePurchase(status, (Order) obj);
    }

    /**
     * Clears the progress dialog, records the purchase and hands the order to the host. Expects
     * the fragment to be attached, since onDetach clears listener.
     */
    public void handlePurchase(Status status, Order order) {
        fragment.dismissDialog();
        TrackerManager.trackPurchased(order);
        fragment.listener.purchased(fragment, order);
    }
}
