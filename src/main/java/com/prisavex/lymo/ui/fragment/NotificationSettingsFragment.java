/*
 * Shows the user's server-side notification settings as two switches, one for price drops and one
 * for minute offers and discounts. onActivityCreated shows a progress empty view and calls
 * loadSettings. On success, that method stores the response in settings and rebuilds the items.
 * Turning a switch to a value that differs from settings saves it to a local boolean preference
 * and posts it with code 101 or 102. The server's reply becomes the new settings and resets both
 * switches. A failed post puts the switches and preferences back to settings and offers a retry
 * snackbar.
 */
package com.prisavex.lymo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.NotificationSettings;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.util.Utils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.SettingsView;

public class NotificationSettingsFragment extends BaseSettingsFragment {
    static final String TAG = LogUtils.makeLogTag(NotificationSettingsFragment.class);

    /**
     * These keys name both the switch items and the local boolean preferences written by
     * Utils.saveBoolean.
     */
    public static final String KEY_PREF_NOTIFICATION_PRICE_DROP = "p_noti_price_drop";
    public static final String KEY_PREF_NOTIFICATION_MINUTE_OFFERS_AND_DISCOUNTS = "p_noti_minute_offers_and_discounts";
    public static final String KEY_PREF_NOTIFICATION_DAILY_DEALS_UPDATE = "p_noti_daily_deals_update";

    /**
     * Last state confirmed by the server; null until the first load succeeds, and
     * buildSettingItems(SettingsView) reads it.
     */
    NotificationSettings settings;
    /**
     * Created in buildSettingItems(SettingsView); postSetting callbacks read them, so a post must
     * follow a successful load.
     */
    SettingsView.SettingItem priceDropItem, promoItem;

    public static NotificationSettingsFragment newInstance() {
        return new NotificationSettingsFragment();
    }

    @Override public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.title_notification_settings);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showProgressBar();

        loadSettings();
    }

    /**
     * Expects settings to be loaded. The list order is the price drop switch, a divider, then the
     * promo switch.
     */
    @Override protected void buildSettingItems(SettingsView builder) {
        priceDropItem = buildSwitchItem(KEY_PREF_NOTIFICATION_PRICE_DROP,
                        getString(R.string.title_notification_price_drop)).setChecked(settings.get101())
                        .setEnabled(true)
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Compared with the server state rather than the previous switch
                                // value, so a switch set to what settings already holds saves and
                                // posts nothing.
                                if (settings.get101() != isChecked) {
                                    Utils.saveBoolean(buttonView.getContext(), KEY_PREF_NOTIFICATION_PRICE_DROP, isChecked);
                                    LogUtils.LOGD(TAG, "price_drop_selected " + isChecked);
                                    // Code 101 is the price drop setting, as read back through
                                    // get101.
                                    postSetting(101, isChecked);
                                }
                            }
                        });
        promoItem = buildSwitchItem(KEY_PREF_NOTIFICATION_MINUTE_OFFERS_AND_DISCOUNTS,
                getString(R.string.title_notification_minute_offers_and_discounts))
                .setChecked(settings.get102())
                .setEnabled(true)
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (settings.get102() != isChecked) {
                            Utils.saveBoolean(buttonView.getContext(),KEY_PREF_NOTIFICATION_MINUTE_OFFERS_AND_DISCOUNTS, isChecked);
                            LogUtils.LOGD(TAG, "promo selected" + isChecked);
                            // Code 102 is the promo setting, read back through get102.
                            postSetting(102, isChecked);
                        }
                    }
                });
        builder.add(priceDropItem);
        builder.addDivider();
        builder.add(promoItem);
        mSettingsView.notifyDataSetChanged();
    }

    @Override public Constants.PageName getPageName() {
        return Constants.PageName.NOTI_SETTINGS;
    }

    final void loadSettings() {
        JacksonRequest<NotificationSettings> request = getRequestManager()
                .fetchNotificationSettings(new RequestSuccess<NotificationSettings>() {
                    @Override
                    public void onResponse(Status status, NotificationSettings response) {
                        // Stored before rebuilding because the item builder reads settings for
                        // each switch's initial state.
                        settings = response;
                        buildSettingItems();
                        mEmptyView.hide(true);
                    }
                }, RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public void showLoginPage(User user) {
                        showLogin(user);
                        getBaseActivity().supportFinishAfterTransition();
                    }

                    @Override
                    public boolean onError(VolleyError error, final String message) {
                        // The retry button reloads the settings, shows the progress bar again and
                        // reports the retry to TrackerManager.
                        mEmptyView.showEmpty(message, new EmptyView.Callback() {
                            @Override public void callback(final View v) {
                                loadSettings();
                                mEmptyView.showProgressBar();
                                TrackerManager.onRetryPressed(NotificationSettingsFragment.class.getSimpleName());
                            }
                        });
                        return false;
                    }
                }));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Shows a sending dialog that either callback dismisses. The position is the setting code, 101
     * or 102, as passed by the switch listeners.
     */
    final void postSetting(final int position, final boolean checked) {
        showProgress(getString(R.string.sending));
        JacksonRequest<NotificationSettings> request = getRequestManager()
                .postNotificationSetting(position, checked,
                        new RequestSuccess<NotificationSettings>() {
                            @Override
                            public void onResponse(Status status, NotificationSettings response) {
                                dismissDialog();

                                // The response becomes the new baseline, and both switches follow
                                // it, so a value the server did not accept shows as the server
                                // reports it.
                                settings = response;
                                priceDropItem.setChecked(response.get101());
                                promoItem.setChecked(response.get102());

                                mSettingsView.notifyDataSetChanged();
                            }
                        }, RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public void showLoginPage(User user) {
                        showLogin(user);
                        getBaseActivity().supportFinishAfterTransition();
                    }

                    @Override
                    public boolean onError(VolleyError error, final String message) {
                        dismissDialog();

                        // restore the switches and preferences to the last known server state
                        priceDropItem.setChecked(settings.get101());
                        promoItem.setChecked(settings.get102());
                        // The preferences are rewritten too, because the switch listener saved the
                        // new value before posting.
                        Utils.saveBoolean(getActivity(), KEY_PREF_NOTIFICATION_PRICE_DROP, settings.get101());
                        Utils.saveBoolean(getActivity(), KEY_PREF_NOTIFICATION_MINUTE_OFFERS_AND_DISCOUNTS, settings.get102());
                        mSettingsView.notifyDataSetChanged();

                        // The retry posts the same code and value again, even though the switch
                        // now shows the reverted state.
                        showSnackbar(SnackbarUtils.retry(getView(), message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postSetting(position, checked);
                                TrackerManager.trackRetry("setting", getScreenName());
                            }
                        }));

                        return false;
                    }
                }));
        request.setTag(getRequestTag());
        addRequest(request);
    }
}
