package com.prisavex.lymo.ui.fragment;

import com.android.volley.VolleyError;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestError;

/**
 * Error handler for the product refresh. Failures add nothing to the screen.
 */
class AkProductFragment$8 extends RequestError.Callback {
    final AkProductFragment fragment;

    AkProductFragment$8(AkProductFragment akProductFragment) {
        fragment = akProductFragment;
    }

    @Override
    public boolean onError(VolleyError volleyerror, String message) {
        return false;
    }

    @Override
    public void showLoginPage(User user) {
    }
}
