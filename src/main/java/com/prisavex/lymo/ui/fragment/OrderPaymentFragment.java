/*
 * Shows a single order for checkout and submits it, either as a direct placement or as a PayPal
 * payment followed by a server confirmation. newInstance packs the Order and an int into the
 * arguments and onCreate reads them back. onActivityCreated fills the product card and totals,
 * wires the clicks and, for type 1 products, starts a chain: loadAddresses picks an address,
 * loadProduct groups shipping options by country, and selectAddress matches the address to a
 * country, builds the option menu and saves the choice through updateOrder2. Points-mall orders
 * skip the options and fetch a shipping price instead. The Done button stays disabled until that
 * chain succeeds, and results reach the host activity through OnFragmentInteractionListener.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.getlymo.app.R;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.model.Addresses;
import com.prisavex.lymo.model.AkProduct;
import com.prisavex.lymo.model.AkShippingItem;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.model.OrderProduct;
import com.prisavex.lymo.model.ShippingPrice;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.util.ViewUtils;
import com.prisavex.lymo.widget.RobotoEditText;
import com.prisavex.lymo.widget.RobotoTextView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OrderPaymentFragment extends ToolbarFragment
        implements Toolbar.OnMenuItemClickListener {

    static final String logTag = LogUtils.makeLogTag(OrderPaymentFragment.class);

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_ORDER = "com.getlymo.app.KEY.ORDER";

    private static final String ARG_TYPE = "com.getlymo.app.KEY.TYPE";

    /**
     * Last price loaded by loadShippingPrice. That handler also copies it into
     * order.shippingPrice, which is the value the totals display.
     */
    int shippingPrice = 0;

    /**
     * The order must arrive through these arguments: onCreate reads it from them, and
     * onViewCreated and onActivityCreated dereference it. A fragment built without them fails when
     * its view is created.
     */
    public static OrderPaymentFragment newInstance(Order order, int type) {
        OrderPaymentFragment fragment = new OrderPaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable(OrderPaymentFragment.ARG_ORDER, order);
        args.putInt(OrderPaymentFragment.ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The views below are assigned by ButterKnife.bind in onCreateView and set to null by
     * ButterKnife.unbind in onDestroyView. Request callbacks that touch them must run while the
     * view exists.
     */
    @Bind(R.id.layout_root)
    CoordinatorLayout mLayoutRoot;

    @Bind(R.id.image_view)
    ImageView mImageView;

    @Bind(R.id.text_title)
    RobotoTextView mTextTitle;

    @Bind(R.id.text_price)
    RobotoTextView mTextPrice;

    @Bind(R.id.text_amount)
    RobotoTextView mTextAmount;

    @Bind(R.id.text_name)
    RobotoTextView mTextName;

    @Bind(R.id.text_address)
    RobotoTextView mTextAddress;

    @Bind(R.id.text_phone)
    RobotoTextView mTextPhone;

    @Bind(R.id.address_add)
    RobotoTextView mAddressAdd;

    @Bind(R.id.text_subtotal)
    RobotoTextView mTextSubtotal;

    @Bind(R.id.text_shipping)
    RobotoTextView mTextShipping;

    @Bind(R.id.text_total)
    RobotoTextView mTextTotal;

    @Bind(R.id.text_transaction_fee)
    RobotoTextView mTextTransactionFee;

    @Bind(R.id.layout_transaction_fee)
    FrameLayout mLayoutTransactionFee;

    @Bind(R.id.action_done)
    Button mActionDone;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.card_view_product)
    CardView mCardViewProduct;

    @Bind(R.id.card_view_address)
    CardView mCardViewAddress;

    @Bind(R.id.card_view_add_address)
    CardView mCardViewAddAddress;

    /**
     * Declared as a plain View rather than a layout class, since showTotals only shows or hides
     * it.
     */
    @Bind(R.id.layout_shipping)
    View mLayoutShipping;

    @Bind(R.id.text_message)
    RobotoEditText mTextMessage;

    @Bind(R.id.layout_shipping_address)
    LinearLayout mLayoutShippingAddress;

    @Bind(R.id.text_shipping_options)
    RobotoTextView mTextShippingOptions;

    @Bind(R.id.layout_shipping_options)
    LinearLayout mLayoutShippingOptions;
    /*******************************************************************************
     * Instance fields
     ******************************************************************************/

    private int type;

    /**
     * Current order, read for its status, products, totals and comment. loadOrder and startPayPal
     * replace it, and loadShippingPrice changes its totalPrice and shippingPrice in place.
     */
    Order order;
    /**
     * Chosen shipping address. It is taken from the order in onViewCreated, otherwise set from the
     * fetched default or by setAddress. The Done button refuses type 1 products while it is null.
     */
    Address address;
    /** Shipping option */
    AkShippingItem shippingItem;
    /**
     * Shipping options keyed by the country value each option carries, rebuilt by loadProduct. It
     * stays null until that request succeeds, and until then selectAddress disables Done.
     */
    Map<String/*country*/, List<AkShippingItem>> shippingsByCountry;

    /**
     * Created by the first selectAddress call that reaches a supported country, then cleared and
     * refilled on each later call. It stays null for points-mall orders.
     */
    PopupMenu shippingMenu;

    /*******************************************************************************
     * Init methods
     ******************************************************************************/

    public OrderPaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the order as it stands now, which may be the copy fetched by loadOrder or one whose
     * shipping totals loadShippingPrice has adjusted.
     */
    public Order getOrder() {
        return order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            order = getArguments().getParcelable(ARG_ORDER);
            type = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_order_payment, container, false);

        ButterKnife.bind(this, view);

        // Fixed transition names let a shared-element transition pair these cards with views of
        // the same name on another screen.
        ViewCompat.setTransitionName(mCardViewAddress, "card_view_address");
        ViewCompat.setTransitionName(mCardViewProduct, "card_view_product");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(mToolbar);
        showNavigationUp();
        setToolbar(mToolbar);
        setTitle(getString(R.string.place_order));

        // Copying the order's saved address and shipping option here is what preselects them.
        // loadAddresses keeps a non-null address instead of using the default, and loadProduct
        // passes this shippingItem into selectAddress.
        address = order.address;
        // load the previous shipping item.
        shippingItem = order.shipping;
    }

    @Override
    public void onNavigationUpClick(View view) {
        super.onNavigationUpClick(view);
        // listener is set in onAttach, so this relies on the fragment still being attached.
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first product is displayed, and its type drives the whole screen, so the order
        // must hold at least one product.
        final OrderProduct product = order.products.get(0);

        mTextTitle.setText(product.title);
        mTextPrice.setText(NumberFormat.getInstance().format(product.price));
        ViewUtils.displayCurrencyInfo(mTextPrice, product.currency);

        // Type 0 products show the order's transaction fee and must have a message before Done
        // proceeds; other types hide the fee row.
        if (product.type == 0) {
            mLayoutTransactionFee.setVisibility(View.VISIBLE);
            mTextTransactionFee.setText(NumberFormat.getInstance().format(order.transactionFee));
            ViewUtils.displayCurrencyInfo(mTextTransactionFee, order.currency);
        } else {
            mLayoutTransactionFee.setVisibility(View.GONE);
        }
        mTextAmount.setText(String.valueOf(product.amount));

        Glide.with(mImageView.getContext())
                .load(product.imageUrl)
                .centerCrop()
                .crossFade()
                .into(mImageView);

        // Both address taps only hand off to the host. Nothing here changes address; the fragment
        // learns of a new one only through setAddress.
        mCardViewAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.addShippingAddress(OrderPaymentFragment.this);
            }
        });

        mLayoutShippingAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.chooseShippingAddress(OrderPaymentFragment.this);
            }
        });

        mLayoutShippingOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu exists only after selectAddress has matched the address to a supported
                // country, so earlier taps do nothing.
                if (shippingMenu != null) {
                    shippingMenu.show();
                }
            }
        });

        mActionDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before any request. A type 0 product needs a non-empty message
                // and a type 1 product needs an address. Each failure shows a dialog and returns
                // without sending anything.
                if (product.type == 0) {
                    if (TextUtils.isEmpty(mTextMessage.getText())) {
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.error_order_message_empty)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Closes the dialog and moves focus to the message field
                                        // so the missing text can be typed.
                                        dismissDialog();
                                        mTextMessage.requestFocus();
                                    }
                                })
                                .create();
                        showDialog(dialog);
                        return;
                    }
                } else if (product.type == 1) {
                    if (address == null) {
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.error_address_is_none)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismissDialog();
                                    }
                                })
                                .create();
                        showDialog(dialog);
                        return;
                    }
                }

                // Status 0 places the order directly. Status 1 places points-mall orders, but for
                // other orders refetches the order with loadOrder, which checks its status again
                // before any payment starts. Any other status does nothing on click.
                if (order.getStatus() == 0) {
                    placeOrder(order);
                } else if (order.getStatus() == 1) {
                    if (order.isPointMallItem()) {
                        placeOrder(order);
                    } else {
                        loadOrder(order.id);
                    }
                }
            }
        });


        // For status 1 the button reads place order for points-mall items and pay otherwise. A
        // non-points-mall type 0 order also has its message field disabled. The cancel menu is
        // added only in this state.
        if (order.getStatus() == 1) {
            if (order.isPointMallItem()) {
                mActionDone.setText(R.string.place_order);
            } else {
                mActionDone.setText(R.string.pay);
                if (product.type == 0) {
                    mTextMessage.setEnabled(false);
                }
            }

            mToolbar.inflateMenu(R.menu.menu_order_payment);
            mToolbar.setOnMenuItemClickListener(this);
        }

        // Type 1 products are shipped to an address.
        if (product.type == 1) {
            // showTotals runs now with the order's own shipping price; updateOrder2 or
            // loadShippingPrice redraw the totals once the address is settled. Done is re-enabled
            // only by those handlers or by selectAddress with a known option.
            showTotals(order);
            loadAddresses(product.id);
            // Points-mall orders have no option menu; their shipping comes from loadShippingPrice,
            // which selectAddress calls.
            if (order.isPointMallItem()) {
                mLayoutShippingOptions.setVisibility(View.GONE);
            }
            // waiting for the address to load
            mActionDone.setEnabled(false);
        } else {
            // Products that are not type 1 need no address, so both address cards are hidden and
            // Done is usable at once.
            mCardViewAddress.setVisibility(View.GONE);
            mCardViewAddAddress.setVisibility(View.GONE);
            mActionDone.setEnabled(true);
            showTotals(order);
        }

        // Restores the comment saved with the order. An empty or null comment leaves the field as
        // the layout set it.
        if (!TextUtils.isEmpty(order.comment)) {
            mTextMessage.setText(order.comment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the PayPal service started in startPayPal; stopping a service that is not running
        // has no effect.
        getActivity().stopService(new Intent(getActivity(), PayPalService.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call, every bound view field is null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; otherwise attaching
            // fails with a ClassCastException naming the activity.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    OnFragmentInteractionListener listener;

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Handles the toolbar menu, which is inflated only for status 1 orders. Only the cancel item
     * is consumed, and it cancels the order on the server through cancelOrder2.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean consumed = false;
        if (menuItem.getItemId() == R.id.action_cancel) {
            consumed = true;
            // Cancel order
            if (order != null)
                cancelOrder2(order.id);
        }
        return consumed;
    }

    /**
     * Starts PayPal checkout for the given order. The payment carries the order total, the
     * currency, a description of # plus the order id, and the sale intent. The service is started
     * first with the app's configuration, then PaymentActivity is launched under request code
     * 1008, which onActivityResult matches.
     */
    private void startPayPal(Order order) {
        // Stored so onActivityResult can confirm the payment against this order's id.
        this.order = order;
        PayPalPayment thingToBuy = new PayPalPayment(
                new BigDecimal(order.totalPrice), order.currency,
                "#" + order.id, PayPalPayment.PAYMENT_INTENT_SALE
        );

        final OrderProduct product = order.products.get(0);
        // The custom field always carries the user id and, for type 0 products, the order comment
        // as well. With a user id of 42 and the comment hi it reads u=42&p=hi; otherwise it reads
        // u=42.
        if (product.type == 0)
            thingToBuy.custom(String.format("u=%1$s&p=%2$s",
                    getActiveUser().id, order.comment));
        else
            thingToBuy.custom(String.format("u=%1$s", getActiveUser().id));
        thingToBuy.invoiceNumber(order.id);

        Intent intent = new Intent(getActivity(), PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, Constants.getPayPalConfig());
        getActivity().startService(intent);

        intent = new Intent(getActivity(), PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, Constants.getPayPalConfig());
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);

        startActivityForResult(intent, 1008);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1008 must match the request code used in startPayPal.
        if (requestCode == 1008) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm =
                        data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                // On success, the payment id from PayPal's proof of payment is sent to the server
                // with method paypal, and confirmPayment then notifies the host whether or not the
                // server accepts it. A missing confirmation does nothing.
                if (confirm != null) {
                    String payId = confirm.getProofOfPayment().getPaymentId();

                    confirmPayment(order.id, payId, "paypal");

                    TrackerManager.trackCheckout(order, "paypal", getScreenName(), getActiveUser());
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancellation and invalid payment data are only logged; the screen stays as it
                // was.
                Log.i(logTag, "User canceled.");
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                Log.i(logTag, "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        }
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.PLACE_ORDER;
    }

    /**
     * Entry point for an address picked or added by the host. Passing no shipping option makes
     * selectAddress assign the country's first option again once options are loaded, replacing any
     * earlier choice.
     */
    public void setAddress(Address address) {
        selectAddress(address, null);
    }

    /**
     * In this method, shippingItem is the parameter, which shadows the field of the same name;
     * only the default assignment below writes the field. The address must be non-null, since its
     * fields are read at once.
     */
    final void selectAddress(Address address, AkShippingItem shippingItem) {
        this.address = address;
        showAddress(address);
        mCardViewAddress.setVisibility(View.VISIBLE);
        mCardViewAddAddress.setVisibility(View.GONE);
        // Points-mall orders only need a shipping price for this address, so the option logic
        // below is skipped.
        if (order.isPointMallItem()) {
            loadShippingPrice(address.id);
            return;
        }

        // A known option is shown and Done is enabled before the country check, which may still
        // hide the option and disable Done again.
        if (shippingItem != null) {
            showShippingOption(shippingItem);
            mActionDone.setEnabled(true);
        }
        // With no options loaded, or an empty map, there is nothing to choose, so Done is
        // disabled.
        if (shippingsByCountry != null && shippingsByCountry.size() > 0) {
            Set<String> countries = shippingsByCountry.keySet();
            boolean isSupport = false;
            String country = "";
            // Clears an earlier unsupported-country message before the new address is checked.
            dismissSnackbar();

            // Keys are treated as country codes. Matching compares each code's country name, in
            // the device's default language, with address.country. On an English device the key DE
            // gives Germany, so an address whose country is Germany matches, but a name stored in
            // another language does not.
            for (String iso3166Country : countries) {
                String countryName = new Locale("", iso3166Country).getDisplayCountry();
                if (countryName.equals(address.country)) {
                    country = iso3166Country;
                    isSupport = true;
                    break;
                }
            }
            // No match leaves country empty. The option row is hidden, an indefinite snackbar
            // explains why, and Done stays disabled until a supported address is chosen.
            if (!isSupport) {
                mLayoutShippingOptions.setVisibility(View.GONE);
                Snackbar snackbar = SnackbarUtils.info(mLayoutRoot,
                        getString(R.string.message_not_support_country),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                showSnackbar(snackbar);
                mActionDone.setEnabled(false);
                return;
            }

            // The listener is attached once but reads the map, address and order fields at click
            // time, so it stays current as they change.
            if (shippingMenu == null) {
                shippingMenu = new PopupMenu(getActivity(), mLayoutShippingOptions);
                shippingMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        LogUtils.LOGD(logTag, "select" + menuItem.getItemId());

                        // The clicked item id is matched against every option of every country.
                        // Menu ids are the integer parse of each option's id, so option ids must
                        // be numeric strings. A match becomes the chosen option, is shown and is
                        // saved to the server, whose reply re-enables Done.
                        for (Map.Entry<String, List<AkShippingItem>> shippings
                                : shippingsByCountry.entrySet()) {
                            for (AkShippingItem shipping : shippings.getValue()) {
                                if (Integer.parseInt(shipping.id) == menuItem.getItemId()) {

                                    OrderPaymentFragment.this.shippingItem = shipping;
                                    showShippingOption(shipping);
                                    // save the shipping item to server.
                                    updateOrder2(order.id, OrderPaymentFragment.this.address.id,
                                            OrderPaymentFragment.this.shippingItem.id);
                                }
                            }
                        }

                        return false;
                    }
                });
            }
            // The menu is refilled for the matched country on every call, so an address in a new
            // country never keeps the previous country's options.
            shippingMenu.getMenu().clear();
            for (AkShippingItem shipping : shippingsByCountry.get(country)) {
                shippingMenu.getMenu().add(Menu.NONE, Integer.parseInt(shipping.id),
                        Menu.NONE, formatShippingLabel(shipping));
            }

            // With no option passed in, the first option of the country's list becomes the default
            // and is saved at once. The list cannot be empty, since loadProduct creates a list
            // only when adding an option to it.
            if (shippingItem == null) {
                // assign default shipping
                this.shippingItem = shippingsByCountry.get(country).get(0);
                showShippingOption(this.shippingItem);
                updateOrder2(order.id, this.address.id, this.shippingItem.id);
            }
        } else {
            mActionDone.setEnabled(false);
        }
    }

    /**
     * Making the row visible also undoes the hiding done for an unsupported country.
     */
    private void showShippingOption(AkShippingItem shippingItem) {
        mLayoutShippingOptions.setVisibility(View.VISIBLE);
        mTextShippingOptions.setText(formatShippingLabel(shippingItem));
    }

    /**
     * The label is the currency symbol and price, a space, then the shipping_info_time string with
     * the day range filled in. A price of 5 with minDays 3 and maxDays 7 puts 5 after the symbol
     * and 3-7 into the string.
     */
    private String formatShippingLabel(AkShippingItem shipping) {
        return order.getCurrencySymbol() + shipping.price + " " +
                getString(R.string.shipping_info_time, shipping.minDays + "-" + shipping.maxDays);
    }

    /**
     * Shows the name, the phone and a three-line address. The first line is the street, with
     * street2 appended after a comma when present; the second is city, province and zip separated
     * by spaces; the third is the country.
     */
    private void showAddress(Address address) {
        mTextName.setText(address.name);

        String fullAddress = address.street;
        if (!TextUtils.isEmpty(address.street2)) {
            fullAddress += ", " + address.street2;
        }
        fullAddress += "\n";
        fullAddress += address.city + " " + address.province + " " + address.zipCode;
        fullAddress += "\n";
        fullAddress += address.country;
        mTextAddress.setText(fullAddress);

        mTextPhone.setText(address.phone);
    }

    /**
     * The subtotal is the sum of price times amount over all products. For example, 12.5 × 2 + 3 ×
     * 1 gives 28. Shipping is shown if any product has type 1. The total is the server's
     * order.totalPrice (for a points-mall item, with the loaded shipping price in place of the
     * order's), not a sum worked out here.
     */
    private void showTotals(Order order) {
        float subtotal = 0;
        int type = 0;
        for (OrderProduct product : order.products) {
            subtotal += product.price * product.amount;
            // This local type shadows the fragment's type field; once a type 1 product is seen, it
            // stays 1.
            type = product.type == 1 ? product.type : type;
        }
        mTextSubtotal.setText(NumberFormat.getInstance().format(subtotal));
        ViewUtils.displayCurrencyInfo(mTextSubtotal, order.currency);

        if (type == 1) {
            // The shipping shown is order.shippingPrice as stored on the order, whether it came
            // from the server or from loadShippingPrice.
            mTextShipping.setText(NumberFormat.getInstance().format(order.shippingPrice));
            ViewUtils.displayCurrencyInfo(mTextShipping, order.currency);
            mLayoutShipping.setVisibility(View.VISIBLE);
        } else {
            mLayoutShipping.setVisibility(View.GONE);
        }

        mTextTotal.setText(NumberFormat.getInstance().format(order.totalPrice));
        ViewUtils.displayCurrencyInfo(mTextTotal, order.currency);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard the message field may have opened, once the screen is no longer
        // visible.
        hideKeyboard();
    }

    /*******************************************************************************
     * Helper methods
     ******************************************************************************/

    private void loadAddresses(final String productId) {
        // On success, the first address becomes the default when the server names none, and the
        // default is used only if no address is set yet. The progress dialog started here stays
        // open through loadProduct for regular orders and closes here for points-mall orders. On
        // error, both address cards are hidden and an indefinite snackbar retries this same call.
        showProgress(getString(R.string.loading));
        JacksonRequest<Addresses> request = getRequestManager().fetchAddresses(
                new RequestSuccess<Addresses>() {
                    @Override
                    public void onResponse(Status status, Addresses response) {
                        handleAddresses(status, response);
                    }

                    public void handleAddresses(Status status, Addresses addresses) {
                        if (addresses.data.size() > 0) {
                            if (TextUtils.isEmpty(addresses.defaultAddressId))
                                addresses.defaultAddressId = addresses.data.get(0).id;
                            if (address == null)
                                for (Address address : addresses.data) {
                                    if (address.id.equals(addresses.defaultAddressId)) {
                                        OrderPaymentFragment.this.address = address;
                                        break;
                                    }
                                }
                        } else {
                            // Unless the order already carried an address, address stays null,
                            // selectAddress is never called, and Done stays disabled until
                            // setAddress supplies one.
                            mCardViewAddress.setVisibility(View.GONE);
                            mCardViewAddAddress.setVisibility(View.VISIBLE);
                        }
                        // Point mall items stop here: the progress dialog closes and the chosen
                        // address is shown with its shipping price. For other items, loadProduct's
                        // handlers do both.
                        if (!order.isPointMallItem()) {
                            // Fetch the product's shipping options unless it is a point mall item.
                            loadProduct(productId);
                        } else {
                            dismissDialog();
                            if (address != null)
                                selectAddress(address, null);
                        }
                    }
                },
                RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String errorMessage) {
                        dismissDialog();

                        mCardViewAddress.setVisibility(View.GONE);
                        mCardViewAddAddress.setVisibility(View.GONE);
                        Snackbar snackbar = SnackbarUtils.retry(mLayoutRoot, errorMessage,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadAddresses(productId);
                                    }
                                });
                        assert snackbar != null;
                        snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                        showSnackbar(snackbar);
                        return false;
                    }

                    @Override
                    public void showLoginPage(User user) {
                        showLogin(user);
                        // A login-required error opens the login screen and finishes the host
                        // activity.
                        getBaseActivity().supportFinishAfterTransition();
                    }
                })
        );
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Confirms the order on the server with the selected address id and the typed message, sending
     * null for either when absent. Success shows a fixed success dialog, and the host receives the
     * server's reply through onPlacedOrder when that dialog closes; the checkout is tracked with
     * method points. On error, a retry snackbar sends the same order again.
     */
    private void placeOrder(final Order order) {
        showProgress(getString(R.string.sending));
        JacksonRequest<Order> request = getRequestManager().confirmOrder(order.id,
                address != null ? address.id : null,
                !TextUtils.isEmpty(mTextMessage.getText()) ? mTextMessage.getText().toString() : null,
                new RequestSuccess<Order>() {
                    @Override
                    public void onResponse(Status status, Order response) {
                        handlePlacedOrder(status, response);
                    }

                    public void handlePlacedOrder(Status status, final Order placedOrder) {
                        dismissDialog();
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setMessage(getString(R.string.order_success))
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Dismissing here triggers the OnDismissListener below, so
                                        // the host is notified however the dialog closes, not only
                                        // through this button.
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        listener.onPlacedOrder(OrderPaymentFragment.this, placedOrder);
                                    }
                                })
                                .create();
                        showDialog(dialog);

                        TrackerManager.trackCheckout(order, "points", getScreenName(), getActiveUser());
                    }
                },
                RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String errorMessage) {
                        dismissDialog();

                        Snackbar snackbar = SnackbarUtils.retry(mLayoutRoot, errorMessage,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        placeOrder(order);
                                        TrackerManager.trackRetry("order", getScreenName());
                                    }
                                });
                        showSnackbar(snackbar);
                        return false;
                    }

                    @Override
                    public void showLoginPage(User user) {
                        showLogin(user);
                        getBaseActivity().supportFinishAfterTransition();
                    }
                })
        );
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Fetches the shipping price of a points-mall order for the given address, using the order id
     * and its first product's id. A progress dialog is shown only if none is showing already, so
     * one is not stacked over another that is still open.
     */
    private void loadShippingPrice(final String addressId) {
        if (getDialog() == null || !getDialog().isShowing())
            showProgress(getString(R.string.loading));
        JacksonRequest<ShippingPrice> request = getRequestManager().getShippingPrice(order.id,
                addressId, order.products.get(0).id,
                new RequestSuccess<ShippingPrice>() {
                    @Override
                    public void onResponse(Status status, ShippingPrice response) {
                        handleShippingPrice(status, response);
                    }

                    public void handleShippingPrice(Status status, ShippingPrice shippingPrice) {
                        dismissDialog();
                        OrderPaymentFragment.this.shippingPrice = shippingPrice.price;
                        // shown as the server will charge it: the loaded shipping replaces the order's
                        order.totalPrice += shippingPrice.price - order.shippingPrice;
                        // Must run after the total is adjusted, since that line reads the old
                        // shipping price. A total of 30 with an old shipping of 5 and a loaded
                        // price of 8 becomes 33, and shipping becomes 8.
                        order.shippingPrice = shippingPrice.price;
                        showTotals(order);
                        mActionDone.setEnabled(true);
                    }
                },
                RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String errorMessage) {
                        dismissDialog();
                        // Done is still enabled on error, so the order can be placed with the
                        // shipping price it already had.
                        mActionDone.setEnabled(true);
                        Snackbar snackbar = SnackbarUtils.retry(mLayoutRoot, errorMessage,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadShippingPrice(addressId);
                                        TrackerManager.trackRetry("order", getScreenName());
                                    }
                                });
                        showSnackbar(snackbar);
                        return false;
                    }

                    @Override
                    public void showLoginPage(User user) {
                        showLogin(user);
                    }
                })
        );
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Sends the order id, payment method and PayPal payment id to the server. The host's
     * afterPayment runs in both outcomes: with the server's order on success, or with the
     * fragment's current order on error.
     */
    private void confirmPayment(String orderId, String paymentId,
                                String paymentMethod) {
        showProgress(getString(R.string.loading));
        JacksonRequest<Order> request = getRequestManager().confirmOrder(orderId, null,
                paymentMethod, paymentId,
                new RequestSuccess<Order>() {
                    @Override
                    public void onResponse(Status status, Order response) {
                        handlePayment(status, response);
                    }

                    public void handlePayment(Status status, Order order) {
                        dismissDialog();
                        listener.afterPayment(OrderPaymentFragment.this, order);
                    }
                },
                RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String errorMessage) {
                        dismissDialog();
                        listener.afterPayment(OrderPaymentFragment.this, order);
                        return false;
                    }

                    @Override
                    public void showLoginPage(User user) {
                        showLogin(user);
                    }
                })
        );
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Refetches the order so that payment starts only from its current status, and the fetched
     * order replaces the field. Status 1 places points-mall orders, and starts PayPal for others
     * only when PrefUtils.getDeveloperOptions returns true. Statuses 2 to 5 show a message whose
     * OK button navigates up, and any other status shows nothing. An error shows its message in a
     * dialog.
     */
    private void loadOrder(final String orderId) {
        showProgress(getString(R.string.loading));
        JacksonRequest<Order> request = getRequestManager().getOrder(orderId,
                new RequestSuccess<Order>() {
                    @Override
                    public void onResponse(Status status, Order response) {
                        handleOrderFetched(status, response);
                    }

                    public void handleOrderFetched(Status status, Order fetchedOrder) {
                        dismissDialog();
                        order = fetchedOrder;
                        String prompt = null;
                        if (order.getStatus() == 1) {
                            if (fetchedOrder.isPointMallItem()) {
                                placeOrder(order);
                            } else {
                                if (PrefUtils.getDeveloperOptions(getActivity().getApplicationContext()))
                                    startPayPal(fetchedOrder);
                            }
                        } else {
                            if (fetchedOrder.getStatus() == 5) {
                                prompt = getString(R.string.message_order_canceled);
                            } else if (fetchedOrder.getStatus() == 2) {
                                prompt = getString(R.string.message_order_paid);
                            } else if (fetchedOrder.getStatus() == 3) {
                                prompt = getString(R.string.message_order_shipping);
                            } else if (fetchedOrder.getStatus() == 4) {
                                prompt = getString(R.string.message_order_completed);
                            }
                            if (!TextUtils.isEmpty(prompt)) {
                                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                        .setMessage(prompt)
                                        .setPositiveButton(R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        listener.onNavigationUp(OrderPaymentFragment.this);
                                                    }
                                                })
                                        .create();
                                showDialog(dialog);

                            }
                        }
                    }
                },
                RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String errorMessage) {
                        dismissDialog();
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setMessage(errorMessage)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .create();
                        showDialog(dialog);
                        return false;
                    }

                    @Override
                    public void showLoginPage(User user) {
                    }
                })
        );
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Cancels the order on the server and, on success, finishes the host activity with its exit
     * transition. An error offers a retry snackbar for the same order id.
     */
    final void cancelOrder2(final String orderId) {
        showProgress(getString(R.string.loading));
        JacksonRequest<Void> request = getRequestManager().cancelOrder(orderId,
                new RequestSuccess<Void>() {
                    @Override
                    public void onResponse(Status status, Void response) {
                        handleCancelled(status, response);
                    }

                    public void handleCancelled(Status status, Void aVoid) {
                        dismissDialog();
                        getBaseActivity().supportFinishAfterTransition();
                    }
                },
                RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String errorMessage) {
                        dismissDialog();
                        Snackbar snackbar = SnackbarUtils.retry(mLayoutRoot, errorMessage,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelOrder2(orderId);
                                    }
                                });
                        showSnackbar(snackbar);
                        return false;
                    }

                    @Override
                    public void showLoginPage(User user) {
                    }
                })
        );
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Updates the order's shipping address and shipping option.
     */
    final void updateOrder2(final String orderId, final String addressId, final String shippingId) {
        // Sends the address and shipping option ids while a progress dialog shows. It is called by
        // selectAddress for the default option and by the option menu.
        showProgress(getString(R.string.loading));
        JacksonRequest<Order> request = getRequestManager().updateOrder(orderId, addressId,
                shippingId,
                new RequestSuccess<Order>() {
                    @Override
                    public void onResponse(Status status, Order response) {
                        handleUpdateSuccess(status, response);
                    }

                    public void handleUpdateSuccess(Status status, Order response) {
                        dismissDialog();
                        // The totals are drawn from the server's reply; the order field is not
                        // replaced, so it keeps its previous values.
                        showTotals(response);
                        mActionDone.setEnabled(true);
                    }
                },
                RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String errorMessage) {
                        dismissDialog();
                        // A failed save disables Done, and the indefinite snackbar retries with
                        // the same three ids.
                        mActionDone.setEnabled(false);
                        Snackbar snackbar = SnackbarUtils.retry(mLayoutRoot, errorMessage,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        updateOrder2(orderId, addressId, shippingId);
                                    }
                                });
                        assert snackbar != null;
                        snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                        showSnackbar(snackbar);
                        return false;
                    }

                    @Override
                    public void showLoginPage(User user) {

                    }
                })
        );
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Fetches the product to read its shipping options. It shows no progress of its own, since it
     * runs while the dialog opened by loadAddresses is still up, and both handlers close that
     * dialog.
     */
    final void loadProduct(String productId) {
        JacksonRequest<AkProduct> request = getRequestManager().fetchAkProduct(productId,
                new RequestSuccess<AkProduct>() {
                    @Override
                    public void onResponse(Status status, AkProduct response) {
                        handleProductLoaded(status, response);
                    }

                    public void handleProductLoaded(Status status, AkProduct product) {
                        dismissDialog();
                        // Options are grouped by their country field in the order
                        // product.shippings lists them, so the first one listed becomes the
                        // default in selectAddress. The map is rebuilt on each load.
                        shippingsByCountry = new HashMap<String/*country*/, List<AkShippingItem>>();
                        for (AkShippingItem shipping : product.shippings) {
                            if (shippingsByCountry.containsKey(shipping.country)) {
                                shippingsByCountry.get(shipping.country).add(shipping);
                            } else {

                                List<AkShippingItem> shippings = new ArrayList<>();
                                shippings.add(shipping);
                                shippingsByCountry.put(shipping.country, shippings);
                            }
                        }
                        if (address != null) {
                            // Reapplies the current address with the field's shipping option, so
                            // an option saved on the order is kept rather than replaced by the
                            // default.
                            selectAddress(address, shippingItem);
                        }
                    }
                },
                RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String errorMessage) {
                        // On error only the dialog closes; the map and Done keep their state, so a
                        // failure on the first load leaves Done disabled.
                        dismissDialog();
                        return false;
                    }

                    @Override
                    public void showLoginPage(User user) {

                    }
                })
        );
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type. Navigation and order
     * results leave the screen through it, except cancellation, which finishes the activity
     * directly.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called from the up arrow and after the status dialog shown by loadOrder.
         */
        void onNavigationUp(Fragment source);

        /**
         * Called on a tap of the add-address card; the fragment's address does not change until
         * setAddress is called.
         */
        void addShippingAddress(Fragment source);

        /**
         * Called on a tap of the shipping address row; as with adding, the choice comes back only
         * through setAddress.
         */
        void chooseShippingAddress(Fragment source);

        /**
         * Receives the server's order after the payment confirmation succeeds, or the fragment's
         * own order when it fails.
         */
        void afterPayment(Fragment source, Order order);

        /**
         * Called once the order has been placed and the confirmation dialog is dismissed.
         */
        void onPlacedOrder(Fragment source, Order order);
    }
}
