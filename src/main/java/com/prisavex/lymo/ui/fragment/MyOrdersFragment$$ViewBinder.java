/*
 * Binds MyOrdersFragment's five view fields through ButterKnife's ViewBinder contract. bind looks
 * each view up by resource id in the given source and casts it to the field's type; the quoted
 * field name is passed so that a missing id produces a readable error. unbind nulls the same five
 * fields.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class MyOrdersFragment$$ViewBinder<T extends MyOrdersFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.getlymo.app.R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, com.getlymo.app.R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, com.getlymo.app.R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, com.getlymo.app.R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, com.getlymo.app.R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, com.getlymo.app.R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, com.getlymo.app.R.id.progress_bar_bottom, "field 'mProgressBarBottom'");
    target.mProgressBarBottom = finder.castView(view, com.getlymo.app.R.id.progress_bar_bottom, "field 'mProgressBarBottom'");
    view = finder.findRequiredView(source, com.getlymo.app.R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, com.getlymo.app.R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Called through ButterKnife.unbind from the fragment's onDestroyView. Clearing these fields
   * releases the old view hierarchy while the fragment instance stays alive.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mEmptyView = null;
    target.mProgressBarBottom = null;
    target.mToolbar = null;
  }
}
