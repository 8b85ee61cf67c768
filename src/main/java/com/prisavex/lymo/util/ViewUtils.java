package com.prisavex.lymo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Currency;

/**
 * View helpers: fading views in and out, drawables and backgrounds across API levels, and
 * currency labels on prices.
 */
public class ViewUtils {

    /**
     * Fades the view in. A view that is not visible starts from transparent; a fade-out still
     * running is cancelled, so its end action does not hide the view again.
     */
    public static void show(@NonNull View view) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(getAnimationDuration(view));
    }

    /**
     * Fades the view out, then sets it GONE and restores its alpha, so a later plain
     * setVisibility(VISIBLE) shows it fully.
     */
    public static void hide(@NonNull final View view) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(getAnimationDuration(view)).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
    }

    private static long getAnimationDuration(View view) {
        return view.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static void setBackground(@NonNull View view, Drawable background) {
        ViewCompat.setBackground(view, background);
    }

    /**
     * Adds the currency to a price the view already shows: an ISO 4217 code puts its symbol in
     * front ("12.5" with "USD" gives "$12.5"); any other currency, such as "points", is appended
     * ("2,500 points").
     */
    public static void displayCurrencyInfo(@NonNull TextView textView, String currency) {
        if (TextUtils.isEmpty(currency)) {
            return;
        }
        CharSequence price = textView.getText();
        try {
            textView.setText(Currency.getInstance(currency).getSymbol() + price);
        } catch (IllegalArgumentException e) {
            textView.setText(price + " " + currency);
        }
    }
}
