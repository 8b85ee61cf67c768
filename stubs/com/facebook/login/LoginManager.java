/*
 * Stand-in for com.facebook.login.LoginManager (Facebook Android SDK 4). The real one starts
 * Facebook's login activity for a result and reads the token from that result. Facebook's sign-in
 * service is not rebuilt here: the login completes at once for the identity signed in on this
 * machine (see com.facebook.FacebookSdk), and its result reaches the app the same way, as an
 * activity result delivered to the fragment, which forwards it to its CallbackManager.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    /** The request code the real SDK uses for login. */
    private static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else {
                    AccessToken token = new AccessToken(data.getStringExtra("access_token"),
                            data.getStringExtra("user_id"));
                    callback.onSuccess(new LoginResult(token,
                            new HashSet<>(data.getStringArrayListExtra("permissions"))));
                }
                return true;
            }
        });
    }

    /**
     * Posts the login result to the main thread as the fragment's activity result, as it would
     * arrive once Facebook's login activity finished.
     */
    public void logInWithReadPermissions(final Fragment fragment, final Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String user = FacebookSdk.getLocalUser();
                if ("cancel".equals(user)) {
                    fragment.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
                    return;
                }
                Intent data = new Intent();
                if (user.indexOf(':') <= 0) {
                    data.putExtra("error", FacebookSdk.USER_PROPERTY + " must be <id>:<name>, not \"" + user + "\"");
                } else {
                    String id = user.substring(0, user.indexOf(':'));
                    data.putExtra("access_token", "fb-" + id);
                    data.putExtra("user_id", id);
                    data.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
                }
                fragment.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, data);
            }
        });
    }
}
