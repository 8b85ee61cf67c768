package com.prisavex.lymo.ui.fragment;

import com.android.volley.VolleyError;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.util.SnackbarUtils;

/**
 * Error handler of an unlike request: shows a snackbar with a retry for the same product.
 */
class SearchResultFragment$7 extends RequestError.Callback {
    final SearchResultFragment fragment;
    final String productId;

    SearchResultFragment$7(SearchResultFragment fragment, String productId) {
        this.fragment = fragment;
        this.productId = productId;
    }

    @Override
    public boolean onError(VolleyError error, String msg) {
        this.fragment.showSnackbar(SnackbarUtils.retry(this.fragment.getView(), msg, new SearchResultFragment$7$1(this)));
        return false;
    }

    @Override
    public void showLoginPage(User user) {
        this.fragment.showLogin(user);
        this.fragment.getBaseActivity().supportFinishAfterTransition();
    }
}
