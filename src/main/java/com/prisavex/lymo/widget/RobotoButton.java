/*
 * A button whose constructors apply a typeface through RobotoTextViewUtils.initTypeface unless
 * running in the layout editor.
 */
package com.prisavex.lymo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.prisavex.lymo.util.RobotoTextViewUtils;

/**
 * A {@link AppCompatButton} with built in support for roboto fonts
 */
public class RobotoButton extends AppCompatButton {

    public RobotoButton(Context context) {
        // Chains to the attribute constructor with null attrs, so this path also gets the
        // typeface.
        this(context, null);
    }

    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            RobotoTextViewUtils.initTypeface(this, context, attrs);
    }

    public RobotoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            RobotoTextViewUtils.initTypeface(this, context, attrs);
    }

}
