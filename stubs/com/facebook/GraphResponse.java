/*
 * Stand-in for com.facebook.GraphResponse (Facebook Android SDK 4): the outcome of a Graph request,
 * with an error when it failed. Part of the local sign-in stand-in (see FacebookSdk).
 */
package com.facebook;

public class GraphResponse {
    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public final FacebookRequestError getError() {
        return error;
    }
}
