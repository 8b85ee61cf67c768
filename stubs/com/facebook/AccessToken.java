/*
 * Stand-in for com.facebook.AccessToken (Facebook Android SDK 4). The real token is issued by
 * Facebook's servers; here the local sign-in (see FacebookSdk) issues "fb-<id>" for the signed-in
 * identity, and the app's API server stand-in derives the identity from that string.
 */
package com.facebook;

public final class AccessToken {
    private final String token;
    final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }
}
