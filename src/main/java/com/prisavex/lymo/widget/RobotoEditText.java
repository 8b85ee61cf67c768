/*
 * An editable text field that applies a typeface through RobotoTextViewUtils.initTypeface in each
 * constructor, skipped in the layout editor.
 */
package com.prisavex.lymo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.prisavex.lymo.util.RobotoTextViewUtils;

/**
 * A {@link AppCompatEditText} with built in support for roboto fonts
 */
public class RobotoEditText extends AppCompatEditText {

    public RobotoEditText(Context context) {
        this(context, null);
    }

    public RobotoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The editor check keeps the layout preview from running the typeface setup.
        if (!isInEditMode())
            RobotoTextViewUtils.initTypeface(this, context, attrs);
    }

    public RobotoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            RobotoTextViewUtils.initTypeface(this, context, attrs);
    }

}
