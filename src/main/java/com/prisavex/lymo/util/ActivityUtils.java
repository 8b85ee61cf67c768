/*
 * Static pass-throughs to ActivityCompat and ActivityOptionsCompat, so callers start activities,
 * with a result or without one, and build custom-animation options from one place.
 */
package com.prisavex.lymo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

/**
 * Starts activities with optional ActivityOptions bundles, which older platforms ignore.
 */
public class ActivityUtils {

    /**
     * options may be null, which starts the activity without options.
     */
    public static void startActivity(@NonNull Activity activity, @NonNull Intent intent,
                                     @Nullable Bundle options) {
        ActivityCompat.startActivity(activity, intent, options);
    }

    /**
     * The result goes to the activity's onActivityResult, also when called from a fragment.
     */
    public static void startActivityForResult(@NonNull Activity activity, @NonNull Intent intent,
                                              int requestCode, @Nullable Bundle options) {
        // A negative requestCode starts the activity without delivering any result.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }

    /**
     * Pass toBundle() of the returned options to the methods above; enterResId animates the new
     * activity in and exitResId animates the current one out.
     */
    public static ActivityOptionsCompat makeCustomAnimation(@NonNull Context context, int enterResId,
                                                            int exitResId) {
        return ActivityOptionsCompat.makeCustomAnimation(context, enterResId, exitResId);
    }
}
