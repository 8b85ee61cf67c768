package com.prisavex.lymo.ui.fragment;

import android.view.View;

/**
 * Action of the like confirmation snackbar; clicking it does nothing.
 */
class SearchResultFragment$1$2 implements View.OnClickListener {
    final SearchResultFragment$1 successCallback;

    SearchResultFragment$1$2(SearchResultFragment$1 successCallback) {
        this.successCallback = successCallback;
    }

    @Override
    public void onClick(View v) {
    }
}
