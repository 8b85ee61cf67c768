package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.toolbox.TrackerManager;

/**
 * Retry from the snackbar after a later page failed. It marks the list loading again and repeats
 * the same page.
 */
class SearchResultFragment$5$2 implements View.OnClickListener {
    final SearchResultFragment$5 errorCallback;

    SearchResultFragment$5$2(SearchResultFragment$5 errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public void onClick(View view) {
        this.errorCallback.fragment.mRecyclerView.setLoading(true);
        this.errorCallback.fragment.loadResults(this.errorCallback.query, this.errorCallback.sort, this.errorCallback.minPrice, this.errorCallback.maxPrice, this.errorCallback.minDiscount, this.errorCallback.color, this.errorCallback.size, this.errorCallback.cursor);
        TrackerManager.trackRetry("search", this.errorCallback.fragment.getScreenName());
    }
}
