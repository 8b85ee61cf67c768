/*
 * Fills the points-mall fragment's five view fields by looking each one up by resource id in the
 * source and casting it to the field's type. Each lookup is a required one, so a layout missing
 * any of these ids fails at bind time, with the quoted field name in the message. unbind sets the
 * same five fields back to null.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.getlymo.app.R;

public class PointsMallItemListFragment$$ViewBinder<T extends com.prisavex.lymo.ui.fragment.PointsMallItemListFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted string names the target field so that a failed lookup or cast reports which field
    // could not be bound.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.progress_bar_bottom, "field 'mProgressBarBottom'");
    target.mProgressBarBottom = finder.castView(view, R.id.progress_bar_bottom, "field 'mProgressBarBottom'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
  }

  /**
   * Clears every field set in bind, so the fragment keeps no references to views after its view is
   * torn down.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mToolbar = null;
    target.mProgressBarBottom = null;
    target.mSwipeRefresh = null;
  }
}
