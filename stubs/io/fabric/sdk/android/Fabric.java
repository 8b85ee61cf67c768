/*
 * Stand-in for io.fabric.sdk.android.Fabric. Fabric is not served, and its services cannot be
 * reached here, so starting kits does nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
