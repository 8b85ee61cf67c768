package com.prisavex.lymo.ui.fragment;

import com.getlymo.app.R;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.util.SnackbarUtils;

/**
 * Success handler for both like and unlike requests.
 */
class SearchResultFragment$1 extends RequestSuccess<AeProduct> {
    final SearchResultFragment fragment;

    SearchResultFragment$1(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Status status, AeProduct result) {
        handleLikeResponse(status, result);
    }

    public void handleLikeResponse(Status status, final AeProduct product) {
        // Every row with the returned id is replaced, not just the first, so duplicate rows stay
        // in step.
        for (int i = 0; i < this.fragment.adapter.getItemCount(); i++) {
            if (product.id.equals(this.fragment.adapter.getProductItem(i).id)) {
                this.fragment.adapter.setItem(i, product);
            }
        }
        // The local database gets the returned product too.
        DatabaseHelper.updateProductInThread(this.fragment.getActivity().getApplicationContext(), product);
        // An unlike offers an undo; a like only shows a confirmation.
        if (!product.liked) {
            this.fragment.showSnackbar(SnackbarUtils.undo(this.fragment.getView(), R.string.like_remove_successful,
                    new SearchResultFragment$1$1(this, product)));
        } else {
            this.fragment.showSnackbar(SnackbarUtils.info(this.fragment.getView(), R.string.like_successful,
                    new SearchResultFragment$1$2(this)));
        }
    }
}
