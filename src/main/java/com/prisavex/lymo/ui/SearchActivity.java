/*
 * Runs the search screen. Each edit in the toolbar's autocomplete field updates KeywordAdapter's
 * query. A picked suggestion and the keyboard's search action both go through search, which trims
 * the query, swaps a new SearchResultFragment into the container under the tag "search", tracks it
 * and adds it to the saved history. The results fragment calls back through onRequestFinished,
 * which keeps the filter and shows the sort and filter menu items; hasResults carries that state
 * for a menu built later. showSortDialog finds the fragment by the same tag and reruns its search
 * with the chosen order.
 */
package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.getlymo.app.R;
import com.prisavex.lymo.model.SearchFilter;
import com.prisavex.lymo.model.SearchResults;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.fragment.SearchFilterFragment;
import com.prisavex.lymo.ui.fragment.SearchResultFragment;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.widget.SearchAutoCompleteView;

import java.util.HashSet;
import java.util.Set;

import unnamed.KeywordAdapter;

/**
 * Search: the query is typed in the toolbar, with keyword suggestions below it, and the results for
 * the submitted query fill the container. Once results arrive, the toolbar offers the filter and the sort order.
 */
public class SearchActivity extends BaseActivity implements SearchResultFragment.OnFragmentInteractionListener {

    /**
     * Sort orders in the order the sort dialog lists them.
     */
    private static final RequestManager.Sort[] SORTS = RequestManager.Sort.values();

    Toolbar toolbar;
    SearchAutoCompleteView searchView;
    KeywordAdapter keywordAdapter;
    /**
     * Both menu items stay null until onCreateOptionsMenu runs, which is why onRequestFinished
     * checks before touching them.
     */
    MenuItem sortItem;
    MenuItem filterItem;
    /** Whether the results come in colours and sizes, from the last page of results. */
    SearchFilter filter;
    /**
     * Set by the first answered search and never cleared here; onCreateOptionsMenu reads it so
     * that a menu built after the answer still shows sort and filter.
     */
    private boolean hasResults = false;

    @NonNull
    public static Intent makeIntent(@NonNull Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchView = (SearchAutoCompleteView) findViewById(R.id.input);

        ViewCompat.setTranslationZ(toolbar, getResources().getInteger(R.integer.toolbar_translation_z));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        keywordAdapter = new KeywordAdapter(this, this, "");
        searchView.setAdapter(keywordAdapter);
        // The suggestion filter reads the adapter's query, so it follows every edit.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keywordAdapter.setQuery(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchView.setOnDropDownItemSelected(new SearchAutoCompleteView.OnDropDownItemSelected() {
            @Override
            public void onSelected(CharSequence value) {
                // Picking a suggestion searches at once, with no need to press the search key.
                search(value.toString());
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_filter, menu);
        sortItem = menu.findItem(R.id.action_sort);
        // The menu can be built before or after the first answer, so its visibility follows
        // hasResults instead of a fixed state.
        sortItem.setVisible(hasResults);
        filterItem = menu.findItem(R.id.action_filter);
        filterItem.setVisible(hasResults);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The keyboard is hidden first so it is not left open while the activity finishes.
            hideKeyboard();
            supportFinishAfterTransition();
            return true;
        } else if (item.getItemId() == R.id.action_sort) {
            showSortDialog();
            return true;
        } else if (item.getItemId() == R.id.action_filter) {
            // This item is visible only after onRequestFinished, which is where filter gets its
            // value.
            SearchFilterFragment.newInstance(filter).show(getSupportFragmentManager(), "filter");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending suggestion lookup.
        if (searchView != null)
            searchView.finish();
        super.onDestroy();
    }

    /**
     * A blank query is ignored. Each search replaces the results shown.
     */
    final void search(String query) {
        // Trimming first turns a query of only spaces, such as "   ", into "", which then returns
        // without searching.
        query = query.trim();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        hideKeyboard();
        searchView.dismissDropDown();

        SearchResultFragment fragment = SearchResultFragment.newInstance(query);
        // Replacing under the tag "search" discards any earlier results fragment, and
        // showSortDialog looks the new one up by that tag. commitAllowingStateLoss lets the swap
        // go through even after the state has been saved, though the change can then be lost on
        // restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, "search")
                .commitAllowingStateLoss();

        TrackerManager.trackSearched(query);

        // The history keeps at most ten queries; an empty search field offers them again.
        Set<String> history = new HashSet<>(PrefUtils.getSearchHistory(this));
        // A set drops duplicates, so searching the same query twice keeps one entry; which entries
        // remain after trimming is left to trimSearchHistorySet.
        history.add(query);
        PrefUtils.saveSearchHistory(this, PrefUtils.trimSearchHistorySet(history));
    }

    /**
     * Repeats the current search with the chosen order; the filters are kept.
     */
    final void showSortDialog() {
        final SearchResultFragment fragment = (SearchResultFragment) getSupportFragmentManager()
                .findFragmentByTag("search");
        // Without a results fragment there is nothing to sort, so no dialog is shown.
        if (fragment == null) {
            return;
        }
        String[] titles = {
                getString(R.string.sort_relevance),
                getString(R.string.sort_sales),
                getString(R.string.sort_price_low_to_high),
                getString(R.string.sort_price_high_to_low),
                getString(R.string.sort_discount_rate)
        };
        // Preselects the fragment's current order: if getSort() equals SORTS[2], checked becomes
        // 2; if nothing matches, index 0 stays checked.
        int checked = 0;
        for (int i = 0; i < SORTS.length; i++) {
            if (SORTS[i] == fragment.getSort()) {
                checked = i;
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.title_sort)
                .setSingleChoiceItems(titles, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on the first tap, and the tapped position picks the
                        // entry at the same index in SORTS.
                        dismissDialog();
                        fragment.doSearch(SORTS[which], fragment.getMinPrice(), fragment.getMaxPrice(),
                                fragment.getMinDiscount(), fragment.getColor(), fragment.getSize());
                        // The event label is the enum constant's name.
                        TrackerManager.event(TrackerManager.CATEGORY_SEARCH,
                                TrackerManager.ACTION_SEARCH_FILTER_SORT, SORTS[which].name(), 0);
                    }
                })
                .create();
        showDialog(dialog);
    }

    /**
     * The filter and the sort order are offered once a search has answered.
     */
    @Override
    public void onRequestFinished(SearchResults results, Fragment fragment) {
        hasResults = true;
        // Each answer overwrites filter, so the filter dialog opens with the latest results'
        // filter.
        filter = results.filter;
        // sortItem and filterItem are assigned together in onCreateOptionsMenu, so checking one
        // covers both.
        if (sortItem != null) {
            sortItem.setVisible(true);
            filterItem.setVisible(true);
        }
    }
}
