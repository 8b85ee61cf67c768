/*
 * Stand-in for io.fabric.sdk.android.Kit (Fabric). Fabric and Crashlytics are not served, and their
 * crash-report service cannot be reached here; a kit does nothing.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
