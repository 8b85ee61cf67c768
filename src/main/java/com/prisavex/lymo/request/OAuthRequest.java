/*
 * Sends a token request as a form POST and decodes the reply straight into OAuth, with no
 * envelope. Error bodies still go through BaseRequest, so an enveloped error reply becomes an
 * ApiError.
 */
package com.prisavex.lymo.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.prisavex.lymo.model.OAuth;
import com.prisavex.lymo.toolbox.JsonHelper;

import java.io.IOException;
import java.util.Map;

/**
 * POSTs a token grant; the token endpoint answers with a bare OAuth object, not the envelope.
 */
public class OAuthRequest extends BaseRequest<OAuth> {

    private final Response.Listener<OAuth> listener;

    public OAuthRequest(String url, Map<String, String> headers, Map<String, String> params,
                        Response.Listener<OAuth> listener, Response.ErrorListener errorListener) {
        // Always POST, so the grant parameters go in the form body that BaseRequest.getParams
        // supplies.
        super(Method.POST, url, headers, params, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<OAuth> parseNetworkResponse(NetworkResponse response) {
        try {
            // Jackson builds the OAuth with its no-argument constructor, so createdTime becomes
            // the moment the reply was parsed.
            OAuth oAuth = JsonHelper.getMapper().readValue(response.data, OAuth.class);
            return Response.success(oAuth, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            // Passed to the error listener, so a body that is not an OAuth object never reaches
            // the listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(OAuth response) {
        // The listener is not null-checked; constructing the request with a null listener would
        // fail here.
        listener.onResponse(response);
    }
}
