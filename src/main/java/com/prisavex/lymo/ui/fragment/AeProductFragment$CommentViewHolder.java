/*
 * Wraps one inflated comment row and looks up its name, time, country flag, rating and content
 * views. bindComments in the fragment builds one of these per comment and fills those fields
 * directly.
 */
package com.prisavex.lymo.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.getlymo.app.R;

class AeProductFragment$CommentViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.text_name)
    TextView textName;

    @Bind(R.id.text_time)
    TextView textTime;

    @Bind(R.id.image_flag)
    ImageView imageFlag;

    @Bind(R.id.rating_bar)
    RatingBar ratingBar;

    @Bind(R.id.text_content)
    TextView textContent;

    public AeProductFragment$CommentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
