package com.prisavex.lymo.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.getlymo.app.R;

/**
 * Shipping section; textInfo shows the styled shipping line and opens the shipping page.
 */
public class AeProductFragment$ShippingViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.text_info)
    TextView textInfo;

    public AeProductFragment$ShippingViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
