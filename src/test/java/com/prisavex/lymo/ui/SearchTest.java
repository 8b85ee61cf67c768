package com.prisavex.lymo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Filter;
import android.widget.ListAdapter;
import android.widget.RadioGroup;

import com.edmodo.rangebar.RangeBar;

import com.getlymo.app.R;
import com.prisavex.lymo.AppTestCase;
import com.prisavex.lymo.adapter.ProductPortraitAdapter;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.Keyword;
import com.prisavex.lymo.model.SearchResults;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.ui.fragment.SearchResultFragment;
import com.prisavex.lymo.util.PrefUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Search from the toolbar field, with suggestions, sort, the filter, paging and history. */
@Config(shadows = SearchTest.WorkerFilter.class)
public class SearchTest extends AppTestCase {

    /** Lets Filter run on its own worker thread as on a device (Robolectric's runs it inline, on main). */
    @Implements(Filter.class)
    public static class WorkerFilter {
    }

    private SearchActivity activity;

    private SearchActivity open() {
        signIn(null);
        return activity = Robolectric.buildActivity(SearchActivity.class, SearchActivity.makeIntent(app()))
                .setup().get();
    }

    /** Types into the field and waits out the view's pause before it asks for suggestions. */
    private List<String> type(String text) {
        activity.searchView.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        ListAdapter adapter = activity.searchView.getAdapter();
        idleUntil(() -> adapter.getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Keyword) adapter.getItem(i)).name);
        }
        return names;
    }

    private RecyclerView submit(String text) {
        activity.searchView.setText(text);
        activity.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return fragment() == null ? null : results();
    }

    /** Waits for the results fragment's first page and anything that page asked for. */
    private RecyclerView results() {
        RecyclerView list = (RecyclerView) fragment().getView().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() > 0 && !busy());
        return list;
    }

    private SearchResultFragment fragment() {
        return (SearchResultFragment) activity.getSupportFragmentManager().findFragmentByTag("search");
    }

    private static List<AeProduct> products(RecyclerView list) {
        return ((ProductPortraitAdapter) list.getAdapter()).getProducts();
    }

    @Test
    public void suggestsSearchesPagesAndSorts() {
        open();
        assertEquals(List.of("women's clothing", "men's clothing"), type("clo"));

        RecyclerView list = submit("clothing garden");
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        idle();
        idleUntil(() -> list.getAdapter().getItemCount() == 30);

        assertTrue(activity.sortItem.isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        RecyclerView sorted = results();
        assertEquals(RequestManager.Sort.SORT_BY_PRICE_LOW_TO_HIGH, fragment().getSort());
        List<AeProduct> cheapestFirst = products(sorted);
        for (int i = 1; i < cheapestFirst.size(); i++) {
            assertTrue(cheapestFirst.get(i - 1).getCurrentPrice() <= cheapestFirst.get(i).getCurrentPrice());
        }
    }

    /** Taps Filter and returns its dialog. */
    private AlertDialog filter() {
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void apply(AlertDialog filter) {
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<String> ids(List<AeProduct> products) {
        List<String> ids = new ArrayList<>();
        for (AeProduct p : products) ids.add(p.id);
        return ids;
    }

    @Test
    public void filterNarrowsTheResultsSortKeepsItAndClearingItRestoresThem() {
        open();
        List<String> all = ids(products(submit("clothing garden")));
        assertTrue(activity.filterItem.isVisible());

        // 25 to 75, 10% off or more, pink: each of the three leaves out results that the other two keep
        AlertDialog filter = filter();
        ((RangeBar) filter.findViewById(R.id.price_range)).setThumbIndices(1, 3);
        ((RadioGroup) filter.findViewById(R.id.discount_radio)).getChildAt(1).performClick();
        filter.findViewById(R.id.color_pink).performClick();
        apply(filter);
        List<String> filtered = ids(products(results()));
        SearchResults expected = SearchTest.<SearchResults>send((m, ok, e) -> m.search("clothing garden",
                RequestManager.Sort.SORT_BY_RELEVANCE, 25, 75, 10, "pink", null, 0, 20, ok, e));
        assertEquals(ids(expected.products), filtered);
        assertTrue(filtered.size() > 0 && filtered.size() < all.size());

        // sorting keeps the colour
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        List<String> sorted = ids(products(results()));
        assertEquals("pink", fragment().getColor());
        assertTrue(sorted.containsAll(filtered) && filtered.containsAll(sorted));

        // cleared: the chosen colour is shown chosen, a second tap drops it; any price, no minimum discount
        filter = filter();
        View pink = filter.findViewById(R.id.color_pink);
        assertTrue(pink.isSelected());
        pink.performClick();
        ((RangeBar) filter.findViewById(R.id.price_range)).setThumbIndices(0, 5);
        ((RadioGroup) filter.findViewById(R.id.discount_radio)).getChildAt(0).performClick();
        apply(filter);
        assertEquals(all.size(), products(results()).size());
        assertNull(fragment().getColor());
    }

    @Test
    public void historyKeepsTenAndTheOtherSettingsAndIsOfferedAgain() {
        open();
        PrefUtils.saveCurrentCountryCode(app(), "DE");
        PrefUtils.saveCurrentCurrencyCode(app(), "EUR");
        assertNull(submit("   "));
        for (int i = 1; i <= 11; i++) {
            submit("dress " + i);
        }
        assertEquals(10, PrefUtils.getSearchHistory(app()).size());
        assertEquals("DE", PrefUtils.getCurrentCountryCode(app()));
        assertEquals("EUR", PrefUtils.getCurrentCurrencyCode(app()));

        List<String> offered = type("");
        assertEquals(10, offered.size());
        assertTrue(PrefUtils.getSearchHistory(app()).containsAll(offered));
    }
}
