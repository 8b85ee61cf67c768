/*
 * Connects the six view fields of an AkProductsFragment to views in a given hierarchy, and
 * releases them again. bind finds each view by resource id and casts it to the field's type, and
 * unbind sets the same six fields back to null.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.getlymo.app.R;

public class AkProductsFragment$$ViewBinder<T extends AkProductsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is passed along so that a missing id can be reported against the field
    // that needed it.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.app_bar, "field 'mAppBar'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.progress_bar_bottom, "field 'mProgressBarBottom'");
    target.mProgressBarBottom = finder.castView(view, R.id.progress_bar_bottom, "field 'mProgressBarBottom'");
  }

  @Override public void unbind(T target) {
    // Clearing every field drops the fragment's references to views in a hierarchy that is no
    // longer shown.
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mToolbar = null;
    target.mAppBar = null;
    target.mEmptyView = null;
    target.mProgressBarBottom = null;
  }
}
