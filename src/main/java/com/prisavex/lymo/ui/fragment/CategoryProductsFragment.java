/*
 * Shows one category's products in a paged grid. onActivityCreated starts loadProducts(0), the
 * scroll listener asks for the next page with nextCursor, and pull to refresh starts over at
 * cursor 0. Both cases share one success path in loadProducts, which clears the adapter only for
 * cursor 0, while the error path picks a full-screen retry or a snackbar depending on whether any
 * rows exist. Card taps open the product screen, and onActivityResult folds its result back into
 * the list. Like taps go through likeProduct or unlikeProduct, whose shared likeCallback updates
 * the rows and the database and offers an undo.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.adapter.ProductPortraitAdapter;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.AeProducts;
import com.prisavex.lymo.model.Category;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.ProductActivity;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.FixedRecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Grid of one category's products, loaded 20 at a time with the server cursor, with pull to
 * refresh and a like toggle on each card. The host activity must implement
 * OnFragmentInteractionListener.
 */
public class CategoryProductsFragment extends ToolbarFragment implements SwipeRefreshLayout.OnRefreshListener {

    FixedRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefresh;
    EmptyView mEmptyView;
    ProgressBar mProgressBarBottom;
    Toolbar mToolbar;

    ProductPortraitAdapter adapter;
    /**
     * Read from the arguments in onCreate; its name sets the title and its id is used for the
     * requests and tracking.
     */
    Category category;

    private OnFragmentInteractionListener listener;

    /**
     * Cursor of the next page from the last response; paging on scroll runs only while it is above
     * 0.
     */
    int nextCursor = 0;

    public static CategoryProductsFragment newInstance(Category category) {
        CategoryProductsFragment fragment = new CategoryProductsFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.getlymo.app.KEY.CATEGORY", category);
        fragment.setArguments(args);
        return fragment;
    }

    public CategoryProductsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance stores the category under this key, so a fragment built any other way has no
        // category here.
        category = getArguments().getParcelable("com.getlymo.app.KEY.CATEGORY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (FixedRecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        mProgressBarBottom = (ProgressBar) view.findViewById(R.id.progress_bar_bottom);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);

        setToolbar(mToolbar);
        showNavigationUp();
        showToolbarShadow();
        setTitle(category.name);

        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(),
                getResources().getInteger(R.integer.products_span_count), GridLayoutManager.VERTICAL, false);
        adapter = new ProductPortraitAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        // The empty view shows its progress bar until the first page answers.
        mEmptyView.showProgressBar();
        mRecyclerView.setProgressBarBottom(mProgressBarBottom);
        // Not loading at first; setLoading(true) and loadComplete bracket each page that gets
        // appended.
        mRecyclerView.setLoading(false);

        mSwipeRefresh.setOnRefreshListener(this);

        mRecyclerView.setOnScrollListener(new FixedRecyclerView.OnScrollListener(3) {
            @Override
            public void onLoad(RecyclerView recyclerView) {
                super.onLoad(recyclerView);
                // Paging waits while a refresh runs, since the refresh reloads cursor 0 and clears
                // the list. After a response whose nextCursor is 40, the next load passes 40; a
                // nextCursor of 0 stops paging.
                if (nextCursor > 0 && !mSwipeRefresh.isRefreshing()) {
                    mRecyclerView.setLoading(true);
                    loadProducts(nextCursor);
                    // No refresh while a page is appended; the response turns it back on.
                    mSwipeRefresh.setEnabled(false);
                }
            }
        });

        adapter.setOnItemClickListener(new ProductPortraitAdapter.OnProductItemListener() {
            @Override
            public void onItemClick(View view, AeProduct item, int pos) {
                // 1002 is the request code onActivityResult matches.
                ActivityUtils.startActivityForResult(getActivity(), ProductActivity.makeIntent(getActivity(), item, getScreenName()), Constants.ACTIVITY_REQUEST_PRODUCT, null);
                TrackerManager.trackItemClick(item, getScreenName(), getScreenName(), category.id);
            }

            @Override
            public void onLikeClick(View view, AeProduct item, int pos) {
                TrackerManager.trackItemLike(item, getScreenName(), getScreenName(), category.id);
                // The card's current liked flag picks the call, so a liked product is unliked and
                // an unliked one is liked.
                if (item.liked) {
                    unlikeProduct(item.id);
                } else {
                    likeProduct(item.id);
                }
            }
        });
    }

    @Override
    public void onNavigationUpClick(View view) {
        super.onNavigationUpClick(view);
        // listener is set in onAttach and cleared in onDetach, so this call relies on the fragment
        // being attached.
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty view covers the grid while the first page loads.
        mEmptyView.show(true);
        loadProducts(0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails at attach time with its name in
            // the message, instead of failing later at the first up press.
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

    @Override
    public void onRefresh() {
        // A refresh reloads the first page, but the list is cleared only when that answer arrives,
        // so the old rows stay visible until then.
        loadProducts(0);
    }

    /**
     * The category page has a label of its own rather than a PageName.
     */
    @Override
    public String getScreenName() {
        return Constants.PAGE_NAME_CATEGORY_PRODUCTS;
    }

    @Override
    public Map<Integer, String> getPageInfo() {
        Map<Integer, String> pageInfo = new HashMap<>();
        // The category id goes into the custom dimension sent with this page's tracking.
        pageInfo.put(TrackerManager.CUSTOM_DIMENSION_EXTRA, category.id);
        return pageInfo;
    }

    /**
     * Result 2002 from the product screen drops the returned product, 2001 replaces it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.ACTIVITY_REQUEST_PRODUCT && resultCode == Constants.ACTIVITY_RESULT_PRODUCT_REMOVED && data != null) {
            AeProduct deletedProduct = data.getParcelableExtra("com.getlymo.app.KEY.PRODUCT");
            // Walks backward so that a removal does not shift the indices still to be checked;
            // every row with the returned id is removed, so if rows 2 and 5 both match, neither
            // remains.
            for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                if (TextUtils.equals(adapter.getProductItem(i).id, deletedProduct.id)) {
                    adapter.remove(i);
                }
            }
        } else if (requestCode == Constants.ACTIVITY_REQUEST_PRODUCT && resultCode == Constants.ACTIVITY_RESULT_PRODUCT_UPDATE && data != null) {
            AeProduct product = data.getParcelableExtra("com.getlymo.app.KEY.PRODUCT");
            // A forward loop works here because setItem replaces a row in place and leaves the
            // count unchanged.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (TextUtils.equals(adapter.getProductItem(i).id, product.id)) {
                    adapter.setItem(i, product);
                }
            }
        }
    }

    /**
     * Cursor 0 replaces the list when the answer arrives; any other cursor appends to it.
     */
    private void loadProducts(final int cursor) {
        JacksonRequest<AeProducts> request = getRequestManager()
                .fetchCategoryProducts(category.id, cursor, 20, new RequestSuccess<AeProducts>() {
                    @Override
                    public void onResponse(Status status, AeProducts data) {
                        // Clearing when the answer arrives, not when the request is sent, keeps
                        // the old rows on screen during a refresh.
                        if (cursor == 0) {
                            adapter.clear();
                        }
                        // Ends the loading state that onLoad set for an appended page.
                        mRecyclerView.loadComplete();
                        adapter.addProducts(data.products);
                        // The server's cursor decides whether scrolling asks for more; 0 ends
                        // paging.
                        nextCursor = data.nextCursor;

                        // The count is checked after appending, so the empty message appears only
                        // when the whole list is empty, not just this page.
                        if (adapter.getItemCount() == 0) {
                            mEmptyView.showEmpty(R.string.empty_data);
                        } else {
                            mEmptyView.hide(true);
                        }

                        mSwipeRefresh.setRefreshing(false);
                        // Re-enables the refresh that onLoad turned off during a page load; a
                        // pull-down refresh also ends here.
                        mSwipeRefresh.setEnabled(true);
                    }
                }, RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError volleyError, String errorMsg) {
                        mSwipeRefresh.setRefreshing(false);
                        // Nothing shown yet: the error fills the screen with a retry. Otherwise the
                        // rows stay and a snackbar offers the retry.
                        if (adapter.getItemCount() == 0) {
                            mRecyclerView.setLoading(false);
                            mEmptyView.showEmpty(errorMsg, new EmptyView.Callback() {
                                @Override
                                public void callback(View v) {
                                    // Retry repeats the cursor that failed, so a failed load at
                                    // cursor 40 asks for cursor 40 again.
                                    loadProducts(cursor);
                                    mEmptyView.showProgressBar();
                                    TrackerManager.onRetryPressed(CategoryProductsFragment.class.getSimpleName());
                                }
                            });
                        } else {
                            // Turns refresh back on and closes the paging state, so a later scroll
                            // or pull can try again.
                            mSwipeRefresh.setEnabled(true);
                            mRecyclerView.loadComplete();
                            showSnackbar(SnackbarUtils.retry(getView(), errorMsg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry enters the same state onLoad sets while a page is
                                    // reloaded.
                                    mRecyclerView.setLoading(true);
                                    mSwipeRefresh.setEnabled(false);
                                    loadProducts(cursor);
                                    TrackerManager.trackRetry("product", getScreenName());
                                }
                            }));
                        }
                        return false;
                    }

                    @Override
                    public void showLoginPage(User user) {
                        showLogin(user);
                    }
                }));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Shared by like and unlike: the server's product replaces the rows with its id.
     */
    private RequestSuccess<AeProduct> likeCallback = new RequestSuccess<AeProduct>() {
        @Override
        public void onResponse(Status status, final AeProduct product) {
            // Every matching row is replaced, not only the first one.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (product.id.equals(adapter.getProductItem(i).id)) {
                    adapter.setItem(i, product);
                }
            }
            // The server's product is also handed to DatabaseHelper with the app, so the stored
            // copy follows the list.
            DatabaseHelper.updateProductInThread(getApp(), product);

            // The undo reverses what just happened: after an unlike it likes again, after a like
            // it unlikes, both through this same callback.
            if (!product.liked) {
                showSnackbar(SnackbarUtils.undo(getView(), R.string.like_remove_successful, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeProduct(product.id);
                        TrackerManager.trackUndo("item_like", getScreenName());
                    }
                }));
            } else {
                showSnackbar(SnackbarUtils.undo(getView(), R.string.like_successful, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unlikeProduct(product.id);
                        TrackerManager.trackUndo("item_like", getScreenName());
                    }
                }));
            }
        }
    };

    private void likeProduct(final String productId) {
        JacksonRequest<AeProduct> request = getRequestManager().like(productId, likeCallback,
                RequestError.error(getActivity(), new LikeErrorCallback(productId, true)));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    private void unlikeProduct(final String productId) {
        JacksonRequest<AeProduct> request = getRequestManager().unlike(productId, likeCallback,
                RequestError.error(getActivity(), new LikeErrorCallback(productId, false)));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * A failed like or unlike offers a snackbar that repeats the same call.
     */
    private class LikeErrorCallback extends RequestError.Callback {
        private final String productId;
        private final boolean like;

        LikeErrorCallback(String productId, boolean like) {
            this.productId = productId;
            this.like = like;
        }

        @Override
        public boolean onError(VolleyError volleyError, String errorMsg) {
            showSnackbar(SnackbarUtils.retry(getView(), errorMsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (like) {
                        likeProduct(productId);
                    } else {
                        unlikeProduct(productId);
                    }
                    TrackerManager.trackRetry("item_like", getScreenName());
                }
            }));
            return false;
        }

        @Override
        public void showLoginPage(User user) {
            showLogin(user);
        }
    }

    /**
     * Implemented by the host activity, which onAttach enforces; onNavigationUpClick is its only
     * caller here.
     */
    public interface OnFragmentInteractionListener {
        void onNavigationUp(Fragment fragment);
    }
}
