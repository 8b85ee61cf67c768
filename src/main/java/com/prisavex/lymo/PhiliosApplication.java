/*
 * Process-wide Application that brings up crash reporting, tracking, attribution, networking and
 * the Facebook SDK in onCreate. If a saved OAuth token is due, it then queues a refresh on the
 * shared Volley queue. The two inner listeners finish that refresh: on success they persist and
 * install the new token, and on either outcome they clear isTokenRefreshing and broadcast
 * ACTION_TOKEN_REFRESH within the app's own package. It also serves a lazily opened disk LRU cache
 * and a public in-memory string map, and releases memory when the system asks.
 */
package com.prisavex.lymo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.getlymo.app.R;
import com.google.android.gms.analytics.HitBuilders;
import com.prisavex.lymo.model.OAuth;
import com.prisavex.lymo.request.OAuthRequest;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.util.DiskLruCache;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.Utils;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PhiliosApplication extends Application  {
    private static final String logTag = LogUtils.makeLogTag(PhiliosApplication.class);
    /**
     * Created on first use by getDiskLruCache rather than in onCreate.
     */
    private DiskLruCache diskLruCache;

    /**
     * Public string map created in onCreate and emptied by onLowMemory.
     */
    public Map<String, String> cache;

    /**
     * Set true just before a refresh is queued and set false by both listeners, so other code can
     * see whether a refresh is still in flight.
     */
    public boolean isTokenRefreshing = false;


    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());
        cache = new HashMap<String, String>();

        TrackerManager.getInstance().init(this);

        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", getString(R.string.adjust_environment));
        // Change the log level.
        config.setLogLevel(LogLevel.ERROR);
        Adjust.onCreate(config);

        // Must run before refreshToken, which gets its request queue and refresh request from
        // RequestManager.
        RequestManager.getInstance().init(this);

        VolleyLog.DEBUG = false;

        TrackerManager.event(new HitBuilders.EventBuilder("ui_event", "application_on_created"));
        FacebookSdk.sdkInitialize(getApplicationContext());

        // The refresh runs only when a saved token exists and shouldRefreshToken approves it;
        // otherwise the flag stays false.
        OAuth auth = Utils.getOAuth(PhiliosApplication.this);
        if (auth  != null) {
            if (shouldRefreshToken(auth)) {
                isTokenRefreshing =true;
                refreshToken(auth);
            }
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Cancels only requests whose Volley tag is this Application object; the refresh request
        // carries its own string tag.
        RequestManager.getInstance().getRequestQueue().cancelAll(this);
        RequestManager.getInstance().getRequestQueue().stop();

        DatabaseHelper.shutdown();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
        if (null != cache) {
            cache.clear();
        }
        TrackerManager.event(new HitBuilders.EventBuilder("normal", "low_memory"));
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

    // Creates a unique subdirectory of the designated app cache directory. Tries to use external but if not available, falls back on internal storage.
    public File getDiskCacheDir(String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        File cacheDir = null;
        // External cache is tried when storage is mounted or built in; getExternalCacheDir can
        // still return null, which the next check handles.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cacheDir = getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }

    /**
     * Casts the application context, so the given context must belong to this app.
     */
    public static DiskLruCache getDiskLruCache(Context context) {
        return ((PhiliosApplication) context.getApplicationContext()).getDiskLruCache();
    }

    public DiskLruCache getDiskLruCache() {
        // If open throws, the field stays null and null is returned, and the next call tries to
        // open it again.
        if (null == diskLruCache) {
            // 1024 * 1024 * 50 is 52,428,800 bytes.
            int DISK_CACHE_SIZE = 1024 * 1024 * 50;// 50MB
            try {
                diskLruCache = DiskLruCache.open(getDiskCacheDir("app-cache"),
                        287,
                        1, DISK_CACHE_SIZE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return diskLruCache;
    }



    private void refreshToken(OAuth auth) {
        OAuthRequest tokenRequest = RequestManager.getInstance().refresh(auth.refreshToken,
                new RefreshTokenLicener(), new RefreshTokenErrorLisener());

        // The string tag keeps this request out of the cancelAll(this) call in onTerminate.
        tokenRequest.setTag(Constants.REQUEST_TAG_REFRESH_TOKEN);
        tokenRequest.setSequence(0);
        RequestManager.getInstance().getRequestQueue().add(tokenRequest);
    }

    // Refresh when never refreshed or when a quarter of the token lifetime has passed
    private boolean shouldRefreshToken(OAuth auth) {
        boolean isTimeExpired = false;
        // A stored time of 0 is taken to mean no refresh was ever recorded, so the refresh goes
        // ahead.
        if (Utils.getLastRefreshTime(this) == 0) return true;
        // Milliseconds since the last refresh, divided by 1000, give whole seconds, which are
        // compared against a quarter of expiresIn.
        int interval = (int) ((Calendar.getInstance().getTimeInMillis() - Utils.getLastRefreshTime(this)) / 1000);
        // For example, with expiresIn 3600, a refresh happens once 900 or more seconds have
        // passed.
        if (interval >= auth.expiresIn/4) return true;
        return isTimeExpired;
    }

    private class RefreshTokenLicener implements Response.Listener<OAuth> {

        @Override
        public void onResponse(OAuth response) {
            handleRefreshedToken(response);
        }

        /**
         * Saves the token to storage, hands it to RequestManager, and records the time that
         * shouldRefreshToken reads, before announcing the result.
         */
        public void handleRefreshedToken(OAuth oAuth)  {
            Utils.saveOAuth(PhiliosApplication.this, oAuth);
            RequestManager.getInstance().setOAuth(oAuth);

            Utils.saveLastRefreshTime(PhiliosApplication.this, Calendar.getInstance().getTimeInMillis());

            isTokenRefreshing = false;

            Intent refreshDoneIntent = new Intent(Constants.ACTION_TOKEN_REFRESH);
            refreshDoneIntent.setPackage(getPackageName());
            // Only the success broadcast carries the token under KEY_OAUTH, so a receiver can tell
            // the outcome by whether this extra is present.
            refreshDoneIntent.putExtra(Constants.KEY_OAUTH, oAuth);
            sendBroadcast(refreshDoneIntent);

        }

    }

    private class RefreshTokenErrorLisener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // On failure the saved token and last refresh time stay as they were, so the next
            // launch decides again whether to refresh.
            isTokenRefreshing = false;

            Intent refreshDoneIntent = new Intent(Constants.ACTION_TOKEN_REFRESH);
            refreshDoneIntent.setPackage(getPackageName());

            sendBroadcast(refreshDoneIntent);
        }
    }
}
