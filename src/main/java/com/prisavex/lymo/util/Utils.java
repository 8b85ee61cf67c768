/*
 * Gathers static helpers that store and read app state in the default SharedPreferences, plus a
 * few general tools. Device ID, terms acceptance, the cached user profile, OAuth tokens, push
 * registration data and refresh time each use fixed keys, and each reader supplies a default or
 * returns null when its key is missing. logout drives the teardown: clearAllUserData removes
 * OAuth, device ID and user keys and empties the preferences from
 * PrefUtils.getUserSharedPreferences. logout then also clears push data, pending network requests
 * and their cache, stored products and categories, web cookies and image caches. The remaining
 * helpers hash, join strings and convert between dp and pixels.
 */
package com.prisavex.lymo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.prisavex.lymo.model.OAuth;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.RequestManager;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public final class Utils {

    /**
     * Always resolves through the application context, so every caller's Context, whether an
     * Activity or a Service, reaches the same preference file.
     */
    public static SharedPreferences getDefaultSharedPreferences(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Key under which saveGcmInfo stores the push registration ID, and which getGcmRegisterId
     * reads and clearGcmInfo removes.
     */
    public static final String PROPERTY_REG_ID = "registration_id";

    /**
     * SharedPreferences-based accessors
     */
    public static String getDeviceId(@NonNull Context context) {
        // Generates the device ID once and then reuses it. A missing or empty "lymo_d" value is
        // rebuilt from the platform ANDROID_ID and a fresh random UUID joined by "-", stored, and
        // returned by every later call until clearDeviceId removes it. If ANDROID_ID is null, join
        // writes it as the text "null" before the UUID.
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context.getApplicationContext());
        String deviceId = sp.getString("lymo" + "_d", null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Utils.join("-",
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                    UUID.randomUUID().toString()
            );
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a second call in the same process already sees the new ID.
            sp.edit().putString("lymo" + "_d", deviceId).apply();
        }
        return deviceId;
    }

    @SuppressLint("CommitPrefEdits")
    public static void clearDeviceId(@NonNull Context context) {
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context.getApplicationContext());
        // commit writes synchronously, so the ID is gone from disk before this returns; the next
        // getDeviceId call then generates a new UUID-based ID.
        sp.edit().remove("lymo" + "_d").commit();
    }

    /**
     * SharedPreferences-based accessors
     */

    public static boolean isTosAccepted(@NonNull Context context) {
        // Defaults to false, so a fresh install reports the terms as not accepted until
        // tosAccepted runs.
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context);
        return sp.getBoolean("tos_accepted", false);
    }

    public static void tosAccepted(@NonNull Context context) {
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context);
        // Only ever sets the flag to true, and writes it synchronously with commit.
        sp.edit().putBoolean("tos_accepted", true).commit();
    }

    /**
     * SharedPreferences-based accessors
     */
    @Nullable
    public static User getActiveUser(@NonNull Context context) {
        // Returns null when the stored user ID is null or empty. Otherwise, a missing name falls
        // back to the ID, gender falls back to 0 and isLogin to false. The profile fields below
        // are read only when isLogin is true, so a user that is not logged in carries just ID,
        // name and gender. Example: with "u_id" set to "42" and no "u_name", the name becomes
        // "42".
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context.getApplicationContext());
        String userId = sp.getString("u_id", null);
        User user = null;
        if (!TextUtils.isEmpty(userId)) {
            user = new User();
            user.id = userId;
            user.name = sp.getString("u_name", user.id);
            user.gender = sp.getInt("u_gender", 0);
            user.isLogin = sp.getBoolean("u_is_login", false);
            if (user.isLogin) {
                user.avatar = sp.getString("u_avatar", null);
                user.cover = sp.getString("u_cover", null);
                user.birthday = sp.getString("u_birth", null);
                user.location = sp.getString("u_location", null);
                user.email = sp.getString("u_email", null);
                user.firstName = sp.getString("u_first_name", null);
                user.lastName = sp.getString("u_last_name", null);
                user.points = sp.getInt("u_points", 0);
            }
        }
        return user;
    }

    @SuppressLint("CommitPrefEdits")
    public static void saveUser(@NonNull Context context, @NonNull User user) {
        // Writes every profile field in a single synchronous commit. A null string field removes
        // its key, so getActiveUser then falls back to its default for that field. Gender is
        // stored through getGender().getValue(), while getActiveUser reads the int straight back
        // into user.gender.
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context.getApplicationContext());
        sp.edit()
                .putString("u_id", user.id)
                .putString("u_name", user.name)
                .putInt("u_gender", user.getGender().getValue())
                .putBoolean("u_is_login", user.isLogin)
                .putString("u_avatar", user.avatar)
                .putString("u_cover", user.cover)
                .putString("u_birth", user.birthday)
                .putString("u_location", user.location)
                .putString("u_email", user.email)
                .putString("u_first_name", user.firstName)
                .putString("u_last_name", user.lastName)
                .putInt("u_points", user.points)
                .commit();
    }

    public static void updateUserPoints(@NonNull Context context, int points) {
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context.getApplicationContext());
        // Changes only "u_points" and leaves the rest of the saved profile as it is; the write is
        // asynchronous through apply.
        sp.edit().putInt("u_points", points).apply();
    }

    public static void clearUser(@NonNull Context context) {
        // Removes the same twelve keys that saveUser writes, after which getActiveUser returns
        // null.
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context);
        sp.edit()
                .remove("u_id")
                .remove("u_name")
                .remove("u_gender")
                .remove("u_is_login")
                .remove("u_avatar")
                .remove("u_cover")
                .remove("u_birth")
                .remove("u_location")
                .remove("u_email")
                .remove("u_first_name")
                .remove("u_last_name")
                .remove("u_points")
                .apply();
    }

    public static void clearAllUserData(@NonNull Context context) {
        // The first three calls clear fixed keys in the default preferences, and the last empties
        // every entry in the PrefUtils user preferences. The device ID removal is the only
        // synchronous commit among them.
        Utils.clearOAuth(context);
        Utils.clearDeviceId(context);
        Utils.clearUser(context);
        PrefUtils.getUserSharedPreferences(context).edit().clear().apply();
    }

    public static void logout(@NonNull final Context context) {
        //clear all user data
        Utils.clearAllUserData(context.getApplicationContext());
        // The push registration ID and its app version are cleared here, outside clearAllUserData,
        // so calling clearAllUserData alone keeps the push registration.
        Utils.clearGcmInfo(context);

        RequestManager.getInstance().logout();
        DatabaseHelper.clearProductsInThread(context.getApplicationContext());
        DatabaseHelper.deleteCategoriesInThread(context, null, null);

        // End all processing loads
        RequestManager.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Matching every request makes cancelAll cancel all queued and in-flight requests,
                // whatever their tag.
                return true;
            }
        });

        // Clear cookies
        CookieSyncManager.createInstance(context.getApplicationContext());
        // CookieSyncManager is created first because older platform versions expect it to exist
        // before CookieManager is used.
        CookieManager cookieManager = CookieManager.getInstance();
        // API 21 and later use the asynchronous removeAllCookies with a callback; earlier versions
        // use removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    // The callback's Boolean result goes to an empty handler, so logout neither
                    // waits for nor checks the cookie removal.
                    onCookiesRemoved((Boolean) o);
                }

                public void onCookiesRemoved(Boolean aBoolean) {
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }

        // Clear cache data
        RequestManager.getInstance().getRequestQueue().getCache().clear();
        // Glide requires clearMemory on the main thread and clearDiskCache off it. The memory
        // cache is therefore cleared here, and the disk cache on a new background thread.
        Glide.get(context.getApplicationContext()).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context.getApplicationContext()).clearDiskCache();
            }
        }).start();
    }

    /**
     * Store OAuth info
     */
    @SuppressLint("CommitPrefEdits")
    public static void saveOAuth(@NonNull Context context, @NonNull OAuth oAuth) {
        // Stores the tokens in one synchronous commit together with OAuth.getCreatedTime.
        // getLastRefreshTime also reads that creation time as its fallback.
        SharedPreferences sp = getDefaultSharedPreferences(context);
        sp.edit()
                .putString("oauth_access_token", oAuth.accessToken)
                .putString("oauth_refresh_token", oAuth.refreshToken)
                .putLong("oauth_expires_in", oAuth.expiresIn)
                .putString("oauth_token_type", oAuth.tokenType)
                .putString("oauth_uid", oAuth.userId)
                .putLong("oauth_created_time", oAuth.getCreatedTime())
                .commit();
    }

    @Nullable
    public static OAuth getOAuth(@NonNull Context context) {
        // Returns null unless a non-empty access token is stored. Otherwise, missing fields
        // default to null, expiry and creation time to 0, and the token type to "Bearer".
        SharedPreferences sp = getDefaultSharedPreferences(context);
        OAuth oAuth = null;
        String token = sp.getString("oauth_access_token", null);
        if (!TextUtils.isEmpty(token)) {
            oAuth = new OAuth();
            oAuth.accessToken = token;
            oAuth.refreshToken = sp.getString("oauth_refresh_token", null);
            oAuth.expiresIn = sp.getLong("oauth_expires_in", 0l);
            oAuth.tokenType = sp.getString("oauth_token_type", "Bearer");
            oAuth.userId = sp.getString("oauth_uid", null);
            oAuth.setCreatedTime(sp.getLong("oauth_created_time", 0l));
        }
        return oAuth;
    }

    public static void clearOAuth(@NonNull Context context) {
        // Removes the six keys saveOAuth writes. Because "oauth_created_time" goes too,
        // getLastRefreshTime then returns 0 unless a last refresh time was saved.
        SharedPreferences sp = getDefaultSharedPreferences(context);
        sp.edit()
                .remove("oauth_access_token")
                .remove("oauth_refresh_token")
                .remove("oauth_expires_in")
                .remove("oauth_token_type")
                .remove("oauth_uid")
                .remove("oauth_created_time")
                .apply();
    }

    /**
     * SharedPreferences-based accessor for GCM
     */
    public static String getGcmRegisterId(@NonNull Context context) {
        final SharedPreferences prefs = Utils.getDefaultSharedPreferences(context.getApplicationContext());
        // Returns null when no registration ID has been saved.
        return prefs.getString(PROPERTY_REG_ID, null);
    }

    public static void saveGcmInfo(@NonNull Context context, @NonNull String registrationId, int appVersion) {
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context.getApplicationContext());
        // Stores the registration ID and the given app version together; clearGcmInfo removes the
        // same two keys.
        sp.edit()
                .putString(PROPERTY_REG_ID, registrationId)
                .putInt("appVersion", appVersion)
                .apply();
    }

    public static void clearGcmInfo(@NonNull Context context) {
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context.getApplicationContext());
        sp.edit().remove(PROPERTY_REG_ID).remove("appVersion").apply();
    }

    public static int getGcmAppVersion(@NonNull Context context) {
        final SharedPreferences prefs = getDefaultSharedPreferences(context.getApplicationContext());
        // With no saved version, this returns Integer.MAX_VALUE rather than 0.
        return prefs.getInt("appVersion", Integer.MAX_VALUE);
    }

    public static long getLastRefreshTime(@NonNull Context context) {
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context);
        // Falls back to the OAuth creation time when no refresh has been stored
        return sp.getLong("last_refresh_time", sp.getLong("oauth_created_time", 0));
    }

    public static void saveLastRefreshTime(@NonNull Context context, long time) {
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context);
        // Stored under its own key, apart from the OAuth and user keys, so clearOAuth and
        // clearUser leave it in place.
        sp.edit().putLong("last_refresh_time", time).apply();
    }

    /**
     * SharedPreferences-based accessors
     */
    public static void saveBoolean(@NonNull Context context, @NonNull String key, @NonNull Boolean value) {
        // These generic accessors share the default preferences with the fixed keys above, so a
        // key such as "u_points" reads and writes the saved profile's points.
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context);
        // putBoolean unboxes the Boolean, so passing null throws NullPointerException.
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(@NonNull Context context, @NonNull String key, @NonNull boolean defaultValue) {
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context);
        return sp.getBoolean(key, defaultValue);
    }

    public static void saveString(@NonNull Context context, @NonNull String key, @NonNull String value) {
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context);
        sp.edit().putString(key, value).apply();
    }

    public static String getString(@NonNull Context context, @NonNull String key, @NonNull String defaultValue) {
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context);
        return sp.getString(key, defaultValue);
    }

    public static void saveStringSet(@NonNull Context context, @NonNull String key, @NonNull Set<String> value) {
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context);
        sp.edit().putStringSet(key, value).apply();
    }

    public static Set<String> getStringSet(@NonNull Context context, @NonNull String key, @NonNull Set<String> defaultValue) {
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context);
        // When the key is absent, the default set passed in is returned as is.
        return sp.getStringSet(key, defaultValue);
    }

    public static void saveInteger(@NonNull Context context, @NonNull String key, @NonNull int value) {
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context);
        sp.edit().putInt(key, value).apply();
    }

    public static int getInteger(@NonNull Context context, @NonNull String key, @NonNull int defaultValue) {
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context);
        return sp.getInt(key, defaultValue);
    }

    public static void clear(@NonNull Context context, @NonNull String... keys) {
        // An empty key list still calls apply, which then writes nothing.
        SharedPreferences sp = Utils.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Miscellaneous functions
     */

    public static String getTimeZone() {
        // Returns the default zone's ID, for example "Europe/Paris".
        return TimeZone.getDefault().getID();
    }

    public static String md5(String s) {
        try {
            // Hashes the UTF-8 bytes into a 16-byte digest and renders each byte as two lowercase
            // hex digits, giving 32 characters. Masking with 0xFF turns byte -1 into 255, written
            // "ff", and byte 10 becomes "0a". If MD5 is unavailable, the input string is returned
            // unchanged. A null input throws NullPointerException at getBytes.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes(Charset.forName("UTF-8")));
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest)
                hexString.append(String.format("%02x", 0xFF & aMessageDigest));
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String join(CharSequence glue, Object... s) {
        // Puts the glue only between elements, so join("-", "a", "b", "c") gives "a-b-c". One
        // element comes back alone, and no elements give "". Each element goes through
        // StringBuilder.append(Object), so a null element becomes "null".
        boolean first = true;
        StringBuilder sb = new StringBuilder();

        for (Object c : s) {
            if(first) {
                first = false;
            } else {
                sb.append(glue);
            }
            sb.append(c);
        }

        return sb.toString();
    }


    public static float dp2px(Context context, float dp) {
        // Queries the default display's metrics on each call. For DIP units, applyDimension
        // multiplies by the density, so 16dp at density 2.0 gives 32px.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static float px2dp(Context context, float px) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Inverse of dp2px, with no rounding: 48px at density 3.0 gives 16dp, and 50px at density
        // 3.0 gives about 16.67dp.
        return px / metrics.density;
    }
}
