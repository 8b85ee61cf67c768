/*
 * Stand-in for com.facebook.GraphRequest (Facebook Android SDK 4). The real request asks Facebook's
 * Graph API for the profile of the token's user; here the answer is made from the identity signed in
 * on this machine (see FacebookSdk): its id and name, and the first and last name taken from the
 * name. Other requested fields are left out, as Graph leaves out fields it has no value for.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public final void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main thread, after the caller has returned, like the real asynchronous call.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = new JSONObject();
                GraphResponse response;
                try {
                    putMe(me);
                    response = new GraphResponse(null);
                } catch (JSONException e) {
                    me = null;
                    response = new GraphResponse(new FacebookRequestError(e.getMessage()));
                }
                callback.onCompleted(me, response);
            }
        });
    }

    private void putMe(JSONObject me) throws JSONException {
        String user = FacebookSdk.getLocalUser();
        String name = user.substring(user.indexOf(':') + 1);
        // Without a "fields" parameter Graph answers with the id and the name.
        List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split(","));
        if (fields.contains("id")) {
            me.put("id", accessToken.userId);
        }
        if (fields.contains("name")) {
            me.put("name", name);
        }
        if (fields.contains("first_name")) {
            me.put("first_name", name.split(" ")[0]);
        }
        if (fields.contains("last_name") && name.contains(" ")) {
            me.put("last_name", name.substring(name.lastIndexOf(' ') + 1));
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
