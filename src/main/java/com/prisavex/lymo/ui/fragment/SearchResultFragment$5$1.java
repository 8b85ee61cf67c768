package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.widget.EmptyView;

/**
 * Retry from the full-screen error. It repeats the failed request with its captured arguments and
 * puts the spinner back.
 */
class SearchResultFragment$5$1 implements EmptyView.Callback {
    final SearchResultFragment$5 errorCallback;

    SearchResultFragment$5$1(SearchResultFragment$5 errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public void callback(View view) {
        this.errorCallback.fragment.loadResults(this.errorCallback.query, this.errorCallback.sort, this.errorCallback.minPrice, this.errorCallback.maxPrice, this.errorCallback.minDiscount, this.errorCallback.color, this.errorCallback.size, this.errorCallback.cursor);
        this.errorCallback.fragment.mEmpty.showProgressBar();
        TrackerManager.onRetryPressed(SearchResultFragment.class.getSimpleName());
    }
}
