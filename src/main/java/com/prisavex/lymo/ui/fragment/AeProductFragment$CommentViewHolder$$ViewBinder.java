/*
 * Fills the five views of one comment row held by AeProductFragment$CommentViewHolder. The
 * holder's constructor calls ButterKnife.bind with the row as source, which runs this bind. The
 * row layout must therefore contain every listed id; a missing one makes findRequiredView fail
 * with the quoted field description.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.getlymo.app.R;

public class AeProductFragment$CommentViewHolder$$ViewBinder<T extends AeProductFragment$CommentViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
        target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
        view = finder.findRequiredView(source, R.id.text_time, "field 'textTime'");
        target.textTime = finder.castView(view, R.id.text_time, "field 'textTime'");
        view = finder.findRequiredView(source, R.id.image_flag, "field 'imageFlag'");
        target.imageFlag = finder.castView(view, R.id.image_flag, "field 'imageFlag'");
        view = finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
        target.ratingBar = finder.castView(view, R.id.rating_bar, "field 'ratingBar'");
        view = finder.findRequiredView(source, R.id.text_content, "field 'textContent'");
        target.textContent = finder.castView(view, R.id.text_content, "field 'textContent'");
    }

    /**
     * Nulls the same five fields, so the holder keeps no views of the row after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.textName = null;
        target.textTime = null;
        target.imageFlag = null;
        target.ratingBar = null;
        target.textContent = null;
    }
}
