/*
 * Runs the sign-in flow: it either shows a login chooser or goes straight to a Facebook or device
 * authorization fragment, then stores the returned OAuth token, optionally syncs using the device
 * id, fetches the current user and hands that user to MainActivity before closing. Network steps
 * go through the shared RequestManager queue tagged with this activity, show a blocking progress
 * dialog, and on failure show a retry screen in the EmptyView. The static canGoBack flag is
 * cleared while a request runs so back is ignored, and set again when a request ends or the
 * activity is destroyed.
 */
package com.prisavex.lymo.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.android.volley.VolleyError;
import com.facebook.appevents.AppEventsLogger;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.OAuth;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.ApiError;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.fragment.DeviceOAuthFragment;
import com.prisavex.lymo.ui.fragment.FacebookOAuthFragment;
import com.prisavex.lymo.ui.fragment.LoginFragment;
import com.prisavex.lymo.ui.fragment.OAuthFragment;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.Utils;
import com.prisavex.lymo.widget.EmptyView;

import org.json.JSONObject;

public class OAuthActivity extends AppCompatActivity implements LoginFragment.OnFragmentInteractionListener, OAuthFragment.OnFragmentInteractionListener {

    static final String logTag = LogUtils.makeLogTag(OAuthActivity.class);

    /**
     * Login types passed to LoginFragment and checked in onSelectSkip: DEVICE lets skip continue
     * to device authorization, any other value makes skip close the activity.
     */
    public static final int LOGIN_TYPE_DEVICE = 1;
    public static final int LOGIN_TYPE_CANCEL = 2;

    /**
     * Grant types choosing the first screen: NONE shows the login chooser, the others open the
     * matching authorization fragment directly.
     */
    public static final String GRANT_TYPE_NONE = "none";
    public static final String GRANT_TYPE_DEVICE = "device";
    public static final String GRANT_TYPE_FACEBOOK = "facebook";

    /**
     * Static, so the value is shared by every instance of this activity; onDestroy resets it to
     * true so a destroyed instance cannot leave back blocked.
     */
    static boolean canGoBack = true;

    private int loginType;
    private String grantType;
    /**
     * When set, a Facebook login syncs using deviceId; deviceId is read only in that case and
     * stays null otherwise.
     */
    private boolean syncLogin;
    private String deviceId;
    private Dialog dialog;

    EmptyView emptyView;
    OAuthFragment oauthFragment;

    public static Intent makeIntent(@NonNull Context context, @NonNull String grantType, int loginType, boolean syncLogin) {
        Intent intent = new Intent(context, OAuthActivity.class);
        intent.putExtra("com.getlymo.app.KEY.GRANT_TYPE", grantType);
        intent.putExtra("com.getlymo.app.KEY.LOGIN_TYPE", loginType);
        intent.putExtra("com.getlymo.app.KEY.LOGIN_SYNC", syncLogin);
        return intent;
    }

    public static Intent makeIntent(@NonNull Context context) {
        // Default launch: login chooser, skip leads to device authorization, no sync.
        return makeIntent(context, GRANT_TYPE_NONE, LOGIN_TYPE_DEVICE, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth);

        emptyView = (EmptyView) findViewById(R.id.empty);

        grantType = getIntent().getStringExtra("com.getlymo.app.KEY.GRANT_TYPE");
        loginType = getIntent().getIntExtra("com.getlymo.app.KEY.LOGIN_TYPE", LOGIN_TYPE_DEVICE);
        syncLogin = getIntent().getBooleanExtra("com.getlymo.app.KEY.LOGIN_SYNC", false);
        if (syncLogin) {
            deviceId = Utils.getDeviceId(getApplicationContext());
        }

        // A missing or empty grant type falls back to the login chooser.
        if (TextUtils.isEmpty(grantType)) {
            grantType = GRANT_TYPE_NONE;
        }

        // Only a fresh start adds a fragment; after recreation the fragment manager restores
        // whatever was showing.
        if (savedInstanceState == null) {
            if (TextUtils.equals(grantType, GRANT_TYPE_NONE)) {

                LoginFragment fragment = LoginFragment.newInstance(loginType);
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "oauth_" + grantType).commitAllowingStateLoss();
            } else {

                showAuthFragment(grantType);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        // Cancels every request tagged with this activity in requestUser and sync, so their
        // callbacks are not delivered to a destroyed activity.
        RequestManager.getInstance().getRequestQueue().cancelAll(this);
        canGoBack = true;
        super.onDestroy();
    }

    private void showAuthFragment(String type) {
        // Clears any stored login and marks the result as cancelled before a new authorization
        // starts; a later success leaves through postUser instead.
        Utils.logout(getApplicationContext());
        setResult(Constants.ACTIVITY_RESULT_OAUTH_CANCEL);
        // Any type other than facebook or device leaves oauthFragment unchanged, and a null
        // fragment means nothing is added.
        if (TextUtils.equals(type, GRANT_TYPE_FACEBOOK)) {
            oauthFragment = FacebookOAuthFragment.newInstance();
        } else if (TextUtils.equals(type, GRANT_TYPE_DEVICE)) {
            oauthFragment = DeviceOAuthFragment.newInstance();
        }
        if (oauthFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            transaction.add(R.id.container, oauthFragment, "oauth_" + type);
            // Compares the launch grant type, not type: only when the chooser is underneath is the
            // step put on the back stack, so back returns to the chooser.
            if (TextUtils.equals(grantType, GRANT_TYPE_NONE)) {
                transaction.addToBackStack("oauth");
            }

            transaction.commitAllowingStateLoss();
        }
    }

    protected void postUser(User user) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("com.getlymo.app.KEY.USER", user);
        // Passes the fetched user to MainActivity with a fade and then finishes, so this activity
        // is not left beneath it.
        ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle());
        supportFinishAfterTransition();
    }

    protected void showDialog(Dialog dialog) {
        // Dismisses any previous dialog first so at most one is tracked in the dialog field.
        dismissDialog();
        this.dialog = dialog;
        this.dialog.show();
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Fetches the signed-in user; success saves the user and moves on to MainActivity, failure
     * shows the message with a retry button that reruns this method.
     */
    protected void requestUser() {
        showLoadingDialog();
        canGoBack = false;
        JacksonRequest<User> request = RequestManager.getInstance().fetchMe(new RequestSuccess<User>() {
            final OAuthActivity activity = OAuthActivity.this;

            @Override
            public void onResponse(Status status, User user) {
                handleUser(status, user);
            }

            public void handleUser(Status status, User user) {
                activity.dismissDialog();
                canGoBack = true;
                Utils.saveUser(activity, user);
                activity.emptyView.hide(true);
                // User is logged in, go to Main Activity
                activity.postUser(user);

            }
        }, RequestError.error(this, new RequestError.Callback() {
            final OAuthActivity activity = OAuthActivity.this;

            @Override
            public boolean onError(VolleyError error, String message) {
                LogUtils.LOGE(logTag, message, error);
                activity.dismissDialog();
                activity.emptyView.showEmpty(message, new EmptyView.Callback() {
                    @Override
                    public void callback(View v) {
                        canGoBack = false;
                        activity.emptyView.hide(true);
                        activity.requestUser();
                        TrackerManager.onRetryPressed(OAuthActivity.class.getSimpleName());
                    }
                });
                // Back is allowed again while the retry screen is up; pressing retry blocks it
                // again before requesting.
                canGoBack = true;
                return false;
            }

            @Override
            public void showLoginPage(User user) {

            }
        }));

        // This tag is what onDestroy uses to cancel the request.
        request.setTag(OAuthActivity.this);
        RequestManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Sends the sync request with key, which is either the device id or null; success moves on to
     * requestUser, and so does an ApiError.
     */
    protected void sync(@Nullable final String key) {
        showLoadingDialog();
        canGoBack = false;
        JacksonRequest<Void> request = RequestManager.getInstance().sync(key, new RequestSuccess<Void>() {
            final OAuthActivity activity = OAuthActivity.this;

            @Override
            public void onResponse(Status status, Void error) {
                handleSync(status, error);
            }

            public void handleSync(Status status, Void error) {

                activity.dismissDialog();
                canGoBack = true;
                activity.emptyView.hide(true);
                activity.requestUser();

            }
        }, RequestError.error(this, new RequestError.Callback() {
            final OAuthActivity activity = OAuthActivity.this;
            final String syncKey = key;

            @Override
            public boolean onError(VolleyError error, String message) {
                LogUtils.LOGE(logTag, message, error);
                activity.dismissDialog();
                canGoBack = true;
                // An ApiError does not stop login: the flow moves on to fetching the user. Any
                // other error shows a retry that resends the same key.
                if (error instanceof ApiError) {
                    activity.emptyView.hide(true);
                    activity.requestUser();
                } else {
                    activity.emptyView.showEmpty(message, new EmptyView.Callback() {
                        @Override
                        public void callback(View v) {
                            canGoBack = false;
                            activity.emptyView.hide(true);
                            activity.sync(syncKey);
                            TrackerManager.onRetryPressed(OAuthActivity.class.getSimpleName());
                        }
                    });
                }
                return false;
            }

            @Override
            public void showLoginPage(User user) {

            }
        }));
        request.setTag(OAuthActivity.this);
        RequestManager.getInstance().getRequestQueue().add(request);
    }

    private void showLoadingDialog() {
        // Indeterminate and not cancelable, so the user cannot dismiss it while a request runs.
        dialog = ProgressDialog.show(this, null, getString(R.string.loading), true, false);
        showDialog(dialog);
    }

    @Override
    public void onBackPressed() {
        TrackerManager.onBackPressed(OAuthActivity.class.getSimpleName());
        // Back works when no request is running, or when the current authorization fragment allows
        // it even mid-request.
        if (canGoBack || (oauthFragment != null && oauthFragment.canPressBack)) {
            super.onBackPressed();
        }
    }

    private void saveOAuth(OAuth oauth) {
        // Persists the token and sets it on the shared RequestManager before any request that
        // follows.
        Utils.saveOAuth(this, oauth);
        RequestManager.getInstance().setOAuth(oauth);
    }

    @Override
    public void onFacebook(OAuth oAuth, JSONObject profile) {
        saveOAuth(oAuth);
        TrackerManager.trackCompleteFacebookAuth(OAuthActivity.class.getSimpleName());
        // The device id is sent only when syncing was requested and an id was found; otherwise
        // sync runs with a null key.
        if (syncLogin && !TextUtils.isEmpty(deviceId)) {
            sync(deviceId);
        } else {
            sync(null);
        }
    }

    @Override
    public void onDevice(OAuth oAuth) {
        saveOAuth(oAuth);
        // Device authorization needs no sync and goes straight to fetching the user.
        requestUser();
    }

    @Override
    public void onSelectFacebook(Fragment fragment, View view) {
        showAuthFragment(GRANT_TYPE_FACEBOOK);
    }

    @Override
    public void onSelectSkip(Fragment fragment, View view) {
        // With LOGIN_TYPE_CANCEL, or any other value, skipping closes the activity with whatever
        // result was last set.
        if (loginType == LOGIN_TYPE_DEVICE) {
            showAuthFragment(GRANT_TYPE_DEVICE);
        } else {
            supportFinishAfterTransition();
        }
    }
}
