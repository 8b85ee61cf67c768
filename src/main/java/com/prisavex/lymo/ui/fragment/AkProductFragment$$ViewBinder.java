/*
 * Copies views from the fragment's layout into the matching fields of an AkProductFragment, and
 * clears them again. bind looks up each id in source, casts the view to the field's type and
 * assigns it. unbind sets the same ten fields back to null. The fragment calls ButterKnife.bind
 * after each inflation and ButterKnife.unbind in onDestroyView, so the fields hold views only
 * between those two calls.
 */
package com.prisavex.lymo.ui.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.getlymo.app.R;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.RobotoButton;
import com.prisavex.lymo.widget.RobotoTextView;
import com.prisavex.lymo.widget.SquareImageView;

/** Loaded by ButterKnife. */
public class AkProductFragment$$ViewBinder<T extends AkProductFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup is required, so a layout missing one of these ids fails here with an error that
   * names the field given in the description string. The field is not left null in that case.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target,
      Object source) {
    // castView's type comes from the field being assigned: SquareImageView here, then
    // RobotoTextView, RobotoButton, Toolbar, EmptyView and NestedScrollView for the later fields.
    target.mImageView = finder.castView((View) finder.findRequiredView(
        source, R.id.image_view, "field 'mImageView'"), R.id.image_view, "field 'mImageView'");
    target.mTextPrice = finder.castView((View) finder.findRequiredView(
        source, R.id.text_price, "field 'mTextPrice'"), R.id.text_price, "field 'mTextPrice'");
    target.mTextTitle = finder.castView((View) finder.findRequiredView(
        source, R.id.text_title, "field 'mTextTitle'"), R.id.text_title, "field 'mTextTitle'");
    target.mButtonBuy = finder.castView((View) finder.findRequiredView(
        source, R.id.button_buy, "field 'mButtonBuy'"), R.id.button_buy, "field 'mButtonBuy'");
    target.mTextShippingPrice = finder.castView((View) finder.findRequiredView(
        source, R.id.text_shipping_price, "field 'mTextShippingPrice'"), R.id.text_shipping_price, "field 'mTextShippingPrice'");
    target.mTextShippingInfo = finder.castView((View) finder.findRequiredView(
        source, R.id.text_shipping_info, "field 'mTextShippingInfo'"), R.id.text_shipping_info, "field 'mTextShippingInfo'");
    target.mTextReturnPolicy = finder.castView((View) finder.findRequiredView(
        source, R.id.text_return_policy, "field 'mTextReturnPolicy'"), R.id.text_return_policy, "field 'mTextReturnPolicy'");
    target.mToolbar = finder.castView((View) finder.findRequiredView(
        source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mEmptyView = finder.castView((View) finder.findRequiredView(
        source, R.id.empty, "field 'mEmptyView'"), R.id.empty, "field 'mEmptyView'");
    target.mScrollView = finder.castView((View) finder.findRequiredView(
        source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");
  }

  /**
   * The fragment calls setRetainInstance(true), so it outlives its views. Nulling every field
   * keeps it from holding on to a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTextPrice = null;
    target.mTextTitle = null;
    target.mButtonBuy = null;
    target.mTextShippingPrice = null;
    target.mTextShippingInfo = null;
    target.mTextReturnPolicy = null;
    target.mToolbar = null;
    target.mEmptyView = null;
    target.mScrollView = null;
  }
}
