package com.prisavex.lymo.ui.fragment;

import android.support.v7.widget.RecyclerView;

import com.prisavex.lymo.widget.FixedRecyclerView;

/**
 * Loads the next page when the list scrolls to its loading point.
 */
class SearchResultFragment$2 extends FixedRecyclerView.OnScrollListener {
    final SearchResultFragment fragment;

    SearchResultFragment$2(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad(RecyclerView recyclerView) {
        super.onLoad(recyclerView);
        // A cursor of 0 means there is no further page. Otherwise it marks the list loading and
        // requests the next page with the current filters.
        if (this.fragment.cursor != 0) {
            this.fragment.mRecyclerView.setLoading(true);
            this.fragment.loadResults(this.fragment.query, this.fragment.sort, this.fragment.minPrice, this.fragment.maxPrice, this.fragment.minDiscount, this.fragment.color, this.fragment.size, this.fragment.cursor);
        }
    }
}
