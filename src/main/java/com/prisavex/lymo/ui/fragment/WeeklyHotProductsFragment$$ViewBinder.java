/*
 * Looks up each view by id in the inflated source and assigns it to the matching non-private field
 * of the fragment, which is why T must be WeeklyHotProductsFragment or a subclass; unbind nulls
 * the same fields.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.getlymo.app.R;

/**
 * Connects each bound field of WeeklyHotProductsFragment to its view in the inflated layout.
 */
public class WeeklyHotProductsFragment$$ViewBinder<T extends WeeklyHotProductsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent and castView throws when the view has the
    // wrong type; the quoted field name appears in that error.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.progress_bar_bottom, "field 'mProgressBarBottom'");
    target.mProgressBarBottom = finder.castView(view, R.id.progress_bar_bottom, "field 'mProgressBarBottom'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.list_background, "field 'mListBackground'");
    // No cast here: the field is a plain View.
    target.mListBackground = view;
  }

  @Override public void unbind(T target) {
    // Clearing every field lets the fragment drop its views once they are destroyed.
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mEmptyView = null;
    target.mProgressBarBottom = null;
    target.mToolbar = null;
    target.mImageView = null;
    target.mListBackground = null;
  }
}
