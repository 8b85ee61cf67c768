package com.prisavex.lymo.ui.fragment;

import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.getlymo.app.R;
import com.prisavex.lymo.widget.RobotoTextView;
import com.viewpagerindicator.LinePageIndicator;

/**
 * Product info section at the top of the header. The tops of layoutAction and actionBuy decide
 * when the toolbar like, share and buy items appear, and the height of imageViewPager sets the
 * distance over which the toolbar fades in.
 */
public class AeProductFragment$ProductInfoViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.image_view_pager)
    ViewPager imageViewPager;

    @Bind(R.id.text_title)
    TextView textTitle;

    @Bind(R.id.page_indicator)
    LinePageIndicator indicator;

    @Bind(R.id.text_price_trend)
    RobotoTextView textPriceTrend;

    @Bind(R.id.text_favorite)
    TextView textFavorite;

    @Bind(R.id.text_share)
    TextView textShare;

    @Bind(R.id.layout_action)
    PercentRelativeLayout layoutAction;

    @Bind(R.id.text_price)
    TextView textPrice;

    @Bind(R.id.text_discount)
    TextView textDiscount;

    @Bind(R.id.layout_price_info)
    RelativeLayout layoutPriceInfo;

    @Bind(R.id.action_buy)
    Button actionBuy;

    public AeProductFragment$ProductInfoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
