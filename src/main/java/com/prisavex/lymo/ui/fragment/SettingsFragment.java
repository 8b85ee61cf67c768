/*
 * Builds the settings list as rows under two categories and acts on each tap. The account,
 * notification, licence and developer rows only pass the tap to the host through
 * OnFragmentInteractionListener. Country and currency open child pickers whose choices come back
 * to onLocaleSelected and onCurrencySelected, and the cache row clears the caches here. Every
 * change that affects shown products and prices ends in onSettingsChanged, and the row actions
 * expect the listener set in onAttach to still be there.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;

import com.bumptech.glide.Glide;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.WebActivity;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.widget.SettingsView;

import java.util.Currency;
import java.util.Locale;

import unnamed.CurrencySelectListener;
import unnamed.LocaleSelectListener;

/**
 * The settings list. Rows that lead to another settings screen go through the host; country,
 * currency, cache, FAQ and sharing are handled here. The host must implement
 * OnFragmentInteractionListener.
 */
public class SettingsFragment extends BaseSettingsFragment
        implements LocaleSelectListener, CurrencySelectListener {

    static final String FAQ_URL = "https://shop.example/faq/";

    private OnFragmentInteractionListener listener;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.title_settings);
        buildSettingItems();
    }

    @Override
    protected void buildSettingItems(SettingsView settingsView) {
        // The user may be null, and the login check below allows for that.
        User user = getActiveUser();

        addCategory(getString(R.string.title_settings_category_general));
        // Profile editing is for logged-in users only.
        if (user != null && user.isLogin) {
            addRow(buildTextItem("account_settings", getString(R.string.title_settings_account_settings)),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hands the tap to the host, then records it with the row's key and
                            // the screen name.
                            listener.onAccountSettings(SettingsFragment.this);
                            TrackerManager.trackSettingsItem("account_settings", getScreenName(), null);
                        }
                    });
        }
        addRow(buildTextItem("notification_settings", getString(R.string.title_notification_settings)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onNotificationSettings(SettingsFragment.this);
                        TrackerManager.trackSettingsItem("notification_settings", getScreenName(), null);
                    }
                });
        addRow(buildTextItem("country", getString(R.string.title_country)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shown in the child fragment manager with this fragment as listener, so
                        // the picked locale arrives in onLocaleSelected.
                        CountryPicker.show(getChildFragmentManager(), SettingsFragment.this);
                    }
                });
        addRow(buildTextItem("currency", getString(R.string.title_currency)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The currency picker works the same way, and the chosen currency arrives
                        // in onCurrencySelected.
                        CurrencyPicker.show(getChildFragmentManager(), SettingsFragment.this);
                    }
                });
        // A switch row with no click action: its checked state is read from preferences when the
        // list is built, and each toggle writes straight back to them.
        addRow(buildSwitchItem("dev_open_browser", getString(R.string.title_open_browser))
                .setChecked(PrefUtils.getDevOpenBrowser(getApp()))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        PrefUtils.setDevOpenBrowser(getApp(), isChecked);
                    }
                }), null);
        addRow(buildTextItem("clean_cache", getString(R.string.title_clean_cache)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracked after cleanCache returns, which may be before the disk cache has
                        // finished clearing.
                        cleanCache();
                        TrackerManager.trackSettingsItem("clean_cache", getScreenName(), null);
                    }
                });

        addCategory(getString(R.string.title_settings_category_others));
        addRow(buildTextItem("faq", getString(R.string.title_faq)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.startActivity(getActivity(), WebActivity.makeIntent(getApp(), FAQ_URL,
                                getString(R.string.title_faq)), null);
                        TrackerManager.trackSettingsItem("faq", getScreenName(), null);
                    }
                });
        addRow(buildTextItem("share_app", getString(R.string.title_share_app)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The share text is formatted with the app's package name.
                        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app, getApp().getPackageName()));
                        startActivity(Intent.createChooser(intent, getString(R.string.title_share_app)));
                        TrackerManager.trackSettingsItem("share_app", getScreenName(), null);
                    }
                });
        addRow(buildTextItem("open_source", getString(R.string.title_open_source)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onOpenSourceLicences(SettingsFragment.this);
                        TrackerManager.trackSettingsItem("open_source", getScreenName(), null);
                    }
                });
        addRow(buildTextItem("developer_options", getString(R.string.title_developer_options)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other rows, this tap is not tracked.
                        listener.onDeveloperOptions(SettingsFragment.this);
                    }
                });
    }

    private void addRow(SettingsView.SettingItem item, View.OnClickListener action) {
        // SettingItem.setOnClickListener returns the item, so the action is attached and the item
        // added in one call; a null action, as for the switch row, is passed along as it is.
        addSettingItem(item.setOnClickListener(action));
    }

    @Override
    public void onLocaleSelected(Fragment fragment, Locale locale) {
        // Only the country part of the locale is stored, so a locale for Germany saves "DE"; the
        // host is then told that the setting changed.
        PrefUtils.saveCurrentCountryCode(getApp(), locale.getCountry());
        TrackerManager.trackSettingsItem("country", getScreenName(), locale.getCountry());
        listener.onSettingsChanged(this);
    }

    @Override
    public void onCurrencySelected(Fragment fragment, Currency currency) {
        // Stored as the ISO 4217 code, such as EUR for the euro, then reported to the host in the
        // same way as a country change.
        PrefUtils.saveCurrentCurrencyCode(getApp(), currency.getCurrencyCode());
        TrackerManager.trackSettingsItem("currency", getScreenName(), currency.getCurrencyCode());
        listener.onSettingsChanged(this);
    }

    /**
     * Drops the cached responses and images; the host reports the change so stored products are
     * reloaded too.
     */
    final void cleanCache() {
        // Volley's response cache is cleared first, on the calling thread.
        getRequestQueue().getCache().clear();
        // Glide's memory cache must be cleared on the main thread, which is the thread a row tap
        // runs on.
        Glide.get(getApp()).clearMemory();
        // Glide's disk cache must not be cleared on the main thread, so a plain thread does it,
        // and nothing waits for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(getApp()).clearDiskCache();
            }
        }).start();
        // The host is told at once, while the disk clear may still be running.
        listener.onSettingsChanged(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host lacks the listener, attaching fails at once with the activity named in
            // the message.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SettingsFragment.OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to the activity after detaching.
        listener = null;
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.SETTINGS;
    }

    /**
     * Extends the base fragment's listener, so a host that implements this one also satisfies the
     * base type.
     */
    public interface OnFragmentInteractionListener extends BaseSettingsFragment.OnFragmentInteractionListener {
        void onAccountSettings(Fragment fragment);

        void onNotificationSettings(Fragment fragment);

        void onOpenSourceLicences(Fragment fragment);

        void onDeveloperOptions(Fragment fragment);

        /**
         * A setting changed that affects the shown products and prices: country, currency or the
         * cleaned cache.
         */
        void onSettingsChanged(Fragment fragment);
    }
}
