/*
 * Drives the order screens end to end under Robolectric against the server: buying a store
 * product, paying an order through the PayPal screen, paging my orders, opening an order's details
 * and tracking, and managing addresses from the account. Static helpers first build state on the
 * server through send, such as an address, an order or a paid order. Each test then builds an
 * activity and waits with idleUntil for a tagged fragment or list row to appear before acting on
 * its views. PointsTest calls shown, row, text, address and order too, so their waiting and return
 * values matter beyond this class. Each test signs in with its own number, which keeps the orders
 * and addresses it counts apart from other tests'.
 */
package com.prisavex.lymo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.getlymo.app.R;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.model.Addresses;
import com.prisavex.lymo.model.AkProduct;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.ui.AccountActivity;
import com.prisavex.lymo.ui.AkProductActivity;
import com.prisavex.lymo.ui.BaseFragment;
import com.prisavex.lymo.ui.FeedbackActivity;
import com.prisavex.lymo.ui.MainActivity;
import com.prisavex.lymo.ui.OrderActivity;
import com.prisavex.lymo.ui.fragment.AddressListFragment;
import com.prisavex.lymo.ui.fragment.MyOrdersFragment;
import com.prisavex.lymo.ui.fragment.ShippingInfoFragment;
import com.prisavex.lymo.util.PrefUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Store product, paying an order, my orders, order details, tracking, addresses. */
public class OrdersTest extends AppTestCase {

    /**
     * Reads the server's current copy of the order, so assertions see status and comment changes
     * made by the screens rather than the object a test already holds.
     */
    static Order order(String id) {
        return send((m, ok, e) -> m.getOrder(id, ok, e));
    }

    /**
     * Saves an address in Lyon, France, under the given name and returns the server's answer,
     * whose id later calls use.
     */
    static Address address(String name) {
        return send((m, ok, e) -> m.insertOrUpdateAddress(null, "France", "", "Lyon", "1 Rue A", null, "69001",
                name, "555", ok, e));
    }

    /** An order of product 1 to France, paid with PayPal id PAY-<order id>. */
    static Order paidOrder() {
        // Product 1 is ordered to this address with shipping option 9, then confirmed with method
        // paypal and payment id PAY-<order id>. The confirmed order is returned, so callers hold
        // its id and tracking number.
        Address a = address("Dee Paid");
        Order o = send((m, ok, e) -> m.createOrder("1", a.id, "9", "100", ok, e));
        return send((m, ok, e) -> m.confirmOrder(o.id, null, "paypal", "PAY-" + o.id, ok, e));
    }

    /**
     * Fragment transactions run only when the main looper gets to them, so this waits until the
     * tagged fragment exists and has created its view; returning earlier could give null or a
     * fragment whose getView is null.
     */
    static Fragment shown(FragmentActivity activity, String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        idleUntil(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return fm.findFragmentByTag(tag);
    }

    /**
     * A RecyclerView has a holder only for positions it has laid out, so this waits for one;
     * callers scroll first when the position may be off screen, as openOrder does.
     */
    static View row(Fragment list, int position) {
        RecyclerView rv = list.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The fragment's dialog must be showing: a null dialog throws here instead of giving false.
     */
    static boolean dialogShows(Fragment fragment, String text) {
        return shows(((BaseFragment) fragment).getDialog().getWindow().getDecorView(), text);
    }

    @Test
    public void storeProductBuysTheChosenSkuAndOpensTheOrder() {
        signIn("8030");
        // The product screen's shipping price follows this saved country, which is why it names
        // France and shows France's cheaper option.
        PrefUtils.saveCurrentCountryCode(app(), "FR");
        // the home's store section: its first product
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.getSupportFragmentManager().findFragmentById(R.id.container).getView()
                .findViewById(R.id.recycler_view);
        // The store section is the last of seven rows, at position 6, and gets a holder only once
        // scrolled into view.
        idleUntil(() -> home.getAdapter().getItemCount() == 7);
        home.scrollToPosition(6);
        idleUntil(() -> home.findViewHolderForAdapterPosition(6) != null);
        while (nextStarted() != null) ;
        ((ViewGroup) home.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.layout_products))
                .getChildAt(0).performClick();
        // The empty loop above drained the activities already started, so nextStarted now returns
        // the screen the product click started.
        AkProductActivity activity = Robolectric.buildActivity(AkProductActivity.class, nextStarted()).setup().get();
        idleUntil(() -> shows(activity, "Wireless Earbuds"));
        assertTrue(shows(activity, "France"));
        assertEquals("$1.45", text(activity, R.id.text_shipping_price)); // the cheaper of the two to France

        activity.findViewById(R.id.button_buy).performClick();
        // The sku chooser lives in the child fragment manager of the fragment tagged product, not
        // in the activity's own manager.
        FragmentManager fm = activity.getSupportFragmentManager().findFragmentByTag("product").getChildFragmentManager();
        idleUntil(() -> fm.findFragmentByTag("sku") != null);
        AlertDialog skus = (AlertDialog) ((DialogFragment) fm.findFragmentByTag("sku")).getDialog();
        // Item 1 is the second sku; the positive button then buys it, and the order's title is
        // checked to name the sky blue variant.
        skus.getListView().performItemClick(null, 1, 0);
        skus.findViewById(android.R.id.button1).performClick();

        // Buying finishes the product screen and starts OrderActivity carrying the new order,
        // still at status 1, the status these tests see before payment.
        idleUntil(activity::isFinishing);
        Intent next = nextStarted();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        Order order = next.getParcelableExtra(Constants.KEY_ORDER);
        assertEquals("Wireless Earbuds (sky blue)", order.products.get(0).title);
        assertEquals(1, order.getStatus());
    }

    /** Taps Pay and returns the PayPal screen it starts. */
    static Intent pay(Activity activity) {
        // The started activity is read only after it appears, because the tap's work finishes
        // later on the looper. getNextStartedActivityForResult removes it, so a second call to pay
        // sees only the newer one.
        activity.findViewById(R.id.action_done).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void physicalOrderGetsAddressAndShippingAndIsPaidOnlyWithAPaidResult() throws Exception {
        signIn("8031");
        // Two addresses with the second made default show that the payment screen takes the
        // default one, not the first saved.
        address("Ann Other");
        Address home = address("Bob Home");
        OrdersTest.<Address>send((m, ok, e) -> m.setDefaultAddress(home.id, ok, e));
        // No address and no shipping are given; the payment screen fills both in, and the re-read
        // server order carries them.
        Order created = send((m, ok, e) -> m.createOrder("1", null, null, "100", ok, e));
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class,
                OrderActivity.makeIntent(app(), created, 3)).setup().get();
        BaseFragment pay = (BaseFragment) shown(activity, "order-payment");
        View done = activity.findViewById(R.id.action_done);
        // Once Done is enabled, the server order already has its address and shipping, as the
        // re-read order below shows.
        idleUntil(done::isEnabled);
        assertTrue(shows(activity, "Bob Home"));
        Order order = order(created.id);
        assertEquals(home.id, order.address.id);
        assertEquals("9", order.shipping.id); // France's first option
        assertTrue(text(activity, R.id.text_total).contains(String.valueOf(order.totalPrice)));

        done.performClick(); // developer options off: no PayPal
        // The tap shows a progress dialog; after it closes, no PayPal screen has been started.
        idleUntil(() -> pay.getDialog() == null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // With developer options on, Done starts PayPal's PaymentActivity with a PayPalPayment
        // built from the order.
        PrefUtils.setDeveloperOptions(app(), true);
        Intent paypal = pay(activity);
        PayPalPayment payment = paypal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        JSONObject json = payment.toJSONObject();
        // The amount matches the server total to within 0.001, in USD.
        assertEquals(order.totalPrice, json.getDouble("amount"), 0.001);
        assertEquals("USD", json.getString("currency_code"));
        // Private method h on the payment is invoked by reflection, and its value must equal the
        // order id.
        Method invoice = PayPalPayment.class.getDeclaredMethod("h");
        invoice.setAccessible(true);
        assertEquals(order.id, invoice.invoke(payment));

        shadowOf(activity).receiveResult(paypal, Activity.RESULT_CANCELED, null); // PayPal answers unpaid
        // A cancelled result leaves the order unpaid at status 1.
        assertEquals(1, order(created.id).getStatus());

        paypal = pay(activity); // again, and a paid answer made here in the test alone
        // The confirmation is built through the two classes' declared constructors, made
        // accessible, with state approved and payment id PAY-TEST-1.
        Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(String.class,
                String.class, String.class, String.class, String.class);
        Constructor<PaymentConfirmation> paid = PaymentConfirmation.class.getDeclaredConstructor(String.class,
                PayPalPayment.class, ProofOfPayment.class);
        proof.setAccessible(true);
        paid.setAccessible(true);
        Intent result = new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, paid.newInstance("mock",
                payment, proof.newInstance("approved", "PAY-TEST-1", "2026-01-01", "sale", "T1")));
        // A RESULT_OK carrying that confirmation makes the screen show the payment-successful
        // fragment with the order id, and the server order moves to status 2.
        shadowOf(activity).receiveResult(paypal, Activity.RESULT_OK, result);
        assertTrue(shows(shown(activity, "payment-successful").getView(), order.id));
        assertEquals(2, order(created.id).getStatus());
    }

    @Test
    public void virtualOrderWithoutMessageIsRefusedAndCancelCancelsIt() {
        signIn("8131");
        // Product 3 is ordered with no address or shipping; this order needs a message before it
        // can be paid.
        Order created = send((m, ok, e) -> m.createOrder("3", null, null, "105", ok, e));
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class,
                OrderActivity.makeIntent(app(), created, 3)).setup().get();
        Fragment pay = shown(activity, "order-payment");
        activity.findViewById(R.id.action_done).performClick();
        // Done without a message shows the empty-message error in the payment fragment's dialog
        // and sends nothing, so the server comment stays null.
        assertTrue(dialogShows(pay, app().getString(R.string.error_order_message_empty)));
        assertNull(order(created.id).comment);

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_cancel, 0);
        // Cancel from the toolbar finishes the screen and moves the server order to status 5.
        idleUntil(activity::isFinishing);
        assertEquals(5, order(created.id).getStatus());
    }

    /** My orders (OrderActivity type 6) once it lists this many orders. */
    static OrderActivity myOrders(int count) {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class,
                OrderActivity.makeIntent(app(), 6)).setup().get();
        MyOrdersFragment list = (MyOrdersFragment) shown(activity, "my-orders");
        // The count must equal what the first load yields; with 21 orders on the server the first
        // load stops at 20.
        idleUntil(() -> list.orders.size() == count);
        return activity;
    }

    /** Taps the newest order (the paid one) and returns its details screen. */
    static View openOrder(OrderActivity activity, Order order) {
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).scrollToPosition(0);
        // Row 0 has a holder once the list is back at the top; tapping its card adds a details
        // fragment tagged with the order id.
        row(shown(activity, "my-orders"), 0).findViewById(R.id.card_view).performClick();
        return shown(activity, "order-details-" + order.id).getView();
    }

    @Test
    public void myOrdersPagesAndOpensAnOrder() {
        signIn("8032");
        // Twenty unpaid orders plus the paid one make 21, one more than the first page holds.
        for (int i = 0; i < 20; i++) {
            OrdersTest.<Order>send((m, ok, e) -> m.createOrder("3", null, null, "105", ok, e));
        }
        Order paid = paidOrder();
        OrderActivity activity = myOrders(20); // a page
        assertTrue(shows(activity, "Wireless Earbuds (pink)"));
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).scrollToPosition(19);
        MyOrdersFragment list = (MyOrdersFragment) shown(activity, "my-orders");
        // Scrolling to row 19, the last of the 20 loaded, brings the next page, taking the count
        // to 21.
        idleUntil(() -> list.orders.size() == 21);

        assertTrue(shows(openOrder(activity, paid), app().getString(R.string.order_status_paid)));
    }

    @Test
    public void orderDetailsShowTheOrderAndOpenTheProductAndFeedback() {
        signIn("8033");
        Order paid = paidOrder();
        OrderActivity activity = myOrders(1);
        View details = openOrder(activity, paid);
        // The details show both the tracking number and the address name once the order has
        // loaded.
        idleUntil(() -> shows(details, paid.trackingNumber) && shows(details, "Dee Paid"));
        assertTrue(shows(details, app().getString(R.string.order_status_paid)));
        // handed an order from before its tracking number came, the details show the reloaded one's
        Order stale = order(paid.id);
        // Clearing the tracking number on a fresh copy means any tracking number the new screen
        // shows came from reloading.
        stale.trackingNumber = null;
        OrderActivity again = Robolectric.buildActivity(OrderActivity.class,
                OrderActivity.makeIntent(app(), stale, OrderActivity.ORDER_DETAILS)).setup().get();
        idleUntil(() -> shows(again, paid.trackingNumber));

        details.findViewById(R.id.card_view_product).performClick();
        // The product card starts AkProductActivity carrying product 1, which is then built to
        // check its shipping price.
        Intent product = nextStarted();
        assertEquals(AkProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", ((AkProduct) product.getParcelableExtra(Constants.KEY_PRODUCT)).id);
        AkProductActivity shop = Robolectric.buildActivity(AkProductActivity.class, product).setup().get();
        idleUntil(() -> shows(shop, "Wireless Earbuds"));
        assertEquals("$2.08", text(shop, R.id.text_shipping_price)); // drawn from the fetched product

        ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_info, 0);
        Intent feedback = nextStarted();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // Only the presence of the extra is checked, not its content.
        assertTrue(feedback.hasExtra("com.getlymo.app.KEY.EXTRA"));
    }

    @Test
    public void trackingFromTheDetailsShowsTheLogsAndSwipeRefreshReloads() {
        signIn("8034");
        Order paid = paidOrder();
        OrderActivity activity = myOrders(1);
        // The tracker row opens a ShippingInfoFragment tagged with the order id; a paid order's
        // logs include Payment received.
        openOrder(activity, paid).findViewById(R.id.layout_tracker).performClick();
        ShippingInfoFragment tracking = (ShippingInfoFragment) shown(activity, "shipping-info-" + paid.id);
        idleUntil(() -> shows(tracking.getView(), "Payment received"));

        SwipeRefreshLayout swipe = tracking.getView().findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true); // as a swipe does, then its listener
        // The fragment's onRefresh is called directly, as the swipe listener would; it must reload
        // and then turn refreshing off, with the log still shown.
        tracking.onRefresh();
        idleUntil(() -> !swipe.isRefreshing());
        assertTrue(shows(tracking.getView(), "Payment received"));
    }

    static void fill(Fragment form, String name, String province) {
        // Ids and values pair by index: name, first line, city, province, phone. Other fields keep
        // what the form holds, and apply is tapped at the end.
        int[] ids = {R.id.text_full_name, R.id.text_address_line_1, R.id.text_city, R.id.text_province, R.id.text_phone};
        String[] values = {name, "2 Main St", "Springfield", province, "555 0100"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.getView().findViewById(ids[i])).setText(values[i]);
        }
        form.getView().findViewById(R.id.apply).performClick();
    }

    static boolean checked(Fragment list, int position) {
        // The row must have a holder, so an off-screen position waits in row.
        return ((RadioButton) row(list, position).findViewById(R.id.radio)).isChecked();
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeletedFromTheAccount() {
        signIn("8042");
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class,
                AccountActivity.makeIntent(app())).setup().get();
        shown(activity, "account-info").getView().findViewById(R.id.shipping_address).performClick();
        AddressListFragment list = (AddressListFragment) shown(activity, "shipping-address");
        Fragment form = shown(activity, "address-add"); // the list is empty
        // An empty province is refused with the field-empty error naming the province label, and
        // the form stays open for the retry.
        fill(form, "Eve Home", "");
        assertTrue(dialogShows(form, app().getString(R.string.error_address_info_input_field_empty,
                app().getString(R.string.label_province))));
        fill(form, "Eve Home", "IL");
        // The first address saved becomes the default, as defaultAddressId shows after the second
        // is added.
        idleUntil(() -> shows(list.getView(), "Eve Home"));

        ((Toolbar) list.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_insert, 0);
        fill(shown(activity, "address-add"), "Finn Work", "IL");
        idleUntil(() -> shows(list.getView(), "Finn Work"));
        Addresses saved = send((m, ok, e) -> m.fetchAddresses(ok, e));
        // The test expects data in saving order: index 0 is Eve, index 1 is Finn.
        String eve = saved.data.get(0).id, finn = saved.data.get(1).id;
        assertEquals(eve, saved.defaultAddressId);

        row(list, 0).findViewById(R.id.action_edit).performClick();
        // The edit action opens a form tagged with the address id.
        fill(shown(activity, "address-edit-" + eve), "Eve Moved", "IL");
        // Waiting also for the old name to vanish proves the row was replaced, not added.
        idleUntil(() -> shows(list.getView(), "Eve Moved") && !shows(list.getView(), "Eve Home"));

        // Tapping Finn's radio asks the server to make it the default, with a dialog shown while
        // the request runs.
        row(list, 1).findViewById(R.id.radio).performClick();
        idleUntil(() -> list.getDialog() == null); // the server answered
        assertTrue(checked(list, 1) && !checked(list, 0));
        assertEquals(finn, OrdersTest.<Addresses>send((m, ok, e) -> m.fetchAddresses(ok, e)).defaultAddressId);

        // Delete asks for confirmation in the list's dialog before anything is removed.
        row(list, 0).findViewById(R.id.action_delete).performClick();
        list.getDialog().findViewById(android.R.id.button1).performClick(); // "Sure"
        idleUntil(() -> !shows(list.getView(), "Eve Moved"));
        saved = send((m, ok, e) -> m.fetchAddresses(ok, e));
        // Only Finn remains on the server after Eve's deletion.
        assertEquals(1, saved.data.size());
        assertEquals(finn, saved.data.get(0).id);
        assertNull(list.getDialog()); // the progress closes
    }
}
