/*
 * Stand-in for com.facebook.FacebookException (Facebook Android SDK 4): the error a login hands to
 * FacebookCallback.onError. Part of the local sign-in stand-in (see FacebookSdk).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
