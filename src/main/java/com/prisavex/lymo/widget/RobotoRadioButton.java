/*
 * A radio button whose constructors apply a typeface through RobotoTextViewUtils.initTypeface
 * whenever it is not shown in the layout editor.
 */
package com.prisavex.lymo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.prisavex.lymo.util.RobotoTextViewUtils;

/**
 * A {@link AppCompatRadioButton} with built in support for roboto fonts
 */
public class RobotoRadioButton extends AppCompatRadioButton {

    public RobotoRadioButton(Context context) {
        // Delegates with null attrs, so the typeface step runs for views built in code too.
        this(context, null);
    }

    public RobotoRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            RobotoTextViewUtils.initTypeface(this, context, attrs);
    }

    public RobotoRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            RobotoTextViewUtils.initTypeface(this, context, attrs);
    }

}
