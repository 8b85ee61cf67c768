/*
 * A checkable text view whose constructors hand themselves and their XML attributes to
 * RobotoTextViewUtils.initTypeface outside the layout editor.
 */
package com.prisavex.lymo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

import com.prisavex.lymo.util.RobotoTextViewUtils;

/**
 * A {@link AppCompatCheckedTextView} with built in support for roboto fonts
 */
public class RobotoCheckedTextView extends AppCompatCheckedTextView {

    public RobotoCheckedTextView(Context context) {
        // Delegates with null attributes so the typeface step is not skipped for code-built views.
        this(context, null);
    }

    public RobotoCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            RobotoTextViewUtils.initTypeface(this, context, attrs);
    }

    public RobotoCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            RobotoTextViewUtils.initTypeface(this, context, attrs);
    }

}
