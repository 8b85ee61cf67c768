package com.prisavex.lymo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.prisavex.lymo.util.LogUtils;

/**
 * An ImageView which changes it's height relative to its width using given ratio
 */
public class DynamicHeightImageView extends ImageView {

    /**
     * Tag for LogUtils output from this view.
     */
    private static final String logTag = LogUtils.makeLogTag(DynamicHeightImageView.class);

    /**
     * Request that is only run from onMeasure, once the final pixel size is known.
     */
    DrawableRequestBuilder imageRequest;
    /**
     * Width divided by height. The default 0.9 makes a 900px wide view 1000px tall.
     */
    private float ratio = 0.9f;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the url of the image
     */
    public void setImageUrl(String url) {
        imageRequest = Glide.with(getContext()).load(url);
        requestLayout();
    }

    /**
     * Sets the url of the image and the width to height ratio used for measuring
     */
    public void setImageUrl(String url, float ratio) {
        imageRequest = Glide.with(getContext()).load(url);
        this.ratio = ratio;
        requestLayout();
    }

    /**
     * Sets an image request on this image view
     */
    public void setImage(DrawableRequestBuilder request) {
        imageRequest = request;
        requestLayout();
    }

    /**
     * Sets the width to height ratio used for measuring
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Height is derived only when the width is fixed and the height is free; any other spec
        // combination keeps the normal ImageView sizing.
        if (parentWidthMode == MeasureSpec.EXACTLY && parentHeightMode != MeasureSpec.EXACTLY) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (widthSize / ratio);
            // An AT_MOST parent caps the derived height. For example, 1000px capped at 600 gives
            // 600.
            if (parentHeightMode == MeasureSpec.AT_MOST)
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(widthSize, height);

            // Re-issued on every such measure pass, sized to the measured box. It is skipped while
            // either side is 0, so nothing loads at 0x0.
            if (imageRequest != null && widthSize > 0 && height > 0)
                imageRequest.override(widthSize, height).into(this);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
