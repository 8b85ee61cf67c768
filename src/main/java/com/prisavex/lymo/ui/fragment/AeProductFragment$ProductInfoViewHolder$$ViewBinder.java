/*
 * Binds the eleven views of AeProductFragment.ProductInfoViewHolder, the top section of the
 * header, from its item view and nulls them in unbind. Each id is looked up in source and fails
 * with the quoted field description when absent. The view is then cast to the field's declared
 * type, such as ViewPager for imageViewPager and Button for actionBuy, so a view of another type
 * makes the cast fail. The fragment's scroll listener reads the offsets of layoutAction and
 * actionBuy, and updateBuyButton writes actionBuy's text.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.getlymo.app.R;

public class AeProductFragment$ProductInfoViewHolder$$ViewBinder<T extends AeProductFragment.ProductInfoViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_view_pager, "field 'imageViewPager'");
        target.imageViewPager = finder.castView(view, R.id.image_view_pager, "field 'imageViewPager'");
        // The indicator is bound here, but bindProductInfo links it to the pager only when the
        // product has two or more images.
        view = finder.findRequiredView(source, R.id.page_indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.page_indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
        target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
        view = finder.findRequiredView(source, R.id.text_price_trend, "field 'textPriceTrend'");
        target.textPriceTrend = finder.castView(view, R.id.text_price_trend, "field 'textPriceTrend'");
        view = finder.findRequiredView(source, R.id.text_favorite, "field 'textFavorite'");
        target.textFavorite = finder.castView(view, R.id.text_favorite, "field 'textFavorite'");
        view = finder.findRequiredView(source, R.id.text_share, "field 'textShare'");
        target.textShare = finder.castView(view, R.id.text_share, "field 'textShare'");
        // layoutAction and actionBuy are the views whose top offsets the fragment's onScrolled
        // compares with the scroll distance to show or hide the toolbar's like, share and buy
        // items.
        view = finder.findRequiredView(source, R.id.layout_action, "field 'layoutAction'");
        target.layoutAction = finder.castView(view, R.id.layout_action, "field 'layoutAction'");
        view = finder.findRequiredView(source, R.id.text_price, "field 'textPrice'");
        target.textPrice = finder.castView(view, R.id.text_price, "field 'textPrice'");
        view = finder.findRequiredView(source, R.id.text_discount, "field 'textDiscount'");
        target.textDiscount = finder.castView(view, R.id.text_discount, "field 'textDiscount'");
        view = finder.findRequiredView(source, R.id.layout_price_info, "field 'layoutPriceInfo'");
        target.layoutPriceInfo = finder.castView(view, R.id.layout_price_info, "field 'layoutPriceInfo'");
        view = finder.findRequiredView(source, R.id.action_buy, "field 'actionBuy'");
        target.actionBuy = finder.castView(view, R.id.action_buy, "field 'actionBuy'");
    }

    /**
     * Nulls all eleven fields, so the holder keeps no views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.imageViewPager = null;
        target.indicator = null;
        target.textTitle = null;
        target.textPriceTrend = null;
        target.textFavorite = null;
        target.textShare = null;
        target.layoutAction = null;
        target.textPrice = null;
        target.textDiscount = null;
        target.layoutPriceInfo = null;
        target.actionBuy = null;
    }
}
