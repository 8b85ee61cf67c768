/*
 * Base activity that requires a stored OAuth token and an active user, then hands screen setup to
 * the subclass through onCreateActivity. With no session it starts sign-in and finishes. While the
 * application reports a token refresh in progress, it shows a progress dialog and defers
 * onCreateActivity until onStart or a TOKEN_REFRESH broadcast sees the refresh end. After setup on
 * a fresh start it registers for GCM push on a background task and binds the token to the user
 * through RequestManager. It also tracks a single active dialog, sends screen analytics, and
 * cancels its tagged Volley requests on destroy.
 */
package com.prisavex.lymo.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.adjust.sdk.Adjust;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.facebook.appevents.AppEventsLogger;
import com.getlymo.app.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.Constants.PageName;
import com.prisavex.lymo.PhiliosApplication;
import com.prisavex.lymo.model.OAuth;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.ApiError;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.Utils;
import com.prisavex.lymo.widget.style.RobotoTypefaceSpan;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {

    static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Created lazily by registerForPush or by the background task, so it may still be null when
     * onPostSignIn starts registration.
     */
    GoogleCloudMessaging gcmClient;
    /**
     * Written on the AsyncTask worker thread by registerInBackground and read there by
     * sendPushToken.
     */
    String registrationId;
    /**
     * Holds at most one dialog, because showDialog dismisses the previous one before replacing it.
     */
    Dialog activeDialog;
    private boolean signInStarted = false;

    protected Handler mHandler;
    /**
     * Kept so that setup deferred by a token refresh receives the same bundle onCreate got.
     */
    Bundle savedState;

    /**
     * Called once the session is ready, either directly from onCreate or later from onStart or the
     * refresh receiver, so subclass setup may run after onCreate has returned.
     */
    abstract protected void onCreateActivity(final Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bound to the main looper, so runnables given to postDelayed run on the UI thread.
        mHandler = new Handler(getMainLooper());

        savedState = savedInstanceState;

        // Both a stored token and an active user are needed; if either is missing, the else branch
        // sends the user to sign-in.
        OAuth oauth = Utils.getOAuth(this);

        if (oauth != null && getActiveUser() != null) {

            // Sets the analytics user id and the request token before any subclass code runs.
            TrackerManager.getInstance().getTracker().set("&uid", oauth.userId);
            getRequestManager().setOAuth(oauth);

            // isTokenRefreshing is an application-wide flag; while it is set, subclass setup
            // waits, and onStart decides whether to wait for the broadcast or run setup at once.
            if (!getApp().isTokenRefreshing) {

                onCreateActivity(savedInstanceState);

                // Push registration runs only on a fresh start, not when the activity is recreated
                // from saved state.
                if (savedInstanceState == null) {
                    registerForPush();
                }
            } else {

                // onStart runs after onCreate and reads this flag to pick up the deferred setup.
                awaitingTokenRefresh = true;
                showProgress(getString(R.string.loading));
            }

        } else {

            // signIn starts OAuthActivity for a result and this activity then finishes, so
            // onCreateActivity does not run for this instance.
            signIn();
            finish();
            signInStarted = true;
        }
    }

    /**
     * Returns quietly without Play Services and starts background registration only when there is
     * no valid stored id and a user is signed in.
     */
    final void registerForPush() {

        if (checkPlayServices(false)) {
            gcmClient = GoogleCloudMessaging.getInstance(this);
            registrationId = getRegistrationId();
            // getRegistrationId returns null when the stored version differs from 287, so a
            // version mismatch also triggers re-registration here.
            if (TextUtils.isEmpty(registrationId) && getActiveUser() != null) {

                TrackerManager.event(new HitBuilders.EventBuilder("ui_event", "gcm_register"));
                registerInBackground();
            }
        } else {

            TrackerManager.event(new HitBuilders.EventBuilder("normal", "play_service_none"));
            Log.i(TAG, "No valid Google Play Services APK found");
        }
    }

    protected boolean checkAccount() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so that the Adjust and Facebook app-event sessions follow the
        // activity's foreground time.
        Adjust.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    boolean awaitingTokenRefresh = false;
    /**
     * Registered only while a refresh is pending; when it fires, it runs the deferred setup the
     * same way onCreate would have.
     */
    BroadcastReceiver tokenRefreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.LOGD(TAG, "onReceive");

            dismissDialog();
            onCreateActivity(savedState);

            if (savedState == null) {

                registerForPush();
            }

            awaitingTokenRefresh = false;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // Three cases are handled: still refreshing and waiting registers the receiver; refresh
        // done while waiting runs setup now; otherwise the receiver is dropped. Setting it to null
        // keeps onStop from unregistering a receiver that was never registered.
        if (getApp().isTokenRefreshing && awaitingTokenRefresh) {

            registerReceiver(tokenRefreshReceiver, new IntentFilter("com.getlymo.app.TOKEN_REFRESH"));
        } else if (!getApp().isTokenRefreshing && awaitingTokenRefresh){
            dismissDialog();
            onCreateActivity(savedState);

            if (savedState == null) {

                registerForPush();
            }

            awaitingTokenRefresh = false;
            tokenRefreshReceiver = null;
        } else {

            tokenRefreshReceiver = null;
        }

        // getScreenName is null by default here, so a subclass sends screen hits only if it
        // overrides getPageName or getActivityName.
        if (!TextUtils.isEmpty(getScreenName()))
            trackScreenView(getScreenName(), getPageInfo());
    }

    protected void trackScreenView(String screenName, Map<Integer, String> pageInfo) {

        TrackerManager.getInstance().sendScreenView(screenName, pageInfo);
    }

    /**
     * Extra integer-keyed values passed with each screen view from onStart; empty unless a
     * subclass overrides it.
     */
    public Map<Integer, String> getPageInfo() {
        return Collections.emptyMap();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Timing is sent under the same name used for the view in onStart.
        if (!TextUtils.isEmpty(getScreenName())) {
            TrackerManager.getInstance().sendScreenTiming(getScreenName());
        }

        try {
            // unregisterReceiver throws when the receiver is not registered; the catch keeps
            // onStop from failing in that case.
            if (tokenRefreshReceiver != null)
                unregisterReceiver(tokenRefreshReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        // Cancels every queued request tagged with this class name, including requests from other
        // live instances of the same class.
        cancelRequest(getRequestTag());
        super.onDestroy();
    }

    protected void finishAnimate() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void supportFinishAfterTransition() {
        // Before Lollipop, finishing uses the fade animation instead of a shared-element return
        // transition.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finishAnimate();
            finish();
        } else {
            super.supportFinishAfterTransition();
        }
    }

    public PhiliosApplication getApp() {
        return (PhiliosApplication) getApplication();
    }

    /**
     * Requests must carry this tag for onDestroy to cancel them.
     */
    protected String getRequestTag() {
        return getClass().getName();
    }

    protected String getActivityName() {
        return null;
    }

    protected PageName getPageName() {
        return null;
    }

    protected String getScreenName() {
        // A PageName takes precedence and is used through its toString; with neither method
        // overridden the result is null and no screen hits or timing are sent.
        return getPageName() != null ? getPageName().toString() : getActivityName();
    }

    /**
     * Check the device to make sure it has a usable Google Play Services APK. If
     * it is missing, outdated or disabled, optionally display a dialog that allows
     * users to download the APK from the Google Play Store or enable it in the
     * device's system settings.
     */
    protected boolean checkPlayServices(boolean showErrorDialog) {
        final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Only these three codes count as unavailable; any other result code, including other
        // errors, makes this return true.
        if (resultCode == ConnectionResult.SERVICE_MISSING
                || resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || resultCode == ConnectionResult.SERVICE_DISABLED) {
            if (showErrorDialog)
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            return false;
        }
        return true;
    }

    protected boolean checkPlayServices() {

        return checkPlayServices(false);
    }

    public Context getContext() {
        return this;
    }

    protected void dismissDialog() {
        if (activeDialog != null && activeDialog.isShowing())
            activeDialog.dismiss();
        // Set to null even when the dialog is not showing, so no stale reference is kept.
        activeDialog = null;
    }

    protected void showDialog(Dialog dialog) {
        dismissDialog();

        activeDialog = dialog;
        activeDialog.show();
    }

    protected void showProgress(CharSequence title, CharSequence message) {
        // The progress dialog is indeterminate and not cancelable, so it stays up until
        // dismissDialog runs or another dialog replaces it.
        showDialog(ProgressDialog.show(this, title, message, true, false));
    }

    protected void showProgress(CharSequence message) {
        showProgress(null, message);
    }

    public RequestManager getRequestManager() {
        return RequestManager.getInstance();
    }

    protected RequestQueue getRequestQueue() {
        return RequestManager.getInstance().getRequestQueue();
    }

    protected void addRequest(Request<?> request) {
        getRequestQueue().add(request);
    }

    protected void cancelRequest(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    protected void cancelRequest(RequestQueue.RequestFilter tag) {
        getRequestQueue().cancelAll(tag);
    }

    protected void showLogin(User user) {
        // A user who exists but is not logged in passes device as the second argument; a null user
        // or a logged-in user passes none.
        if (user != null && !user.isLogin) {
            ActivityUtils.startActivity(this, OAuthActivity.makeIntent(getApplicationContext(), "device", OAuthActivity.LOGIN_TYPE_DEVICE, false), null);
        } else {
            //User is null or user logged in
            ActivityUtils.startActivity(this, OAuthActivity.makeIntent(getApplicationContext(), "none", OAuthActivity.LOGIN_TYPE_DEVICE, false), null);
        }
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     *
     * @return registration ID, or null or empty if there is no existing
     *         registration ID or the app version changed.
     */
    @Nullable
    protected String getRegistrationId() {
        String registrationId = Utils.getGcmRegisterId(this);
        if (TextUtils.isEmpty(registrationId)) {
            Log.i(TAG, "Registration not found");
            return registrationId;
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = Utils.getGcmAppVersion(this);
        // Must match the version that registerInBackground saves; changing one without the other
        // makes every stored id read as stale.
        int currentVersion = 287;
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed");
            return null;
        }
        return registrationId;
    }

    protected void registerInBackground() {

        // Raw AsyncTask: execute receives the Void array itself as its params, so the Void[] cast
        // in doInBackground succeeds.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {

                return registerWithGcm((Void[])params);
            }

            @Override
            protected void onPostExecute(Object msg) {

                logRegistrationResult((String)msg);
            }

            protected String registerWithGcm(Void... params) {

                String msg;
                try {

                    // Reached from onPostSignIn, which does not create the client, so it may still
                    // be null here.
                    if (gcmClient == null) {
                        gcmClient = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }

                    // This is a blocking call, which is acceptable here because it runs on the
                    // AsyncTask worker thread.
                    registrationId = gcmClient.register("YOUR_GCM_SENDER_ID");
                    msg = "Device registered, registration ID=" + registrationId;

                    // The id is saved only after sendPushToken returns normally; if binding
                    // throws, nothing is stored and the next registerForPush tries again.
                    if (!TextUtils.isEmpty(registrationId)) {
                        sendPushToken();
                        Utils.saveGcmInfo(BaseActivity.this, registrationId, 287);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    msg = "Error :" + ex.getMessage();

                    // Failures are sent to analytics as non-fatal exceptions and returned as the
                    // log message; there is no retry here.
                    TrackerManager.getInstance().getTracker().send(new HitBuilders.ExceptionBuilder().setDescription(ex.getMessage()).setFatal(false).build());
                } catch (ApiError ex) {
                    ex.printStackTrace();

                    TrackerManager.getInstance().getTracker().send(new HitBuilders.ExceptionBuilder().setDescription(ex.getMessage()).setFatal(false).build());
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            protected void logRegistrationResult(String msg) {

                // Runs on the main thread after doInBackground and only logs the outcome.
                super.onPostExecute(msg);
                Log.i(TAG, msg);
            }
        }.execute(new Void[0]);
    }



    /**
     * With no active user the token is not sent, yet the caller still saves the id, so no bind
     * happens later unless the stored id is cleared or the version changes.
     */
    private void sendPushToken() throws ApiError, IOException {
        User user = getActiveUser();
        if (user != null) {
            getRequestManager().bindPushToken(getActiveUser().id, registrationId);
        }
    }

    protected void saveUser(final User user) {

        Utils.saveUser(this, user);
    }

    protected User getActiveUser() {

        return Utils.getActiveUser(this);
    }

    /**
     * No-op in this class, so subclasses may call it at no cost.
     */
    protected void log(String category, String message) {
    }

    protected void log(String category, String format, Object... params) {
    }

    protected void signIn() {

        Intent intent = OAuthActivity.makeIntent(this);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
        // The result comes back in onActivityResult under ACTIVITY_REQUEST_USER.
        ActivityCompat.startActivityForResult(this, intent, Constants.ACTIVITY_REQUEST_USER, options.toBundle());
    }

    /**
     * Runs the same registration check as registerForPush but sends no analytics events; the user
     * argument is not read.
     */
    protected void onPostSignIn(User user) {

        if (checkPlayServices(false)) {
            registrationId = getRegistrationId();
            if (TextUtils.isEmpty(registrationId) && getActiveUser() != null) {
                
                registerInBackground();
            }
        } else {

            Log.i(TAG, "No valid Google Play Services APK found");
        }
    }

    protected void onFailedSignIn() {

        // A cancelled sign-in closes this screen through the same path as a back transition.
        supportFinishAfterTransition();
    }

    protected void postDelayed(Runnable runnable, int delay) {

        mHandler.postDelayed(runnable, delay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request is handled; other result codes for it, and other request codes,
        // cause no action.
        switch(requestCode) {

            case Constants.ACTIVITY_REQUEST_USER: //Sign in
                if (resultCode == Constants.ACTIVITY_RESULT_USER) {
                    // data is dereferenced without a null check, so ACTIVITY_RESULT_USER must
                    // always come with the user extra.
                    final User user = data.getParcelableExtra("com.getlymo.app.KEY.USER");
                    onPostSignIn(user);
                } else if (resultCode == RESULT_CANCELED) {

                    onFailedSignIn();
                }
                break;
        }
    }

    @Override
    public void setTitle(@NonNull CharSequence title) {
        // A null or empty title is ignored, so the previous title stays visible.
        if (!TextUtils.isEmpty(title)) {
            SpannableString s = new SpannableString(title);
            // The span covers the whole title, from 0 to its length.
            s.setSpan(new RobotoTypefaceSpan(this, 3), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setTitle(s);
        }
    }

    public void hideKeyboard() {
        // Only when a view has focus:
        View view = this.getCurrentFocus();
        // The keyboard is hidden only when some view has focus; otherwise nothing happens.
        if (view != null) {
            view.clearFocus();
            InputMethodManager inputManager = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
