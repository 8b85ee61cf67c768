package com.prisavex.lymo.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.getlymo.app.R;

/**
 * Details section; textDescription is the clickable entry to the product specifics page.
 */
public class AeProductFragment$ProductDetailsViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.text_description)
    TextView textDescription;

    public AeProductFragment$ProductDetailsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
