package com.prisavex.lymo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;

/**
 * An ImageView whose height always equals its measured width
 */
public class SquareImageView extends ImageView {

    /**
     * Request that is only run from onMeasure, once the final pixel size is known.
     */
    BitmapRequestBuilder imageRequest;
    /**
     * The size the current request was last loaded at, so later layout passes of the same size do
     * not load it again.
     */
    private int loadedSize;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets an image request on this image view; it is loaded at the square's size.
     */
    public void setImage(BitmapRequestBuilder request) {
        imageRequest = request;
        loadedSize = 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);

        // Skipped at 0x0, so nothing loads before the view has a size.
        if (imageRequest != null && size > 0 && size != loadedSize) {
            loadedSize = size;
            imageRequest.override(size, size).into(this);
        }
    }
}
