/*
 * Builds, but does not show, a Snackbar anchored to a given view with one action button, in three
 * styles that differ by duration, action label and action colour: a long retry prompt with red
 * action text, a short OK notice with the default colour, and a short undo prompt in the primary
 * colour. Each style has an overload taking a string resource ID and one taking literal text, and
 * both overloads build the same bar.
 */
package com.prisavex.lymo.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.getlymo.app.R;

public class SnackbarUtils {

    /**
     * Returns null when the view is null, so callers must check the result before calling show().
     * The action colour is read through the application context's resources rather than the view's
     * own context.
     */
    public static Snackbar retry(@Nullable View v, int messageResId, View.OnClickListener listener) {
        if(v == null){
            return null;
        }
        Snackbar snackbar = Snackbar.make(v, messageResId, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(v.getContext().getApplicationContext().getResources().getColor(R.color.red));
        snackbar.setAction(R.string.retry, listener);
        return snackbar;
    }

    /**
     * Leaves the action text colour at the Snackbar default, unlike the retry and undo styles; a
     * null view again yields null.
     */
    public static Snackbar info(@Nullable View v, int messageResId, View.OnClickListener listener) {
        if(v == null){
            return null;
        }
        Snackbar snackbar = Snackbar.make(v, messageResId, Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.ok, listener);
        return snackbar;
    }

    /**
     * Uses the short duration, so the undo action stays available only briefly before the bar goes
     * away.
     */
    public static Snackbar undo(@Nullable View v, int messageResId, View.OnClickListener listener) {
        if(v == null){
            return null;
        }
        Snackbar snackbar = Snackbar.make(v, messageResId, Snackbar.LENGTH_SHORT);
        snackbar.setActionTextColor(v.getContext().getApplicationContext().getResources().getColor(R.color.primary));
        snackbar.setAction(R.string.undo, listener);
        return snackbar;
    }


    /**
     * Behaves exactly like the resource-ID retry overload, but takes the message text directly.
     */
    public static Snackbar retry(@Nullable View v, @NonNull CharSequence message, View.OnClickListener listener) {
        if(v == null){
            return null;
        }
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(v.getContext().getApplicationContext().getResources().getColor(R.color.red));
        snackbar.setAction(R.string.retry, listener);
        return snackbar;
    }

    public static Snackbar info(@Nullable View v, @NonNull CharSequence message, View.OnClickListener listener) {
        if(v == null){
            return null;
        }
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.ok, listener);
        return snackbar;
    }

    public static Snackbar undo(@Nullable View v, @NonNull CharSequence message, View.OnClickListener listener) {
        if(v == null){
            return null;
        }
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT);
        snackbar.setActionTextColor(v.getContext().getApplicationContext().getResources().getColor(R.color.primary));
        snackbar.setAction(R.string.undo, listener);
        return snackbar;
    }
}
