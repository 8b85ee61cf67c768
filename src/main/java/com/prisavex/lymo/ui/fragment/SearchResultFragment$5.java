package com.prisavex.lymo.ui.fragment;

import com.android.volley.VolleyError;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.util.SnackbarUtils;

/**
 * Error handler for a search page. It keeps the arguments of the failed request so both retry
 * paths repeat it exactly.
 */
class SearchResultFragment$5 extends RequestError.Callback {
    final SearchResultFragment fragment;
    final String query;
    final RequestManager.Sort sort;
    final float minPrice;
    final float maxPrice;
    final float minDiscount;
    final String color;
    final String size;
    final int cursor;

    SearchResultFragment$5(SearchResultFragment fragment, String query, RequestManager.Sort sort, float minPrice, float maxPrice, float minDiscount, String color, String size, int cursor) {
        this.fragment = fragment;
        this.query = query;
        this.sort = sort;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.minDiscount = minDiscount;
        this.color = color;
        this.size = size;
        this.cursor = cursor;
    }

    @Override
    public boolean onError(VolleyError error, String msg) {
        // With no rows yet, the error replaces the list in the empty view and the list is
        // disabled. With rows, the bottom spinner stops and a snackbar offers a retry.
        if (this.fragment.adapter.getItemCount() == 0) {
            this.fragment.mRecyclerView.setLoading(false);
            this.fragment.mRecyclerView.setEnabled(false);
            this.fragment.mEmpty.showEmpty(msg, new SearchResultFragment$5$1(this));
        } else {
            this.fragment.mRecyclerView.loadComplete();
            this.fragment.showSnackbar(SnackbarUtils.retry(this.fragment.getView(), msg, new SearchResultFragment$5$2(this)));
        }
        return false;
    }

    /**
     * When login is needed, opens the login page and finishes the host activity.
     */
    @Override
    public void showLoginPage(User user) {
        this.fragment.showLogin(user);
        this.fragment.getBaseActivity().supportFinishAfterTransition();
    }
}
