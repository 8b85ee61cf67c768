/*
 * Exercises the points screens under Robolectric: the home card into the points mall, redeeming a
 * mall item through its web page into an order paid in points, my points history, the check-in
 * screen and the phone recharge order. Most tests build MainActivity through homeMenu, tap one of
 * its menu cards, and follow the started intent into a built activity. The redeem test also
 * reaches the server itself: get reads the page the mall's WebView loaded, with the same headers.
 * link then picks the buy or orders link from that page, and the link is handed to the WebView
 * client as a tap would be. find walks the view tree to reach views by type.
 */
package com.prisavex.lymo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.getlymo.app.R;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.model.Point;
import com.prisavex.lymo.model.PointEntry;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.ui.GetPointsActivity;
import com.prisavex.lymo.ui.MainActivity;
import com.prisavex.lymo.ui.MyPointsActivity;
import com.prisavex.lymo.ui.OrderActivity;
import com.prisavex.lymo.ui.PhoneRechargesActivity;
import com.prisavex.lymo.ui.PointsMallActivity;
import com.prisavex.lymo.ui.WebActivity;
import com.prisavex.lymo.ui.fragment.MyPointsFragment;
import com.prisavex.lymo.ui.fragment.PointsMallItemFragment;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.util.Utils;
import com.prisavex.lymo.view.HomeMenu2View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Points: points mall, redeeming an item, my points, get more points, phone recharge.
 * Each test that earns or spends points signs in with its own Facebook identity, as points and check-ins stay
 * on the shared server.
 */
public class PointsTest extends AppTestCase {

    @Test
    public void homeCardOpensPointsMallWithServerItemsAndMenu() {
        signIn("1001");
        // Card 0 opens the points mall for a signed-in user.
        homeMenu().findViewById(R.id.card_view_0).performClick();
        Intent next = nextStarted();
        assertEquals(PointsMallActivity.class.getName(), next.getComponent().getClassName());

        PointsMallActivity mall = Robolectric.buildActivity(PointsMallActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) mall.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // The mall lists eight items from the server.
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(shows(mall, "Wireless Earbuds") && shows(mall, "300 points"));

        Toolbar toolbar = (Toolbar) mall.findViewById(R.id.toolbar);
        // The toolbar's orders and points actions open OrderActivity and MyPointsActivity.
        toolbar.getMenu().performIdentifierAction(R.id.action_orders, 0);
        assertEquals(OrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.action_points, 0);
        assertEquals(MyPointsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signedOutHomeCardShowsLoginDialog() {
        signIn(null);
        // Signed out, the same card starts nothing and shows a dialog asking the user to log in.
        homeMenu().findViewById(R.id.card_view_0).performClick();
        assertNull(nextStarted());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app().getString(R.string.check_in_message_should_login)));
    }

    @Test
    public void redeemingAnItemCreatesItsOrderAndTheOrdersLinkOpensIt() throws Exception {
        signIn("3701");
        // The 100 new-user points cover the 74 this test later charges for the bottle and its
        // shipping.
        newUserPoints();
        PointsMallActivity mall = Robolectric.buildActivity(PointsMallActivity.class).setup().get();
        RecyclerView list = (RecyclerView) mall.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(6);
        idleUntil(() -> list.findViewHolderForAdapterPosition(6) != null);
        // item 7: a Water Bottle for 60 points
        list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.content).performClick();
        // The item's click shows a WebView for it; idle lets that view be added.
        idle();

        WebView web = find(mall.getWindow().getDecorView(), WebView.class);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page is loaded with the OAuth header, country and currency headers, and a user agent
        // ending in the app's own.
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals(Utils.getOAuth(app()).getOAuthHeader(), headers.get("Authorization"));
        assertTrue(headers.containsKey("X-Country") && headers.containsKey("X-Currency"));
        assertTrue(web.getSettings().getUserAgentString().endsWith(RequestManager.generateUserAgent()));

        // The page is fetched again with those headers and its first buy link taken. The WebView
        // client must claim that link and start the order payment screen.
        String buy = link(get(shadowOf(web).getLastLoadedUrl(), headers), "lymo://[^\"]*/buy/[^\"]*");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, buy));
        Intent payment = awaitStarted();
        assertEquals(OrderActivity.ORDER_PAYMENT, payment.getIntExtra("com.getlymo.app.KEY.TYPE", 0));
        Order order = payment.getParcelableExtra("com.getlymo.app.KEY.ORDER");
        // The address is saved after the order was created but before its screen opens, and the
        // screen shows it.
        OrdersTest.address("Ann Mall");
        OrderActivity orderActivity = Robolectric.buildActivity(OrderActivity.class, payment).setup().get();
        assertTrue(shows(orderActivity, "Water Bottle") && shows(orderActivity, "60 points"));
        // the default address is shown and its shipping loaded, so the order can be placed
        idleUntil(() -> orderActivity.findViewById(R.id.action_done).isEnabled());
        assertTrue(shows(orderActivity, "Ann Mall"));
        // an address chosen: its shipping price is shown, in the total that placing the order charges
        orderActivity.findViewById(R.id.layout_shipping_address).performClick();
        // Choosing row 0 in the shipping address list sends the address again, and Done is
        // re-enabled once its shipping is loaded.
        OrdersTest.row(OrdersTest.shown(orderActivity, "shipping-address"), 0).performClick();
        idleUntil(() -> orderActivity.findViewById(R.id.action_done).isEnabled());
        // Shipping 14 plus the item's 60 gives 74, the total the paid order also records at status
        // 2.
        assertEquals("14 points, 74 points", OrdersTest.text(orderActivity, R.id.text_shipping) + ", "
                + OrdersTest.text(orderActivity, R.id.text_total));
        orderActivity.findViewById(R.id.action_done).performClick();
        idleUntil(() -> OrdersTest.order(order.id).getStatus() == 2);
        assertEquals(74, OrdersTest.order(order.id).totalPrice, 0);

        // Reloaded, the page's orders link ends with the new order's id.
        String orders = link(get(shadowOf(web).getLastLoadedUrl(), headers), "lymo://[^\"]*/orders/[^\"]*");
        assertTrue(orders.endsWith("/orders/" + order.id));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, orders));
        Intent details = awaitStarted();
        assertEquals(OrderActivity.ORDER_DETAILS, details.getIntExtra("com.getlymo.app.KEY.TYPE", 0));
        assertEquals(order.id, ((Order) details.getParcelableExtra("com.getlymo.app.KEY.ORDER")).id);

        // the page's script calls Lymo.orders on the bridge's own thread: its dialog's OK opens the order
        Thread script = new Thread(() -> ((PointsMallItemFragment.LymoWebViewInterface) shadowOf(web)
                .getJavascriptInterface("Lymo")).orders(order.id, "Your order"));
        script.start();
        // join waits for the script thread; idle then lets the main looper show the dialog the
        // bridge call leads to.
        script.join();
        idle();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your order"));
        // The dialog's positive button opens the order.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(order.id, ((Order) awaitStarted().getParcelableExtra("com.getlymo.app.KEY.ORDER")).id);
    }

    @Test
    public void myPointsListsHistoryAndUpdatesStoredPoints() {
        signIn("3901");
        newUserPoints();
        MyPointsActivity activity = Robolectric.buildActivity(MyPointsActivity.class).setup().get();
        idleUntil(() -> shows(activity, "New user bonus"));
        assertEquals("100", OrdersTest.text(activity, R.id.text_points));
        assertEquals(100, Utils.getActiveUser(app()).points);
        // The screen sets result 2004 with the 100-point total in its result intent, and the
        // stored user's points follow the server's 100.
        assertEquals(2004, shadowOf(activity).getResultCode());
        assertEquals(100, shadowOf(activity).getResultIntent().getIntExtra("com.getlymo.app.KEY.POINTS", 0));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_info, 0);
        Intent rules = nextStarted();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        // The info action opens the points rules page in WebActivity.
        assertEquals(MyPointsFragment.POINTS_RULE, rules.getStringExtra("com.getlymo.app.KEY.URL"));
    }

    @Test
    public void getPointsChecksInAndReturnsThePoints() {
        User user = signIn("4001");
        GetPointsActivity activity = Robolectric.buildActivity(GetPointsActivity.class).setup().get();
        // The signed-in user's id is shown, and it is the invite code the share text carries.
        assertTrue(shows(activity, user.id));

        activity.findViewById(R.id.action_share).performClick();
        // The share action starts a chooser; the share intent itself is its EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app().getString(R.string.share_app_invite_code, user.id), share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.action_check_in).performClick();
        // The check-in sets result 2004 with a Point of 10; with no bonus claimed first, the
        // stored total is exactly 10.
        idleUntil(() -> shadowOf(activity).getResultCode() == 2004);
        Point point = shadowOf(activity).getResultIntent().getParcelableExtra("com.getlymo.app.KEY.POINTS");
        assertEquals(10, point.points);
        assertEquals(10, Utils.getActiveUser(app()).points);
    }

    @Test
    public void phoneRechargeFromHomeCardOrdersWithThePhoneAsMessage() {
        Locale locale = Locale.getDefault();
        // The JVM default locale is set to pt-BR for this test and restored in finally, so later
        // tests in the same JVM do not run under it.
        Locale.setDefault(new Locale("pt", "BR"));
        try {
            signIn("3501");
            // The recharge card appears only with this developer flag on; card 2 then opens
            // PhoneRechargesActivity.
            PrefUtils.setDevPhoneRecharge(app(), true);
            homeMenu().findViewById(R.id.card_view_2).performClick();
            Intent next = nextStarted();
            assertEquals(PhoneRechargesActivity.class.getName(), next.getComponent().getClassName());

            PhoneRechargesActivity recharges = Robolectric.buildActivity(PhoneRechargesActivity.class, next).setup().get();
            // Done is enabled once the recharge offers have loaded.
            idleUntil(() -> recharges.findViewById(R.id.action_done).isEnabled());
            assertTrue(shows(recharges, "Gift Card 10"));
            ((EditText) recharges.findViewById(R.id.input_phone)).setText("+55 11 91234-5678");
            // Done creates the order with the phone as its comment and starts the payment screen,
            // which shows the phone and the transaction fee row.
            recharges.findViewById(R.id.action_done).performClick();
            Intent payment = awaitStarted();
            Order order = payment.getParcelableExtra("com.getlymo.app.KEY.ORDER");
            assertEquals("+55 11 91234-5678", OrdersTest.order(order.id).comment);

            OrderActivity orderActivity = Robolectric.buildActivity(OrderActivity.class, payment).setup().get();
            assertTrue(shows(orderActivity, "+55 11 91234-5678"));
            assertEquals(View.VISIBLE, orderActivity.findViewById(R.id.layout_transaction_fee).getVisibility());
        } finally {
            Locale.setDefault(locale);
        }
    }

    // ---- helpers


    /** MainActivity's home, once its menu row is shown. */
    private static View homeMenu() {
        View home = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // The menu row is found by its type and only after the home has added it, so this waits
        // for it.
        idleUntil(() -> find(home, HomeMenu2View.class) != null);
        return find(home, HomeMenu2View.class);
    }

    /** Gives the signed-in user the server's new-user points, as the Facebook sign-in does. */
    private static void newUserPoints() {
        // Claims the bonus on the server for the signed-in user; the 100 is checked so a test that
        // spends points starts from a known total.
        PointEntry entry = send(RequestManager::getNewUserPoints);
        assertEquals(100, entry.point.points);
    }

    private static String get(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Every header the WebView sent is copied onto the request. A 4xx or 5xx status makes
        // getInputStream throw.
        headers.forEach(connection::setRequestProperty);
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes Scanner return the whole body as one token; an empty body
            // makes next throw.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private static String link(String page, String regex) {
        // The pattern is wrapped in href with quotes, and group 1 is the link alone. With no match
        // the assertion fails and shows the page.
        Matcher m = Pattern.compile("href=\"(" + regex + ")\"").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and pre-order: the view itself, then each child in turn, so the first match
        // in tree order wins, and null is returned when nothing matches.
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
