/*
 * Shows an AkProduct as a store card. Each constructor inflates the card layout and looks up its
 * image, title and price views. setProduct then loads the image with Glide, sets the title and
 * builds the price text, adding a styled MSRP when the product reports a discount. The click
 * wrapper sends whichever product was bound last, which is still null if the card is clicked
 * before setProduct.
 */
package com.prisavex.lymo.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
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
import com.prisavex.lymo.model.AkProduct;

import java.text.NumberFormat;

/**
 * A store product card: the image, the title and the price, with the MSRP struck through when it
 * is higher.
 */
public class AkProductItemView extends FrameLayout {

    /**
     * Filled by initViews, which every constructor calls, so these are set before setProduct runs.
     */
    ImageView image;
    TextView textTitle;
    TextView textPrice;

    /**
     * The product last bound, reported on click.
     */
    private AkProduct product;

    public AkProductItemView(Context context) {
        super(context);
        initViews();
    }

    public AkProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AkProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true the layout becomes a child of this card and inflate returns the
        // card itself, so the lookups below search the inflated views.
        View baseView = LayoutInflater.from(getContext()).inflate(R.layout.view_akproduct_portrait, this, true);
        image = ButterKnife.findById(baseView, R.id.image);
        textTitle = ButterKnife.findById(baseView, R.id.text_title);
        textPrice = ButterKnife.findById(baseView, R.id.text_price);
    }

    /**
     * The product must not be null, since its fields are read directly.
     */
    public void setProduct(AkProduct product) {
        this.product = product;

        Glide.with(getContext())
                .load(product.imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .centerCrop()
                .into(image);

        textTitle.setText(product.title);

        // For example symbol "$" and price 12 give "$12".
        String price = product.getCurrencySymbol() + NumberFormat.getInstance().format(product.price);
        if (product.hasDiscount()) {
            // NumberFormat.getInstance() follows the device locale, so grouping and decimal marks
            // change with it; for example 2500 shows as "2,500" in a US locale.
            String msrp = product.getCurrencySymbol() + NumberFormat.getInstance().format(product.msrp);
            // "$12 $20": the MSRP after the space is smaller, lighter and struck through.
            SpannableString spannableString = new SpannableString(price + " " + msrp);
            // All three spans start at price.length() + 1, which skips the space. For "$12 $20"
            // the price is 3 characters long, so the spans cover characters 4 to 7, the "$20". The
            // size is 12 in dp because the second argument is true.
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), price.length() + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black_light)), price.length() + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StrikethroughSpan(), price.length() + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textPrice.setText(spannableString);
        } else {
            textPrice.setText(price);
        }
    }

    /**
     * A click anywhere on the card reports the product bound at the time of the click.
     */
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, product);
            }
        });
    }

    public interface OnClickListener {
        void onItemClick(View view, AkProduct product);
    }
}
