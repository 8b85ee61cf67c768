package com.prisavex.lymo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One equal-width product cell of a home products row; the row holder creates and sizes it.
 */
public class AeProductItemView extends FrameLayout {

    public AeProductItemView(Context context) {
        super(context);
    }

    public AeProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AeProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
