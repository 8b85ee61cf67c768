/*
 * Connects AeProductFragment's four view fields to the views in its layout and clears them again,
 * following ButterKnife's ViewBinder contract. bind looks up each id in source, failing with the
 * quoted field description if an id is missing, and casts the view to the field's type. unbind
 * sets every field back to null, and the fragment triggers it from onDestroyView.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.getlymo.app.R;

public class AeProductFragment$$ViewBinder<T extends AeProductFragment> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.view_empty, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mToolbar = null;
        target.mEmptyView = null;
        target.mRootView = null;
    }
}
