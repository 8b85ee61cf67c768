/*
 * Shows a dialog with one locale per country and reports the tapped one to a LocaleSelectListener.
 * The static show creates the picker, sets the listener and adds it under the tag
 * "country-select". onCreate then reads the saved country code and builds and sorts countries, and
 * onCreateDialog maps a tapped row back into that list. The listener is a plain field, so after
 * re-creation it comes back only when the parent fragment implements the listener.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.prisavex.lymo.ui.BaseDialogFragment;
import com.prisavex.lymo.util.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import unnamed.CountryAdapter;
import unnamed.LocaleSelectListener;

public class CountryPicker extends BaseDialogFragment {
    public List<Locale> countries;
    LocaleSelectListener listener;
    private String countryCode;

    /**
     * Static accessor for the code read through PrefUtils in onCreate; it stays null until
     * onCreate has run.
     */
    public static String getCountryCode(CountryPicker countryPicker) {
        return countryPicker.countryCode;
    }
    public void setOnSelectCountryListener(LocaleSelectListener selectCountryListener) {
        this.listener = selectCountryListener;
    }

    public static void show(FragmentManager fragmentManager, LocaleSelectListener listener) {
        CountryPicker countryPicker = new CountryPicker();
        countryPicker.setOnSelectCountryListener(listener);
        countryPicker.show(fragmentManager, "country-select");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countryCode = PrefUtils.getCurrentCountryCode(getApp());
        // Re-created with the screen, the picker takes its parent fragment as listener again.
        if (listener == null && getParentFragment() instanceof LocaleSelectListener) {
            listener = (LocaleSelectListener) getParentFragment();
        }
        Locale[] locales = Locale.getAvailableLocales();
        countries = new ArrayList<>();
        List<String> uniqueCountries = new ArrayList<>();
        for(Locale locale: locales) {
            String name = locale.getDisplayCountry();
            // Keeps the first locale seen for each display name and drops locales with no country,
            // so en_US and es_US, which show the same country name, give one entry.
            if(name.length() > 0 && !uniqueCountries.contains(name)) {
                uniqueCountries.add(name);
                countries.add(locale);
            }
        }
        // Sorting case-insensitively by that same display name means each row position follows
        // alphabetical order.
        Collections.sort(countries, new Comparator<Locale>(){
            public int compare(Locale a, Locale b){
                return compareCountries(a, b);
            }

            public int compareCountries(Locale localeA, Locale localeB) {
                return localeA.getDisplayCountry().compareToIgnoreCase(localeB.getDisplayCountry());
            }
        });

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setAdapter(new CountryAdapter(this), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is used directly as an index into countries, so the adapter's rows
                        // must follow this sorted list.
                        Locale locale = countries.get(which);
                        if (listener != null)
                            listener.onLocaleSelected(CountryPicker.this, locale);
                    }
                }).create();
    }

}
