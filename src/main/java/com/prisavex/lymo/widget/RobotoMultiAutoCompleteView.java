/*
 * A multi-token autocomplete field whose constructors pass themselves, the context and the
 * attributes to RobotoTextViewUtils.initTypeface, except when the layout editor renders it.
 */
package com.prisavex.lymo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatMultiAutoCompleteTextView;
import android.util.AttributeSet;

import com.prisavex.lymo.util.RobotoTextViewUtils;

/**
 * A built in support for roboto font for {@link android.widget.MultiAutoCompleteTextView}
 */
public class RobotoMultiAutoCompleteView extends AppCompatMultiAutoCompleteTextView {

    public RobotoMultiAutoCompleteView(Context context) {
        // Chains with null attributes, so code-created instances still reach the typeface call.
        this(context, null);
    }

    public RobotoMultiAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            RobotoTextViewUtils.initTypeface(this, context, attrs);
    }

    public RobotoMultiAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            RobotoTextViewUtils.initTypeface(this, context, attrs);
    }

}
