package com.prisavex.lymo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prisavex.lymo.model.OAuth;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.util.Utils;

import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * Shared test setup: the API server stand-in runs in-process on a free port, and the app (created after
 * {@link #startServer()}) reaches it through the {@code lymo.api.base_url} setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("lymo.api.base_url", "http://localhost:" + server.getPort() + "/");
    }

    @After
    public void stopRequests() {
        // an answer still on its way is dropped, not delivered to the screens of the next test
        RequestManager.getInstance().getRequestQueue().cancelAll(request -> true);
        RequestManager.getInstance().logout();
        RequestManager.getInstance().getRequestQueue().stop();
    }

    protected static PhiliosApplication app() {
        return (PhiliosApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the main looper (where Volley delivers). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Stores a session the way OAuthActivity does after a sign-in: the token from the server (device grant,
     * or the Facebook grant when facebookId is given), then the user it fetches.
     */
    protected static User signIn(String facebookId) {
        AtomicReference<OAuth> oauth = new AtomicReference<>();
        AtomicReference<Object> failure = new AtomicReference<>();
        Response.ErrorListener onError = failure::set;
        RequestManager manager = RequestManager.getInstance();
        manager.getRequestQueue().add(facebookId == null
                ? manager.oauth(Utils.getDeviceId(app()), oauth::set, onError)
                : manager.oauthViaFacebook("fb-" + facebookId, oauth::set, onError));
        idleUntil(() -> oauth.get() != null || failure.get() != null);
        assertNull(String.valueOf(failure.get()), failure.get());
        Utils.saveOAuth(app(), oauth.get());
        manager.setOAuth(oauth.get());

        User user = send(RequestManager::fetchMe);
        Utils.saveUser(app(), user);
        return user;
    }

    /** A request made by the app's RequestManager with the listeners it is given. */
    protected interface Call<T> {
        Request<?> make(RequestManager m, RequestSuccess<T> ok, Response.ErrorListener error);
    }

    /** Sends one request (test set-up and checks) and returns the server's answer (null for an empty one). */
    protected static <T> T send(Call<T> call) {
        AtomicReference<T> answer = new AtomicReference<>();
        AtomicReference<Object> failure = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        RequestManager m = RequestManager.getInstance();
        m.getRequestQueue().add(call.make(m, new RequestSuccess<T>() {
            @Override
            public void onResponse(Status status, T data) {
                answer.set(data);
                done.set(true);
            }
        }, error -> {
            failure.set(error);
            done.set(true);
        }));
        idleUntil(done::get);
        assertNull(String.valueOf(failure.get()), failure.get());
        return answer.get();
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started activity, once a request has started it. */
    protected static Intent awaitStarted() {
        AtomicReference<Intent> next = new AtomicReference<>();
        idleUntil(() -> next.updateAndGet(i -> i != null ? i : nextStarted()) != null);
        return next.get();
    }

    /** Whether a request is still in flight. */
    public static boolean busy() {
        AtomicInteger pending = new AtomicInteger();
        RequestManager.getInstance().getRequestQueue().cancelAll(r -> pending.incrementAndGet() < 0);
        return pending.get() > 0;
    }

    /** A field of the server stand-in's state (users, tokens, tickets...), read as the server holds it. */
    @SuppressWarnings("unchecked")
    protected static <T> T serverState(String name) throws Exception {
        Field state = ApiServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Field field = state.getType().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(state.get(server));
    }

    /** The row of a list (the drawer's, say) that shows the text, or null. */
    protected static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Whether a visible TextView under the activity's window shows the text. */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits out the last minute before midnight (UTC and local), so that a test of "the same day" stays in one day. */
    protected static void awayFromMidnight() throws InterruptedException {
        for (TimeZone zone : new TimeZone[]{TimeZone.getTimeZone("UTC"), TimeZone.getDefault()}) {
            long now = System.currentTimeMillis(), left = DAY - (now + zone.getOffset(now)) % DAY;
            if (left < 60_000) Thread.sleep(left + 1000);
        }
    }

    private static final long DAY = 86_400_000;
}
