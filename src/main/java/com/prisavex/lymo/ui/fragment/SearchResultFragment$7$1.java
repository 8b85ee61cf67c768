package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.toolbox.TrackerManager;

/**
 * Retries the failed unlike for the same product and tracks the retry.
 */
class SearchResultFragment$7$1 implements View.OnClickListener {
    final SearchResultFragment$7 errorCallback;

    SearchResultFragment$7$1(SearchResultFragment$7 errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public void onClick(View view) {
        this.errorCallback.fragment.unlikeItem(this.errorCallback.productId);
        TrackerManager.trackRetry("item_like", this.errorCallback.fragment.getScreenName());
    }
}
