/*
 * An autocomplete text field whose constructors pass themselves, the context and the XML
 * attributes to RobotoTextViewUtils.initTypeface, except in the layout editor.
 */
package com.prisavex.lymo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

import com.prisavex.lymo.util.RobotoTextViewUtils;

/**
 * A built in support for roboto font for {@link android.widget.AutoCompleteTextView}
 */
public class RobotoAutoCompleteView extends AppCompatAutoCompleteTextView {

    public RobotoAutoCompleteView(Context context) {
        // Chains to the two-argument constructor with null attributes, so the typeface setup still
        // runs.
        this(context, null);
    }

    public RobotoAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            RobotoTextViewUtils.initTypeface(this, context, attrs);
    }

    public RobotoAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            RobotoTextViewUtils.initTypeface(this, context, attrs);
    }

}
