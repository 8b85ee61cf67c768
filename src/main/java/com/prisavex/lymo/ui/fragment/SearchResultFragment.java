/*
 * Shows paged product search results for the query passed in its arguments, as a grid, with
 * filters for sort, price range, minimum discount, color and size that survive saved state.
 * doSearch clears the list and requests the page at cursor 0. Each successful response appends
 * products and stores nextCursor in cursor, which the scroll listener uses to request further
 * pages until it reads 0. The static nested callbacks keep a reference to the fragment and update
 * its adapter, empty view and list directly. Like and unlike responses replace matching items and
 * offer undo or retry through snackbars, and the host activity must implement
 * OnFragmentInteractionListener to be told about each page that loads.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.adapter.ProductPortraitAdapter;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.SearchResults;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.BaseFragment;
import com.prisavex.lymo.ui.ProductActivity;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.FixedRecyclerView;

public class SearchResultFragment extends BaseFragment {

    static final String logTag = LogUtils.makeLogTag(SearchResultFragment.class);

    /**
     * These are the starting filter values and also the fallbacks when a saved bundle lacks a key.
     */
    public static final Float DEFAULT_MIN_PRICE = 0f;
    public static final Float DEFAULT_MAX_PRICE = -1f;
    public static final Float DEFAULT_MIN_DISCOUNT = 0f;

    @Bind(R.id.recycler_view)
    FixedRecyclerView mRecyclerView;

    @Bind(R.id.empty)
    EmptyView mEmpty;

    @Bind(R.id.progress_bar_bottom)
    ProgressBar mProgressBarBottom;

    /**
     * Read from the arguments in onCreate and never reassigned afterwards, so every page and retry
     * uses the same query.
     */
    String query;
    // Cursor of the next page; paging on scroll stops when it is 0
    int cursor;
    /**
     * The filter fields hold the last values passed to doSearch. onSaveInstanceState writes them
     * and onCreate reads them back, so a recreated fragment searches again with the same filters.
     */
    RequestManager.Sort sort = RequestManager.Sort.SORT_BY_RELEVANCE;
    float minPrice = DEFAULT_MIN_PRICE;
    float maxPrice = DEFAULT_MAX_PRICE;
    float minDiscount = DEFAULT_MIN_DISCOUNT;
    String color = null;
    String size = null;

    /**
     * Created in onViewCreated. The nested callbacks read it directly, so they rely on the view
     * having been created.
     */
    ProductPortraitAdapter adapter;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    OnFragmentInteractionListener listener;

    private GridLayoutManager layoutManager;

    /**
     * Stores the query under "query", the key onCreate reads. onCreate calls getArguments()
     * without a null check, so instances need to come from this factory.
     */
    public static SearchResultFragment newInstance(String query) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        query = args.getString("query");
        // Restores only on recreation. The sort is saved as the enum's name() and parsed back with
        // valueOf, so both sides must use the same enum.
        if (savedInstanceState != null) {
            sort = RequestManager.Sort.valueOf(savedInstanceState.getString("sort"));
            minPrice = savedInstanceState.getFloat("MIN_PRICE", DEFAULT_MIN_PRICE);
            maxPrice = savedInstanceState.getFloat("MAX_PRICE", DEFAULT_MAX_PRICE);
            minDiscount = savedInstanceState.getFloat("MIN_DISCOUNT", DEFAULT_MIN_DISCOUNT);
            color = savedInstanceState.getString("COLOR");
            size = savedInstanceState.getString("SIZE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the block below, which dereferences the bound fields.
        ButterKnife.bind(this, view);

        // The span count comes from a resource, so the number of grid columns can differ between
        // configurations.
        layoutManager = new GridLayoutManager(
                mRecyclerView.getContext(),
                getResources().getInteger(R.integer.products_span_count),
                GridLayoutManager.VERTICAL, false
        );

        adapter = new ProductPortraitAdapter();

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);

        // Until the first page arrives, the empty view shows a spinner. The list starts not
        // loading so the scroll listener may request more later.
        mEmpty.setVisibility(View.VISIBLE);
        mEmpty.showProgressBar();
        mRecyclerView.setProgressBarBottom(mProgressBarBottom);
        mRecyclerView.setLoading(false);

        mRecyclerView.setOnScrollListener(new LoadMoreScrollListener(this));

        adapter.setOnItemClickListener(new ResultItemListener(this));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch waits until this point, after the view and adapter exist. Only the
        // filters were restored, not the loaded products, so a recreated fragment reloads from the
        // first page.
        doSearch(sort, minPrice, maxPrice, minDiscount, color, size);
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.SEARCH;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sort", sort.name());
        outState.putFloat("MIN_PRICE", minPrice);
        outState.putFloat("MAX_PRICE", maxPrice);
        outState.putFloat("MIN_DISCOUNT", minDiscount);
        outState.putString("COLOR", color);
        outState.putString("SIZE", size);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Rethrows a failed cast with a message that names the host activity.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Clears the old results and hides the list behind the spinner before storing the new filters.
     * The cursor field keeps its old value until handleResults overwrites it with the first page's
     * nextCursor.
     */
    public void doSearch(RequestManager.Sort sort, float minPrice, float maxPrice, float
            minDiscount, @Nullable String color, @Nullable String size) {
        adapter.clear();
        mRecyclerView.setVisibility(View.GONE);
        mEmpty.show(true);
        mEmpty.showProgressBar();
        this.sort = sort;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.minDiscount = minDiscount;
        this.color = color;
        this.size = size;
        // Cursor 0 asks for the first page.
        loadResults(query, sort, this.minPrice, this.maxPrice, this.minDiscount, color, size, 0);
    }

    public RequestManager.Sort getSort() {
        return sort;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public float getMinDiscount() {
        return minDiscount;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    /**
     * Builds a search request for 20 products starting at cursor. Success always goes to a fresh
     * ResultsSuccessCallback. The error callback captures every argument, so a retry requests
     * exactly this page with these filters. The request is tagged with the fragment's tag before
     * it is queued.
     */
    final void loadResults(String query, RequestManager.Sort sort, float
            minPrice, float maxPrice, float minDiscount, String color, String size,
                           int cursor) {
        JacksonRequest<SearchResults> request = getRequestManager().search(query, sort, minPrice, maxPrice,
                minDiscount, color, size, cursor, 20,
                new ResultsSuccessCallback(this), RequestError.error(getActivity(), new ResultsErrorCallback(this,
                        query, sort, minPrice, maxPrice, minDiscount, color, size, cursor)));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * A single success callback serves both like and unlike, because the returned product's liked
     * flag shows which one happened.
     */
    private RequestSuccess<AeProduct> likeCallback = new LikeSuccessCallback(this);

    final void likeItem(final String productId) {
        JacksonRequest<AeProduct> request = getRequestManager().like(productId,
                likeCallback, RequestError.error(getActivity(), new LikeErrorCallback(this, productId)));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    final void unlikeItem(final String productId) {
        JacksonRequest<AeProduct> request = getRequestManager().unlike(productId,
                likeCallback, RequestError.error(getActivity(), new UnlikeErrorCallback(this, productId)));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    static class LikeSuccessCallback extends RequestSuccess<AeProduct> {
        final SearchResultFragment fragment;

        LikeSuccessCallback(SearchResultFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(Status status, AeProduct result) {
            handleLikeResponse(status, result);
        }

        /**
         * Replaces every adapter item whose id matches the returned product, so duplicates of it
         * stay in step, then saves it to the database on another thread. If liked is false, the
         * snackbar's undo button sends a like again. Otherwise an info snackbar confirms the like.
         */
        public void handleLikeResponse(Status status, final AeProduct product) {
            for (int i = 0; i < this.fragment.adapter.getItemCount(); i++) {
                if (product.id.equals(this.fragment.adapter.getProductItem(i).id)) {
                    this.fragment.adapter.setItem(i, product);
                }
            }
            DatabaseHelper.updateProductInThread(this.fragment.getActivity().getApplicationContext(), product);
            if (!product.liked) {
                this.fragment.showSnackbar(SnackbarUtils.undo(this.fragment.getView(), R.string.like_remove_successful,
                        new UndoUnlikeClickListener(this, product)));
            } else {
                this.fragment.showSnackbar(SnackbarUtils.info(this.fragment.getView(), R.string.like_successful,
                        new LikeConfirmClickListener(this)));
            }
        }
    }

    /**
     * Undoes an unlike by sending a new like request for the same product id, then records the
     * undo.
     */
    static class UndoUnlikeClickListener implements View.OnClickListener {
        final LikeSuccessCallback successCallback;
        final AeProduct product;

        UndoUnlikeClickListener(LikeSuccessCallback successCallback, AeProduct product) {
            this.successCallback = successCallback;
            this.product = product;
        }

        @Override
        public void onClick(View view) {
            this.successCallback.fragment.likeItem(this.product.id);
            TrackerManager.trackUndo("item_like", this.successCallback.fragment.getScreenName());
        }
    }

    static class LikeConfirmClickListener implements View.OnClickListener {
        final LikeSuccessCallback successCallback;

        LikeConfirmClickListener(LikeSuccessCallback successCallback) {
            this.successCallback = successCallback;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * When the list asks for more, it requests the page at the stored cursor. Example: the first
     * page returns nextCursor 20, so onLoad requests cursor 20. If that page returns 0, later
     * onLoad calls do nothing.
     */
    static class LoadMoreScrollListener extends FixedRecyclerView.OnScrollListener {
        final SearchResultFragment fragment;

        LoadMoreScrollListener(SearchResultFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoad(RecyclerView recyclerView) {
            super.onLoad(recyclerView);
            if (this.fragment.cursor != 0) {
                // Marks the list as loading before the request. The success path and the
                // page-error path both call loadComplete to end it.
                this.fragment.mRecyclerView.setLoading(true);
                this.fragment.loadResults(this.fragment.query, this.fragment.sort, this.fragment.minPrice, this.fragment.maxPrice, this.fragment.minDiscount, this.fragment.color, this.fragment.size, this.fragment.cursor);
            }
        }
    }

    static class ResultItemListener implements ProductPortraitAdapter.OnProductItemListener {
        final SearchResultFragment fragment;

        ResultItemListener(SearchResultFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View view, AeProduct item, int position) {
            // Opens the product screen for the tapped item with ACTIVITY_REQUEST_PRODUCT as the
            // request code, then tracks the click with the query.
            ActivityUtils.startActivityForResult(this.fragment.getActivity(), ProductActivity.makeIntent(this.fragment.getActivity(), item, "search"), Constants.ACTIVITY_REQUEST_PRODUCT, null);
            TrackerManager.trackItemClick(item, "search", "search_" + this.fragment.query);
        }

        @Override
        public void onLikeClick(View view, AeProduct item, int position) {
            TrackerManager.trackItemLike(item, this.fragment.getScreenName(), this.fragment.query);
            // Picks the request from the item's current liked flag. The server's response product
            // then replaces the item through handleLikeResponse.
            if (item.liked) {
                this.fragment.unlikeItem(item.id);
            } else {
                this.fragment.likeItem(item.id);
            }
        }
    }

    static class ResultsSuccessCallback extends RequestSuccess<SearchResults> {
        final SearchResultFragment fragment;

        ResultsSuccessCallback(SearchResultFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(Status status, SearchResults results) {
            handleResults(status, results);
        }

        /**
         * The order matters: loading ends first, new products are appended, and the next cursor is
         * stored before the list is shown. The empty check uses the adapter's total count, so an
         * empty later page does not hide products already loaded. Example: a first page of 20
         * products hides the empty view, while a first page of 0 shows the empty-data text.
         */
        public void handleResults(Status status, SearchResults results) {
            this.fragment.mRecyclerView.loadComplete();
            this.fragment.adapter.addProducts(results.products);
            this.fragment.cursor = results.nextCursor;
            // 0 is the value of View.VISIBLE, so this shows the list that doSearch hid.
            this.fragment.mRecyclerView.setVisibility(0);
            LogUtils.LOGD(SearchResultFragment.logTag, "next_cursor[%1$s]", this.fragment.cursor);
            if (this.fragment.adapter.getItemCount() == 0) {
                this.fragment.mEmpty.showEmpty(R.string.empty_data);
            } else {
                this.fragment.mEmpty.hide(true);
            }
            // Called after every successful page, not only the first. It dereferences listener,
            // which is only set while the fragment is attached.
            this.fragment.listener.onRequestFinished(results, this.fragment);
        }
    }

    /**
     * Keeps every parameter of the failed request, so both retry paths repeat the same page with
     * the same filters.
     */
    static class ResultsErrorCallback extends RequestError.Callback {
        final SearchResultFragment fragment;
        final String query;
        final RequestManager.Sort sort;
        final float minPrice;
        final float maxPrice;
        final float minDiscount;
        final String color;
        final String size;
        final int cursor;

        ResultsErrorCallback(SearchResultFragment fragment, String query, RequestManager.Sort sort, float minPrice, float maxPrice, float minDiscount, String color, String size, int cursor) {
            this.fragment = fragment;
            this.query = query;
            this.sort = sort;
            this.minPrice = minPrice;
            this.maxPrice = maxPrice;
            this.minDiscount = minDiscount;
            this.color = color;
            this.size = size;
            this.cursor = cursor;
        }

        @Override
        public boolean onError(VolleyError error, String msg) {
            // With nothing loaded yet, the whole screen becomes an error with a retry button and
            // the list is disabled. With items already shown, they stay, loading ends and a
            // snackbar offers to retry only the failed page.
            if (this.fragment.adapter.getItemCount() == 0) {
                this.fragment.mRecyclerView.setLoading(false);
                this.fragment.mRecyclerView.setEnabled(false);
                this.fragment.mEmpty.showEmpty(msg, new EmptyRetryCallback(this));
            } else {
                this.fragment.mRecyclerView.loadComplete();
                this.fragment.showSnackbar(SnackbarUtils.retry(this.fragment.getView(), msg, new PageRetryClickListener(this)));
            }
            return false;
        }

        @Override
        public void showLoginPage(User user) {
            this.fragment.showLogin(user);
            // After opening login, the current activity is finished.
            this.fragment.getBaseActivity().supportFinishAfterTransition();
        }
    }

    /**
     * Re-sends the failed request and puts the empty view back to its spinner while it runs.
     */
    static class EmptyRetryCallback implements EmptyView.Callback {
        final ResultsErrorCallback errorCallback;

        EmptyRetryCallback(ResultsErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
        }

        @Override
        public void callback(View view) {
            this.errorCallback.fragment.loadResults(this.errorCallback.query, this.errorCallback.sort, this.errorCallback.minPrice, this.errorCallback.maxPrice, this.errorCallback.minDiscount, this.errorCallback.color, this.errorCallback.size, this.errorCallback.cursor);
            this.errorCallback.fragment.mEmpty.showProgressBar();
            TrackerManager.onRetryPressed(SearchResultFragment.class.getSimpleName());
        }
    }

    /**
     * Sets loading as the scroll listener does before re-sending the failed page, so the success
     * or error path can end it again.
     */
    static class PageRetryClickListener implements View.OnClickListener {
        final ResultsErrorCallback errorCallback;

        PageRetryClickListener(ResultsErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
        }

        @Override
        public void onClick(View view) {
            this.errorCallback.fragment.mRecyclerView.setLoading(true);
            this.errorCallback.fragment.loadResults(this.errorCallback.query, this.errorCallback.sort, this.errorCallback.minPrice, this.errorCallback.maxPrice, this.errorCallback.minDiscount, this.errorCallback.color, this.errorCallback.size, this.errorCallback.cursor);
            TrackerManager.trackRetry("search", this.errorCallback.fragment.getScreenName());
        }
    }

    /**
     * On failure, shows a snackbar whose retry sends a like request for the same product id again.
     */
    static class LikeErrorCallback extends RequestError.Callback {
        final SearchResultFragment fragment;
        final String productId;

        LikeErrorCallback(SearchResultFragment fragment, String productId) {
            this.fragment = fragment;
            this.productId = productId;
        }

        @Override
        public boolean onError(VolleyError error, String msg) {
            this.fragment.showSnackbar(SnackbarUtils.retry(this.fragment.getView(), msg, new LikeRetryClickListener(this)));
            return false;
        }

        @Override
        public void showLoginPage(User user) {
            this.fragment.showLogin(user);
            this.fragment.getBaseActivity().supportFinishAfterTransition();
        }
    }

    static class LikeRetryClickListener implements View.OnClickListener {
        final LikeErrorCallback errorCallback;

        LikeRetryClickListener(LikeErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
        }

        @Override
        public void onClick(View view) {
            this.errorCallback.fragment.likeItem(this.errorCallback.productId);
            TrackerManager.trackRetry("item_like", this.errorCallback.fragment.getScreenName());
        }
    }

    /**
     * On failure, shows a snackbar whose retry sends an unlike request for the same product id
     * again.
     */
    static class UnlikeErrorCallback extends RequestError.Callback {
        final SearchResultFragment fragment;
        final String productId;

        UnlikeErrorCallback(SearchResultFragment fragment, String productId) {
            this.fragment = fragment;
            this.productId = productId;
        }

        @Override
        public boolean onError(VolleyError error, String msg) {
            this.fragment.showSnackbar(SnackbarUtils.retry(this.fragment.getView(), msg, new UnlikeRetryClickListener(this)));
            return false;
        }

        @Override
        public void showLoginPage(User user) {
            this.fragment.showLogin(user);
            this.fragment.getBaseActivity().supportFinishAfterTransition();
        }
    }

    static class UnlikeRetryClickListener implements View.OnClickListener {
        final UnlikeErrorCallback errorCallback;

        UnlikeRetryClickListener(UnlikeErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
        }

        @Override
        public void onClick(View view) {
            this.errorCallback.fragment.unlikeItem(this.errorCallback.productId);
            TrackerManager.trackRetry("item_like", this.errorCallback.fragment.getScreenName());
        }
    }

    /**
     * The host activity receives each successfully loaded page together with the fragment that
     * requested it.
     */
    public interface OnFragmentInteractionListener {
        void onRequestFinished(SearchResults results, Fragment fragment);
    }

}
