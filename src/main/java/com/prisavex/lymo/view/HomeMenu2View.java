/*
 * Builds a home-screen menu from an inflated layout that holds a promotion pager, a line page
 * indicator and three clickable cards, and reports taps through a single OnItemSelectedListener.
 * The pager's item listener and this view's onClick both forward to that listener and check it for
 * null on each event, so it can be set or replaced at any time after construction. setPromotions
 * decides whether the banner and its indicator are shown. A preference flag plus the default
 * locale's country decide which of two card rows is visible.
 */
package com.prisavex.lymo.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Promotion;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.PrefUtils;
import com.viewpagerindicator.LinePageIndicator;

import java.util.List;
import java.util.Locale;

public class HomeMenu2View extends FrameLayout implements View.OnClickListener {
    private static final String TAG = LogUtils.makeLogTag(HomeMenu2View.class);

    private CardView cardView0;
    private CardView cardView1;
    private CardView cardView2;


    private PromoBannerView promoBanner;
    private LinePageIndicator pageIndicator;
    private FrameLayout promoBannerLayout;


    OnItemSelectedListener itemSelectedListener;

    public HomeMenu2View(Context context) {
        super(context);
        initView();
    }

    public HomeMenu2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeMenu2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // init
    private void initView() {
        // Inflating with attachToRoot false and then calling addView makes the layout's root the
        // only child of this FrameLayout, and every findViewById below searches that root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_home_menu_2, this, false);
        addView(view);

        // Promotions
        promoBannerLayout = (FrameLayout) view.findViewById(R.id.layout_promo_banner);
        promoBanner = (PromoBannerView)view.findViewById(R.id.view_pager);
        pageIndicator = (LinePageIndicator)view.findViewById(R.id.page_indicator);
        // Promotion taps are relayed rather than handled here, so a caller registers only one
        // listener on this view; the field is read when the tap happens, not when this callback is
        // created.
        promoBanner.setOnPromotionItemListener(new PromoBannerView.OnPromotionItemListener() {
            @Override
            public void onPromoItemClick(View view, Promotion promotion, int selectedIndex) {
                if(itemSelectedListener != null){
                    itemSelectedListener.onSelectedPromotionItem(view, promotion, selectedIndex);
                }
            }
        });

        // Rows
        cardView0 = (CardView)view.findViewById(R.id.card_view_0);
        cardView1 = (CardView)view.findViewById(R.id.card_view_1);
        cardView2 = (CardView)view.findViewById(R.id.card_view_2);
        cardView0.setOnClickListener(this);
        cardView1.setOnClickListener(this);
        cardView2.setOnClickListener(this);


        // Exactly one of row_0 and row_1 ends up visible. row_1 is shown only when the
        // phone-recharge preference is on and the lowercased default-locale country code contains
        // "br"; row_0 is shown in every other case.
        String countryCode = Locale.getDefault().getCountry();
        if(PrefUtils.getDevPhoneRecharge(getContext()) && countryCode.toLowerCase(Locale.getDefault()).contains("br")){
            view.findViewById(R.id.row_1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.row_0).setVisibility(GONE);
        } else {
            view.findViewById(R.id.row_1).setVisibility(GONE);
            view.findViewById(R.id.row_0).setVisibility(View.VISIBLE);
        }

    }

    /** events */
    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onSelectedCardViewFreeReward(View view);
        void onSelectedCardView2(View view);

        void onSelectedPromotionItem(View view, Promotion promotion, int position);
    }

    ////////////////////////////////////////////////////////////
    public void setPromotions(List<Promotion> promotions){
        // A null or empty list hides the whole banner container, and a single promotion shows the
        // banner without the indicator. Two or more promotions bind the indicator to the pager and
        // show it.
        if (promotions!=null && promotions.size()>0){
            promoBanner.setPromotions(promotions);
            if (promotions.size() > 1){
                pageIndicator.setViewPager(promoBanner);
                pageIndicator.setVisibility(VISIBLE);
            } else {
                pageIndicator.setVisibility(GONE);
            }

            promoBannerLayout.setVisibility(VISIBLE);
        } else {
            promoBannerLayout.setVisibility(GONE);
        }
    }

    ////////////////////////////////////////////////////////////
    @Override
    protected void finalize() throws Throwable {
        itemSelectedListener = null;
        super.finalize();
    }

    @Override
    public void onClick(View view) {
        // Cards 0 and 1 both map to the free-reward callback, card 2 maps to its own callback, and
        // any other view is ignored. A tap with no listener set does nothing.
        if(view.equals(cardView1) || view.equals(cardView0)) {
            if (itemSelectedListener != null){
                itemSelectedListener.onSelectedCardViewFreeReward(view);
            }
        } else if (view.equals(cardView2)){
            if (itemSelectedListener != null){
                itemSelectedListener.onSelectedCardView2(view);
            }
        }
    }
}
