/*
 * Shows the details of one order: onCreate reads the order handed over through the arguments,
 * onCreateView binds the views and onViewCreated sets up the toolbar and its menu.
 * onActivityCreated then draws the order at once with showOrder and asks the server for a fresh
 * copy through loadOrder, which replaces the order field and redraws on success. Taps on the
 * product card, the tracking row and the up arrow go to the hosting activity through
 * OnFragmentInteractionListener, which onAttach requires and onDetach clears. The info menu item
 * opens the feedback screen tagged with the current order id.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.model.AkShippingItem;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.model.OrderProduct;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.ui.FeedbackActivity;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.util.StringUtils;
import com.prisavex.lymo.util.ViewUtils;
import com.prisavex.lymo.widget.RobotoTextView;

import java.text.NumberFormat;

/**
 * Order details fragment
 */
public class OrderDetailsFragment extends ToolbarFragment implements Toolbar.OnMenuItemClickListener {

    private static final String LOG_TAG = LogUtils.makeLogTag(OrderDetailsFragment.class);

    /**
     * Bundle key that newInstance writes the order under and onCreate reads it back from.
     */
    private static final String ARG_ORDER = "com.getlymo.app.KEY.ORDER";

    /**
     * Host activity set in onAttach and nulled in onDetach; the click handlers and
     * onNavigationUpClick call it directly, so they expect the fragment to be attached.
     */
    OnFragmentInteractionListener listener;

    /**
     * These views are filled by ButterKnife.bind in onCreateView and released by unbind in
     * onDestroyView, so they are usable only between those two calls.
     */
    @Bind(R.id.text_order_id)
    RobotoTextView mTextOrderId;
    @Bind(R.id.text_order_date)
    RobotoTextView mTextOrderDate;
    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.text_title)
    RobotoTextView mTextTitle;
    @Bind(R.id.text_price)
    RobotoTextView mTextPrice;
    @Bind(R.id.text_amount)
    RobotoTextView mTextAmount;
    @Bind(R.id.card_view_product)
    CardView mCardViewProduct;
    @Bind(R.id.text_name)
    RobotoTextView mTextName;
    @Bind(R.id.text_address)
    RobotoTextView mTextAddress;
    @Bind(R.id.text_phone)
    RobotoTextView mTextPhone;
    @Bind(R.id.card_view_address)
    CardView mCardViewAddress;
    @Bind(R.id.text_status_label)
    RobotoTextView mTextStatusLabel;
    @Bind(R.id.text_status)
    RobotoTextView mTextStatus;
    @Bind(R.id.text_track_label)
    RobotoTextView mTextTrackLabel;
    @Bind(R.id.text_track)
    RobotoTextView mTextTrack;
    @Bind(R.id.text_subtotal)
    RobotoTextView mTextSubtotal;
    @Bind(R.id.text_shipping)
    RobotoTextView mTextShipping;
    @Bind(R.id.text_total)
    RobotoTextView mTextTotal;
    @Bind(R.id.content_layout)
    LinearLayoutCompat mContentLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.layout_tracker)
    View mLayoutTracker;
    @Bind(R.id.layout_shipping)
    View mLayoutShipping;
    @Bind(R.id.card_view_message)
    CardView mCardViewMessage;
    @Bind(R.id.text_message)
    RobotoTextView mTextMessage;
    @Bind(R.id.layout_shipping_address)
    LinearLayout mLayoutShippingAddress;
    @Bind(R.id.layout_shipping_options)
    LinearLayout mLayoutShippingOptions;
    @Bind(R.id.text_shipping_options)
    RobotoTextView mTextShippingOptions;

    /**
     * Order on screen: it comes from the arguments in onCreate and is replaced by the server
     * response in loadOrder. formatShippingOption and the info menu read whatever copy is current.
     */
    Order order;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided arguments.
     *
     * @param order an order object
     * @return A new instance of fragment OrderDetailsFragment.
     */
    public static OrderDetailsFragment newInstance(Order order) {
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        Bundle args = new Bundle();
        // Storing the order as a Parcelable argument lets the framework hand it back when it
        // re-creates the fragment, where a constructor parameter would be lost.
        args.putParcelable(ARG_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments made through newInstance always carry this argument; without it order stays
        // null and onActivityCreated would use a null order.
        if (getArguments() != null) {
            order = getArguments().getParcelable(ARG_ORDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_order_details, container, false);
        // Binding must come before the transition names below, since the card fields are null
        // until then.
        ButterKnife.bind(this, rootView);

        // Cards transition names
        ViewCompat.setTransitionName(mCardViewAddress, "card_view_address");
        // Fixed transition names let a shared-element transition pair these cards with views of
        // the same name on another screen.
        ViewCompat.setTransitionName(mCardViewProduct, "card_view_product");

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up the toolbar
        setToolbar(mToolbar);
        showNavigationUp();
        showToolbarShadow();

        // The menu is inflated onto the toolbar itself, and its clicks reach onMenuItemClick.
        mToolbar.inflateMenu(R.menu.menu_order_detail);
        mToolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public void onNavigationUpClick(View v) {
        super.onNavigationUpClick(v);
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Drawing the passed-in copy first keeps the screen filled while the reload request runs;
        // a successful reload draws over it.
        showOrder(order);

        // Reload order details
        loadOrder(order.id);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails at attach time with a message
            // naming the activity.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only action_info is handled, and the method returns false for every item, even that one.
        if (item.getItemId() == R.id.action_info) {
            // Open the feedback activity
            if (order != null) {
                // The feedback context is the pair "Order" and "order_id=" plus the id, e.g.
                // "order_id=123".
                FeedbackFragment.FeedbackExtra extra = new FeedbackFragment.FeedbackExtra("Order",
                        "order_id=" + order.id);
                Intent intent = FeedbackActivity.makeIntent(getActivity().getApplicationContext(),
                        extra);
                ActivityUtils.startActivity(getActivity(), intent, null);
            }
        }
        return false;
    }

    /**
     * Called once with the argument copy and again after each reload, so every optional section
     * sets its visibility both ways; a reload can then hide a section that an earlier call showed.
     */
    private void showOrder(final Order order) {
        mTextOrderId.setText(order.id);
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(getApp());
        mTextOrderDate.setText(dateFormat.format(order.createdAt));

        // Products (only the first one is shown here)
        final OrderProduct product = order.products.get(0);
        mTextTitle.setText(product.title);
        // NumberFormat.getInstance follows the default locale, so 1234.5 prints as "1,234.5" in a
        // US locale.
        mTextPrice.setText(NumberFormat.getInstance().format(product.price));
        ViewUtils.displayCurrencyInfo(mTextPrice, product.currency);
        mTextAmount.setText(NumberFormat.getInstance().format(product.amount));

        // Glide is bound to this fragment's lifecycle, and DiskCacheStrategy.SOURCE keeps the
        // original download on disk rather than the resized result.
        Glide.with(this)
                .load(product.imageUrl)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mImage);
        mCardViewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click passes the id of the first product, the only one shown.
                listener.onProductSelected(OrderDetailsFragment.this, product.id);
            }
        });

        // The address card appears only for a real product that has an address. Inside it,
        // shipping options need both shipping data and an order that is not a point mall item.
        if (order.address != null && product.type == OrderProduct.TYPE_REAL) {
            // Shipping address
            mCardViewAddress.setVisibility(View.VISIBLE);
            showAddress(order.address);

            // Shipping options
            if (order.shipping != null && !order.isPointMallItem()) {
                showShippingOptions(order.shipping);
            } else {
                mLayoutShippingOptions.setVisibility(View.GONE);
            }
        } else {
            mCardViewAddress.setVisibility(View.GONE);
        }

        // Tracking number & Shipping info
        if (product.type != OrderProduct.TYPE_VIRTUAL && !TextUtils.isEmpty(order.trackingNumber)) {
            mTextTrack.setText(order.trackingNumber);
            mLayoutTracker.setVisibility(View.VISIBLE);
            mLayoutTracker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the order passed to this call, not the field, so the id is the one from
                    // the draw that set this listener.
                    listener.showShippingInfo(OrderDetailsFragment.this, order.id);
                }
            });
        } else {
            mLayoutTracker.setVisibility(View.GONE);
        }

        // Comment
        if (!TextUtils.isEmpty(order.comment)) {
            mCardViewMessage.setVisibility(View.VISIBLE);
            mTextMessage.setText(order.comment);
        } else {
            mCardViewMessage.setVisibility(View.GONE);
        }

        // Status
        mTextStatus.setText(StringUtils.getOrderStatus(getApp(), order.getStatus()));

        // The subtotal adds each product's price without multiplying by amount: prices 10.5 and 4
        // give 14.5. The currency ends up as the last product's; "USD" would stay only for an
        // empty list, which already fails at get(0).
        float subtotal = 0f;
        String currency = "USD";
        for (OrderProduct p : order.products) {
            subtotal += p.price;
            currency = p.currency;
        }
        mTextSubtotal.setText(NumberFormat.getInstance().format(subtotal));
        ViewUtils.displayCurrencyInfo(mTextSubtotal, currency);

        // The shipping cost row appears only for real products and reuses the currency found in
        // the loop above.
        if (product.type == OrderProduct.TYPE_REAL) {
            mTextShipping.setText(NumberFormat.getInstance().format(order.shippingPrice));
            ViewUtils.displayCurrencyInfo(mTextShipping, currency);
            mLayoutShipping.setVisibility(View.VISIBLE);
        } else {
            mLayoutShipping.setVisibility(View.GONE);
        }

        // The total is read from the order, not computed from subtotal plus shipping.
        mTextTotal.setText(NumberFormat.getInstance().format(order.totalPrice));
        ViewUtils.displayCurrencyInfo(mTextTotal, currency);
    }

    /**
     * Builds three lines: street (plus ", " and street2 when present), then city, province and zip
     * code separated by spaces, then country.
     */
    private void showAddress(Address address) {
        mTextName.setText(address.name);

        String text = address.street;
        if (!TextUtils.isEmpty(address.street2)) {
            text += ", " + address.street2;
        }
        text += "\n" + address.city + " " + address.province + " " + address.zipCode;
        text += "\n" + address.country;
        mTextAddress.setText(text);

        mTextPhone.setText(address.phone);
    }

    private void showShippingOptions(AkShippingItem shipping) {
        mTextShippingOptions.setText(formatShippingOption(shipping));
        mLayoutShippingOptions.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the currency symbol from the order field, not from the item. With symbol "$", price 5,
     * minDays 3 and maxDays 7 the result is "$5 " followed by the shipping_info_time text filled
     * with "3-7".
     */
    private String formatShippingOption(AkShippingItem item) {
        return order.getCurrencySymbol() + item.price + " " +
                getString(R.string.shipping_info_time, item.minDays + "-" + item.maxDays);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host here means any callback that fires after detach finds listener null.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the view references, so the fragment does not hold views after they are
        // destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.ORDER_DETAILS;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called after the toolbar's own up handling in onNavigationUpClick.
         */
        void onNavigationUp(Fragment fragment);

        /**
         * Receives the id of the first product in the order.
         */
        void onProductSelected(Fragment fragment, String productId);

        /**
         * Receives the order id from the tapped tracking row.
         */
        void showShippingInfo(Fragment fragment, String orderId);
    }


    /**
     * Reload order details and show them
     */
    private void loadOrder(final String orderId) {
        // Fetches the order by id through the request manager. On success the response replaces
        // the order field and is redrawn. On error a snackbar offers a retry that calls this
        // method again with the same id, and a login request is passed on to showLogin.
        final JacksonRequest<Order> request;
        request = getRequestManager().getOrder(orderId,
                new RequestSuccess<Order>() {
                    @Override
                    public void onResponse(Status status, Order order) {
                        OrderDetailsFragment.this.order = order;
                        showOrder(order);
                    }
                },
                RequestError.error(getActivity(), new RequestError.Callback() {

                    @Override
                    public boolean onError(VolleyError error, String description) {
                        Snackbar snackbar = SnackbarUtils.retry(getView(), description,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadOrder(orderId);
                                    }
                                });
                        showSnackbar(snackbar);

                        return false;
                    }

                    @Override
                    public void showLoginPage(User user) {
                        showLogin(user);
                    }
                }));
        // The request gets this fragment's request tag before addRequest queues it.
        request.setTag(getRequestTag());
        addRequest(request);
    }
}
