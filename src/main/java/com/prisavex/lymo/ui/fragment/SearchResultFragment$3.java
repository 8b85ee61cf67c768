package com.prisavex.lymo.ui.fragment;

import android.view.View;

import com.prisavex.lymo.adapter.ProductPortraitAdapter;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.ProductActivity;
import com.prisavex.lymo.util.ActivityUtils;

/**
 * Handles taps on a result: opening the product or toggling its like.
 */
class SearchResultFragment$3 implements ProductPortraitAdapter.OnProductItemListener {
    final SearchResultFragment fragment;

    SearchResultFragment$3(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, AeProduct item, int position) {
        ActivityUtils.startActivityForResult(this.fragment.getActivity(), ProductActivity.makeIntent(this.fragment.getActivity(), item, "search"), 1002, null);
        // The click is tracked with the search query in its label.
        TrackerManager.trackItemClick(item, "search", "search_" + this.fragment.query);
    }

    @Override
    public void onLikeClick(View view, AeProduct item, int position) {
        TrackerManager.trackItemLike(item, this.fragment.getScreenName(), this.fragment.query);
        // The row's current liked flag picks the request: a liked item is unliked, any other is
        // liked.
        if (item.liked) {
            this.fragment.unlikeItem(item.id);
        } else {
            this.fragment.likeItem(item.id);
        }
    }
}
