/*
 * Attaches FavoritesFragment's toolbar, list, empty view and bottom progress bar from the inflated
 * layout in bind, and unbind clears the same four fields again.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.getlymo.app.R;

/**
 * Connects each bound field of FavoritesFragment to its view in the inflated layout.
 */
public class FavoritesFragment$$ViewBinder<T extends FavoritesFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in source, or findRequiredView throws with the quoted field name in its
   * message; castView then converts the view to the field's declared type and throws the same way
   * on a mismatch.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.progress_bar_bottom, "field 'mProgressBarBottom'");
    target.mProgressBarBottom = finder.castView(view, R.id.progress_bar_bottom, "field 'mProgressBarBottom'");
  }

  /**
   * Clears exactly the fields bind set, so a new bound field needs a line in both methods.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mEmpty = null;
    target.mProgressBarBottom = null;
  }
}
