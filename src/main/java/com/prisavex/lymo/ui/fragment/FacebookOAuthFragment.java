/*
 * Runs a Facebook sign-in and turns it into a server session. Once the activity exists, the
 * fragment registers a login callback and starts the login. The login result comes back through
 * onActivityResult and the callback manager. On success it fetches the Graph profile, exchanges
 * the Facebook token with the server for an OAuth object, then fetches new-user points before
 * handing the OAuth and profile to mListener. The fields oauth and facebookProfile carry data
 * between these asynchronous steps. canPressBack is cleared while work runs and set back to true
 * on cancel or failure.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.getlymo.app.R;
import com.google.android.gms.analytics.HitBuilders;
import com.prisavex.lymo.model.OAuth;
import com.prisavex.lymo.model.PointEntry;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.OAuthRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.widget.EmptyView;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Use the {@link FacebookOAuthFragment#newInstance} factory
 * method to create an instance of this fragment.
 */
public class FacebookOAuthFragment extends OAuthFragment {
    /**
     * Tag passed to every LogUtils call in this class.
     */
    static final String logTag = LogUtils.makeLogTag(FacebookOAuthFragment.class);
    /**
     * Read permissions requested at login; the list is wrapped with Arrays.asList and passed to
     * logInWithReadPermissions.
     */
    private static final String[] readPermissions = {
            "public_profile",
            "email",
            "user_friends",
            "user_birthday",
            "user_likes",
            "user_location"
    };

    /**
     * Created in onCreate; routes login activity results to the callback registered in
     * onActivityCreated.
     */
    CallbackManager callbackManager;
    /**
     * Set from the server response in oauthWithFacebook and read when results are reported to
     * mListener.
     */
    OAuth oauth;
    /**
     * The Graph /me JSON, stored before the server exchange so it can be handed to mListener with
     * the OAuth.
     */
    JSONObject facebookProfile;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FacebookOAuthFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     * @return A new instance of fragment FacebookOAuthFragment.
     */
    public static FacebookOAuthFragment newInstance() {
        FacebookOAuthFragment fragment = new FacebookOAuthFragment();
        // The retained instance keeps callbackManager, oauth and facebookProfile across
        // configuration changes while requests are in flight.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onActivityCreated, which registers the login callback against it.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registration comes before the login call below so the result always has a callback to
        // reach.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // On success the access token drives the profile fetch, which then chains
                        // into the server exchange.
                        this.handleLoginResult(loginResult);
                    }

                    protected void handleLoginResult(LoginResult loginResult) {
                        LogUtils.LOGD(logTag, "LoginResult accessToken[%1$s] grantedPermissions[%2$s]",
                                loginResult.getAccessToken(), loginResult.getRecentlyGrantedPermissions().toArray());

                        // Fetches the profile first, so facebookProfile is set before
                        // oauthWithFacebook runs.
                        fetchFacebookProfile(loginResult.getAccessToken());

                        TrackerManager.eventUi(new HitBuilders.EventBuilder()
                                .setAction("oauth_facebook")
                                .setLabel("success")
                                .setCustomDimension(TrackerManager.CUSTOM_DIMENSION_SOURCE, FacebookOAuthFragment.class.getSimpleName()));
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.LOGW(logTag, "FB OAUTH cancel");

                        // Back navigation is allowed again before the fragment removes itself.
                        canPressBack = true;

                        TrackerManager.eventUi(new HitBuilders.EventBuilder()
                                .setAction("oauth_facebook")
                                .setLabel("cancel")
                                .setCustomDimension(TrackerManager.CUSTOM_DIMENSION_SOURCE, FacebookOAuthFragment.class.getSimpleName()));

                        // Pops every back stack entry down to and including the one named "oauth",
                        // leaving the sign-in screen.
                        getActivity().getSupportFragmentManager().popBackStack("oauth", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        LogUtils.LOGE(logTag, exception.getMessage());
                        exception.printStackTrace();

                        // As with cancel, the error is logged, tracked as a non-fatal exception,
                        // and the "oauth" entries are popped.
                        canPressBack = true;

                        TrackerManager.eventUi(new HitBuilders.EventBuilder()
                                .setAction("oauth_facebook")
                                .setLabel("error")
                                .setCustomDimension(TrackerManager.CUSTOM_DIMENSION_SOURCE, FacebookOAuthFragment.class.getSimpleName()));
                        TrackerManager.getInstance().getTracker().send(new HitBuilders.ExceptionBuilder()
                                        .setDescription(exception.getMessage())
                                        .setFatal(false)
                                        .build()
                        );

                        getActivity().getSupportFragmentManager().popBackStack("oauth", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                });

        // Passing the fragment makes the login result come back to this fragment's
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(readPermissions));

        // Blocks back while login runs and hides the empty view so no earlier error message stays
        // visible.
        canPressBack = false;
        emptyView.hide(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the registered FacebookCallback would never be invoked.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @NonNull
    @Override
    public String getPageSource() {
        // Matches the "oauth_facebook" action used in the tracker events above.
        return "oauth_facebook";
    }

    /**
     * Exchanges the Facebook access token with the server. It is reached from the profile callback
     * and from its own retry button, so the token is final and captured for retries.
     */
    final void oauthWithFacebook(final AccessToken token) {
        canPressBack = false;

        // Reuses a progress dialog already shown by an earlier step, so chained calls don't stack
        // dialogs; the dialog is indeterminate and not cancelable.
        if (mDialog == null || !mDialog.isShowing()) {
            showDialog(ProgressDialog.show(getActivity(), null, getString(R.string.loading), true, false));
        }

        Response.Listener<OAuth> listener = new Response.Listener<OAuth>() {
            @Override
            public void onResponse(OAuth response) {
                this.handleOAuthResponse(response);
            }

            protected  void handleOAuthResponse(OAuth response) {
                // Clears the stored new-user-points flag before branching on it. When the flag
                // reads as unset, reporting to mListener waits until fetchNewUserPoints finishes.
                canPressBack = false;

                // set new user points status
                PrefUtils.saveNewUserPointsStatus(getActivity().getApplicationContext(), false);

                oauth = response;
                // Gives the request manager the new OAuth, which the points request below depends
                // on.
                getRequestManager().setOAuth(response);

                if (!PrefUtils.getNewUserPointsStatus(getActivity().getApplicationContext())) {
                    fetchNewUserPoints();
                } else {
                    mListener.onFacebook(oauth, facebookProfile);
                    dismissDialog();
                }
            }
        };

        OAuthRequest request = getRequestManager().oauthViaFacebook(token.getToken(),
                listener,
                RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError volleyError, String message) {
                        // On failure the dialog is replaced by the empty view with the error
                        // message; its button retries with the same token.
                        canPressBack = true;

                        LogUtils.LOGE(logTag, volleyError.getMessage(), volleyError);

                        dismissDialog();
                        emptyView.show(true);
                        emptyView.showEmpty(message, new EmptyView.Callback() {
                            @Override
                            public void callback(View view) {
                                emptyView.hide(true);
                                oauthWithFacebook(token);
                            }
                        });

                        return false;
                    }

                    @Override
                    public void showLoginPage(User newUser) {
                        // do nothing
                    }
                })
       );

        // Tags the Volley request with this fragment so it can be matched by tag.
        request.setTag(this);
        addRequest(request);
    }

    /**
     * Loads the user's Graph /me profile asynchronously. A null object counts as failure and shows
     * the response's error message with a retry. A non-null object moves on to the server
     * exchange.
     */
    final void fetchFacebookProfile(final AccessToken token) {
        canPressBack = false;

        if (mDialog == null || !mDialog.isShowing()) {
            showDialog(ProgressDialog.show(getActivity(), null, getString(R.string.loading), true, false));
        }

        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // Only a non-null profile continues; the profile is stored before the exchange so
                // mListener gets both together.
                if (object != null) {
                    facebookProfile = object;
                    oauthWithFacebook(token);
                } else {
                    dismissDialog();

                    canPressBack = true;

                    emptyView.show(true);
                    emptyView.showEmpty(response.getError().getErrorMessage(), new EmptyView.Callback() {
                        @Override
                        public void callback(View view) {
                            emptyView.hide(true);
                            fetchFacebookProfile(token);
                        }
                    });
                }
            }
        });

        Bundle fields = new Bundle();
        // Limits the /me response to these profile fields.
        fields.putString("fields", "id,name,link,about,birthday,email,first_name,gender,location,last_name,work,address,cover,bio");
        request.setParameters(fields);
        request.executeAsync();
    }

    /**
     * Fetches the new-user point entry and then reports completion to mListener. Both the success
     * and error paths mark the points flag as done, so sign-in finishes even if the points request
     * fails.
     */
    final void fetchNewUserPoints() {
        canPressBack = false;

        if (mDialog == null || !mDialog.isShowing()) {
            showDialog(ProgressDialog.show(getActivity(), null, getString(R.string.loading), true, false));
        }

        RequestSuccess listener = new RequestSuccess() {
            @Override
            public void onResponse(Status status, Object data) {
                this.handleNewUserPoints(status, (PointEntry)data);
            }

            protected void handleNewUserPoints(Status status, PointEntry data) {
                // set new user points status
                PrefUtils.saveNewUserPointsStatus(getActivity().getApplicationContext(), true);
                // Stores the returned entry so it can be read later from preferences.
                PrefUtils.saveNewUserPointEntry(getActivity().getApplicationContext(), data);

                // Reports only after the entry is saved; the dialog is dismissed afterwards.
                mListener.onFacebook(oauth, facebookProfile);
                dismissDialog();
            }
        };

        JacksonRequest<PointEntry> request = getRequestManager().getNewUserPoints(listener,
                RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError volleyError, String message) {
                        // set new user points status
                        PrefUtils.saveNewUserPointsStatus(getActivity().getApplicationContext(), true);
                        // A points failure is not shown to the user. The flow still completes with
                        // the OAuth and profile already gathered.
                        mListener.onFacebook(oauth, facebookProfile);
                        dismissDialog();
                        return false;
                    }

                    @Override
                    public void showLoginPage(User newUser) {
                        // do nothing
                    }
                })
        );

        // Tagged and queued the same way as the OAuth request.
        request.setTag(this);
        addRequest(request);
    }

    /**
     * Nothing is written to the bundle; state lives in the retained instance set up by
     * newInstance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
