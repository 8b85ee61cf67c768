package com.prisavex.lymo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavex.lymo.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * The start command's launcher (not a test; Surefire runs it only when asked by name): starts the API server
 * stand-in, launches MainActivity under Robolectric and prints the visible texts of each screen the app shows
 * as it moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static ApiServer server;

    /** Runs before the Application is created, so that it already reaches the server. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(Integer.getInteger("lymo.port", 0));
        System.setProperty("lymo.api.base_url", "http://localhost:" + server.getPort() + "/");
    }

    @Test
    public void launch() throws Exception {
        Class<? extends Activity> next = MainActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), next);
        for (int screen = 0; screen < 5 && intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
