/*
 * Binds the single description view of AeProductFragment.ProductDetailsViewHolder and clears it in
 * unbind. A layout without text_description makes findRequiredView fail with the quoted field
 * description.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.getlymo.app.R;

public class AeProductFragment$ProductDetailsViewHolder$$ViewBinder<T extends AeProductFragment.ProductDetailsViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_description, "field 'textDescription'");
        target.textDescription = finder.castView(view, R.id.text_description, "field 'textDescription'");
    }

    @Override
    public void unbind(T target) {
        target.textDescription = null;
    }
}
