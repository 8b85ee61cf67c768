/*
 * Fills the price-history fragment's five view fields by looking each one up by resource id in the
 * source and casting it to the field's type. Every lookup is required, so a layout that lacks one
 * of these ids fails at bind time with the field name in the error. unbind nulls all five fields
 * again.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.getlymo.app.R;

public class PriceHistoryFragment$$ViewBinder<T extends com.prisavex.lymo.ui.fragment.PriceHistoryFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted field name goes into the error message if the view is missing or has the wrong
    // type.
    view = finder.findRequiredView(source, R.id.price_history, "field 'mPriceHistory'");
    target.mPriceHistory = finder.castView(view, R.id.price_history, "field 'mPriceHistory'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.price, "field 'mTextPrice'");
    target.mTextPrice = finder.castView(view, R.id.price, "field 'mTextPrice'");
  }

  /**
   * Drops the view references set in bind so they are not held after the view is destroyed.
   */
  @Override public void unbind(T target) {
    target.mPriceHistory = null;
    target.mEmptyView = null;
    target.mToolbar = null;
    target.mImageView = null;
    target.mTextPrice = null;
  }
}
