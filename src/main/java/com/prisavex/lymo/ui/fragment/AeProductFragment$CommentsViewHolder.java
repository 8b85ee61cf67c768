package com.prisavex.lymo.ui.fragment;

import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.getlymo.app.R;

/**
 * Comments preview section; layoutComments is emptied and refilled with up to three rows on each
 * bind.
 */
public class AeProductFragment$CommentsViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.title)
    TextView textTitle;

    @Bind(R.id.layout_comments)
    LinearLayoutCompat layoutComments;

    @Bind(R.id.action_more)
    TextView actionMore;

    public AeProductFragment$CommentsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
