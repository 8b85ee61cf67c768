/*
 * Robolectric tests of how the app chooses between the sign-in screen and the main screen. Without
 * a stored session, the main activity starts the OAuth screen and finishes itself. On the OAuth
 * screen, the skip button creates a device user that is not logged in, stores an OAuth token and
 * starts the main activity, which then stays open with its navigation drawer.
 */
package com.prisavex.lymo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.getlymo.app.R;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.ui.MainActivity;
import com.prisavex.lymo.ui.OAuthActivity;
import com.prisavex.lymo.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Session gate, sign-in chooser, device sign-in. */
public class SignInTest extends AppTestCase {

    @Test
    public void withoutSessionMainSendsToSignInAndFinishes() {
        // Nothing signs in first, so setup alone is enough for the activity to redirect and
        // finish.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(OAuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void skipSignsInOnTheDeviceAndOpensMain() {
        OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class, OAuthActivity.makeIntent(app()))
                .setup().get();
        assertTrue(shows(oauth, app().getString(R.string.layout_action_log_in_facebook)));
        // The icon is set after setup returns, so the test waits for a drawable before tapping
        // skip.
        idleUntil(() -> ((ImageView) oauth.findViewById(R.id.icon)).getDrawable() != null); // the app icon, from assets
        oauth.findViewById(R.id.button_skip).performClick();

        // The device sign-in completes asynchronously; the active user is readable only once it
        // has been stored.
        idleUntil(() -> Utils.getActiveUser(app()) != null);
        User user = Utils.getActiveUser(app());
        assertFalse(user.isLogin);
        assertNotNull(Utils.getOAuth(app()));
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the started intent, the main screen now finds a session and keeps running.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        assertNotNull(main.findViewById(R.id.navigation_drawer));
    }
}
