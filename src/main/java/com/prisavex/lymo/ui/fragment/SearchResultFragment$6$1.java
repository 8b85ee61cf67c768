package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.toolbox.TrackerManager;

/**
 * Retries the failed like for the same product and tracks the retry.
 */
class SearchResultFragment$6$1 implements View.OnClickListener {
    final SearchResultFragment$6 errorCallback;

    SearchResultFragment$6$1(SearchResultFragment$6 errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public void onClick(View view) {
        this.errorCallback.fragment.likeItem(this.errorCallback.productId);
        TrackerManager.trackRetry("item_like", this.errorCallback.fragment.getScreenName());
    }
}
