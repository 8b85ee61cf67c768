/*
 * A ViewPager of promotions whose adapter is built with this view and its context, and which can
 * advance itself on a timer. autoPlay(true) posts a runnable to a main-looper Handler. Each run
 * moves to the next page, wrapping from the last page to the first, and reposts itself 5000 ms
 * later until autoPlay(false) removes the pending posts.
 */
package com.prisavex.lymo.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.prisavex.lymo.model.Promotion;
import com.prisavex.lymo.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.PromoBannerAdapter;

public class PromoBannerView extends ViewPager {
    private static final String TAG = LogUtils.makeLogTag(PromoBannerView.class);

    public static interface OnPromotionItemListener{
        public void onPromoItemClick(View view, Promotion promotion, int selectedIndex);
    }

    PromoBannerAdapter adapter;
    Handler handler;
    Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            int nextPosition = getCurrentItem() + 1 >= adapter.getCount() ? 0 :getCurrentItem() + 1;
            setCurrentItem(nextPosition);
            handler.postDelayed(autoPlayRunnable, 5000);
        }
    };

    private List<Promotion> promotions = new ArrayList<Promotion>();
    private OnPromotionItemListener itemListener;


    /**
     * These static accessors return the view's own list and listener, not copies.
     */
    public static List getPromotionList(PromoBannerView view){
        return view.promotions;
    }

    public static OnPromotionItemListener getItemListener(PromoBannerView view){
        return view.itemListener;
    }

    public PromoBannerView(Context context) {
        super(context);
        adapter = new PromoBannerAdapter(PromoBannerView.this, context);
        setAdapter(adapter);
        handler = new Handler(context.getMainLooper());
    }

    public PromoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new PromoBannerAdapter(PromoBannerView.this, context);
        setAdapter(adapter);
        handler = new Handler(context.getMainLooper());
    }

    public void setPromotions(List<Promotion> promotions){
        // The caller's list is kept by reference, and the adapter is told to refresh.
        this.promotions = promotions;
        adapter.notifyDataSetChanged();
    }


    public List<Promotion> getPromitions(){
        return promotions;
    }

    public void setOnPromotionItemListener(OnPromotionItemListener listener){
        itemListener = listener;
    }

    public void autoPlay(boolean enabled){

        if (enabled){
            // Auto-play is scheduled only when there are at least two promotions. The disable
            // branch removes every pending post of the runnable, whatever the count.
            if (promotions.size()>1 && handler != null && autoPlayRunnable !=null){
                handler.postDelayed(autoPlayRunnable, 5000);
            }
        } else {
            if (handler != null && autoPlayRunnable !=null){
                handler.removeCallbacks(autoPlayRunnable);
            }
        }
    }


}
