/*
 * Parses responses wrapped in the API envelope. The constructor builds the generic type Result<T>
 * once from the caller's class. parseNetworkResponse, running on Volley's worker thread, decodes
 * the body and stores the status. deliverResponse then passes that status and res to the
 * RequestSuccess. Error bodies are handled by BaseRequest.
 */
package com.prisavex.lymo.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.JavaType;
import com.prisavex.lymo.model.Result;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.toolbox.JsonHelper;

import java.io.IOException;
import java.util.Map;

/**
 * Reads the envelope {"status": {...}, "res": T} with JsonHelper's mapper and hands the status and
 * res to a RequestSuccess. res may be null, as for the Void endpoints.
 */
public class JacksonRequest<T> extends BaseRequest<T> {

    /**
     * Without the parametric type Jackson would not know what class res holds, and would decode it
     * as a generic map.
     */
    private final JavaType resultType;
    private final RequestSuccess<T> listener;
    /**
     * Set in parseNetworkResponse and read later in deliverResponse, because Volley's Response
     * carries only res.
     */
    private Status status;

    public JacksonRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                          Class<T> resClass, RequestSuccess<T> listener, Response.ErrorListener errorListener) {
        super(method, url, headers, params, errorListener);
        // For example, resClass User gives Result<User>; for Void, res is read as null.
        this.resultType = JsonHelper.getMapper().getTypeFactory().constructParametricType(Result.class, resClass);
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The same shared mapper as the rest of the app, so date and naming settings match the
            // model classes.
            Result<T> result = JsonHelper.getMapper().readValue(response.data, resultType);
            status = result.status;
            // The cache headers let Volley cache the response according to what the server sent.
            return Response.success(result.res, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            // A malformed body or a type mismatch becomes a ParseError and reaches the error
            // listener, not the RequestSuccess.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(status, response);
    }
}
