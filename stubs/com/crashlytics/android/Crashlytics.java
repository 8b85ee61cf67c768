/*
 * Stand-in for com.crashlytics.android.Crashlytics. Crashlytics is not served, and its crash-report
 * service cannot be reached here; this kit reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
