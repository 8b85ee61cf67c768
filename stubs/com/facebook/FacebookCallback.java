/*
 * Stand-in for com.facebook.FacebookCallback (Facebook Android SDK 4), the receiver of a login
 * result. Part of the local sign-in stand-in (see FacebookSdk).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
