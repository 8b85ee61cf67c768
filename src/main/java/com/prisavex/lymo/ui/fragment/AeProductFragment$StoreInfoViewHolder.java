package com.prisavex.lymo.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.getlymo.app.R;

/**
 * Store section. Exactly one of the three rating bars is visible, chosen by feedbackLevel[0], or
 * none when the store has no feedback level.
 */
public class AeProductFragment$StoreInfoViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.text_store_title)
    TextView textTitle;

    @Bind(R.id.rating_bar_0)
    RatingBar ratingBar0;

    @Bind(R.id.rating_bar_1)
    RatingBar ratingBar1;

    @Bind(R.id.rating_bar_2)
    RatingBar ratingBar2;

    @Bind(R.id.text_store_feedback)
    TextView textFeedback;

    @Bind(R.id.layout_info)
    LinearLayout layoutInfo;

    public AeProductFragment$StoreInfoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
