/*
 * Robolectric tests of the product detail screen against the test server. Each test signs in,
 * fetches or opens a product, taps a view by id, then checks one of three things: the intent
 * started next, the locally stored liked flag, or the server's copy of the product. The helpers at
 * the top wrap the shared steps: fetching a product, opening the detail and waiting until no
 * request is pending, tapping a view and running the main looper, and taking the next started
 * intent after checking its target class. The price history, comments, shipping and web screens
 * are built from the intents the detail starts, so the extras passed between screens are exercised
 * too.
 */
package com.prisavex.lymo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.getlymo.app.R;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.ui.MainActivity;
import com.prisavex.lymo.ui.PriceHistoryActivity;
import com.prisavex.lymo.ui.ProductActivity;
import com.prisavex.lymo.ui.ProductCommentsActivity;
import com.prisavex.lymo.ui.ShipActivity;
import com.prisavex.lymo.ui.WebActivity;
import com.prisavex.lymo.util.PrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The product detail, the screens it opens, and the favourites page. */
public class ProductTest extends AppTestCase {

    /**
     * Returns the product that fetchProduct hands to its success listener. The tests use it both
     * as a card to open and to read the server's current liked flag.
     */
    static AeProduct product(String id) {
        return send((m, ok, err) -> m.fetchProduct(id, ok, err));
    }

    /**
     * Opens the detail (with a product in hand, as a card does) and waits until its five requests are answered.
     */
    static ProductActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume before the wait begins, so
        // later taps act on a screen whose answers have all arrived.
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        idleUntil(() -> !busy());
        return activity;
    }

    static ProductActivity open(AeProduct product) {
        // The third argument is the source tag; the favourites test checks that a favourites row
        // passes "favorite" there instead.
        return open(ProductActivity.makeIntent(app(), product, "home"));
    }

    static void click(Activity activity, int id) {
        // Searching from the decor view finds ids in the toolbar and in fragments as well as in
        // the content view.
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View view, int id) {
        // findViewById returns the first match in the tree, so an id used twice only ever reaches
        // the first view. idle() then runs whatever the click posted to the main looper.
        view.findViewById(id).performClick();
        idle();
    }

    static Intent started(Class<? extends Activity> type) {
        // Consumes one started intent. Checking the class name keeps a test from reading extras
        // off another screen's intent.
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static boolean storedLiked(String id) {
        // Reads the local row for the id. iterator().next() needs the product to be stored
        // beforehand, which the like test does with saveProducts.
        return DatabaseHelper.getProducts(app(), null, "products.products_id=?", new String[]{id}, null).iterator().next().liked;
    }

    @Test
    public void detailFromANotificationShowsTheSectionsFromTheServer() {
        signIn(null);
        // Opened from a link rather than from a product object, so every section shown has to come
        // from the server's answer.
        ProductActivity activity = open(ProductActivity.makeIntent(app(), "lymo://deals.example/products/1001", "x"));
        for (String text : new String[]{"Elegant Dress", "$26.54 $27.94", "5%OFF", "Sunny Fashion Store",
                "97.8% positive feedback", "$2.36 to United States", "via ePacket", "Product details", "Rosa G.",
                "Recommended seller.", "More reviews", "Related products"}) {
            assertTrue(text, shows(activity, text));
        }
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Ten items: one header plus nine related products. A change in the seed's related list
        // changes this count.
        assertEquals(1 + 9, list.getAdapter().getItemCount()); // header, then the 9 related products
    }

    @Test
    public void likeAndUnlikeReachServerAndStoreAndUndoLikesAgain() {
        signIn(null);
        AeProduct card = product("1002");
        // The card is stored first so that storedLiked has a row to read when the like lands.
        DatabaseHelper.saveProducts(app(), Collections.singletonList(card), "20260101");
        ProductActivity activity = open(card);

        click(activity, R.id.text_favorite);
        // The stored row is polled before the server is asked, since the local write need not be
        // done when the click returns.
        idleUntil(() -> storedLiked("1002"));
        assertTrue(product("1002").liked);
        // A like change leaves 2001 as the activity's result code for whoever started the detail.
        assertEquals(2001, shadowOf(activity).getResultCode());

        // A second tap on the same screen toggles the like back, so both the server and the row
        // read unliked.
        click(activity, R.id.text_favorite);
        idleUntil(() -> !storedLiked("1002"));
        assertFalse(product("1002").liked);

        // The snackbar shown after the unlike offers an undo; its action likes the product again.
        click(activity, R.id.snackbar_action);
        idleUntil(() -> storedLiked("1002"));
        assertTrue(product("1002").liked);

        // a card loaded before that like: the heart follows the fetched, liked product and unlikes it
        card.liked = false;
        // This builds a second detail. Since the fetched product says liked, one tap unlikes it
        // even though card.liked is false.
        click(open(card), R.id.text_favorite);
        idleUntil(() -> !storedLiked("1002"));
        assertFalse(product("1002").liked);
    }

    @Test
    public void getDealPromptsTheFirstTimeThenOpensTheSellerPageOrTheBrowser() {
        signIn(null);
        AeProduct product = product("1003");
        ProductActivity activity = open(product);

        // The first buy tap shows a prompt instead of starting anything, hence the null.
        click(activity, R.id.action_buy);
        assertNull(nextStarted());
        // The prompt sits in the child fragment manager of the fragment tagged "product", so the
        // activity's own manager would not find it.
        activity.getSupportFragmentManager().findFragmentByTag("product").getChildFragmentManager()
                .findFragmentByTag("product-prompt").getView().findViewById(R.id.action_done).performClick();
        assertEquals(product.srcUrl, started(WebActivity.class).getStringExtra("com.getlymo.app.KEY.URL"));
        // Confirming the prompt turns the preference off, so the next buy tap opens the web screen
        // directly.
        assertFalse(PrefUtils.getShowProductPrompt(app()));

        click(activity, R.id.action_buy);
        assertEquals(product.srcUrl, started(WebActivity.class).getStringExtra("com.getlymo.app.KEY.URL"));

        // With the developer browser setting on, the same tap sends a VIEW intent with the URL as
        // its data instead of opening the in-app web screen.
        PrefUtils.setDevOpenBrowser(app(), true);
        click(activity, R.id.action_buy);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(product.srcUrl, browser.getDataString());
    }

    @Test
    public void shareSendsTheLinkThroughAChooser() {
        signIn(null);
        AeProduct product = product("1004");
        ProductActivity activity = open(product);
        // Share wraps a plain-text SEND intent in a chooser. The text is the product title
        // followed by its share URL.
        click(activity, R.id.text_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Check out Slim Fit Skirt: " + product.shareUrl, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void priceHistoryDrawsTheServersDays() {
        signIn(null);
        ProductActivity activity = open(product("1001"));
        click(activity, R.id.text_price_trend);
        // The history screen is built from the intent the detail started, so it works on the
        // product the detail put there.
        PriceHistoryActivity history = Robolectric.buildActivity(PriceHistoryActivity.class,
                started(PriceHistoryActivity.class)).setup().get();
        View chart = history.findViewById(R.id.price_history);
        // The chart stays hidden until its data arrives, so drawing before then would record
        // nothing useful.
        idleUntil(() -> chart.getVisibility() == View.VISIBLE);
        // As drawn: 3 grid lines, then a segment per day over 90 days at the 4 prices of the seed's changes
        // (29.99, 26.78, 23.22, 26.54); the price axis runs from 22.37 to 30.84 (padded by an eighth of the range).
        List<Object> drawn = new ArrayList<>();
        // This canvas records instead of painting. Each drawText adds its string and each drawLine
        // adds its end y, so the list holds labels and line heights in draw order.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }

            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                drawn.add(stopY);
            }
        });
        // The total is 2 price labels + 3 grid lines + 4 date labels + 89 segments, because 90
        // daily points are joined by 89 lines.
        assertEquals(2 + 3 + 4 + 89, drawn.size()); // with 4 date labels
        // The range is 29.99 − 23.22 = 6.77 and an eighth of it is 0.846. That gives a top of
        // 29.99 + 0.846 ≈ 30.84 and a bottom of 23.22 − 0.846 ≈ 22.37, printed to two decimals.
        assertEquals(Arrays.asList("30.84", "22.37"), drawn.subList(0, 2));
        // The last 89 entries are segment end heights; with four distinct prices they fall on
        // exactly four distinct y values.
        assertEquals(4, new HashSet<>(drawn.subList(drawn.size() - 89, drawn.size())).size());
    }

    @Test
    public void allCommentsArePagedToTheEnd() {
        signIn(null);
        ProductActivity activity = open(product("1001"));
        // action_more starts the comments screen for the same product.
        click(activity, R.id.action_more);
        ProductCommentsActivity comments = Robolectric.buildActivity(ProductCommentsActivity.class,
                started(ProductCommentsActivity.class)).setup().get();
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        for (int count : new int[]{20, 40, 45}) { // pages at offsets 0, 20 and 40, 20 at a time
            // Each wait needs the next page to have loaded. Scrolling to the last row is what asks
            // for it, and the page at offset 40 brings only the final 5.
            idleUntil(() -> list.getAdapter().getItemCount() == count);
            list.scrollToPosition(count - 1);
        }
        idle();
        // The oldest comment is only in the last page, so it shows only if paging reached the end.
        assertTrue(shows(comments, "Second time buying, still great.")); // the oldest comment
    }

    @Test
    public void shippingAndSpecificsOpenTheirPages() {
        signIn(null);
        AeProduct product = product("1007");
        ProductActivity activity = open(product);
        // text_info starts the shipping screen with the product URL plus /shipping, which the
        // built screen then loads into its web view.
        click(activity, R.id.text_info);
        Intent ship = started(ShipActivity.class);
        assertEquals(product.url + "/shipping", ship.getStringExtra("com.getlymo.app.KEY.URL"));
        ShipActivity page = Robolectric.buildActivity(ShipActivity.class, ship).setup().get();
        assertEquals(product.url + "/shipping", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // text_description reuses the general web screen, pointed at the specifics page.
        click(activity, R.id.text_description);
        assertEquals(product.url + "/specifics", started(WebActivity.class).getStringExtra("com.getlymo.app.KEY.URL"));
    }

    @Test
    public void webActivityLoadsTheUrlAndTakesThePageTitle() {
        signIn(null);
        // The page is never rendered; the shadow web view only records which URL was loaded.
        String url = "http://localhost:" + server.getPort() + "/pages/products/1001";
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, WebActivity.makeIntent(app(), url)).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The title callback is called by hand, since the shadow web view fetches no page; the
        // activity copies the received title into its own.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Elegant Dress");
        assertEquals("Elegant Dress", activity.getTitle().toString());
    }

    @Test
    public void drawerFavoritesPagesTheLikesOpensOneShowsItsHistoryAndRemovesIt() {
        signIn(null);
        for (int id = 1001; id <= 1021; id++) { // 21 likes: a first page of 20, newest first, then 1001
            String productId = String.valueOf(id);
            // Each like is made on the server before the main screen opens. The explicit type
            // argument fixes send's result type for the lambda.
            ProductTest.<AeProduct>send((m, ok, err) -> m.like(productId, ok, err));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = main.findViewById(R.id.navigation_drawer).findViewById(R.id.recycler_view);
        // The drawer's rows fill in asynchronously, so the test polls for the Favorites row before
        // tapping it.
        idleUntil(() -> rowShowing(drawer, "Favorites") != null);
        rowShowing(drawer, "Favorites").performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.container).findViewById(R.id.recycler_view);
        // The adapter is null until the fragment sets it, hence the null check before counting the
        // first page of 20.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        assertTrue(shows(main, "Winter Phone Case")); // 1021, liked last
        // Scrolling to the twentieth row requests the next page, which adds the one remaining
        // like.
        list.scrollToPosition(19);
        idleUntil(() -> list.getAdapter().getItemCount() == 21);
        // 1001, liked first, is now the last row; scrolling brings it into view so rowShowing can
        // find it.
        list.scrollToPosition(20);
        idle();

        View dress = rowShowing(list, "Elegant Dress");
        click(dress, R.id.content);
        // The source extra tells the detail it was opened from favourites.
        assertEquals("favorite", started(ProductActivity.class).getStringExtra("com.getlymo.app.KEY.SOURCE"));
        click(dress, R.id.action_price_history);
        Intent history = started(PriceHistoryActivity.class);
        // The history intent carries the whole product as a parcelable, not only its id.
        assertEquals("1001", ((AeProduct) history.getParcelableExtra("com.getlymo.app.KEY.PRODUCT")).id);

        // Remove unlikes the product on the server and drops its row, leaving 20.
        click(dress, R.id.action_remove);
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        assertFalse(product("1001").liked);
    }
}
