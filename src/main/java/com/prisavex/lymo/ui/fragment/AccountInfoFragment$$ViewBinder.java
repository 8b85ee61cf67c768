/*
 * Connects the nine view fields of an AccountInfoFragment to the views found by id in a given
 * source, and releases them again. For each field, bind first locates the view with
 * findRequiredView and then converts it to the field's declared type with castView. The quoted
 * field name passed with each id is used in the error reported when a view is missing or has the
 * wrong type. Unbind sets the same nine fields to null, so the fragment stops referencing views
 * that are gone.
 */
package com.prisavex.lymo.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.getlymo.app.R;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.RobotoTextView;

public class AccountInfoFragment$$ViewBinder<T extends AccountInfoFragment> implements ViewBinder<T> {
  /**
   * Every lookup reuses the local view variable, and each found view is assigned before the next
   * id is looked up; a field added to the fragment needs a matching pair of calls here.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.image_cover, "field 'mImageCover'");
    target.mImageCover = finder.castView(view, R.id.image_cover, "field 'mImageCover'");
    view = finder.findRequiredView(source, R.id.cover, "field 'mCover'");
    target.mCover = finder.castView(view, R.id.cover, "field 'mCover'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'mTextName'");
    target.mTextName = finder.castView(view, R.id.text_name, "field 'mTextName'");
    view = finder.findRequiredView(source, R.id.shipping_address, "field 'mShippingAddress'");
    target.mShippingAddress = finder.castView(view, R.id.shipping_address, "field 'mShippingAddress'");
    view = finder.findRequiredView(source, R.id.text_points, "field 'mTextPoints'");
    target.mTextPoints = finder.castView(view, R.id.text_points, "field 'mTextPoints'");
    view = finder.findRequiredView(source, R.id.text_my_orders, "field 'mTextMyOrders'");
    target.mTextMyOrders = finder.castView(view, R.id.text_my_orders, "field 'mTextMyOrders'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so a field added to bind must also be cleared
   * here.
   */
  @Override public void unbind(T target) {
    target.mHeader = null;
    target.mImageCover = null;
    target.mCover = null;
    target.mTextName = null;
    target.mShippingAddress = null;
    target.mTextPoints = null;
    target.mTextMyOrders = null;
    target.mToolbar = null;
    target.mEmptyView = null;
  }
}
