/*
 * Robolectric tests of the main activity against the test server: the navigation drawer, the
 * sectioned home and the older recommendation home, daily check-in, the new-user points dialog,
 * the profile refresh and log out. Small helpers drive the screen. They scroll a list position
 * into view and let 300 ms of main-looper time pass, tap a drawer item found by its title, and
 * reach the fragment in the container. A screen left open keeps answering requests and writing to
 * the database, so tests call settle before signing in again or changing stored rows. Several
 * tests also set the home mode or step away from midnight first.
 */
package com.prisavex.lymo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.getlymo.app.R;
import com.prisavex.lymo.AppTestCase;
import com.prisavex.lymo.PhiliosApplication;
import com.prisavex.lymo.model.Category;
import com.prisavex.lymo.model.Home;
import com.prisavex.lymo.model.PointEntry;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.JsonHelper;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.ui.fragment.CategoryProductsFragment;
import com.prisavex.lymo.ui.fragment.FavoritesFragment;
import com.prisavex.lymo.ui.fragment.Home2Fragment;
import com.prisavex.lymo.ui.fragment.NavigationDrawerFragment;
import com.prisavex.lymo.util.DiskLruCache;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.util.Utils;
import com.prisavex.lymo.view.PromoBannerView;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.HomeAdapter;

/** Main screen: drawer, sectioned home, legacy home, check-in, new-user points, user refresh, log out. */
public class MainScreenTest extends AppTestCase {

    private static MainActivity open() {
        // No intent extras are given; whether the activity stays open depends on the session left
        // by signIn.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lets frames and delayed work (the drawer's 200 ms launches) run. */
    private static void frames() {
        // idleFor advances the looper's clock, so posted delays run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The row at the position, scrolled into view and laid out. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frames();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which is why
        // the scroll and frames come first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView drawer(MainActivity main) {
        RecyclerView list = main.navigationDrawerFragment.getView().findViewById(R.id.recycler_view);
        // The drawer list stays hidden until its content is ready, so callers always get a list
        // they can tap.
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        return list;
    }

    private static List<NavigationDrawerFragment.NavigationItem> items(MainActivity main) {
        // The item list's index is the drawer position, which tap uses to pick the row.
        return NavigationDrawerFragment.getNavigationItems(main.navigationDrawerFragment);
    }

    /** Taps the drawer row with the title; returns the activity it started, if any. */
    private static String tap(MainActivity main, int title) {
        return tap(main, main.getString(title));
    }

    private static String tap(MainActivity main, String title) {
        while (nextStarted() != null) ;
        int i = 0;
        while (!title.equals(items(main).get(i).getTitle(main))) i++;
        row(drawer(main), i).performClick();
        frames();
        // Returns null when the tap swapped the content fragment instead of starting an activity.
        return started();
    }

    private static String started() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView list(MainActivity main) {
        return content(main).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Waits until every request sent so far is answered and the DB thread has stored what the answers gave it:
     * a screen left open still answers and stores, and would overwrite what the test signs in or stores next.
     */
    private static void settle() {
        idleUntil(() -> !busy());
        AtomicBoolean stored = new AtomicBoolean();
        // The runnable is queued on the DB thread behind any writes already queued, so once the
        // flag is set those writes have run.
        DatabaseHelper.runAtThread(() -> stored.set(true));
        idleUntil(stored::get);
    }

    private static int storedCategories() {
        return DatabaseHelper.getCategories(app(), null, null, null, null).size();
    }

    private static int storedProducts() {
        return DatabaseHelper.getProducts(app(), null, null, null, null).size();
    }

    @Test
    public void drawerShowsProfileAndStoredCategoriesAndOpensItems() {
        signIn(null);
        // With the device session, the drawer offers log in, which starts the OAuth screen.
        assertEquals(OAuthActivity.class.getName(), tap(open(), R.string.title_log_in));
        settle(); // the device's screen stores no user over the next one

        User user = signIn("1001");
        RecyclerView list = drawer(open());
        // Row 0 is the profile header with the signed-in user's name, and categories begin at row
        // 8.
        assertTrue(shows(row(list, 0), user.name));
        assertTrue(shows(row(list, 8), "Women's Clothing"));
        // All six categories from the server must be stored before one of them is changed below.
        idleUntil(() -> storedCategories() == 6);
        settle(); // this screen's own categories are stored too before the test changes them

        // the next open reads the stored rows back through the loader: a liked one comes first
        Category bags = DatabaseHelper.getCategories(app(), null, "category_name = ?", new String[]{"Bags & Shoes"},
                null).iterator().next();
        // A liked category stored locally moves to the first category position, index 8, on the
        // next open.
        bags.liked = true;
        DatabaseHelper.updateCategory(app(), bags);
        MainActivity main = open();
        drawer(main);
        assertEquals("Bags & Shoes", items(main).get(8).getTitle(main));
        tap(main, "Bags & Shoes");
        // A category tap replaces the container's fragment with that category's product list.
        assertTrue(content(main) instanceof CategoryProductsFragment);

        tap(main, R.string.title_favorites);
        assertTrue(content(main) instanceof FavoritesFragment);
        tap(main, R.string.title_home);
        assertTrue(content(main) instanceof Home2Fragment);
        // These items start activities instead of changing the content fragment, so tap returns
        // each class name.
        assertEquals(GetPointsActivity.class.getName(), tap(main, R.string.get_more_points));
        assertEquals(OrderActivity.class.getName(), tap(main, R.string.my_orders));
        assertEquals(PointsMallActivity.class.getName(), tap(main, R.string.redeem_points));
        assertEquals(SettingsActivity.class.getName(), tap(main, R.string.title_settings));
        assertEquals(FeedbackActivity.class.getName(), tap(main, R.string.feedback));
    }

    private static Home cachedHome(DiskLruCache cache, String key) {
        // The snapshot is closed by try-with-resources. A missing entry gives null rather than an
        // exception, which lets callers poll for it.
        try (DiskLruCache.Snapshot entry = cache.get(key)) {
            return entry == null ? null : JsonHelper.getMapper().readValue(entry.getInputStream(0), Home.class);
        } catch (java.io.IOException e) {
            // IO errors become assertion failures, so the polling lambdas need not declare a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void sectionedHomeShowsTheServersSectionsAndReadsTheDaysCacheBack() throws Exception {
        // The same day's cache entry has to serve both opens below, so the test stays clear of a
        // day boundary.
        awayFromMidnight();
        signIn("1101");
        MainActivity main = open();
        RecyclerView sections = list(main);
        // Seven rows: the banner, then six titled sections checked in order below.
        idleUntil(() -> sections.getAdapter().getItemCount() == 7);
        PromoBannerView banner = row(sections, 0).findViewById(R.id.view_pager);
        assertEquals(4, banner.getAdapter().getCount());
        String[] titles = {"Super deal", "Weekly hot", "Editor's picks", "9.9 shop", "Recommended", "Products"};
        for (int i = 0; i < titles.length; i++) {
            assertTrue(titles[i], shows(row(sections, i + 1), titles[i]));
        }
        // the store section's title opens the store product list
        while (nextStarted() != null) ;
        // Row 6, the store's Products section, opens the store's own product list activity.
        row(sections, 6).findViewById(R.id.layout_title).performClick();
        assertEquals(AkProductsActivity.class.getName(), started());

        // the day's entry is what the next open shows: drop its super deals
        DiskLruCache cache = PhiliosApplication.getDiskLruCache(app());
        // The key comes from the fragment itself, so the test edits the same entry the fragment
        // wrote and will read again.
        String key = Home2Fragment.buildCacheKey((Home2Fragment) content(main));
        // The entry may not exist yet when the sections first show, so the test waits for it.
        idleUntil(() -> cachedHome(cache, key) != null);
        Home cached = cachedHome(cache, key);
        // Dropping the super deals from the cached copy means a screen built from the cache has
        // one section fewer.
        cached.superdeal = null;
        DiskLruCache.Editor editor = cache.edit(key);
        try (OutputStream out = editor.newOutputStream(0)) {
            JsonHelper.getMapper().writeValue(out, cached);
        }
        // commit makes the rewritten entry the one that later reads see.
        editor.commit();

        RecyclerView again = list(open());
        // Six rows, one fewer than before, shows that the new screen read the cache and not the
        // server.
        idleUntil(() -> again.getAdapter().getItemCount() == 6);
        View weeklyHot = row(again, 1);
        assertTrue(shows(weeklyHot, "Weekly hot"));
        while (nextStarted() != null) ;
        weeklyHot.findViewById(R.id.layout_title).performClick();
        Intent next = nextStarted();
        assertEquals(AeProductsActivity.class.getName(), next.getComponent().getClassName());
        // The section title passes the list kind to the product list through the TYPE extra.
        assertEquals(AeProductsActivity.LIST_WEEKLY_HOT, next.getIntExtra("com.getlymo.app.KEY.TYPE", 0));
        ((ViewGroup) weeklyHot.findViewById(R.id.layout_products)).getChildAt(0).performClick();
        assertEquals(ProductActivity.class.getName(), started());
    }

    @Test
    public void legacyHomePagesRecommendationsStoresThemAndShowsThemAgainTheSameDay() throws Exception {
        awayFromMidnight();
        signIn("1201");
        // With this developer flag off, the main screen shows the HomeAdapter recommendation list
        // instead of the sectioned home.
        PrefUtils.setDevHomeNew(app(), false);
        RecyclerView list = list(open());
        HomeAdapter home = (HomeAdapter) list.getAdapter();
        // The first page gives 20 products and 4 promotions.
        idleUntil(() -> home.getProductCount() == 20 && home.getPromotionCount() == 4);
        PromoBannerView banner = row(list, 0).findViewById(R.id.view_pager);
        assertEquals(4, banner.getAdapter().getCount());
        idleUntil(() -> storedProducts() == 20);
        // A negative cursor in preferences means more pages remain; after the first page it is
        // -20.
        assertEquals(-20, Utils.getDefaultSharedPreferences(app()).getInt("r_next_cursor", 0));
        // scrolling to the end pages on while the cursor is negative; the last page gives 0
        for (int page = 40; page <= 60; page += 20) {
            int count = page;
            // Scrolling to the last row asks for the next page, taking the count from 20 to 40 and
            // then to 60.
            row(list, list.getAdapter().getItemCount() - 1);
            idleUntil(() -> home.getProductCount() == count);
        }
        idleUntil(() -> storedProducts() == 60);
        // After the third page the stored cursor is 0, so no more pages are fetched. The default
        // of -1 makes a missing key fail the check.
        assertEquals(0, Utils.getDefaultSharedPreferences(app()).getInt("r_next_cursor", -1));

        // the same day the stored rows come back (a fetch would give 20)
        DatabaseHelper.deleteProducts(app(), "products_id = ?", new String[]{home.products.get(0).id});
        MainActivity main = open();
        HomeAdapter again = (HomeAdapter) list(main).getAdapter();
        idleUntil(() -> again.getProductCount() == 59);

        ((SwipeRefreshLayout.OnRefreshListener) content(main)).onRefresh();
        idleUntil(() -> again.getProductCount() == 20 && storedProducts() == 20);
    }

    private static void checkIn(MainActivity main) {
        Toolbar toolbar = content(main).getView().findViewById(R.id.toolbar);
        // Runs the toolbar's check-in item the way a menu tap would, without needing a laid-out
        // menu view.
        toolbar.getMenu().performIdentifierAction(R.id.action_check_in, 0);
    }

    private static boolean dialogShows(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the newest dialog is checked, so an older dialog that is still showing is ignored.
        return dialog instanceof AlertDialog && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void checkInAsksToSignInThenEarnsTheDaysPointsOnce() throws Exception {
        awayFromMidnight();
        PrefUtils.setDevHomeNew(app(), false);
        signIn(null);
        MainActivity device = open();
        checkIn(device);
        // The device user cannot check in, so a dialog asks them to sign in.
        assertTrue(dialogShows(device.getString(R.string.check_in_message_should_login)));
        settle();

        signIn("3801");
        MainActivity main = open();
        settle(); // the screen's own fetch of the user stores no points over the check-in's
        checkIn(main);
        // Once the server answers, the result is shown as a dialog fragment tagged
        // check-in-result.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("check-in-result") != null);
        DialogFragment result = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("check-in-result");
        assertTrue(shows(result.getDialog().getWindow().getDecorView(), "+10 points"));
        assertEquals(10, Utils.getActiveUser(app()).points);
        // The drawer header reflects the new total of 10.
        assertTrue(shows(row(drawer(main), 0), main.getString(R.string.total_points, "10")));
        result.dismiss();

        checkIn(main);
        // A second check-in the same day shows the server's refusal in a dialog and leaves the
        // points at 10.
        idleUntil(() -> dialogShows("already checked in today"));
        assertEquals(10, Utils.getActiveUser(app()).points);
    }

    @Test
    public void newUserPointEntryShowsOnceAndIsCleared() {
        signIn("7001");
        PointEntry entry = send(RequestManager::getNewUserPoints);
        // The points entry from the server is saved in preferences before the screen opens, so the
        // screen finds it at start.
        PrefUtils.saveNewUserPointEntry(app(), entry);
        MainActivity main = open();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("new_user_points");
        // The dialog shows the 100 points and the entry's description.
        assertTrue(shows(dialog.getDialog().getWindow().getDecorView(), "100"));
        assertTrue(shows(dialog.getDialog().getWindow().getDecorView(), entry.desc));
        // Showing the dialog clears the stored entry, so a second open shows no dialog.
        assertNull(PrefUtils.getNewUserPointEntry(app()));
        assertNull(open().getSupportFragmentManager().findFragmentByTag("new_user_points"));
    }

    @Test
    public void openingMainRefreshesTheUserInTheDrawer() {
        signIn("8001");
        // The rename and the points are made on the server only; the local user keeps the old
        // values until the main screen refreshes it.
        MainScreenTest.<User>send((m, ok, error) -> m.updateProfile(Collections.singletonMap("name", "Renamed"),
                ok, error));
        send(RequestManager::getNewUserPoints);
        MainActivity main = open();
        // Waits until the refreshed user, with its 100 points, has been stored.
        idleUntil(() -> Utils.getActiveUser(app()).points == 100);
        View profile = row(drawer(main), 0);
        assertTrue(shows(profile, "Renamed"));
        assertTrue(shows(profile, main.getString(R.string.total_points, "100")));
        // Tapping the points total opens the points history.
        profile.findViewById(R.id.total_points).performClick();
        assertEquals(MyPointsActivity.class.getName(), started());
    }

    private static Map<String, String> pushTokens() throws Exception {
        // Reads the server's current map of push tokens.
        return serverState("pushTokens");
    }

    @Test
    public void logOutUnbindsThePushTokenClearsTheSessionAndStoresAndOpensSignIn() throws Exception {
        User user = signIn("9001");
        // a push token bound and stored the way BaseActivity does it, off the main thread
        AtomicReference<Exception> failed = new AtomicReference<>();
        Thread bind = new Thread(() -> {
            try {
                RequestManager.getInstance().bindPushToken(user.id, "gcm-9001");
            } catch (Exception e) {
                // Exceptions are kept in failed so that the test thread can check them once the
                // thread has ended.
                failed.set(e);
            }
        });
        bind.start();
        // Polling instead of join keeps the main looper running while the request is in flight.
        idleUntil(() -> !bind.isAlive());
        assertNull(failed.get());
        // The same token is stored locally so that the log out has a push id to unbind.
        Utils.saveGcmInfo(app(), "gcm-9001", 287);
        assertTrue(pushTokens().containsKey("gcm-9001"));
        PrefUtils.setDevHomeNew(app(), false);
        MainActivity main = open();
        // Waits until products, categories and Volley's cache are all written, so the log out has
        // something to clear.
        idleUntil(() -> storedProducts() == 20 && storedCategories() == 6);
        File volley = new File(app().getCacheDir(), "volley");
        assertTrue(volley.list().length > 0);
        settle(); // no answer still on its way writes Volley's cache after the log out cleared it

        // with a push id, the log out waits for the server's answer to the unbind
        String opened = tap(main, R.string.title_log_out);
        idleUntil(main::isFinishing);
        // The sign-in screen may start during the tap or only after the unbind answer arrives;
        // either path is accepted.
        assertEquals(OAuthActivity.class.getName(), opened != null ? opened : started());
        assertTrue(!pushTokens().containsKey("gcm-9001"));
        assertNull(Utils.getOAuth(app()));
        assertNull(Utils.getActiveUser(app()));
        assertNull(Utils.getGcmRegisterId(app()));
        // Log out empties the per-user preferences and Volley's cache directory, and the product
        // and category tables are emptied shortly after.
        assertTrue(PrefUtils.getUserSharedPreferences(app()).getAll().isEmpty());
        assertEquals(0, volley.list().length);
        idleUntil(() -> storedProducts() == 0 && storedCategories() == 0);
    }
}
