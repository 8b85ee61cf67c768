package com.prisavex.lymo.ui.fragment;

import com.getlymo.app.R;
import com.prisavex.lymo.model.SearchResults;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.util.LogUtils;

class SearchResultFragment$4 extends RequestSuccess<SearchResults> {
    final SearchResultFragment fragment;

    SearchResultFragment$4(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Status status, SearchResults results) {
        handleResults(status, results);
    }

    /**
     * Handles one page of search results.
     */
    public void handleResults(Status status, SearchResults results) {
        this.fragment.mRecyclerView.loadComplete();
        this.fragment.adapter.addProducts(results.products);
        // The next cursor is stored before the empty check; a value of 0 stops scroll paging.
        this.fragment.cursor = results.nextCursor;
        this.fragment.mRecyclerView.setVisibility(0);
        LogUtils.LOGD(SearchResultFragment.logTag, "next_cursor[%1$s]", this.fragment.cursor);
        // The check uses the total row count, not this page alone.
        if (this.fragment.adapter.getItemCount() == 0) {
            this.fragment.mEmpty.showEmpty(R.string.empty_data);
        } else {
            this.fragment.mEmpty.hide(true);
        }
        // The host is told after every page, not only the first.
        this.fragment.listener.onRequestFinished(results, this.fragment);
    }
}
