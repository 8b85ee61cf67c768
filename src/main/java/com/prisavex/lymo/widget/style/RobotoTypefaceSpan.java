package com.prisavex.lymo.widget.style;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.prisavex.lymo.util.RobotoTextViewUtils;
import com.prisavex.lymo.util.RobotoTypefaceManager;

/**
 * A span that draws its text in one of the Roboto typefaces, chosen by the typeface id of
 * RobotoTypefaceManager (for example 3 for condensed light).
 */
public class RobotoTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public RobotoTypefaceSpan(Context context, int typefaceId) {
        typeface = RobotoTypefaceManager.obtainTypeface(context, typefaceId);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        RobotoTextViewUtils.setTypeface(textPaint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        RobotoTextViewUtils.setTypeface(textPaint, typeface);
    }
}
