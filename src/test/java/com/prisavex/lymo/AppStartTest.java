/*
 * Tests that the Application's onCreate refreshes a stored OAuth token only when it is due, stores
 * the new one, and broadcasts it with ACTION_TOKEN_REFRESH.
 */
package com.prisavex.lymo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prisavex.lymo.model.OAuth;
import com.prisavex.lymo.util.Utils;

import java.util.List;

import org.junit.Test;

/** The Application's start refreshes a stored token that is due, stores it and broadcasts it. */
public class AppStartTest extends AppTestCase {

    @Test
    public void dueTokenIsRefreshedStoredAndBroadcast() {
        signIn(null);
        OAuth old = Utils.getOAuth(app());
        // more than a quarter of the token's lifetime ago
        Utils.saveLastRefreshTime(app(), System.currentTimeMillis() - old.expiresIn * 1000 / 4 - 1000);

        // With a lifetime of 3600 s, a quarter is 900000 ms; the stored refresh time lies 901 s
        // back, so onCreate finds the token due.
        app().onCreate();
        idleUntil(() -> !app().isTokenRefreshing);

        OAuth refreshed = Utils.getOAuth(app());
        assertNotEquals(old.accessToken, refreshed.accessToken);
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The last broadcast is taken, since earlier ones may come from signing in.
        Intent done = sent.get(sent.size() - 1);
        assertEquals(Constants.ACTION_TOKEN_REFRESH, done.getAction());
        OAuth broadcast = done.getParcelableExtra(Constants.KEY_OAUTH);
        assertEquals(refreshed.accessToken, broadcast.accessToken);
    }

    @Test
    public void freshTokenIsNotRefreshed() {
        signIn(null);
        Utils.saveLastRefreshTime(app(), System.currentTimeMillis());
        app().onCreate();
        // Checked at once, without idling, because a refresh would have set the flag inside
        // onCreate.
        assertFalse(app().isTokenRefreshing);
    }
}
