/*
 * Stand-in for com.facebook.FacebookSdk (Facebook Android SDK 4). The real SDK signs the user in
 * through Facebook's servers with a registered app id; neither is available here, so this plain
 * stand-in signs in a local identity instead. That identity is a setting: the Java system property
 * "lymo.facebook.user", written "<id>:<name>" (for example "1001:Jane Doe"); the value "cancel"
 * makes every login cancel.
 */
package com.facebook;

public final class FacebookSdk {
    public static final String USER_PROPERTY = "lymo.facebook.user";

    private FacebookSdk() {
    }

    /**
     * The real SDK reads the app id and starts its services here. The local sign-in needs neither.
     */
    public static void sdkInitialize(android.content.Context applicationContext) {
    }

    /**
     * The identity signed in on this machine, "<id>:<name>", or "cancel".
     */
    public static String getLocalUser() {
        return System.getProperty(USER_PROPERTY, "1001:Local User");
    }
}
