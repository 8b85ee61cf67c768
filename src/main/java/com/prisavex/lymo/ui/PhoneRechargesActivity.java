/*
 * Sells phone top-ups. It loads the store's products, keeps the virtual ones in recharges and
 * lists their titles in the spinner. On Buy it chains two requests: it creates the order, then
 * confirms it with the phone number, then opens the payment screen and finishes. recharges and the
 * spinner's titles are filled in the same loop, so a spinner position indexes straight into
 * recharges. Failures go through RequestError: a 401 calls showLogin and closes the screen, and
 * any other error shows its message with a way to retry.
 */
package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.AkProduct;
import com.prisavex.lymo.model.AkProducts;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.widget.EmptyView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Prepaid mobile recharge. The recharges on offer are the store's virtual products; the user picks
 * one and enters the phone number to top up. The order is created here and placed and paid in
 * OrderActivity, where the phone number travels as the order message.
 */
public class PhoneRechargesActivity extends BaseActivity {

    Toolbar toolbar;
    Spinner spinnerCarrier;
    EditText inputPhone;
    Button actionBuy;
    EmptyView emptyView;

    /**
     * Runs parallel to the spinner adapter: entry i is the product behind title i, and the Buy
     * click relies on that match.
     */
    final List<AkProduct> recharges = new ArrayList<>();

    @NonNull
    public static Intent makeIntent(@NonNull Context context) {
        return new Intent(context, PhoneRechargesActivity.class);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_recharges);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        spinnerCarrier = (Spinner) findViewById(R.id.spinner_carrier);
        inputPhone = (EditText) findViewById(R.id.input_phone);
        actionBuy = (Button) findViewById(R.id.action_done);
        emptyView = (EmptyView) findViewById(R.id.empty_view);

        ViewCompat.setTranslationZ(toolbar, getResources().getInteger(R.integer.toolbar_translation_z));
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.title_phone_recharges));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; any non-empty text is sent as the phone number.
                if (TextUtils.isEmpty(inputPhone.getText())) {
                    inputPhone.setError(getString(R.string.error_address_info_input_field_empty,
                            getString(R.string.label_phone)));
                    inputPhone.requestFocus();
                    return;
                }
                // Buy is enabled only after loadRecharges has filled this list and set the
                // adapter, so the selected position always falls inside recharges.
                AkProduct recharge = recharges.get(spinnerCarrier.getSelectedItemPosition());
                // A recharge with no SKUs is ordered with a null SKU id; otherwise the first SKU
                // is used and any others are ignored.
                String skuId = recharge.skus.isEmpty() ? null : recharge.skus.get(0).id;
                createOrder(recharge.id, skuId, inputPhone.getText().toString());
            }
        });

        // Stays disabled until at least one recharge is loaded, so the click handler never reads
        // from an empty list.
        actionBuy.setEnabled(false);
        // The empty view covers the form with a progress bar during the first load.
        emptyView.show(false);
        emptyView.showProgressBar();
        loadRecharges();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Constants.PageName getPageName() {
        return Constants.PageName.MOBILE_RECHARGE;
    }

    /**
     * Loads the store's first page and keeps its virtual products, which are the recharges.
     */
    final void loadRecharges() {
        // Only what this single request returns is searched; no further page is requested, so a
        // virtual product outside it is never offered.
        JacksonRequest<AkProducts> request = getRequestManager().fetchStoreProductLists(20, 0,
                new RequestSuccess<AkProducts>() {
                    @Override
                    public void onResponse(Status status, AkProducts data) {
                        // Cleared before refilling so a retry from the empty view does not append
                        // duplicates.
                        recharges.clear();
                        List<String> titles = new ArrayList<>();
                        for (AkProduct product : data.products) {
                            if (product.type == AkProduct.TYPE_VIRTUAL) {
                                recharges.add(product);
                                // Example: title "Top-up", symbol "$" and price 1000 give "Top-up
                                // $1,000" in an English locale. The two spaces separate the title
                                // from the price, which is formatted in the default locale.
                                titles.add(product.title + "  " + product.getCurrencySymbol()
                                        + NumberFormat.getInstance().format(product.price));
                            }
                        }
                        // With no virtual product, Buy stays disabled and the empty message stays
                        // in place of the form.
                        if (recharges.isEmpty()) {
                            emptyView.showEmpty(R.string.empty_data);
                            return;
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(PhoneRechargesActivity.this,
                                android.R.layout.simple_spinner_item, titles);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerCarrier.setAdapter(adapter);
                        actionBuy.setEnabled(true);
                        emptyView.hide(true);
                    }
                }, RequestError.error(this, new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String message) {
                        emptyView.showEmpty(message, new EmptyView.Callback() {
                            @Override
                            public void callback(View view) {
                                // Retry shows the progress bar again and reruns the whole load,
                                // which clears and rebuilds the list.
                                emptyView.showProgressBar();
                                loadRecharges();
                            }
                        });
                        return false;
                    }

                    @Override
                    public void showLoginPage(User user) {
                        // The session was rejected, so login is shown and this screen closes
                        // instead of staying on a half-loaded form.
                        showLogin(user);
                        supportFinishAfterTransition();
                    }
                }));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * The phone number becomes the order's message, stored with the order before the payment
     * screen opens; that screen shows it and the payment carries it.
     */
    final void createOrder(final String productId, final String skuId, final String phone) {
        // The progress dialog stays up across both createOrder and sendPhone. Only sendPhone's
        // success or a failure dismisses it.
        showProgress(getString(R.string.loading));
        JacksonRequest<Order> request = getRequestManager().createOrder(productId, null, null, skuId,
                new RequestSuccess<Order>() {
                    @Override
                    public void onResponse(Status status, Order order) {
                        // Tracked as soon as the order exists, before the phone number is attached
                        // or anything is paid.
                        TrackerManager.trackPurchased(order);
                        // The second step runs only after the first succeeds, because it needs the
                        // new order's id.
                        sendPhone(order.id, phone);
                    }
                }, failure(() -> createOrder(productId, skuId, phone)));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    final void sendPhone(final String orderId, final String phone) {
        // The phone number goes in as the order message, with null for the other optional
        // argument.
        JacksonRequest<Order> request = getRequestManager().confirmOrder(orderId, null, phone,
                new RequestSuccess<Order>() {
                    @Override
                    public void onResponse(Status status, Order order) {
                        dismissDialog();
                        // The confirmed order opens directly on the payment screen. This screen
                        // then finishes, so back from payment does not return here.
                        Intent intent = OrderActivity.makeIntent(getApplicationContext(), order, OrderActivity.ORDER_PAYMENT);
                        ActivityUtils.startActivity(PhoneRechargesActivity.this, intent, null);
                        supportFinishAfterTransition();
                    }
                }, failure(() -> sendPhone(orderId, phone)));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Shared by both order steps. The retry Runnable fixes which step reruns, and the dialog is
     * dismissed first so the error dialog replaces the progress dialog.
     */
    final Response.ErrorListener failure(final Runnable retry) {
        return RequestError.error(this, new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String message) {
                        dismissDialog();
                        AlertDialog dialog = new AlertDialog.Builder(PhoneRechargesActivity.this)
                                .setMessage(message)
                                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The retried step does not show the progress dialog
                                        // again; only createOrder does.
                                        retry.run();
                                    }
                                })
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        showDialog(dialog);
                        return false;
                    }

                    @Override
                    public void showLoginPage(User user) {
                        showLogin(user);
                        // The order flow cannot continue without a valid session, so this screen
                        // closes after the login page is requested.
                        supportFinishAfterTransition();
                    }
                });
    }
}
