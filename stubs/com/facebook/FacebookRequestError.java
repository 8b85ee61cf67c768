/*
 * Stand-in for com.facebook.FacebookRequestError (Facebook Android SDK 4): why a Graph request
 * failed. Part of the local sign-in stand-in (see FacebookSdk).
 */
package com.facebook;

public final class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
