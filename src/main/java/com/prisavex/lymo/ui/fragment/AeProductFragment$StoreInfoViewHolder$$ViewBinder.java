/*
 * Binds the six views of AeProductFragment.StoreInfoViewHolder and nulls them in unbind. Each id
 * is looked up in source and fails with the quoted field description if absent. The title and
 * feedback fields come from text_store_title and text_store_feedback, whose ids differ from the
 * field names textTitle and textFeedback.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.getlymo.app.R;

public class AeProductFragment$StoreInfoViewHolder$$ViewBinder<T extends AeProductFragment.StoreInfoViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_store_title, "field 'textTitle'");
        target.textTitle = finder.castView(view, R.id.text_store_title, "field 'textTitle'");
        // All three rating bars are required, even though bindStoreInfo shows only one of them at
        // a time, picked by feedbackLevel[0].
        view = finder.findRequiredView(source, R.id.rating_bar_0, "field 'ratingBar0'");
        target.ratingBar0 = finder.castView(view, R.id.rating_bar_0, "field 'ratingBar0'");
        view = finder.findRequiredView(source, R.id.rating_bar_1, "field 'ratingBar1'");
        target.ratingBar1 = finder.castView(view, R.id.rating_bar_1, "field 'ratingBar1'");
        view = finder.findRequiredView(source, R.id.rating_bar_2, "field 'ratingBar2'");
        target.ratingBar2 = finder.castView(view, R.id.rating_bar_2, "field 'ratingBar2'");
        view = finder.findRequiredView(source, R.id.text_store_feedback, "field 'textFeedback'");
        target.textFeedback = finder.castView(view, R.id.text_store_feedback, "field 'textFeedback'");
        // layoutInfo is the container that bindStoreInfo makes visible whenever a store is
        // present.
        view = finder.findRequiredView(source, R.id.layout_info, "field 'layoutInfo'");
        target.layoutInfo = finder.castView(view, R.id.layout_info, "field 'layoutInfo'");
    }

    @Override
    public void unbind(T target) {
        target.textTitle = null;
        target.ratingBar0 = null;
        target.ratingBar1 = null;
        target.ratingBar2 = null;
        target.textFeedback = null;
        target.layoutInfo = null;
    }
}
