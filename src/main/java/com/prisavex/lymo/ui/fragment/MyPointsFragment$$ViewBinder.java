/*
 * Attaches MyPointsFragment's list, empty view, bottom progress bar, toolbar, toolbar layout and
 * points text from the inflated layout in bind, and detaches them in unbind.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.getlymo.app.R;

/**
 * Connects each bound field of MyPointsFragment to its view in the inflated layout.
 */
public class MyPointsFragment$$ViewBinder<T extends MyPointsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are set one by one in this order; if an id is missing, findRequiredView throws with the
   * quoted field name, and the fields bound before it stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.progress_bar_bottom, "field 'mProgressBarBottom'");
    target.mProgressBarBottom = finder.castView(view, R.id.progress_bar_bottom, "field 'mProgressBarBottom'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mToolbarLayout'");
    target.mToolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'mToolbarLayout'");
    view = finder.findRequiredView(source, R.id.text_points, "field 'mTextPoints'");
    target.mTextPoints = finder.castView(view, R.id.text_points, "field 'mTextPoints'");
  }

  /**
   * Clears exactly the six fields bind set, so the fragment keeps no views after unbinding; a new
   * bound field needs a line in both methods.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmpty = null;
    target.mProgressBarBottom = null;
    target.mToolbar = null;
    target.mToolbarLayout = null;
    target.mTextPoints = null;
  }
}
