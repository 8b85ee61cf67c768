/*
 * Copies the fragment's recycler view, toolbar and empty view out of an inflated layout into its
 * fields, and nulls them again on unbind.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.getlymo.app.R;

public class EditorPicksFragment$$ViewBinder<T extends com.prisavex.lymo.ui.fragment.EditorPicksFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted field name labels
    // that failure; castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.view_empty, "field 'mEmptyView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mEmptyView = null;
  }
}
