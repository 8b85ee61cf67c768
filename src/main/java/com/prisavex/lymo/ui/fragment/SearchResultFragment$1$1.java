package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.toolbox.TrackerManager;

/**
 * Undo action of the unlike snackbar: likes the product again and records the undo for this
 * screen.
 */
class SearchResultFragment$1$1 implements View.OnClickListener {
    final SearchResultFragment$1 successCallback;
    final AeProduct product;

    SearchResultFragment$1$1(SearchResultFragment$1 successCallback, AeProduct product) {
        this.successCallback = successCallback;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        this.successCallback.fragment.likeItem(this.product.id);
        TrackerManager.trackUndo("item_like", this.successCallback.fragment.getScreenName());
    }
}
