/*
 * Connects each view field of OrderPaymentFragment to its view in an inflated layout, and clears
 * those fields again. bind looks up every id through the ButterKnife Finder, casts the view to the
 * field's declared type and assigns it to the target. unbind sets the same twenty-four fields back
 * to null. The fragment calls ButterKnife.bind after inflating its layout and ButterKnife.unbind
 * when its view is destroyed, so the fields are only valid between those two calls.
 */
package com.prisavex.lymo.ui.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.getlymo.app.R;
import com.prisavex.lymo.widget.RobotoEditText;
import com.prisavex.lymo.widget.RobotoTextView;

public class OrderPaymentFragment$$ViewBinder<T extends OrderPaymentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind, and each id is searched for beneath it.
   * Every lookup is required, so binding stops with an error naming the field, such as field
   * 'mImageView', if the layout lacks any of these ids or holds one under a type that does not
   * match the field. Fields assigned before the failing id stay set.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines follows one pattern: findRequiredView fetches the view by id, then
    // castView converts it to the type of the target field. The same description string is used in
    // both error messages.
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image_view, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
    target.mTextTitle = finder.castView(view, R.id.text_title, "field 'mTextTitle'");
    view = finder.findRequiredView(source, R.id.text_price, "field 'mTextPrice'");
    target.mTextPrice = finder.castView(view, R.id.text_price, "field 'mTextPrice'");
    view = finder.findRequiredView(source, R.id.text_amount, "field 'mTextAmount'");
    target.mTextAmount = finder.castView(view, R.id.text_amount, "field 'mTextAmount'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'mTextName'");
    target.mTextName = finder.castView(view, R.id.text_name, "field 'mTextName'");
    view = finder.findRequiredView(source, R.id.text_address, "field 'mTextAddress'");
    target.mTextAddress = finder.castView(view, R.id.text_address, "field 'mTextAddress'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'mTextPhone'");
    target.mTextPhone = finder.castView(view, R.id.text_phone, "field 'mTextPhone'");
    view = finder.findRequiredView(source, R.id.address_add, "field 'mAddressAdd'");
    target.mAddressAdd = finder.castView(view, R.id.address_add, "field 'mAddressAdd'");
    view = finder.findRequiredView(source, R.id.text_subtotal, "field 'mTextSubtotal'");
    target.mTextSubtotal = finder.castView(view, R.id.text_subtotal, "field 'mTextSubtotal'");
    view = finder.findRequiredView(source, R.id.text_shipping, "field 'mTextShipping'");
    target.mTextShipping = finder.castView(view, R.id.text_shipping, "field 'mTextShipping'");
    view = finder.findRequiredView(source, R.id.text_total, "field 'mTextTotal'");
    target.mTextTotal = finder.castView(view, R.id.text_total, "field 'mTextTotal'");
    view = finder.findRequiredView(source, R.id.text_transaction_fee, "field 'mTextTransactionFee'");
    target.mTextTransactionFee = finder.castView(view, R.id.text_transaction_fee, "field 'mTextTransactionFee'");
    view = finder.findRequiredView(source, R.id.layout_transaction_fee, "field 'mLayoutTransactionFee'");
    target.mLayoutTransactionFee = finder.castView(view, R.id.layout_transaction_fee, "field 'mLayoutTransactionFee'");
    view = finder.findRequiredView(source, R.id.action_done, "field 'mActionDone'");
    target.mActionDone = finder.castView(view, R.id.action_done, "field 'mActionDone'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.card_view_product, "field 'mCardViewProduct'");
    target.mCardViewProduct = finder.castView(view, R.id.card_view_product, "field 'mCardViewProduct'");
    view = finder.findRequiredView(source, R.id.card_view_address, "field 'mCardViewAddress'");
    target.mCardViewAddress = finder.castView(view, R.id.card_view_address, "field 'mCardViewAddress'");
    view = finder.findRequiredView(source, R.id.card_view_add_address, "field 'mCardViewAddAddress'");
    target.mCardViewAddAddress = finder.castView(view, R.id.card_view_add_address, "field 'mCardViewAddAddress'");
    // mLayoutShipping is declared as a plain View, so the found view is assigned directly with no
    // cast step; its lookup is still required.
    view = finder.findRequiredView(source, R.id.layout_shipping, "field 'mLayoutShipping'");
    target.mLayoutShipping = view;
    view = finder.findRequiredView(source, R.id.text_message, "field 'mTextMessage'");
    target.mTextMessage = finder.castView(view, R.id.text_message, "field 'mTextMessage'");
    view = finder.findRequiredView(source, R.id.layout_shipping_address, "field 'mLayoutShippingAddress'");
    target.mLayoutShippingAddress = finder.castView(view, R.id.layout_shipping_address, "field 'mLayoutShippingAddress'");
    view = finder.findRequiredView(source, R.id.text_shipping_options, "field 'mTextShippingOptions'");
    target.mTextShippingOptions = finder.castView(view, R.id.text_shipping_options, "field 'mTextShippingOptions'");
    view = finder.findRequiredView(source, R.id.layout_shipping_options, "field 'mLayoutShippingOptions'");
    target.mLayoutShippingOptions = finder.castView(view, R.id.layout_shipping_options, "field 'mLayoutShippingOptions'");
    // mLayoutRoot is bound last; the fragment uses it as the parent for its snackbars.
    view = finder.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
    target.mLayoutRoot = finder.castView(view, R.id.layout_root, "field 'mLayoutRoot'");
  }

  /**
   * Clears every field that bind sets, in the same order, so the fragment holds no views once its
   * view hierarchy is gone. Reading any of them afterwards yields null. The layout itself is left
   * untouched.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTextTitle = null;
    target.mTextPrice = null;
    target.mTextAmount = null;
    target.mTextName = null;
    target.mTextAddress = null;
    target.mTextPhone = null;
    target.mAddressAdd = null;
    target.mTextSubtotal = null;
    target.mTextShipping = null;
    target.mTextTotal = null;
    target.mTextTransactionFee = null;
    target.mLayoutTransactionFee = null;
    target.mActionDone = null;
    target.mToolbar = null;
    target.mCardViewProduct = null;
    target.mCardViewAddress = null;
    target.mCardViewAddAddress = null;
    target.mLayoutShipping = null;
    target.mTextMessage = null;
    target.mLayoutShippingAddress = null;
    target.mTextShippingOptions = null;
    target.mLayoutShippingOptions = null;
    target.mLayoutRoot = null;
  }
}
