package com.prisavex.lymo.ui.fragment;

import com.android.volley.VolleyError;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.util.SnackbarUtils;

/**
 * Error handler of a like request: shows a snackbar with a retry for the same product.
 */
class SearchResultFragment$6 extends RequestError.Callback {
    final SearchResultFragment fragment;
    final String productId;

    SearchResultFragment$6(SearchResultFragment fragment, String productId) {
        this.fragment = fragment;
        this.productId = productId;
    }

    @Override
    public boolean onError(VolleyError error, String msg) {
        this.fragment.showSnackbar(SnackbarUtils.retry(this.fragment.getView(), msg, new SearchResultFragment$6$1(this)));
        return false;
    }

    @Override
    public void showLoginPage(User user) {
        this.fragment.showLogin(user);
        this.fragment.getBaseActivity().supportFinishAfterTransition();
    }
}
