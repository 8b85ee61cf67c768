package com.prisavex.lymo.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisavex.lymo.model.Result;
import com.prisavex.lymo.toolbox.JsonHelper;

import java.io.IOException;
import java.util.Map;

/**
 * Common part of the app's requests: the headers and form parameters RequestManager built, and
 * the reading of an error body. An error body holding the envelope's status becomes an ApiError;
 * any other error is passed on unchanged.
 */
public abstract class BaseRequest<T> extends Request<T> {

    private final Map<String, String> headers;
    private final Map<String, String> params;

    public BaseRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            return error;
        }
        try {
            Result<?> result = JsonHelper.getMapper().readValue(response.data, Result.class);
            if (result.status != null) {
                return new ApiError(response, result.status);
            }
        } catch (IOException e) {
            // Not an envelope (for example an HTML error page): the original error is kept.
        }
        return error;
    }
}
