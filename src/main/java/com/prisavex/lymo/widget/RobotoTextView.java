/*
 * A text view that calls RobotoTextViewUtils.initTypeface from each constructor, except in the
 * layout editor.
 */
package com.prisavex.lymo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.prisavex.lymo.util.RobotoTextViewUtils;

/**
 * A {@link AppCompatTextView} with built in support for roboto fonts
 */
public class RobotoTextView extends AppCompatTextView {

    public RobotoTextView(Context context) {
        // Chains to the attribute constructor with null attrs, so this path is also styled.
        this(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            RobotoTextViewUtils.initTypeface(this, context, attrs);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            RobotoTextViewUtils.initTypeface(this, context, attrs);
    }

}
