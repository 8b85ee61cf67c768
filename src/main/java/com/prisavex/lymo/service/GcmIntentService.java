/*
 * Turns incoming GCM push messages into system notifications whose tap opens a screen chosen from
 * the message. onHandleIntent runs on the IntentService worker thread and reads the "type", "msg",
 * "title" and "path" extras. It builds a deep-link URL from the path, and createContentIntent maps
 * that URL to a PendingIntent for an activity. showNotification then posts the notification using
 * the notificationManager field, which onHandleIntent must set first. The wake lock taken by the
 * receiver is released at the end.
 */
package com.prisavex.lymo.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.getlymo.app.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prisavex.lymo.receiver.GcmBroadcastReceiver;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.MainActivity;
import com.prisavex.lymo.ui.ProductActivity;
import com.prisavex.lymo.ui.PromotionProductsActivity;
import com.prisavex.lymo.ui.WebActivity;
import com.prisavex.lymo.ui.fragment.NavigationDrawerFragment;
import com.prisavex.lymo.util.LogUtils;

public class GcmIntentService extends IntentService {

    private static final String TAG = GcmIntentService.class.getSimpleName();

    public static final int NOTIFICATION_ID_100 = 100;
    public static final int NOTIFICATION_ID_101 = 101;
    public static final int NOTIFICATION_ID_102 = 102;

    private NotificationManager notificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);

        // Only the MESSAGE type posts anything; other message types and an empty extras bundle
        // fall through to the wake lock release below.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // Deleted-message notices are ignored.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // If it's a regular GCM message, do some work.
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // Get the notification type
                int type = Integer.parseInt(extras.getString("type", "100"));

                // Get the message to show
                String msg = extras.getString("msg");

                String title = extras.getString("title", null);

                String urlPath = extras.getString("path", null);
                String url = null;

                if (!TextUtils.isEmpty(urlPath)) {
                    url = "lymo://deals.example" + urlPath;
                }

                LogUtils.LOGI(TAG, "Completed work @ " + SystemClock.elapsedRealtime());


                // A missing "type" defaults to "100", and a value other than 100, 101 or 102 posts
                // nothing.
                if (type == NOTIFICATION_ID_100) {
                    // Type 100 takes its id from the thread's CPU time, so successive type-100
                    // messages normally get separate notifications instead of replacing each
                    // other.
                    showNotification(title, msg, String.valueOf(NOTIFICATION_ID_100),
                            (int) SystemClock.currentThreadTimeMillis(), createContentIntent(url));

                } else if (type == NOTIFICATION_ID_101) {
                    notificationManager.cancel(NOTIFICATION_ID_101);

                    // Types 101 and 102 post under a fixed tag and id, so a new message of the
                    // same type replaces the one already shown.
                    showNotification(title, msg, String.valueOf(NOTIFICATION_ID_101), NOTIFICATION_ID_101,
                            createContentIntent(url));
                } else if (type == NOTIFICATION_ID_102) {
                    notificationManager.cancel(NOTIFICATION_ID_102);

                    showNotification(title, msg, String.valueOf(NOTIFICATION_ID_102), NOTIFICATION_ID_102,
                            createContentIntent(url));
                }

            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * The (tag, notificationId) pair identifies the notification, so posting the same pair again
     * replaces it. A null or empty title falls back to the app name, and auto-cancel removes the
     * notification once it is tapped.
     */
    private void showNotification(String title, String msg, String tag, int notificationId,
                                  PendingIntent contentIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_stat_notification);

        builder.setContentIntent(contentIntent);
        notificationManager.notify(tag, notificationId, builder.build());
    }

    /**
     * Routes on the URL's first path segment, matched case-insensitively, to products,
     * liked_products, promotions (which needs a second segment), home or web. A null URL, a URL
     * with no segments or any other first segment opens MainActivity without tracking, while each
     * named route reports to TrackerManager first.
     */
    private PendingIntent createContentIntent(String url) {
        PendingIntent intent;
        if (url == null) {
            intent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Uri uri = Uri.parse(url);

            if (uri.getPathSegments().size() == 0) {
                intent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } else if (uri.getPathSegments().get(0).equalsIgnoreCase("products")) {
                TrackerManager.trackNotification("products",url);
                // Products uses request code 1002 and the other routes use 0. FLAG_CANCEL_CURRENT
                // drops any earlier matching PendingIntent so that the new extras take effect.
                intent = PendingIntent.getActivity(this, 1002,
                        ProductActivity.makeIntent(this, url, "notification"), PendingIntent.FLAG_CANCEL_CURRENT);
            } else if (uri.getPathSegments().get(0).equalsIgnoreCase("liked_products")) {
                TrackerManager.trackNotification("liked_products",null);
                intent = PendingIntent.getActivity(this, 0,
                        MainActivity.makeIntent(this, NavigationDrawerFragment.NAVIGATION_ITEM_FAVORITES),
                        PendingIntent.FLAG_CANCEL_CURRENT);
            } else if (uri.getPathSegments().get(0).equalsIgnoreCase("promotions")
                    && uri.getPathSegments().size() > 1) {
                // For example, /promotions/summer passes "summer", while a bare /promotions has
                // one segment and falls to the default branch.
                String optData = uri.getPathSegments().get(1);
                TrackerManager.trackNotification("promotions", optData);
                intent = PendingIntent.getActivity(this, 0,
                        PromotionProductsActivity.makeIntent(this, optData, "notification"),
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } else if (uri.getPathSegments().get(0).equalsIgnoreCase("home")) {
                TrackerManager.trackNotification("home",null);
                intent = PendingIntent.getActivity(this, 0, MainActivity.makeIntent(this),
                        PendingIntent.FLAG_CANCEL_CURRENT);
            } else if (uri.getPathSegments().get(0).equalsIgnoreCase("web")) {
                // If the "url" query parameter is absent, optData is null and is passed on as is.
                String optData = uri.getQueryParameter("url");
                TrackerManager.trackNotification("web",optData);
                intent = PendingIntent.getActivity(this, 0, WebActivity.makeIntent(this, optData),
                        PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                intent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }

        return intent;
    }
}
