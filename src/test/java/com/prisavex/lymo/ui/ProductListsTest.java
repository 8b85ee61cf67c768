package com.prisavex.lymo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.getlymo.app.R;
import com.prisavex.lymo.AppTestCase;
import com.prisavex.lymo.adapter.ProductPortraitAdapter;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.Promotion;
import com.prisavex.lymo.model.Promotions;


import org.junit.Test;
import org.robolectric.Robolectric;

/** The product list screens on the server stand-in's seed. */
public class ProductListsTest extends AppTestCase {

    /**
     * Set only by open, so tests that build their activity another way must not read it.
     */
    private Activity activity;

    /** Signs in on the device, starts the screen and waits for its first page. */
    private RecyclerView open(Class<? extends Activity> screen, Intent intent) {
        // The session is saved before the activity is built, so it is in place when the screen
        // makes its first requests.
        signIn(null);
        activity = Robolectric.buildActivity(screen, intent).setup().get();
        return firstPage((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    private static RecyclerView firstPage(RecyclerView list) {
        // Both conditions are needed: a filled adapter can appear while another request is still
        // pending, and an idle queue can hold before the first request is even added.
        idleUntil(() -> list.getAdapter().getItemCount() > 0 && !busy());
        return list;
    }

    /** Scrolls to the last row, waits for what that loads and returns the item count after it. */
    private static int scrollToEnd(RecyclerView list) {
        // Bringing the last row into view is what makes the list ask for the next page; when
        // nothing more comes, the count returned equals the one before.
        row(list, list.getAdapter().getItemCount() - 1);
        idleUntil(() -> !busy());
        return list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Lets the scroll's layout run, so the view holder for that position exists before it is
        // looked up.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AeProduct product(RecyclerView list, int position) {
        return ((ProductPortraitAdapter) list.getAdapter()).getProductItem(position);
    }

    private RecyclerView list(int type) {
        return open(AeProductsActivity.class, AeProductsActivity.makeIntent(app(), type));
    }

    /** The heart likes the product on the server, and a second tap unlikes it. */
    private static void likeAndUnlike(RecyclerView list, int position) {
        // The row is looked up afresh for each step, since scrolling and rebinding may hand the
        // position a different view.
        row(list, position).findViewById(R.id.action_like).performClick();
        // Polls the adapter's model instead of waiting a fixed time, because the like takes effect
        // through the request queue.
        idleUntil(() -> product(list, position).liked);
        assertTrue(row(list, position).findViewById(R.id.action_like).isSelected());
        row(list, position).findViewById(R.id.action_like).performClick();
        idleUntil(() -> !product(list, position).liked);
    }

    @Test
    public void recommendedPagesUntilTheCursorEndsAndLikes() {
        RecyclerView list = list(AeProductsActivity.LIST_RECOMMENDATIONS);
        // The first page holds 20 rows; each scroll adds 20 until 60. The third scroll leaves 60,
        // showing that paging stopped.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(40, scrollToEnd(list));
        assertEquals(60, scrollToEnd(list));
        assertEquals(60, scrollToEnd(list));
        likeAndUnlike(list, 0);
    }

    @Test
    public void freeShippingShowsItsOnePageAndOpensAProduct() {
        RecyclerView list = list(AeProductsActivity.LIST_FREE_SHIPPING);
        // All 33 rows arrive at once, and scrolling to the end loads nothing more.
        assertEquals(33, list.getAdapter().getItemCount());
        assertEquals(33, scrollToEnd(list));
        row(list, 0).findViewById(R.id.card_view).performClick();
        Intent next = nextStarted();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(product(list, 0).id, ((AeProduct) next.getParcelableExtra("com.getlymo.app.KEY.PRODUCT")).id);
    }

    @Test
    public void weeklyHotPagesToTheEnd() {
        RecyclerView list = list(AeProductsActivity.LIST_WEEKLY_HOT);
        // A first page of 50 is followed by a last one of 10.
        assertEquals(50, list.getAdapter().getItemCount());
        assertEquals(60, scrollToEnd(list));
        assertEquals(60, scrollToEnd(list));
    }

    @Test
    public void superDealsShowAndLike() {
        RecyclerView list = list(AeProductsActivity.LIST_SUPER_DEAL);
        assertEquals(18, list.getAdapter().getItemCount());
        likeAndUnlike(list, 1);
        // liked again, the snackbar's undo unlikes it
        row(list, 1).findViewById(R.id.action_like).performClick();
        idleUntil(() -> product(list, 1).liked);
        // The snackbar is looked up from the activity's views, which is why the activity field is
        // kept.
        activity.findViewById(R.id.snackbar_action).performClick();
        idleUntil(() -> !product(list, 1).liked);
    }

    @Test
    public void editorPicksShow() {
        assertEquals(12, list(AeProductsActivity.LIST_EDITOR_PICKS).getAdapter().getItemCount());
    }

    @Test
    public void promotionShowsItsProductsUnderItsTitle() {
        signIn(null);
        // The promotion is fetched from the server, so the intent carries the same data the app
        // would pass.
        Promotion promotion = ProductListsTest.<Promotions>send((m, ok, e) -> m.fetchPromotions(ok, e)).promotions.get(1);
        RecyclerView list = open(PromotionProductsActivity.class,
                PromotionProductsActivity.makeIntent(app(), promotion, "navigation"));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("1021", product(list, 0).id);
        assertEquals("Gadget Week", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void drawerCategoryShowsItsProducts() {
        signIn(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.navigation_drawer).findViewById(R.id.recycler_view);
        // The drawer's rows are filled only after a request, so the test waits until the
        // category's row exists before clicking it.
        idleUntil(() -> rowShowing(drawer, "Home & Garden") != null);
        rowShowing(drawer, "Home & Garden").performClick();
        idle();
        // The category's list is looked up inside the main container, which the click filled;
        // idle() above let that happen first.
        RecyclerView list = firstPage((RecyclerView) main.findViewById(R.id.container).findViewById(R.id.recycler_view));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(10, scrollToEnd(list));
        assertEquals("1031", product(list, 0).id);
    }

    @Test
    public void storeProductsRefreshPageAndOpen() {
        RecyclerView list = open(AkProductsActivity.class,
                AkProductsActivity.makeIntent(app(), AkProductsActivity.LIST_AK_PRODUCTS));
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(26, scrollToEnd(list));
        assertEquals(26, scrollToEnd(list));
        // pulled down: the first page again, and paging again after it
        ((SwipeRefreshLayout.OnRefreshListener) ((AkProductsActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("ak_products")).onRefresh();
        idleUntil(() -> !busy());
        // 20 again, not 46, shows that the refresh replaced the list rather than appending to it;
        // the next scroll reaching 26 shows paging started over.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(26, scrollToEnd(list));
        row(list, 0).performClick();
        assertEquals(AkProductActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
