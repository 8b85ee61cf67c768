/*
 * Reads and writes per-user settings and small app state kept in the private preferences file
 * "user-info": a search-history string set, developer toggles, default currency and country codes,
 * a new-user points flag and a new-user PointEntry stored as JSON. Each accessor reaches the file
 * through getUserSharedPreferences, which resolves it from the application context, while the
 * product-prompt flag goes through Utils.getBoolean and Utils.saveBoolean instead. Writes use
 * apply(), so a later read in the same process sees the new value at once while the disk write
 * runs in the background. The getters fall back to fixed or locale-derived defaults when a key is
 * absent and never store those defaults.
 */
package com.prisavex.lymo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.prisavex.lymo.model.PointEntry;
import com.prisavex.lymo.toolbox.JsonHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class PrefUtils {

    /**
     * Keys inside "user-info"; PREF_KEY_PRODUCT_PROMPT is handed to Utils rather than read through
     * getUserSharedPreferences.
     */
    public static final String PREF_KEY_SEARCH_HISTORY = "p_search_history";
    public static final String PREF_KEY_PRODUCT_PROMPT = "p_prompt";
    public static final String PREF_KEY_DEVELOPER_OPTIONS = "developer_options";
    public static final String PREF_KEY_CURRENCY_DEFAULT = "p_currency";
    public static final String PREF_KEY_COUNTRY_DEFAULT = "p_country";
    public static final String PREF_KEY_CATEGORY_SELECTED = "category_selected";
    public static final String PREF_KEY_DEV_OPEN_BROWSER = "dev_open_browser";
    public static final String PREF_KEY_DEV_PHONE_RECHARGE = "dev_phone_recharge";
    public static final String PREF_KEY_DEV_SEARCH = "dev_search";
    public static final String PREF_KEY_DEV_HOME_NEW = "dev_home_new";
    public static final String PREF_KEY_NEW_USER_POINTS = "p_new_user_points";
    public static final String PREF_KEY_NEW_USER_POINT_ENTRY = "p_new_user_point_entry";

    /**
     * Going through the application context means the returned preferences hold no reference to an
     * Activity passed in as context; MODE_PRIVATE limits the file to this app.
     */
    public static SharedPreferences getSharedPreferences(@NonNull Context context, @NonNull String prefName) {
        return context.getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Every accessor below except the product-prompt pair uses this one file, so the key constants
     * must stay distinct.
     */
    public static SharedPreferences getUserSharedPreferences(@NonNull Context context) {
        return getSharedPreferences(context, "user-info");
    }

    /**
     * Replaces the stored history with the set; the other keys in "user-info" stay. An empty set
     * writes nothing and leaves the stored history unchanged.
     */
    public static void saveSearchHistory(@NonNull Context context, @NonNull Set<String> set) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        if (!set.isEmpty()) {
            sharedPreferences.edit().putStringSet(PREF_KEY_SEARCH_HISTORY, set).apply();
        }
    }

    /**
     * Returns an immutable empty set when nothing was saved, and a stored set returned here must
     * not be changed either, so callers copy it first as trimSearchHistory does.
     */
    public static Set<String> getSearchHistory(@NonNull Context context) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        return sharedPreferences.getStringSet(PREF_KEY_SEARCH_HISTORY, Collections.<String>emptySet());
    }

    /**
     * Cuts the stored history to at most 10 entries and writes it back; with no key or an empty
     * set it does nothing. Which entries survive depends on the HashSet's iteration order, not on
     * when they were added.
     */
    public static void trimSearchHistory(@NonNull Context context) {
        final SharedPreferences userSharedPreferences = getUserSharedPreferences(context);
        if (userSharedPreferences.contains(PREF_KEY_SEARCH_HISTORY)) {
            // Work on a copy: the set returned by SharedPreferences must not be modified.
            Set<String> currentSet = new HashSet<>(getSearchHistory(context));
            if (!currentSet.isEmpty()) {
                String[] arr = currentSet.toArray(new String[currentSet.size()]);
                currentSet.clear();
                // Keep only the last 10 entries.
                final int i = arr.length - 10;
                // With 14 entries i is 4 and subList(4, 14) keeps 10; with 6 entries i is -6, is
                // clamped to 0, and all 6 stay.
                currentSet.addAll(Arrays.asList(arr).subList(i > 0 ? i : 0, (arr.length)));
                userSharedPreferences.edit().putStringSet(PREF_KEY_SEARCH_HISTORY, currentSet).apply();
            }
        }
    }

    /**
     * Trims the given set in place to at most 10 entries and returns that same set, so the
     * argument must be mutable; an empty input returns Collections.emptySet() instead of the
     * argument. Unlike trimSearchHistory it reads and writes no preferences.
     */
    public static Set<String> trimSearchHistorySet(@NonNull Set<String> currentSet) {
        if (!currentSet.isEmpty()) {
            String[] arr = currentSet.toArray(new String[currentSet.size()]);
            currentSet.clear();
            // Keep only the first 10 entries.
            final int i = arr.length > 10 ? 10 : arr.length;
            currentSet.addAll(Arrays.asList(arr).subList(0, i));
        } else {
            return Collections.emptySet();
        }
        return currentSet;
    }

    /**
     * getDeveloperOptions, getDevOpenBrowser and getDevPhoneRecharge all default to false while
     * their key is unset.
     */
    public static boolean getDeveloperOptions(Context context) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_KEY_DEVELOPER_OPTIONS, false);
    }

    public static void setDeveloperOptions(Context context, boolean enabled) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        sharedPreferences.edit().putBoolean(PREF_KEY_DEVELOPER_OPTIONS, enabled).apply();
    }

    /**
     * Defaults to true when nothing was saved.
     */
    public static boolean getShowProductPrompt(Context context) {
        return Utils.getBoolean(context.getApplicationContext(), PREF_KEY_PRODUCT_PROMPT, true);
    }

    public static void setShowProductPrompt(Context context, boolean enabled) {
        Utils.saveBoolean(context.getApplicationContext(), PREF_KEY_PRODUCT_PROMPT, enabled);
    }

    public static boolean getDevOpenBrowser(Context context) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_KEY_DEV_OPEN_BROWSER, false);
    }

    public static void setDevOpenBrowser(Context context, boolean enabled) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        sharedPreferences.edit().putBoolean(PREF_KEY_DEV_OPEN_BROWSER, enabled).apply();
    }

    public static boolean getDevPhoneRecharge(Context context) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_KEY_DEV_PHONE_RECHARGE, false);
    }

    public static void setDevPhoneRecharge(Context context, boolean enabled) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        sharedPreferences.edit().putBoolean(PREF_KEY_DEV_PHONE_RECHARGE, enabled).apply();
    }

    /**
     * Unlike the other developer toggles this one defaults to true until it is set to false.
     */
    public static boolean getDevHomeNew(Context context) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_KEY_DEV_HOME_NEW, true);
    }

    public static void setDevHomeNew(Context context, boolean enabled) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        sharedPreferences.edit().putBoolean(PREF_KEY_DEV_HOME_NEW, enabled).apply();
    }

    /**
     * Returns the saved code if one exists; otherwise derives it from the default locale, for
     * example en_US yields USD, without saving it, so a later change of locale changes the result.
     */
    public static String getCurrentCurrencyCode(@NonNull Context context) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        final String storedCode = sharedPreferences.getString(PREF_KEY_CURRENCY_DEFAULT, null);
        if (storedCode != null) {
            return storedCode;
        }
        // Evaluated only when no code is stored. Currency.getInstance throws
        // IllegalArgumentException for a locale whose country has no currency.
        final Currency currency = Currency.getInstance(Locale.getDefault());
        return currency.getCurrencyCode();
    }

    public static void saveCurrentCurrencyCode(@NonNull Context context, @NonNull String currencyCode) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        sharedPreferences.edit().putString(PREF_KEY_CURRENCY_DEFAULT, currencyCode).apply();
    }

    /**
     * The fallback Locale.getDefault().getCountry() is evaluated on every call, even when a code
     * is stored, and is never saved.
     */
    public static String getCurrentCountryCode(@NonNull Context context) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        return sharedPreferences.getString(PREF_KEY_COUNTRY_DEFAULT, Locale.getDefault().getCountry());
    }

    public static void saveCurrentCountryCode(@NonNull Context context, @NonNull String countryCode) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        sharedPreferences.edit().putString(PREF_KEY_COUNTRY_DEFAULT, countryCode).apply();
    }

    /**
     * True until saveNewUserPointsStatus stores false.
     */
    public static boolean getNewUserPointsStatus(@NonNull Context context) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_KEY_NEW_USER_POINTS, true);
    }

    public static void saveNewUserPointsStatus(@NonNull Context context, boolean status) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        sharedPreferences.edit().putBoolean(PREF_KEY_NEW_USER_POINTS, status).apply();
    }

    /**
     * Returns null when the key is missing or empty or when the JSON cannot be parsed; a parse
     * failure is only printed, and the stored value stays as it is.
     */
    @Nullable
    public static PointEntry getNewUserPointEntry(@NonNull Context context) {
        final SharedPreferences sharedPreferences = getUserSharedPreferences(context);
        final String pointEntryJson = sharedPreferences.getString(PREF_KEY_NEW_USER_POINT_ENTRY, null);
        if (!TextUtils.isEmpty(pointEntryJson)) {
            try {
                return JsonHelper.getMapper().readValue(pointEntryJson, PointEntry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Serializes the entry with the shared mapper; if serialization fails or yields an empty
     * string nothing is put, yet apply() still runs on the unchanged editor, so any previously
     * saved entry remains.
     */
    public static void saveNewUserPointEntry(@NonNull Context context, @NonNull PointEntry pointEntry) {
        final SharedPreferences.Editor editor = getUserSharedPreferences(context).edit();
        try {
            String pointEntryJson = JsonHelper.getMapper().writeValueAsString(pointEntry);
            if (!TextUtils.isEmpty(pointEntryJson)) {
                editor.putString(PREF_KEY_NEW_USER_POINT_ENTRY, pointEntryJson);
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * Remove the new user point entry.
     *
     * @param context to access sharedPreferences.
     */
    public static void clearNewUserPointEntry(@NonNull Context context) {
        getUserSharedPreferences(context).edit().remove(PREF_KEY_NEW_USER_POINT_ENTRY).apply();
    }

}
