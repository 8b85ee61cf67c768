/*
 * Builds a home-screen menu of seven clickable cards from an inflated layout and turns each tap
 * into a named callback on an OnItemSelectedListener. All seven cards share this view as their
 * click listener, and onClick tells them apart by comparing the clicked view with the stored card
 * fields. A preference flag plus the default locale's country decide whether row_3 or card 0 is
 * shown, and the two are never visible together.
 */
package com.prisavex.lymo.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.getlymo.app.R;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.PrefUtils;

import java.util.Locale;

public class HomeMenuView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = LogUtils.makeLogTag(HomeMenuView.class);

    // Home Menu 1

    private CardView cardView1;
    private CardView cardView2;
    private CardView cardView3;
    private CardView cardView4;
    private CardView cardView5;
    private CardView cardView6;
    private CardView cardView0;

    private OnItemSelectedListener itemSelectedListener;

    public HomeMenuView(Context context) {
        super(context);
        initView();
    }

    public HomeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // init
    private void initView() {
        // The layout is inflated without attaching and then added, so it becomes this
        // FrameLayout's only child, and the card lookups below search it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_home_menu, this, false);
        addView(view);

        cardView0 = (CardView)view.findViewById(R.id.card_view_0);
        cardView1 = (CardView)view.findViewById(R.id.card_view_1);
        cardView2 = (CardView)view.findViewById(R.id.card_view_2);
        cardView3 = (CardView)view.findViewById(R.id.card_view_3);
        cardView4 = (CardView)view.findViewById(R.id.card_view_4);
        cardView5 = (CardView)view.findViewById(R.id.card_view_5);
        cardView6 = (CardView)view.findViewById(R.id.card_view_6);
        cardView0.setOnClickListener(this);
        cardView1.setOnClickListener(this);
        cardView2.setOnClickListener(this);
        cardView3.setOnClickListener(this);
        cardView4.setOnClickListener(this);
        cardView5.setOnClickListener(this);
        cardView6.setOnClickListener(this);

        String countryCode = Locale.getDefault().getCountry();
        // row_3 is shown and card 0 hidden only when the phone-recharge preference is on and the
        // lowercased default-locale country code contains "br"; otherwise it is the reverse.
        if(PrefUtils.getDevPhoneRecharge(getContext()) && countryCode.toLowerCase(Locale.getDefault()).contains("br")){
            view.findViewById(R.id.row_3).setVisibility(View.VISIBLE);
            cardView0.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.row_3).setVisibility(View.GONE);
            cardView0.setVisibility(View.VISIBLE);
        }
    }

    /** events */
    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * Six callbacks cover seven cards: cards 1 to 5 each have their own method, while cards 0 and
     * 6 both end in onSelectedCardViewSuperDeal.
     */
    public interface OnItemSelectedListener {
        void onSelectedCardViewSuperDeal(View view);
        void onSelectedCardView1(View view);
        void onSelectedCardView2(View view);
        void onSelectedCardView3(View view);
        void onSelectedCardView4(View view);
        void onSelectedCardView5(View view);
    }

    ////////////////////////////////////////////////////////////
    @Override
    protected void finalize() throws Throwable {
        itemSelectedListener = null;
        super.finalize();
    }

    @Override
    public void onClick(View view) {
        // Each branch checks the listener for null, so taps made before setOnItemSelectedListener,
        // or after it is given null, are dropped. A view that is none of the seven cards falls
        // through every branch.
        if(view.equals(cardView1)) {
            if (itemSelectedListener != null){
                itemSelectedListener.onSelectedCardView1(view);
            }
        } else if (view.equals(cardView2)){
            if (itemSelectedListener != null){
                itemSelectedListener.onSelectedCardView2(view);
            }
        } else if (view.equals(cardView3)) {
            if (itemSelectedListener != null) {
                itemSelectedListener.onSelectedCardView3(view);
            }
        } else if (view.equals(cardView4)) {
            if (itemSelectedListener != null) {
                itemSelectedListener.onSelectedCardView4(view);
            }
        } else if (view.equals(cardView5)) {
            if (itemSelectedListener != null) {
                itemSelectedListener.onSelectedCardView5(view);
            }
        } else if (view.equals(cardView6) || view.equals(cardView0)) {
            if (itemSelectedListener != null) {
                itemSelectedListener.onSelectedCardViewSuperDeal(view);
            }
        }
    }
}
