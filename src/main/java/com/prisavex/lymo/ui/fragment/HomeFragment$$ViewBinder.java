/*
 * Fills the five view fields of a HomeFragment from the views with matching ids under the given
 * source, and sets them back to null in unbind so the fragment stops holding those views after its
 * view is destroyed.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.getlymo.app.R;

/**
 * Each field pairs a required lookup with a cast to the field's type; a missing id or wrong view
 * type fails inside the finder with the quoted field name.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
        target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
        view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.empty, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.progress_bar_bottom, "field 'mProgressBarBottom'");
        target.mProgressBarBottom = finder.castView(view, R.id.progress_bar_bottom, "field 'mProgressBarBottom'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    }

    /**
     * Called from HomeFragment.onDestroyView.
     */
    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mSwipeRefresh = null;
        target.mEmptyView = null;
        target.mProgressBarBottom = null;
        target.mToolbar = null;
    }

}
