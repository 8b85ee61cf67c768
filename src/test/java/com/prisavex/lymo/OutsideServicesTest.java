/*
 * Covers the app's contact with outside services under Robolectric: Facebook sign-in from the
 * OAuth screen, Google Play services push registration, received push messages shown as
 * notifications, and the debug screen's gate. The Facebook outcome is chosen by the system
 * property lymo.facebook.user, either an id and name joined by a colon or the word cancel.
 * resetFacebookUser clears that property after every test, so one test's choice cannot reach the
 * next. Play services become available only in the test that installs fake package entries signed
 * with a certificate read from the Play services library.
 */
package com.prisavex.lymo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.app.FragmentManager;

import com.getlymo.app.R;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.AeProducts;
import com.prisavex.lymo.model.PointEntry;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.service.GcmIntentService;
import com.prisavex.lymo.ui.DebugActivity;
import com.prisavex.lymo.ui.MainActivity;
import com.prisavex.lymo.ui.OAuthActivity;
import com.prisavex.lymo.ui.ProductActivity;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

/** Facebook sign-in, push registration, push notification received, debug screen. */
public class OutsideServicesTest extends AppTestCase {

    @After
    public void resetFacebookUser() {
        // The property is JVM-wide and outlives the test, so it is cleared here after each one.
        System.clearProperty("lymo.facebook.user");
    }

    @Test
    public void facebookSignInMovesDeviceLikesAndOpensMain() {
        signIn(null);
        // A like made before sign-in must appear in the signed-in user's likes afterwards.
        OutsideServicesTest.<AeProduct>send((m, ok, err) -> m.like("1001", ok, err));
        // A nanoTime-based id makes each run a new Facebook user, so the 100-point new-user bonus
        // is granted every time.
        String facebookId = "fb" + System.nanoTime();
        System.setProperty("lymo.facebook.user", facebookId + ":Jane Doe");

        // the drawer's "Log in": chooser, cancel button, sync the device account
        OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class,
                OAuthActivity.makeIntent(app(), "none", 2, true)).setup().get();
        oauth.findViewById(R.id.button_login_fb).performClick();
        // Sign-in completes asynchronously; awaitStarted waits for the intent it ends with.
        Intent next = awaitStarted();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        User user = Utils.getActiveUser(app());
        assertTrue(user.isLogin);
        assertEquals("Jane Doe", user.name);
        // The 100 points match the stored new-user point entry.
        assertEquals(100, user.points);
        PointEntry entry = PrefUtils.getNewUserPointEntry(app());
        assertEquals(100, entry.point.points);
        AeProducts likes = OutsideServicesTest.<AeProducts>send((m, ok, err) -> m.fetchLikes(-1, ok, err));
        assertEquals("1001", likes.products.get(0).id);

        // Main must stay open for the signed-in user instead of finishing at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
    }

    @Test
    public void cancelledFacebookLoginReturnsToTheChooser() {
        // With cancel, the Facebook step reports a cancelled login.
        System.setProperty("lymo.facebook.user", "cancel");
        OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class, OAuthActivity.makeIntent(app()))
                .setup().get();
        FragmentManager fm = oauth.getSupportFragmentManager();
        oauth.findViewById(R.id.button_login_fb).performClick();
        // Executing pending transactions makes the added oauth_facebook fragment findable before
        // idle runs the cancellation. The cancellation removes it and leaves the chooser showing
        // its Facebook button.
        fm.executePendingTransactions();
        assertNotNull(fm.findFragmentByTag("oauth_facebook"));
        idle();
        assertNull(fm.findFragmentByTag("oauth_facebook"));
        assertTrue(shows(oauth, app().getString(R.string.layout_action_log_in_facebook)));
        assertNull(nextStarted());
        assertFalse(oauth.isFinishing());
    }

    /** Describes a device whose Play Store and Play services carry a signature Play services accepts. */
    private static void installPlayServices() throws Exception {
        // The first element of a static array field and its bytes are read by reflection from the
        // Play services library to sign the fake packages.
        Field known = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
        known.setAccessible(true);
        Object cert = ((Object[]) known.get(null))[0];
        Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(cert));
        // The Play Store and Play services entries both get this signature and the library's own
        // version code, enabled.
        for (String name : new String[] {"com.android.vending", GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void freshMainRegistersForPushAndBindsTheId() throws Exception {
        installPlayServices();
        // the advertising-id service Adjust asks Play services for does not answer here
        shadowOf(app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // 0 is ConnectionResult.SUCCESS, so Play services count as available.
        assertEquals(0, GooglePlayServicesUtil.isGooglePlayServicesAvailable(app()));
        signIn(null);
        // An id stored under version 286, one below the 287 checked afterwards, is stale, so the
        // fresh main screen registers again.
        Utils.saveGcmInfo(app(), "older-version-id", 286);
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> !"older-version-id".equals(Utils.getGcmRegisterId(app())));
        String id = Utils.getGcmRegisterId(app());
        assertNotNull(id);
        assertEquals(287, Utils.getGcmAppVersion(app()));

        // the next fresh main screen keeps the stored id: its background tasks register nothing
        List<Runnable> tasks = new ArrayList<>();
        // The second main screen's AsyncTasks are collected instead of run. A separate worker
        // thread then runs them, and the test waits for that thread to end.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread worker = new Thread(() -> tasks.forEach(Runnable::run));
        worker.start();
        idleUntil(() -> !worker.isAlive());
        assertEquals(id, Utils.getGcmRegisterId(app()));
    }

    /** Delivers a push message to the app's receiver and runs the service it starts. */
    private static void push(String type, String path) {
        // The RECEIVE action with the app's category reaches its push receiver, which starts
        // GcmIntentService. Robolectric only records started services, so the service is run here
        // by hand.
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.getlymo.app")
                .putExtra("type", type).putExtra("title", "Deal " + type).putExtra("msg", "Now!").putExtra("path", path));
        idle();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, started).handleIntent();
    }

    @Test
    public void pushShowsANotificationWhoseTapOpensThePath() {
        signIn(null);
        push("101", "/products/1001");
        ShadowNotificationManager nm = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        // Each notification is posted with its type as both tag and id.
        Notification n = nm.getNotification("101", 101);
        assertEquals("Deal 101", shadowOf(n).getContentTitle().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ProductActivity.class.getName(), tap.getComponent().getClassName());
        // The path becomes part of the URL extra the product screen opens.
        assertEquals("lymo://deals.example/products/1001", tap.getStringExtra("com.getlymo.app.KEY.URL"));
        assertFalse(Robolectric.buildActivity(ProductActivity.class, tap).setup().get().isFinishing());

        // 101 and 102 replace the one shown of their type; 100 stacks messages that come at different times
        push("102", "/promotions"); // no promotion named: the tap opens the start screen
        assertEquals(MainActivity.class.getName(),
                shadowOf(nm.getNotification("102", 102).contentIntent).getSavedIntent().getComponent().getClassName());
        // This 101 replaces the first 101, and the two 100 pushes a second apart both stay: 101,
        // 102 and two 100s make 4.
        push("101", "/liked_products");
        push("100", null);
        // Moves the clock a second so the second 100 push comes at a different time from the
        // first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        push("100", null);
        assertEquals(4, nm.size());
    }

    @Test
    public void debugActivityFinishesBehindTheSessionGate() {
        signIn(null);
        // After signIn(null) the debug screen finishes during setup and starts no other screen.
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertTrue(debug.isFinishing());
        assertNull(nextStarted());
    }
}
