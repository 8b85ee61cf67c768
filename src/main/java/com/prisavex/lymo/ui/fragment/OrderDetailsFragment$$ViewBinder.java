/*
 * Attaches the order screen's views to OrderDetailsFragment's fields: the order header, the
 * product card, the address card, status and tracking, the price breakdown, the message card and
 * the shipping layouts. bind looks each one up in the inflated source, and unbind sets the same
 * fields back to null, so both lists must change together.
 */
package com.prisavex.lymo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.getlymo.app.R;

/**
 * Connects each bound field of OrderDetailsFragment to its view in the inflated layout.
 */
public class OrderDetailsFragment$$ViewBinder<T extends OrderDetailsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: a missing id throws with the field named in the quoted text and
   * leaves the fields bound before it set. castView also throws, with the same name, when the view
   * is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; only the target's fields keep the views.
    View view;
    view = finder.findRequiredView(source, R.id.text_order_id, "field 'mTextOrderId'");
    target.mTextOrderId = finder.castView(view, R.id.text_order_id, "field 'mTextOrderId'");
    view = finder.findRequiredView(source, R.id.text_order_date, "field 'mTextOrderDate'");
    target.mTextOrderDate = finder.castView(view, R.id.text_order_date, "field 'mTextOrderDate'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
    target.mTextTitle = finder.castView(view, R.id.text_title, "field 'mTextTitle'");
    view = finder.findRequiredView(source, R.id.text_price, "field 'mTextPrice'");
    target.mTextPrice = finder.castView(view, R.id.text_price, "field 'mTextPrice'");
    view = finder.findRequiredView(source, R.id.text_amount, "field 'mTextAmount'");
    target.mTextAmount = finder.castView(view, R.id.text_amount, "field 'mTextAmount'");
    // The product card is bound as its own field, separately from its title, price and amount
    // texts.
    view = finder.findRequiredView(source, R.id.card_view_product, "field 'mCardViewProduct'");
    target.mCardViewProduct = finder.castView(view, R.id.card_view_product, "field 'mCardViewProduct'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'mTextName'");
    target.mTextName = finder.castView(view, R.id.text_name, "field 'mTextName'");
    view = finder.findRequiredView(source, R.id.text_address, "field 'mTextAddress'");
    target.mTextAddress = finder.castView(view, R.id.text_address, "field 'mTextAddress'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'mTextPhone'");
    target.mTextPhone = finder.castView(view, R.id.text_phone, "field 'mTextPhone'");
    view = finder.findRequiredView(source, R.id.card_view_address, "field 'mCardViewAddress'");
    target.mCardViewAddress = finder.castView(view, R.id.card_view_address, "field 'mCardViewAddress'");
    // Status and tracking each bind a label and a value as separate fields.
    view = finder.findRequiredView(source, R.id.text_status_label, "field 'mTextStatusLabel'");
    target.mTextStatusLabel = finder.castView(view, R.id.text_status_label, "field 'mTextStatusLabel'");
    view = finder.findRequiredView(source, R.id.text_status, "field 'mTextStatus'");
    target.mTextStatus = finder.castView(view, R.id.text_status, "field 'mTextStatus'");
    view = finder.findRequiredView(source, R.id.text_track_label, "field 'mTextTrackLabel'");
    target.mTextTrackLabel = finder.castView(view, R.id.text_track_label, "field 'mTextTrackLabel'");
    view = finder.findRequiredView(source, R.id.text_track, "field 'mTextTrack'");
    target.mTextTrack = finder.castView(view, R.id.text_track, "field 'mTextTrack'");
    view = finder.findRequiredView(source, R.id.text_subtotal, "field 'mTextSubtotal'");
    target.mTextSubtotal = finder.castView(view, R.id.text_subtotal, "field 'mTextSubtotal'");
    view = finder.findRequiredView(source, R.id.text_shipping, "field 'mTextShipping'");
    target.mTextShipping = finder.castView(view, R.id.text_shipping, "field 'mTextShipping'");
    view = finder.findRequiredView(source, R.id.text_total, "field 'mTextTotal'");
    target.mTextTotal = finder.castView(view, R.id.text_total, "field 'mTextTotal'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.layout_tracker, "field 'mLayoutTracker'");
    // Assigned without castView: mLayoutTracker and mLayoutShipping take a plain View, so no cast
    // or type check is needed.
    target.mLayoutTracker = view;
    view = finder.findRequiredView(source, R.id.layout_shipping, "field 'mLayoutShipping'");
    target.mLayoutShipping = view;
    // The message card and its text are bound as a pair, as the product and address cards are
    // bound next to their texts.
    view = finder.findRequiredView(source, R.id.card_view_message, "field 'mCardViewMessage'");
    target.mCardViewMessage = finder.castView(view, R.id.card_view_message, "field 'mCardViewMessage'");
    view = finder.findRequiredView(source, R.id.text_message, "field 'mTextMessage'");
    target.mTextMessage = finder.castView(view, R.id.text_message, "field 'mTextMessage'");
    // The shipping address and options layouts are looked up like the others and cast to their
    // declared types.
    view = finder.findRequiredView(source, R.id.layout_shipping_address, "field 'mLayoutShippingAddress'");
    target.mLayoutShippingAddress = finder.castView(view, R.id.layout_shipping_address, "field 'mLayoutShippingAddress'");
    view = finder.findRequiredView(source, R.id.layout_shipping_options, "field 'mLayoutShippingOptions'");
    target.mLayoutShippingOptions = finder.castView(view, R.id.layout_shipping_options, "field 'mLayoutShippingOptions'");
    // This is the last lookup; once bind returns, all twenty-seven fields hold views.
    view = finder.findRequiredView(source, R.id.text_shipping_options, "field 'mTextShippingOptions'");
    target.mTextShippingOptions = finder.castView(view, R.id.text_shipping_options, "field 'mTextShippingOptions'");
  }

  /**
   * Nulls all twenty-seven fields that bind assigned, in the same order; any field left out here
   * would keep its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTextOrderId = null;
    target.mTextOrderDate = null;
    target.mImage = null;
    target.mTextTitle = null;
    target.mTextPrice = null;
    target.mTextAmount = null;
    target.mCardViewProduct = null;
    target.mTextName = null;
    target.mTextAddress = null;
    target.mTextPhone = null;
    target.mCardViewAddress = null;
    target.mTextStatusLabel = null;
    target.mTextStatus = null;
    target.mTextTrackLabel = null;
    target.mTextTrack = null;
    target.mTextSubtotal = null;
    target.mTextShipping = null;
    target.mTextTotal = null;
    target.mContentLayout = null;
    target.mToolbar = null;
    target.mLayoutTracker = null;
    target.mLayoutShipping = null;
    target.mCardViewMessage = null;
    target.mTextMessage = null;
    target.mLayoutShippingAddress = null;
    target.mLayoutShippingOptions = null;
    target.mTextShippingOptions = null;
  }
}
