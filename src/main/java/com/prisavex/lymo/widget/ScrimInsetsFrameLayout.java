/*
 * Paints a scrim drawable over the system window insets and reports inset changes. It reads the
 * drawable from the ScrimInsetsView styleable, stores the insets passed to fitSystemWindows, and
 * after drawing its children paints the scrim into the top, bottom, left and right inset bands.
 * Drawing stays disabled until insets arrive and a scrim exists, and each new inset rect is also
 * passed to an optional callback.
 */
package com.prisavex.lymo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prisavex.lymo.R;

/**
 * A FrameLayout that draws a scrim drawable over the system window insets
 * and reports inset changes to a callback.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

    private Drawable scrim;
    private Rect insets;
    private Rect tempRect = new Rect();
    private OnInsetsCallback insetsCallback;

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ScrimInsetsView, defStyle, 0);
        if (a != null) {
            // Index 0 of the styleable is taken as the scrim drawable; the TypedArray is recycled
            // right after this read.
            scrim = a.getDrawable(0);
            a.recycle();

            // Skips draw until fitSystemWindows decides whether there is anything to paint.
            setWillNotDraw(true);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Keeps its own copy, so later changes to the passed rect do not move the painted bands.
        this.insets = new Rect(insets);
        setWillNotDraw(scrim == null);
        ViewCompat.postInvalidateOnAnimation(this);

        if (insetsCallback != null)
            insetsCallback.onInsetsChanged(insets);

        // Returning true consumes the insets, so they are not applied further down as padding.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (insets != null && scrim != null) {
            int sc = canvas.save();
            // Offsetting by the scroll position keeps the bands pinned to the visible edges.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            tempRect.set(0, 0, width, insets.top);
            scrim.setBounds(tempRect);
            scrim.draw(canvas);

            // Bottom
            tempRect.set(0, height - insets.bottom, width, height);
            scrim.setBounds(tempRect);
            scrim.draw(canvas);

            // Left
            tempRect.set(0, insets.top, insets.left, height - insets.bottom);
            scrim.setBounds(tempRect);
            scrim.draw(canvas);

            // Right
            tempRect.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrim.setBounds(tempRect);
            scrim.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrim != null) {
            // Registering this view lets the drawable request redraws; clearing it on detach
            // removes that reference.
            scrim.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrim != null) {
            scrim.setCallback(null);
        }
    }

    public void setOnInsetsCallback(OnInsetsCallback callback) {
        // The callback receives the rect passed to fitSystemWindows, not the stored copy.
        insetsCallback = callback;
    }

    public interface OnInsetsCallback {
        /** Call when insets of scrim view changes. */
        void onInsetsChanged(Rect insets);
    }
}
