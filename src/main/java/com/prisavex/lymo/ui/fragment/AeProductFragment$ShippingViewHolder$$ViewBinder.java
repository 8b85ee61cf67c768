/*
 * Binds the one shipping text view of AeProductFragment.ShippingViewHolder and nulls it in unbind.
 * bindShipping in the fragment writes the spanned shipping quote into that view and makes it
 * clickable.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.getlymo.app.R;

public class AeProductFragment$ShippingViewHolder$$ViewBinder<T extends AeProductFragment.ShippingViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_info, "field 'textInfo'");
        target.textInfo = finder.castView(view, R.id.text_info, "field 'textInfo'");
    }

    @Override
    public void unbind(T target) {
        target.textInfo = null;
    }
}
