package com.prisavex.lymo.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.util.Utils;

import java.net.HttpURLConnection;

/**
 * Turns a Volley error into a Callback call. A 401 (missing or rejected token) goes to
 * showLoginPage with the stored user; any other error goes to onError with a message to show: the
 * server's localized_desc when it sent one, otherwise a text for the kind of failure.
 */
public class RequestError {

    public static Response.ErrorListener error(final Context context, final Callback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null
                        && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    callback.showLoginPage(Utils.getActiveUser(context));
                } else {
                    callback.onError(error, getMessage(context, error));
                }
            }
        };
    }

    static String getMessage(Context context, VolleyError error) {
        if (error instanceof ApiError && !TextUtils.isEmpty(((ApiError) error).status.localizedDesc)) {
            return ((ApiError) error).status.localizedDesc;
        }
        // NoConnectionError is a NetworkError, so it is tested first.
        if (error instanceof NoConnectionError) {
            return context.getString(R.string.error_no_connection);
        }
        if (error instanceof NetworkError) {
            return context.getString(R.string.error_network);
        }
        if (error instanceof TimeoutError) {
            return context.getString(R.string.error_timeout);
        }
        return context.getString(R.string.error_server);
    }

    public abstract static class Callback {

        public Callback() {
        }

        /**
         * message is ready to show to the user.
         */
        public abstract boolean onError(VolleyError error, String message);

        /**
         * The stored user, or null, whose session the server rejected.
         */
        public abstract void showLoginPage(User user);
    }
}
