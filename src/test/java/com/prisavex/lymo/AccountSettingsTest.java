/*
 * Robolectric tests that drive the account, feedback, settings, country, currency, notification,
 * developer and licence screens against the in-process API server, then check both what the
 * screens show and what the server holds. Each test signs in first, builds activities with
 * Robolectric, and pumps the main looper with idle or idleUntil so that Volley answers land before
 * anything is asserted. The static helpers walk the visible view tree to find text, tap rows, menu
 * items and switches, and reach screens through MainActivity's drawer. Server-side results are
 * read back either with a fresh request through send or directly from the server's state through
 * serverState.
 */
package com.prisavex.lymo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.getlymo.app.R;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.NotificationSettings;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.ui.AccountActivity;
import com.prisavex.lymo.ui.FeedbackActivity;
import com.prisavex.lymo.ui.MainActivity;
import com.prisavex.lymo.ui.OrderActivity;
import com.prisavex.lymo.ui.SettingsActivity;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.util.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Account, feedback, settings, country, currency, notifications, developer options, licences. */
public class AccountSettingsTest extends AppTestCase {

    /** The views under v that are visible from v down, parents first. */
    static List<View> views(View v) {
        List<View> all = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) all.add(v);
        // all is empty only when v itself is not visible, so a hidden view's whole subtree is
        // skipped; a visible group yields itself and then each child's visible subtree in child
        // order, depth first.
        for (int i = 0; !all.isEmpty() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) v).getChildAt(i)));
        }
        return all;
    }

    static TextView find(View root, String text) {
        // Unlike shows, which matches contained text, this needs the whole text to be equal, and
        // it returns the first match in parents-first order, or null.
        for (View v : views(root)) if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        return null;
    }

    static RequestManager api() {
        return RequestManager.getInstance();
    }

    /** Taps the row showing text, scrolling the lists down when it is not in sight. */
    static void click(View root, String text) {
        // Only when the text is not yet in sight is every visible RecyclerView scrolled to its
        // last item, since rows further down are not laid out until then; when it is found, the
        // empty list makes this loop do nothing.
        for (View v : find(root, text) == null ? views(root) : new ArrayList<View>()) {
            if (v instanceof RecyclerView) ((RecyclerView) v).scrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 1);
        }
        // Lets the scrolled lists lay out their new rows before the second search.
        idle();
        View v = find(root, text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // v has been climbed to the nearest ancestor with a click listener, usually the row rather
        // than its label; the idle afterwards runs what the click posted.
        v.performClick();
        idle();
    }

    static void click(Activity a, String text) {
        // Searches the activity's decor view, so views of a dialog, which has its own window, are
        // not reached.
        click(a.getWindow().getDecorView(), text);
    }

    /** The toolbar of the screen on top (the last one shown), checked to lie at the top of the window's content. */
    static Toolbar toolbarOnTop(Activity a) {
        idle();
        Toolbar top = null;
        // The last Toolbar in parents-first order is kept, which is the one added latest when
        // screens are stacked in one window.
        for (View v : views(a.getWindow().getDecorView())) if (v instanceof Toolbar) top = (Toolbar) v;
        int[] bar = new int[2], content = new int[2];
        top.getLocationInWindow(bar);
        a.findViewById(android.R.id.content).getLocationInWindow(content);
        // Equal window y values show the toolbar sits at the very top of the content area rather
        // than being pushed down.
        assertEquals("toolbar's top", content[1], bar[1]);
        return top;
    }

    /** Taps the item in the menu of the screen on top. */
    static void menu(Activity a, int item) {
        // Runs the item's action as if chosen, without opening the menu; flags 0 asks for no
        // special handling.
        toolbarOnTop(a).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Opens the drawer and taps its row showing text; MainActivity starts screens 200 ms later. */
    static void drawerClick(MainActivity main, String text) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        RecyclerView rows = (RecyclerView) main.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer).getView().findViewById(R.id.recycler_view);
        // Waits until the drawer list is shown and has more than ten rows, so the row looked for
        // has been bound.
        idleUntil(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() > 10);
        click(rows, text);
        // idleFor moves the looper clock forward, which runs the delayed start that a plain idle
        // leaves pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static <T extends Activity> T started(Class<T> type) {
        // Built from the Intent that ProductTest.started gives for the type; setup takes the
        // activity through create, start and resume.
        return Robolectric.buildActivity(type, ProductTest.started(type)).setup().get();
    }

    static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class, SettingsActivity.makeIntent(app())).setup().get();
    }

    static SwitchCompat switchOf(Activity a, String title) {
        TextView t = find(a.getWindow().getDecorView(), title);
        assertNotNull("no " + title, t);
        // The switch sits in the same row as its title, so it is looked up under the title's
        // parent.
        return (SwitchCompat) ((View) t.getParent()).findViewById(R.id.switch_view);
    }

    /** The tickets the server stand-in stored. */
    static List<JsonNode> tickets() throws Exception {
        return serverState("tickets");
    }

    /**
     * Taps the settings row of a picker, turns the screen, checks that only the current code is
     * marked, picks chosen.
     */
    static SettingsActivity pick(String row, String current, String chosen) {
        // A fresh settings screen is built each time, so the picker opens from the settings start
        // screen.
        ActivityController<SettingsActivity> turned = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.makeIntent(app())).setup();
        click(turned.get(), row);
        // Recreating with the picker dialog open mimics a screen turn; the checks below then run
        // on the dialog that survived it.
        SettingsActivity settings = turned.recreate().get();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int primary = settings.getResources().getColor(R.color.primary);
        for (int i = list.getCount() - 1; i >= 0; i--) {
            Object item = list.getAdapter().getItem(i);
            // Country rows hold Locale items, compared by their two-letter country code; currency
            // rows are compared by their string form.
            String code = item instanceof Locale ? ((Locale) item).getCountry() : item.toString();
            int color = ((TextView) list.getAdapter().getView(i, null, list)).getCurrentTextColor();
            // A row must be drawn in the primary colour exactly when it holds the current code:
            // with current "US", only the US row may be primary.
            assertEquals(code, code.equals(current), color == primary);
            // Clicking the chosen row at position i, with id i, stores the choice; the loop still
            // checks the rows below it.
            if (code.equals(chosen)) list.performItemClick(null, i, i);
        }
        idle();
        return settings;
    }

    @Test
    public void profileHeaderOpensAccountWhoseEditSavesProfile() {
        signIn("1001");
        // "Local User" is the drawer header showing the signed-in user's name.
        drawerClick(Robolectric.buildActivity(MainActivity.class).setup().get(), "Local User");
        ActivityController<AccountActivity> rotated = Robolectric.buildActivity(AccountActivity.class,
                ProductTest.started(AccountActivity.class)).setup();
        AccountActivity account = rotated.get();
        idleUntil(() -> shows(account, "Local User"));

        menu(account, R.id.action_edit);
        idleUntil(() -> account.findViewById(R.id.empty) != null);
        View loading = account.findViewById(R.id.empty);
        idleUntil(() -> { // the user fetched again, and the fade of the progress
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return loading.getVisibility() == View.GONE;
        });
        assertEquals("Local User", ((EditText) account.findViewById(R.id.nickname)).getText().toString());
        // Opens the date picker that the birthday field shows.
        account.findViewById(R.id.birthday).performClick();
        idle();
        rotated.recreate(); // the date dialog open while the screen turns
        idleUntil(() -> !busy());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (1990, 0, 5) is January 5th and the field reads
        // "1990-01-05".
        picker.updateDate(1990, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990-01-05", ((EditText) rotated.get().findViewById(R.id.birthday)).getText().toString());
        ((EditText) rotated.get().findViewById(R.id.nickname)).setText("Ana Lima");
        ((Spinner) rotated.get().findViewById(R.id.gender)).setSelection(0);
        menu(rotated.get(), R.id.action_send);

        idleUntil(() -> "Ana Lima".equals(Utils.getActiveUser(app()).name));
        assertEquals(User.Gender.FEMALE, Utils.getActiveUser(app()).getGender());
        assertEquals("1990-01-05", Utils.getActiveUser(app()).birthday);
        // A fresh fetch from the server proves the edit was saved there, not only in the app's
        // stored user.
        User onServer = send((m, ok, e) -> m.fetchMe(ok, e));
        assertEquals("Ana Lima 2 1990-01-05", onServer.name + " " + onServer.gender + " " + onServer.birthday);
    }

    @Test
    public void feedbackRefusesEmptyMessageThenSendsTicket() throws Exception {
        User user = signIn("1001");
        drawerClick(Robolectric.buildActivity(MainActivity.class).setup().get(), "Feedback");
        FeedbackActivity feedback = started(FeedbackActivity.class);
        int before = tickets().size();

        // An empty body is refused with a message and no ticket is sent.
        menu(feedback, R.id.action_send);
        assertTrue(shows(feedback, "Please write your feedback."));
        ((EditText) feedback.findViewById(R.id.email)).setText("ana@example.com");
        ((EditText) feedback.findViewById(R.id.body)).setText("Hello world!");
        menu(feedback, R.id.action_send);

        idleUntil(feedback::isFinishing);
        assertEquals(before + 1, tickets().size());
        JsonNode t = tickets().get(before);
        // The subject is "[Lymo][Android]" followed by the first ten characters of the body
        // ("Hello world!" gives "Hello worl"); the body gains the user id line, and the tags are
        // the two defaults.
        assertEquals("[Lymo][Android]Hello worl|Hello world!\n user_id=" + user.id + "\n|ana@example.com|[\"Lymo\",\"Android\"]",
                t.path("subject").asText() + "|" + t.path("comment").path("body").asText() + "|"
                        + t.path("requester").path("email").asText() + "|" + t.path("tags"));
    }

    @Test
    public void feedbackFromOrderDetailsCarriesOrderTagAndInfo() throws Exception {
        signIn("1001");
        Order order = send((m, ok, e) -> m.createOrder("3", null, null, "105", ok, e));
        OrderActivity details = Robolectric.buildActivity(OrderActivity.class,
                OrderActivity.makeIntent(app(), order, OrderActivity.ORDER_DETAILS)).setup().get();
        // The info action of the order details opens the feedback screen for that order.
        menu(details, R.id.action_info);
        FeedbackActivity feedback = started(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.body)).setText("Where is it?");
        menu(feedback, R.id.action_send);

        idleUntil(feedback::isFinishing);
        JsonNode ticket = tickets().get(tickets().size() - 1);
        assertTrue(ticket.path("comment").path("body").asText().endsWith("\norder_id=" + order.id));
        // Index 2 is the tag added after the two defaults.
        assertEquals("Order", ticket.path("tags").path(2).asText());
    }

    @Test
    public void settingsResultMakesMainClearProductsAndRefresh() {
        signIn("1001");
        PrefUtils.setDevHomeNew(app(), false); // the legacy home, which refreshes
        AeProduct marker = new AeProduct();
        marker.id = "marker";
        marker.title = "Marker";
        // The saved marker product must be gone after the refresh, which proves the local product
        // list was cleared.
        DatabaseHelper.saveProducts(app(), Collections.singletonList(marker), "test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawerClick(main, "Settings");
        // peek leaves the intent queued for started to take, while keeping it here to answer with
        // a result later.
        Intent request = shadowOf(app()).peekNextStartedActivity();
        SettingsActivity settings = started(SettingsActivity.class);
        toolbarOnTop(settings);
        for (String s : new String[]{"General", "Account settings", "Notifications", "Country", "Currency"}) {
            assertTrue(s, shows(settings, s));
        }

        click(settings, "Clear cache");
        assertEquals(2004, shadowOf(settings).getResultCode());
        View swipe = main.findViewById(R.id.swipe_refresh);
        // Waits for main's first load to finish, so the disabled state checked below comes from
        // the result alone.
        idleUntil(swipe::isEnabled);
        // Delivers result 2004 to main as if the settings screen had just closed with it.
        shadowOf(main).receiveResult(request, 2004, null);
        assertFalse(swipe.isEnabled()); // reloading
        idleUntil(() -> swipe.isEnabled() && DatabaseHelper.getProducts(app(), null, null, null, null).stream()
                .noneMatch(p -> "marker".equals(p.id)));
    }

    @Test
    public void chosenCountryAndCurrencyAreStoredAndSent() throws Exception {
        signIn(null);
        assertEquals(2004, shadowOf(pick("Country", "US", "DE")).getResultCode());
        assertEquals(2004, shadowOf(pick("Currency", "USD", "EUR")).getResultCode());
        assertEquals("DE EUR", PrefUtils.getCurrentCountryCode(app()) + " " + PrefUtils.getCurrentCurrencyCode(app()));
        // The request is only built, never queued, to read the headers it would send with the
        // stored country and currency.
        Map<String, String> headers = api().fetchMe(null, null).getHeaders();
        assertEquals("DE EUR", headers.get("X-Country") + " " + headers.get("X-Currency"));
    }

    @Test
    public void notificationSwitchesShowServerValuesToggleIsSavedOrRevertedWhenRefused() {
        signIn(null);
        // Setting 102 is turned off on the server before the screen opens, so one switch must
        // start off.
        AccountSettingsTest.<NotificationSettings>send((m, ok, e) -> m.postNotificationSetting(102, false, ok, e));
        SettingsActivity settings = settings();
        click(settings, "Notifications");
        idleUntil(() -> shows(settings, "Price drops"));
        toolbarOnTop(settings);
        assertTrue(switchOf(settings, "Price drops").isChecked());
        assertFalse(switchOf(settings, "Minute offers and discounts").isChecked());

        switchOf(settings, "Price drops").performClick();
        // The new value is stored locally at once, before the server answers.
        assertFalse(Utils.getBoolean(app(), "p_noti_price_drop", true));
        // Waits until the server holds setting 101 off, the one the Price drops switch sends.
        idleUntil(() -> !AccountSettingsTest.<NotificationSettings>send((m, ok, e) -> m.fetchNotificationSettings(ok, e)).get101());

        String base = System.getProperty("lymo.api.base_url");
        try {
            System.setProperty("lymo.api.base_url", base + "gone/"); // the server answers 404 under it
            // The queue is stopped and the manager re-initialised so that the changed base URL is
            // read.
            api().getRequestQueue().stop();
            api().init(app());
            switchOf(settings, "Minute offers and discounts").performClick();
            idleUntil(() -> shows(settings, "Not found"));
        } finally {
            System.setProperty("lymo.api.base_url", base);
        }
        // Once the server refuses the change, the switch goes back to off.
        assertFalse(switchOf(settings, "Minute offers and discounts").isChecked());
    }

    @Test
    public void developerSwitchesOnlyForAllowedUserIds() {
        signIn("1001");
        SettingsActivity settings = settings();
        click(settings, "Developer options");
        assertTrue(shows(settings, "Developer options"));
        // A user outside the allowed ids sees the screen but not its switches.
        assertFalse(shows(settings, "Show Phone Recharge"));

        assertEquals("3", signIn("dev3").id); // the server's developer account, reached through its Facebook id
        SettingsActivity dev = settings();
        click(dev, "Developer options");
        toolbarOnTop(dev);
        // Each click flips the switch, turning phone recharge on and the new home off.
        switchOf(dev, "Show Phone Recharge").performClick();
        switchOf(dev, "Display New Home Page").performClick();
        assertTrue(PrefUtils.getDevPhoneRecharge(app()));
        assertFalse(PrefUtils.getDevHomeNew(app()));
    }

    @Test
    public void licencesShowBundledPage() throws Exception {
        signIn(null);
        click(settings(), "Open source licenses");
        // The licences open in another SettingsActivity, taken here from the started intents.
        SettingsActivity licences = started(SettingsActivity.class);
        assertTrue(shows(licences, "Open source licenses"));
        WebView web = (WebView) licences.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/licenses.html", shadowOf(web).getLastLoadedUrl());
        // Checks the bundled asset exists and is not empty, not just that its URL was loaded.
        assertTrue(app().getAssets().open("licenses.html").available() > 0);
    }
}
