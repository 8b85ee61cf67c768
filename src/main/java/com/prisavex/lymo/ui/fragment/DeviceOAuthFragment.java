/*
 * Authenticates the app by its device id and hands the resulting OAuth data to the listener
 * inherited from OAuthFragment. oauth blocks the back key, shows a progress dialog and queues the
 * request. Success goes through deliverAuth, while an error closes the dialog and shows the
 * message in the empty view with a retry that calls oauth again. canPressBack stays false from the
 * start of each attempt until its success or error.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.model.OAuth;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.OAuthRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.Utils;
import com.prisavex.lymo.widget.EmptyView;

public class DeviceOAuthFragment extends OAuthFragment {
    static final String logTag = LogUtils.makeLogTag(DeviceOAuthFragment.class);

    public static DeviceOAuthFragment newInstance() {
        DeviceOAuthFragment deviceOAuthFragment = new DeviceOAuthFragment();
        // Retaining the instance keeps the fragment and its fields across activity re-creation.
        deviceOAuthFragment.setRetainInstance(true);
        return deviceOAuthFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new attempt starts each time the activity is created.
        oauth();
    }

    @NonNull
    @Override
    public String getPageSource() {
        return "oauth_device";
    }

    protected void oauth() {
        canPressBack = false;
        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it while the
        // request runs.
        mDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading), true, false);
        showDialog(mDialog);
        OAuthRequest oAuthRequest = RequestManager.getInstance().oauth(Utils.getDeviceId(getActivity()), new Response.Listener<OAuth>() {
            @Override
            public void onResponse(OAuth authData) {
                deliverAuth(authData);
            }
        }, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String errorMessage) {
                LogUtils.LOGE(logTag, error.getMessage(), error);
                dismissDialog();
                canPressBack = true;
                emptyView.show(true);
                emptyView.showEmpty(errorMessage, new EmptyView.Callback() {
                    @Override
                    public void callback(View v) {
                        // Retry restarts the whole flow, showing the progress dialog again, before
                        // the empty view is hidden.
                        oauth();
                        emptyView.hide(true);
                        TrackerManager.onRetryPressed(DeviceOAuthFragment.class.getSimpleName());
                    }
                });
                canPressBack = true;
                return false;
            }
            @Override
            public void showLoginPage(User user) {
            }
        }));
        // The tag links the request to this fragment, since Volley's cancelAll(tag) matches
        // requests by their tag.
        oAuthRequest.setTag(this);
        addRequest(oAuthRequest);
    }

    private void deliverAuth(OAuth authData) {
        dismissDialog();
        canPressBack = true;
        // The dialog is closed and the back key released before the listener runs, so the screen
        // is usable again whatever the listener does next.
        mListener.onDevice(authData);
    }
}
