/*
 * Applies a font to a TextView or Paint, choosing it from XML attributes through
 * RobotoTypefaceManager, which loads and caches the typefaces. initTypeface lets an explicit
 * typeface attribute win, otherwise resolves a fontFamily, textWeight and textStyle combination,
 * and with no attribute set falls back to Roboto Condensed Regular. Both setTypeface overloads
 * turn on subpixel and anti-aliased rendering before setting the font.
 */
package com.prisavex.lymo.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prisavex.lymo.R;

public class RobotoTextViewUtils {

    private RobotoTextViewUtils() {
    }

    /**
     * Missing fontFamily, textWeight and textStyle default to ROBOTO_CONDENSED, NORMAL and NORMAL,
     * which resolve to ROBOTO_CONDENSED_REGULAR, the same font used when attributeSet is null;
     * unsupported combinations throw IllegalArgumentException.
     */
    public static void initTypeface(TextView textView, Context context, AttributeSet attributeSet) {
        Typeface typeface;
        if (attributeSet != null) {
            final TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.RobotoTextView);
            if (a.hasValue(R.styleable.RobotoTextView_typeface)) {
                typeface = RobotoTypefaceManager.obtainTypeface(context,
                        a.getInt(R.styleable.RobotoTextView_typeface,
                                RobotoTypefaceManager.Typeface.ROBOTO_CONDENSED_REGULAR));
            } else {
                typeface = RobotoTypefaceManager.obtainTypeface(context,
                        a.getInt(R.styleable.RobotoTextView_fontFamily,
                                RobotoTypefaceManager.FontFamily.ROBOTO_CONDENSED),
                        a.getInt(R.styleable.RobotoTextView_textWeight,
                                RobotoTypefaceManager.TextWeight.NORMAL),
                        a.getInt(R.styleable.RobotoTextView_textStyle,
                                RobotoTypefaceManager.TextStyle.NORMAL));
            }
            // Recycled only after every value has been read; the TypedArray must not be used
            // afterwards.
            a.recycle();
        } else {
            typeface = RobotoTypefaceManager.obtainTypeface(context,
                    RobotoTypefaceManager.Typeface.ROBOTO_CONDENSED_REGULAR);
        }
        setTypeface(textView, typeface);
    }

    /**
     * OR-ing keeps whatever paint flags the view already has.
     */
    public static void setTypeface(TextView textView, Typeface typeface) {
        textView.setPaintFlags(textView.getPaintFlags()
                | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textView.setTypeface(typeface);
    }

    public static void setTypeface(Paint textPaint, Typeface typeface) {
        textPaint.setFlags(textPaint.getFlags()
                | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(typeface);
    }
}
