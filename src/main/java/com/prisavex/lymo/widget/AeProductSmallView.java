package com.prisavex.lymo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getlymo.app.R;
import com.prisavex.lymo.model.AeProduct;

/**
 * A small product cell: the cover image with a discount badge over it and the current price below.
 */
public class AeProductSmallView extends FrameLayout {

    ImageView image;
    TextView textDiscount;
    TextView price;

    /**
     * The product last bound, reported on click.
     */
    private AeProduct product;

    public AeProductSmallView(Context context) {
        super(context);
        initViews();
    }

    public AeProductSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AeProductSmallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View baseView = LayoutInflater.from(getContext()).inflate(R.layout.item_product_small_portrait, this, true);
        image = ButterKnife.findById(baseView, R.id.image);
        textDiscount = ButterKnife.findById(baseView, R.id.text_discount);
        price = ButterKnife.findById(baseView, R.id.price);
    }

    /**
     * The product must have at least one image, since getCover() returns null otherwise.
     */
    public void setProduct(AeProduct product) {
        this.product = product;

        Glide.with(getContext())
                .load(product.getCover().getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .centerCrop()
                .into(image);

        // For example "$9.99".
        price.setText(product.getCurrencySymbol() + product.getCurrentPriceString());

        // Both branches set visibility, so a reused cell never keeps a stale badge.
        if (product.hasDiscount()) {
            textDiscount.setVisibility(VISIBLE);
            textDiscount.setText(getContext().getString(R.string.discount_string, product.getDiscount()));
        } else {
            textDiscount.setVisibility(GONE);
        }
    }

    /**
     * A click anywhere on the cell reports the product bound at the time of the click.
     */
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProductClick(view, product);
            }
        });
    }

    public interface OnClickListener {
        void onProductClick(View view, AeProduct product);
    }
}
