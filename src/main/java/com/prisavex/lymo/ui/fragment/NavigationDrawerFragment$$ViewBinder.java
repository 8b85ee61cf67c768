/*
 * Pulls the fragment's empty view and recycler view out of an inflated layout into its fields, and
 * sets both fields back to null on unbind.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.getlymo.app.R;

public class NavigationDrawerFragment$$ViewBinder<T extends NavigationDrawerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout; the quoted field name is only
    // for that failure message.
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mEmptyView = null;
    target.mRecyclerView = null;
  }
}
