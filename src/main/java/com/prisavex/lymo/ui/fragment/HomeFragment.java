/*
 * Shows a grid of recommended products under a promotion banner, filled first from products cached
 * in the local database for the page date and otherwise from the server. A loader queries cached
 * rows stored under the formatted page date; if none come back, loadRecommendations fetches page
 * zero, saves the products under that date and records the next cursor in shared preferences so a
 * later cached load can keep paging. Swipe-to-refresh wipes the cache and fetches again, and
 * scrolling near the end asks for more. Like and unlike responses and results from the product
 * screen update matching items in place. The adapter, cursor and page date are state shared by
 * these callbacks.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.google.android.gms.analytics.HitBuilders;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.adapter.ProductPortraitAdapter;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.Promotion;
import com.prisavex.lymo.model.Promotions;
import com.prisavex.lymo.model.Recommend;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.provider.ProductLoader;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.ProductActivity;
import com.prisavex.lymo.ui.PromotionProductsActivity;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.DateTimeUtils;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.util.Utils;
import com.prisavex.lymo.util.ViewUtils;
import com.prisavex.lymo.view.PromoBannerView;
import com.prisavex.lymo.widget.AutoRecyclerView;
import com.prisavex.lymo.widget.EmptyView;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import unnamed.HomeAdapter;

/**
 * The hosting activity must implement OnFragmentInteractionListener, because onAttach casts it to
 * that type.
 */
public class HomeFragment extends ToolbarFragment implements
            LoaderManager.LoaderCallbacks<Collection<AeProduct>>,
            SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener, RefreshFragment {

    static final String LOG_TAG = LogUtils.makeLogTag(HomeFragment.class);

    /**
     * Filled by the view binder in onCreateView and set back to null in onDestroyView, so these
     * are only usable while the view exists.
     */
    @Bind(R.id.recycler_view) AutoRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    @Bind(R.id.empty) EmptyView mEmptyView;
    @Bind(R.id.progress_bar_bottom) ProgressBar mProgressBarBottom;
    @Bind(R.id.toolbar) Toolbar mToolbar;

    /**
     * The date the products page belongs to; compared with today in onStart().
     */
    private Date pageDate;
    /**
     * Set to the current time in onStart when the day has changed, and saved under "pageDate2";
     * nothing shown here reads it back except onCreate.
     */
    private Date secondPageDate;

    /**
     * Both are rebuilt in onViewCreated; the span lookup reads them, so it only works after both
     * are assigned.
     */
    HomeAdapter adapter;
    GridLayoutManager layoutManager;

    private OnFragmentInteractionListener interactionListener;

    public static HomeFragment newInstance(Context context) {
        return (HomeFragment) instantiate(context, HomeFragment.class.getName());
    }

    public HomeFragment() {
    }

    /**
     * Paging cursor for the next recommendation request: 0 means start from the first page, and it
     * is replaced by the server's next cursor after each non-empty response.
     */
    int nextCursor = 0;
    /**
     * Set true by onStart when the page date is no longer today, reset by onRefresh, and kept
     * across state saves.
     */
    private boolean clearable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a saved "pageDate" the calendar keeps the current time, so a fresh fragment
        // always belongs to today.
        Calendar calendar = Calendar.getInstance();
        if(savedInstanceState != null) {
            if (savedInstanceState.containsKey("pageDate")) {
                calendar.setTimeInMillis(savedInstanceState.getLong("pageDate"));
            }
            if (savedInstanceState.containsKey("pageDate2")) {
                Calendar secondPageCalendar = Calendar.getInstance();
                secondPageCalendar.setTimeInMillis(savedInstanceState.getLong("pageDate2"));
                secondPageDate = secondPageCalendar.getTime();
            }
            clearable = savedInstanceState.getBoolean("clearable", false);
            nextCursor = savedInstanceState.getInt("next_cursor", 0);
        }
        // pageDate is assigned on every path, so later code can use it without a null check.
        pageDate = calendar.getTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A retained instance keeps its fields across configuration changes, while the
        // view-related setup below still reruns for each new view.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        setToolbar(mToolbar);
        showNavigationUp(ViewUtils.getDrawable(getActivity(), R.drawable.ic_navigation_drawer));
        setTitle(getResources().getString(R.string.title_home));
        mToolbar.inflateMenu(R.menu.menu_home);
        mToolbar.setOnMenuItemClickListener(this);

        // The spinner stops 2.5 action-bar heights down; for example, a 56 px bar gives (int)(56 *
        // 2.5) = 140 px.
        mSwipeRefresh.setProgressViewEndTarget(false, (int) (getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) * 2.5));
        mSwipeRefresh.setColorSchemeResources(R.color.primary);

        // The column count comes from resources so it can differ by screen; onConfigurationChanged
        // applies it again after a change.
        layoutManager = new GridLayoutManager(view.getContext(), getResources().getInteger(R.integer.products_span_count), GridLayoutManager.VERTICAL, false);
        // Full-row view types return the whole span count, so with 2 columns such an item takes 2
        // cells, and every other item takes 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                int viewType = adapter.getItemViewType(position);
                switch(viewType) {
                    // these view types take the whole row
                    case 2:
                    case 4:
                    case 5:
                        spanSize = layoutManager.getSpanCount();
                        break;
                    default:
                        spanSize = 1;
                        break;
                }
                return spanSize;
            }
        });

        // The adapter gets the fragment itself, which is how it reaches the static accessors at
        // the end of this class.
        adapter = new HomeAdapter(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setProductItemListener(new ProductPortraitAdapter.OnProductItemListener() {

                @Override
                public void onItemClick(View view, AeProduct product, int position) {
                    // Started for a result, so removals or like changes made on the product screen
                    // come back through onActivityResult.
                    Intent intent = ProductActivity.makeIntent(getActivity(), product, "recommendation");
                    ActivityUtils.startActivityForResult(getActivity(), intent, Constants.ACTIVITY_REQUEST_PRODUCT, null);
                    TrackerManager.trackItemClick(product, HomeFragment.this.getScreenName());
                }

                @Override
                public void onLikeClick(View view, AeProduct product, int position) {
                    TrackerManager.trackItemLike(product, getScreenName(), getScreenName());
                    // Chooses the request from the item's current flag; the adapter item is only
                    // updated once likeCallback gets the server response.
                    if (product.liked) {
                        unlikeProduct(product.id);
                    } else {
                        likeProduct(product.id);
                    }
                }
        });

        adapter.setPromotionItemListener(new PromoBannerView.OnPromotionItemListener() {
                    @Override
                    public void onPromoItemClick(View view, Promotion promotion, int position) {
                        ActivityUtils.startActivity(getActivity(),
                                PromotionProductsActivity.makeIntent(getActivity(), promotion, getScreenName()), null);
                        TrackerManager.trackPromotionSelected("recommendations", promotion.id);
                    }
                });

        mRecyclerView.setProgressBarBottom(mProgressBarBottom);
        mRecyclerView.setLoading(false);
        // The listener is built with 2, and onLoad runs when scrolling reaches the point that
        // setting defines.
        mRecyclerView.setOnScrollListener(new AutoRecyclerView.OnScrollListener(2) {
            @Override
            public void onLoad(RecyclerView view) {
                super.onLoad(view);
                // A new page is requested only while nextCursor is below zero; swipe refresh stays
                // disabled until the response handler turns it back on, so a refresh cannot run at
                // the same time as a page load.
                if(nextCursor < 0 ) {
                    mRecyclerView.setLoading(true);
                    loadRecommendations(nextCursor);
                    mSwipeRefresh.setEnabled(false);
                } else {
                    mRecyclerView.setLoading(false);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        mSwipeRefresh.setOnRefreshListener(this);
        mEmptyView.showProgressBar();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the loader only when the adapter holds no products, so a view rebuilt with products
        // already in the adapter does not query the database again.
        if (adapter.getProductCount() == 0) {
            mEmptyView.show(true);
            mEmptyView.showProgressBar();
            long startAt = SystemClock.elapsedRealtime();
            getLoaderManager().initLoader(0, null, this);
            LogUtils.LOGD(LOG_TAG, "query cost time %1$s adapter.size = %2$s", (SystemClock.elapsedRealtime() - startAt), adapter.getProductCount());
        }

        // Promotions are fetched only while the adapter has none; setPromotions adds them only
        // once.
        if (adapter.getPromotionCount() == 0) {
            loadPromotions();
        }
    }

    /**
     * Compares the year and the day of the year, so any change of calendar day marks the page as
     * stale; for example, day 365 of one year and day 1 of the next differ in both fields.
     */
    @Override
    public void onStart() {
        super.onStart();
        Calendar today = Calendar.getInstance();
        Calendar pageCalendar = Calendar.getInstance();
        pageCalendar.setTime(pageDate);
        if (today.get(Calendar.YEAR) != pageCalendar.get(Calendar.YEAR) || today.get(Calendar.DAY_OF_YEAR) != pageCalendar.get(Calendar.DAY_OF_YEAR)) {
            clearable = true;
            secondPageDate = today.getTime();
        }
    }

    @Override
    public void onNavigationUpClick(View view) {
        super.onNavigationUpClick(view);
        interactionListener.onNavigationUp(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the activity does not implement the listener; the reference
        // is cleared in onDetach, so menu and navigation clicks need an attached activity.
        interactionListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The span count has to be set again by hand because the layout manager outlives the change of
     * resources.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        layoutManager.setSpanCount(getActivity().getResources().getInteger(R.integer.products_span_count));
    }

    /**
     * A user pull on the swipe layout clears the stale-day flag and then does the same work as a
     * programmatic refresh.
     */
    @Override
    public void onRefresh() {
        clearable = false;
        refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("products", adapter.products);

        outState.putInt("next_cursor", nextCursor);

        outState.putBoolean("clearable", clearable);
        // Times are stored as epoch milliseconds and turned back into dates through a Calendar in
        // onCreate; the second date is written only when it is set.
        outState.putLong("pageDate", pageDate.getTime());
        if(secondPageDate != null) {
            outState.putLong("pageDate2", secondPageDate.getTime());
        }
    }

    /**
     * Matches the returned product to list items by id, so every copy of that product is updated
     * or removed, not only the one that was opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == Constants.ACTIVITY_REQUEST_PRODUCT) {
            // remove the product from the list.
            if(resultCode == Constants.ACTIVITY_RESULT_PRODUCT_REMOVED
                    && data != null) {
                AeProduct product = data.getParcelableExtra("com.getlymo.app.KEY.PRODUCT");
                for (int i = 0; i < adapter.getProductCount(); i++) {
                    AeProduct current = adapter.products.get(i);
                    if (TextUtils.equals(current.id, product.id)) {
                        adapter.removeProduct(i);
                        // removeProduct shifts the later items down, so stepping i back makes the
                        // next pass look at the item that moved into slot i instead of skipping
                        // it.
                        i--;
                    }
                }
            }
            // update the product's liked flag.
            else if(resultCode == Constants.ACTIVITY_RESULT_PRODUCT_UPDATE
                    && data != null) {
                AeProduct product = data.getParcelableExtra("com.getlymo.app.KEY.PRODUCT");
                for (int i = 0; i < adapter.getProductCount(); i++) {
                    AeProduct current = adapter.products.get(i);
                    if (TextUtils.equals(current.id, product.id)) {
                        current.liked = product.liked;
                        // The liked flag is copied onto the adapter's own instance before it is
                        // set again, so the row redraws with the new state.
                        adapter.setProduct(i, current);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Cancels any pending recommendation request, which is always tagged "home", before the
     * fragment goes away.
     */
    @Override
    public void onDestroy() {
        cancelRequest("home");
        super.onDestroy();
    }

    /**
     * Shared by likeProduct and unlikeProduct; the server's returned product carries the new liked
     * flag that is applied here.
     */
    private RequestSuccess<AeProduct> likeCallback = new RequestSuccess() {
        @Override
        public void onResponse(Status status, Object response) {
            handleLikeResponse(status, (AeProduct) response);
        }

        void handleLikeResponse(Status status, final AeProduct product) {
            // Only the first item with a matching id is updated and written to the database; the
            // loop stops at the break.
            for (int i = 0; i < adapter.getProductCount(); i++) {
                AeProduct current = adapter.products.get(i);
                if (product.id.equals(current.id)) {
                    current.liked = product.liked;
                    adapter.setProduct(i, adapter.products.get(i));
                    long startAt = SystemClock.elapsedRealtime();
                    DatabaseHelper.updateProductInThread(getActivity().getApplicationContext(), product);
                    LogUtils.LOGD(LOG_TAG, "update cost %1$s", (SystemClock.elapsedRealtime() - startAt));
                    break;
                }
            }

            // After an unlike, the snackbar offers undo, which sends a new like request for the
            // same id; after a like, it only confirms.
            if (product.liked == false) {
                showSnackbar(SnackbarUtils.undo(getView(), R.string.like_remove_successful, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        likeProduct(product.id);
                        TrackerManager.trackUndo("item_like", getScreenName());
                    }
                }));
            } else {
                showSnackbar(SnackbarUtils.info(getView(), R.string.like_successful, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }));
            }
        }
    };

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.HOME;
    }

    /**
     * Returns true only for the two handled items, so any other item is left to other handlers.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(item.getItemId() == R.id.action_check_in) {
            interactionListener.onCheckIn(this);
            return true;
        } else if (item.getItemId() == R.id.action_search) {
            interactionListener.onSearch(this);
            return true;
        }
        return false;
    }

    /**
     * Adds the banner only once: later calls are ignored while the adapter already has promotions,
     * and an empty list changes nothing.
     */
    public void setPromotions(List<Promotion> promotions) {
        if (adapter.getPromotionCount() == 0 && promotions.size() > 0) {
            // Checked before inserting: if the first item was fully on screen, the view scrolls
            // back to position 0 afterwards, so the new banner shows instead of being pushed up
            // out of view.
            boolean autoScrollTop = layoutManager.findFirstCompletelyVisibleItemPosition() == 0;

            adapter.addPromotions(promotions);

            if(autoScrollTop) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Asks for 20 products starting at the cursor for the page date; a cursor of 0 means the first
     * page and replaces the current list.
     */
    private void loadRecommendations(final int cursor) {
        JacksonRequest<Recommend> request = getRequestManager().fetchRecommend(cursor, 20, pageDate,
                new RequestSuccess() {
                    @Override
                    public void onResponse(Status status, Object response) {
                        handleRecommendResponse(status, (Recommend) response);
                    }

                    void handleRecommendResponse(Status status, Recommend recommend) {
                        if (mEmptyView.getVisibility() == View.VISIBLE)
                            mEmptyView.hide(true);
                        mSwipeRefresh.setRefreshing(false);
                        mSwipeRefresh.setEnabled(true);

                        mRecyclerView.loadComplete();

                        if (recommend.products.size() > 0) {
                                // The list is cleared only when the new first page has products,
                                // so an empty reply keeps what is already shown.
                                if (cursor == 0) {
                                    adapter.clearProducts();
                                }
                                adapter.addProducts(recommend.products);
                                nextCursor = recommend.nextCursor;
                        }
                        LogUtils.LOGD(LOG_TAG, "next_cursor[%1$s] prev_cursor[%2$s]", recommend.nextCursor, recommend.prevCursor);
                        // An empty first-page reply while products are shown sets the cursor back
                        // to 0 instead of keeping an old value.
                        if (cursor <= 0 && recommend.products.size() == 0 && adapter.products.size() > 0) {
                            nextCursor = 0;
                        }

                        long startAt = SystemClock.elapsedRealtime();
                        // Stores the cursor so that onLoadFinished can restore paging when the
                        // products are later read back from the database.
                        Utils.getDefaultSharedPreferences(getActivity()).edit().putInt("r_next_cursor", nextCursor).apply();
                        if (recommend.products.size() > 0) {
                            // Saved under the formatted page date, the same value the loader query
                            // uses, so the cached rows are found on the next load for that day.
                            DatabaseHelper.saveProductsInThread(getActivity().getApplicationContext(), recommend.products, formatPageDate());
                        }
                        LogUtils.LOGD(LOG_TAG, "save cost time %1$s", (SystemClock.elapsedRealtime() - startAt));
                    }
                }, RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String message) {
                        // With no products shown, the error goes to the empty view with a retry
                        // button and pull-to-refresh stays off; otherwise the list stays as it is
                        // and a retry snackbar repeats the same cursor.
                        if (adapter.getProductCount() == 0) {
                            if (mEmptyView.getVisibility() == View.VISIBLE) {
                                mEmptyView.showEmpty(message, new EmptyView.Callback() {
                                    @Override
                                    public void callback(View view) {
                                        loadRecommendations(cursor);
                                        mEmptyView.showProgressBar();
                                        TrackerManager.onRetryPressed(HomeFragment.class.getSimpleName());
                                    }
                                });
                            }
                            mSwipeRefresh.setEnabled(false);
                        } else {
                            mSwipeRefresh.setEnabled(true);
                            mRecyclerView.onLoading();
                            mSwipeRefresh.setRefreshing(false);
                            showSnackbar(SnackbarUtils.retry(getView(), message, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadRecommendations(cursor);
                                    mRecyclerView.setLoading(true);
                                    TrackerManager.trackRetry("product", HomeFragment.this.getScreenName());
                                }
                            }));
                        }
                        return false;
                    }

                    @Override
                    public void showLoginPage(User user) {
                        showLogin(user);
                        getBaseActivity().supportFinishAfterTransition();
                    }
                }));
        // Cancelling the "home" tag first means only the newest recommendation request is live; an
        // earlier page or refresh request is dropped.
        cancelRequest("home");
        request.setTag("home");
        addRequest(request);
    }

    /**
     * The products page date formatted with {@link DateTimeUtils#FORMAT_DATE}.
     *
     * @return the formatted products page date
     */
    final String formatPageDate() {
        return DateTimeUtils.FORMAT_DATE.format(pageDate);
    }

    /**
     * Like product.
     * @param productId the product ID to like.
     */
    private void likeProduct(final String productId) {
        // The request is tagged with the base fragment's tag, not "home", so onDestroy does not
        // cancel it and a new page load does not drop it.
        JacksonRequest<AeProduct> request = getRequestManager().like(productId, likeCallback, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String message) {
                showSnackbar(SnackbarUtils.retry(getView(), message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        likeProduct(productId);
                        TrackerManager.trackRetry("item_like", HomeFragment.this.getScreenName());
                    }
                }));
                return false;
            }

            @Override
            public void showLoginPage(User user) {
                showLogin(user);
                getBaseActivity().supportFinishAfterTransition();
            }
        }));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Unlike product.
     * @param productId the product ID to unlike.
     */
    final void unlikeProduct(final String productId) {
        // Same flow as likeProduct: the response goes to likeCallback, and a failure offers a
        // retry of the unlike.
        JacksonRequest<AeProduct> request = getRequestManager().unlike(productId, likeCallback, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String message) {
                showSnackbar(SnackbarUtils.retry(getView(), message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unlikeProduct(productId);
                        TrackerManager.trackRetry("item_like", HomeFragment.this.getScreenName());
                    }
                }));
                return false;
            }

            @Override
            public void showLoginPage(User user) {
                showLogin(user);
                getBaseActivity().supportFinishAfterTransition();
            }
        }));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    private void loadPromotions() {
        JacksonRequest<Promotions> request = getRequestManager().fetchPromotions(new RequestSuccess() {
            @Override
            public void onResponse(Status status, Object response) {
                handlePromotionsResponse(status, (Promotions) response);
            }

            void handlePromotionsResponse(Status status, Promotions promotions) {
                HomeFragment.this.setPromotions(promotions.promotions);
            }
        }, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String message) {
                // A failed promotions request is ignored; the banner just stays empty until the
                // next time promotions are fetched.
                return false;
            }

            @Override
            public void showLoginPage(User user) {
                showLogin(user);
                getBaseActivity().supportFinishAfterTransition();
            }
        }));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /*****************************************Loader begin********************************************/

    @Override
    public Loader<Collection<AeProduct>> onCreateLoader(int id, Bundle args) {
        // Selects cached products whose created date equals the formatted page date, in insert
        // order, so products cached on another day are not shown.
        return new ProductLoader(getActivity(), "products.products_created_date = ?", new String[]{formatPageDate()}, "products._id ASC");
    }

    @Override
    public void onLoadFinished(Loader<Collection<AeProduct>> loader, Collection<AeProduct> data) {
        long startAt = SystemClock.elapsedRealtime();
        // When cached rows exist, the stored cursor is restored before they are added, falling
        // back to the current value if none is stored.
        if (data != null && !data.isEmpty() && data.size() > 0) {
            nextCursor = Utils.getDefaultSharedPreferences(getActivity()).getInt("r_next_cursor", nextCursor);
            adapter.addProducts(data);
        }
        LogUtils.LOGD(LOG_TAG, "query cost time %1$s adapter.size = %2$s", (SystemClock.elapsedRealtime() - startAt), adapter.getProductCount());
        // An empty result wipes all cached products, including ones from earlier days, and fetches
        // page zero from the server with pull-to-refresh off until the response comes back.
        if (adapter.getProductCount() == 0) {
            try {
                DatabaseHelper.deleteProducts(getActivity(), null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadRecommendations(0);
            mSwipeRefresh.setEnabled(false);
        } else {
            mSwipeRefresh.setEnabled(true);
            mEmptyView.hide(false);
        }
    }

    @Override
    public void onLoaderReset(Loader<Collection<AeProduct>> loader) {

    }

    /*****************************************Loader end********************************************/

    @Override
    public void refresh() {
        // Resets the cursor and the list before fetching so the response handler treats it as a
        // first page; the cache delete runs in another thread, and a failure to start it is only
        // logged.
        nextCursor = 0;

        adapter.clearProducts();
        mEmptyView.show(true);
        mEmptyView.showProgressBar();

        long startAt = SystemClock.elapsedRealtime();
        try {
            DatabaseHelper.deleteProductsInThread(getActivity().getApplicationContext(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.LOGE(LOG_TAG, e.getMessage(), e);
        }
        LogUtils.LOGD(LOG_TAG, "refresh delete cost time %1$s", (SystemClock.elapsedRealtime() - startAt));
        loadRecommendations(0);
        mSwipeRefresh.setEnabled(false);

        TrackerManager.eventUiClick(new HitBuilders.EventBuilder().setAction("recommend_refresh"));
    }

    /**
     * Implemented by the hosting activity; each method gets this fragment so the activity can tell
     * which fragment sent the call.
     */
    public interface OnFragmentInteractionListener {
        public void onNavigationUp(Fragment fragment);
        public void onCheckIn(Fragment fragment);
        public void onSearch(Fragment fragment);
    }

    // Accessors used by unnamed.HomeAdapter
    public static User userOf(HomeFragment fragment) { return fragment.getActiveUser(); }

    /**
     * Each of these static helpers only forwards to getActiveUser, showDialog or dismissDialog on
     * the given fragment, so methods in the same group behave the same.
     */
    public static User activeUserOf(HomeFragment fragment) { return fragment.getActiveUser(); }

    public static void showDialogFor(HomeFragment fragment, android.app.Dialog dialog) { fragment.showDialog(dialog); }

    public static void presentDialog(HomeFragment fragment, android.app.Dialog dialog) { fragment.showDialog(dialog); }

    public static void dismissPopup(HomeFragment fragment) { fragment.dismissDialog(); }

    public static void dismissFor(HomeFragment fragment) { fragment.dismissDialog(); }

    public static void hideDialog(HomeFragment fragment) { fragment.dismissDialog(); }

    public static void closeDialog(HomeFragment fragment) { fragment.dismissDialog(); }
}
