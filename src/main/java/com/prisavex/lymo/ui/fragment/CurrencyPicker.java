/*
 * Shows a dialog with every currency the runtime knows and reports the tapped one to a
 * CurrencySelectListener. show sets the listener and adds the picker under the tag
 * "currency-select". onCreate loads the saved currency and copies the available currencies into a
 * list, and onCreateDialog maps a tapped row back into it. After re-creation the listener comes
 * back only from a parent fragment that implements the interface.
 */
package com.prisavex.lymo.ui.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.prisavex.lymo.ui.BaseDialogFragment;
import com.prisavex.lymo.util.PrefUtils;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Set;

import unnamed.CurrencyAdapter;
import unnamed.CurrencySelectListener;

/**
 * Currency.getAvailableCurrencies exists from API 19, which is why the class targets KitKat.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class CurrencyPicker extends BaseDialogFragment {

    public List<Currency> currencies;
    CurrencySelectListener listener;
    private Currency selectedCurrency;

    public static Currency getSelectedCurrency(CurrencyPicker picker) {
        return picker.selectedCurrency;
    }

    public void setOnSelectCurrencyListener(CurrencySelectListener listener) {
        this.listener = listener;
    }


    public static void show(FragmentManager fragmentManager, CurrencySelectListener listener) {
        CurrencyPicker currencyPicker = new CurrencyPicker();
        currencyPicker.setOnSelectCurrencyListener(listener);
        currencyPicker.show(fragmentManager, "currency-select");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Currency.getInstance throws if the stored code is null or not a known ISO 4217 code, so
        // the preference must hold a valid code before the picker opens.
        selectedCurrency = Currency.getInstance(PrefUtils.getCurrentCurrencyCode(getApp()));
        // Re-created with the screen, the picker takes its parent fragment as listener again.
        if (listener == null && getParentFragment() instanceof CurrencySelectListener) {
            listener = (CurrencySelectListener) getParentFragment();
        }
        Set<Currency> availableCurrenies = Currency.getAvailableCurrencies();
        currencies = new ArrayList<>();
        // The list keeps the set's iteration order with no sorting, and since a Set holds each
        // currency once, no duplicate check is needed.
        for(Currency currency: availableCurrenies) {
            currencies.add(currency);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setAdapter(new CurrencyAdapter(this), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes currencies directly, so the adapter must present its rows
                        // in this list's order.
                        Currency currency = currencies.get(which);
                        if (listener != null) {
                            listener.onCurrencySelected(CurrencyPicker.this, currency);
                        }
                    }
                }).create();
    }
}
