package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.model.AkProduct;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.ui.fragment.AddressInfoFragment;
import com.prisavex.lymo.ui.fragment.AddressListFragment;
import com.prisavex.lymo.ui.fragment.MyOrdersFragment;
import com.prisavex.lymo.ui.fragment.OrderDetailsFragment;
import com.prisavex.lymo.ui.fragment.OrderPaymentFragment;
import com.prisavex.lymo.ui.fragment.PaymentSuccessfulFragment;
import com.prisavex.lymo.ui.fragment.ShippingInfoFragment;
import com.prisavex.lymo.util.ActivityUtils;

/**
 * Hosts the order screens in one container: my orders, placing and paying an order, the payment
 * result, order details, shipment tracking and, while paying, the shipping address screens. The
 * type extra picks the first screen; each further screen is added on top and pushed to the back
 * stack, so back and Up return to the screen beneath.
 */
public class OrderActivity extends BaseActivity implements
        MyOrdersFragment.OnFragmentInteractionListener,
        OrderPaymentFragment.OnFragmentInteractionListener,
        PaymentSuccessfulFragment.OnFragmentInteractionListener,
        OrderDetailsFragment.OnFragmentInteractionListener,
        ShippingInfoFragment.OnFragmentInteractionListener,
        AddressListFragment.OnFragmentInteractionListener,
        AddressInfoFragment.OnFragmentInteractionListener {

    /**
     * Values of the "com.getlymo.app.KEY.TYPE" extra: place and pay the order in the ORDER extra,
     * show its details, or list the user's orders.
     */
    public static final int ORDER_PAYMENT = 3;
    public static final int ORDER_DETAILS = 4;
    public static final int MY_ORDERS = 6;

    @NonNull
    public static Intent makeIntent(@NonNull Context context, int type) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("com.getlymo.app.KEY.TYPE", type);
        return intent;
    }

    @NonNull
    public static Intent makeIntent(@NonNull Context context, @NonNull Order order, int type) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("com.getlymo.app.KEY.ORDER", order);
        intent.putExtra("com.getlymo.app.KEY.TYPE", type);
        return intent;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);

        // Only on first creation; after recreation the fragment manager restores the screens.
        if (savedInstanceState == null) {
            int type = getIntent().getIntExtra("com.getlymo.app.KEY.TYPE", MY_ORDERS);
            Order order = getIntent().getParcelableExtra("com.getlymo.app.KEY.ORDER");

            Fragment fragment;
            String tag;
            if (type == ORDER_PAYMENT) {
                fragment = OrderPaymentFragment.newInstance(order, type);
                tag = "order-payment";
            } else if (type == ORDER_DETAILS) {
                fragment = OrderDetailsFragment.newInstance(order);
                tag = "order-details";
            } else {
                fragment = MyOrdersFragment.newInstance();
                tag = "my-orders";
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Shared by every hosted screen: Up pops the top screen while any is on the back stack, and
     * finishes the activity on the first one.
     */
    @Override
    public void onNavigationUp(Fragment fragment) {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else
            supportFinishAfterTransition();
    }

    /**
     * An order that still needs placing or paying (status 0 or 1) opens the payment screen; any
     * other order opens its details.
     */
    @Override
    public void selectOrder(Fragment fragment, Order order) {
        if (order.getStatus() == 0 || order.getStatus() == 1) {
            push(OrderPaymentFragment.newInstance(order, ORDER_PAYMENT), "order-payment");
        } else {
            push(OrderDetailsFragment.newInstance(order), "order-details-" + order.id);
        }
    }

    @Override
    public void addShippingAddress(Fragment source) {
        push(AddressInfoFragment.newInstance(), "address-add");
    }

    @Override
    public void chooseShippingAddress(Fragment source) {
        push(AddressListFragment.newInstance(), "shipping-address");
    }

    @Override
    public void afterPayment(Fragment source, Order order) {
        updateOrderList(order);
        showInsteadOf(PaymentSuccessfulFragment.newInstance(order), "payment-successful");
    }

    @Override
    public void onPlacedOrder(Fragment source, Order order) {
        updateOrderList(order);
        showInsteadOf(OrderDetailsFragment.newInstance(order), "order-details-" + order.id);
    }

    @Override
    public void onProductSelected(Fragment fragment, String productId) {
        // The store product screen shows what it is given and then loads the product by its id.
        AkProduct product = new AkProduct();
        product.id = productId;
        ActivityUtils.startActivity(this, AkProductActivity.makeIntent(getApplicationContext(), product), null);
    }

    @Override
    public void showShippingInfo(Fragment fragment, String orderId) {
        push(ShippingInfoFragment.newInstance(orderId), "shipping-info-" + orderId);
    }

    @Override
    public void onInsertAddress(Fragment fragment) {
        push(AddressInfoFragment.newInstance(), "address-add");
    }

    @Override
    public void onEditAddress(Fragment fragment, Address address) {
        push(AddressInfoFragment.newInstance(address), "address-edit-" + address.id);
    }

    /**
     * The chosen address goes to the order being paid, and the list closes.
     */
    @Override
    public void onAddressSelected(Fragment fragment, Address address) {
        getSupportFragmentManager().popBackStack();

        OrderPaymentFragment paymentFragment = (OrderPaymentFragment) getSupportFragmentManager()
                .findFragmentByTag("order-payment");
        if (paymentFragment != null)
            paymentFragment.setAddress(address);
    }

    /**
     * A saved address goes back to the list when the editor was opened from it, otherwise straight
     * to the order being paid.
     */
    @Override
    public void onSavedAddress(Fragment fragment, Address address) {
        getSupportFragmentManager().popBackStack();

        AddressListFragment listFragment = (AddressListFragment) getSupportFragmentManager()
                .findFragmentByTag("shipping-address");
        if (listFragment != null) {
            listFragment.setAddress(address);
            return;
        }

        OrderPaymentFragment paymentFragment = (OrderPaymentFragment) getSupportFragmentManager()
                .findFragmentByTag("order-payment");
        if (paymentFragment != null)
            paymentFragment.setAddress(address);
    }

    /**
     * The screen beneath is hidden rather than removed, so it keeps its state (such as the order
     * being paid) and shows again when the new screen is popped.
     */
    private void push(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        if (current != null)
            transaction.hide(current);
        transaction
                .add(R.id.container, fragment, tag)
                .addToBackStack(OrderActivity.class.getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }

    /**
     * Takes the finished payment screen away and shows the next screen in its place, so back does
     * not return to an order that is already placed.
     */
    private void showInsteadOf(Fragment fragment, String tag) {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The pop runs at once, so the screen beneath is the one hidden by push.
            getSupportFragmentManager().popBackStackImmediate();
            push(fragment, tag);
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Refreshes the order in my orders when the list lies beneath.
     */
    private void updateOrderList(Order order) {
        MyOrdersFragment ordersFragment = (MyOrdersFragment) getSupportFragmentManager()
                .findFragmentByTag("my-orders");
        if (ordersFragment != null)
            ordersFragment.updateOrderInfo(order);
    }
}
