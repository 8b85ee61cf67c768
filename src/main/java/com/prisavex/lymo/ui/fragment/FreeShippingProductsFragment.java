/*
 * Shows a paged grid of free-shipping products under a header image that fades the toolbar in as
 * it scrolls, with pull-to-refresh, loading of further pages on scroll, and like or unlike per
 * item. onViewCreated wires the views, adapter and listeners, and onActivityCreated requests page
 * 0. loadProducts fills the adapter and stores the server's nextCursor, which the scroll listener
 * reads to fetch the next page. Like and unlike requests share likeCallback, which replaces
 * matching adapter items and offers undo. The host activity must implement
 * OnFragmentInteractionListener, which onAttach enforces.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getlymo.app.R;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.adapter.ProductPortraitAdapter;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.AeProducts;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.ProductActivity;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.FixedRecyclerView;

public class FreeShippingProductsFragment extends ToolbarFragment
        implements SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks {

    private static final String logTag = LogUtils.makeLogTag(FreeShippingProductsFragment.class);

    /**
     * Set in onAttach and nulled in onDetach; onNavigationUpClick dereferences it, so up
     * navigation only works while the fragment is attached.
     */
    private FreeShippingProductsFragment.OnFragmentInteractionListener listener;

    public static FreeShippingProductsFragment newInstance() {
        return new FreeShippingProductsFragment();
    }

    @Bind(R.id.recycler_view)
    FixedRecyclerView mRecyclerView;

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @Bind(R.id.empty_view)
    EmptyView mEmptyView;

    @Bind(R.id.progress_bar_bottom)
    ProgressBar mProgressBarBottom;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.image)
    ImageView mImageView;

    @Bind(R.id.list_background)
    View mListBackground;

    /**
     * Holds every product loaded so far: a response for page 0 or below clears it first, and any
     * later page is appended.
     */
    ProductPortraitAdapter adapter;

    private int flexibleSpaceHeight;
    /**
     * Set to flexibleSpaceHeight plus the action bar size, for example 200 + 56 = 256 px, and used
     * as the list's top padding, the image height and the denominator of the toolbar fade.
     */
    private int headerHeight;

    private GridLayoutManager layoutManager;

    /**
     * Stays -1 until the first response, then takes the server's nextCursor. The scroll listener
     * only loads more when it is above 0, so a returned 0 or negative value stops paging.
     */
    int nextCursor = -1;

    public FreeShippingProductsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_free_shipping_products, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar(mToolbar);
        showNavigationUp();
        // Alpha 0 makes the toolbar start fully transparent over the header image, and
        // onScrollChanged raises the alpha later.
        mToolbar.setBackgroundColor(
                ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.primary)));
        mRecyclerView.setScrollViewCallbacks(this);

        // The header image comes from the app's assets, with Glide's disk cache turned off for it.
        Glide.with(this)
                .load("file:///android_asset/images/promo-free-shipping.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mImageView);

        layoutManager = new GridLayoutManager(view.getContext(),
                getResources().getInteger(R.integer.products_span_count), GridLayoutManager.VERTICAL, false);
        adapter = new ProductPortraitAdapter();

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        // The empty view shows a spinner until the first response hides it or replaces it with a
        // message.
        mEmptyView.showProgressBar();

        mRecyclerView.setProgressBarBottom(mProgressBarBottom);
        // The recycler gets the bottom progress bar for next-page loads and starts out not
        // loading.
        mRecyclerView.setLoading(false);

        mSwipeRefresh.setOnRefreshListener(FreeShippingProductsFragment.this);

        flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_height);
        headerHeight = flexibleSpaceHeight + getActionBarSize();
        // Top padding equal to headerHeight puts the first row of products below the header image.
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), headerHeight,
                mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
        mImageView.getLayoutParams().height = headerHeight;
        // The refresh spinner comes to rest below both the header and the toolbar, for example 256
        // + 56 = 312 px.
        mSwipeRefresh.setProgressViewEndTarget(false, headerHeight + getActionBarSize());

        adapter.setOnItemClickListener(new ProductPortraitAdapter.OnProductItemListener() {
            @Override
            public void onItemClick(View v, AeProduct item, int position) {
                // Opens the product screen for a result, using Constants.ACTIVITY_REQUEST_PRODUCT
                // as the request code, then records the click.
                ActivityUtils.startActivityForResult(getActivity(),
                        ProductActivity.makeIntent(getActivity(), item, getScreenName()), Constants.ACTIVITY_REQUEST_PRODUCT, null);
                TrackerManager.trackItemClick(item, getScreenName(), getScreenName());
            }

            @Override
            public void onLikeClick(View view, AeProduct item, int position) {
                TrackerManager.trackItemLike(item, getScreenName(), getScreenName());
                // The item's current liked flag picks the request: a liked item is unliked, any
                // other is liked. Tracking happens first, whatever the request's outcome.
                if (item.liked) {
                    unlikeProduct(item.id);
                } else {
                    likeProduct(item.id);
                }
            }
        });

        mRecyclerView.setOnScrollListener(new FixedRecyclerView.OnScrollListener(3) {
            @Override
            public void onLoad(RecyclerView recyclerView) {
                super.onLoad(recyclerView);
                // Next-page loading only starts with a positive cursor and no pull-to-refresh
                // running, so the two requests don't overlap. Swipe refresh stays disabled until
                // the success or error handler turns it back on.
                if (nextCursor > 0 && !mSwipeRefresh.isRefreshing()) {
                    mRecyclerView.setLoading(true);
                    loadProducts(nextCursor);
                    mSwipeRefresh.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onNavigationUpClick(View view) {
        super.onNavigationUpClick(view);
        // Throws if it runs after onDetach has cleared listener.
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Brings the toolbar colour and image position in line with the list's current scroll
        // before any user scrolling.
        onScrollChanged(mRecyclerView.getCurrentScrollY(), false, false);

        // The first load asks for page 0, which also clears the adapter when its response arrives.
        loadProducts(0);
        mEmptyView.show(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this every @Bind field is null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the host doesn't implement the interface, the cast fails and is rethrown with a
            // message naming the activity.
            listener = (FreeShippingProductsFragment.OnFragmentInteractionListener) activity;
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
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Fade in the toolbar color and translate the image
        int baseColor = getResources().getColor(R.color.primary);
        // With headerHeight 256, a scrollY of 128 gives alpha 0.5. A scrollY of 256 or more is
        // clamped to 1, so the toolbar is fully opaque.
        float alpha = Math.min(1, (float) scrollY / headerHeight);

        mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        ViewCompat.setTranslationY(mImageView, -(headerHeight + scrollY));
    }

    /**
     * Left empty because only scroll offsets drive the header effect.
     */
    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public void onRefresh() {
        // The list stays as it is until the page-0 response arrives and clears it.
        loadProducts(0);
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.PRODUCTS_HOT;
    }

    //-------------------
    // Helpers
    // ------------------

    private void loadProducts(final int page) {
        // Passes the page and 50 to the request manager; the page also decides below whether the
        // adapter is cleared.
        JacksonRequest<AeProducts> request = getRequestManager().fetchFreeShipping(page,
                50, new RequestSuccess<AeProducts>() {
                    @Override
                    public void onResponse(Status status, AeProducts response) {
                        handleProductsResponse(status, response);
                    }

                    @SuppressWarnings("ConstantConditions")
                    public void handleProductsResponse(final Status status, final AeProducts products) {
                        // The adapter is cleared when the response arrives rather than when the
                        // request is sent, so old items stay visible during a refresh.
                        if (page <= 0) {
                            adapter.clear();
                        }
                        // Ends the recycler's loading state that the scroll listener set.
                        mRecyclerView.loadComplete();
                        adapter.addProducts(products.products);
                        // Overwritten by every response, including a refresh, so paging continues
                        // from whatever cursor the server last returned.
                        nextCursor = products.nextCursor;

                        // This checks the total item count, not the size of this page, so an empty
                        // later page still hides the empty view when earlier items exist.
                        if (adapter.getItemCount() == 0) {
                            mEmptyView.showEmpty(R.string.empty_data);
                        } else {
                            mEmptyView.hide(true);
                        }

                        mSwipeRefresh.setRefreshing(false);
                        // Re-enables swipe refresh, which the scroll listener disables during
                        // next-page loads.
                        mSwipeRefresh.setEnabled(true);
                    }
                },
                RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String message) {
                        mSwipeRefresh.setRefreshing(false);
                        // If no items are loaded, the recycler is switched off and the error shows
                        // in the empty view, whose retry re-requests the same page. If items are
                        // loaded, they stay, and a snackbar retry re-requests the same page,
                        // disabling swipe refresh just as scroll loading does.
                        if (adapter.getItemCount() == 0) {
                            mRecyclerView.setLoading(false);
                            mRecyclerView.setEnabled(false);
                            mEmptyView.showEmpty(message, new EmptyView.Callback() {
                                @Override
                                public void callback(View view) {
                                    loadProducts(page);
                                    mEmptyView.showProgressBar();
                                    TrackerManager.onRetryPressed(FreeShippingProductsFragment.class.getSimpleName());
                                }
                            });
                        } else {
                            mSwipeRefresh.setEnabled(true);
                            mRecyclerView.loadComplete();
                            showSnackbar(SnackbarUtils.retry(getView(), message, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mRecyclerView.setLoading(true);
                                    mSwipeRefresh.setEnabled(false);
                                    loadProducts(page);
                                    TrackerManager.trackRetry("product", getScreenName());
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
                })
        );
        // Every request here gets getRequestTag() as its tag before it is queued with addRequest.
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * On failure, the snackbar's retry calls likeProduct again with the same id; success goes to
     * the shared likeCallback.
     */
    private void likeProduct(final String productId) {
        JacksonRequest<AeProduct> request = getRequestManager().like(
                productId, likeCallback, RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String message) {
                        showSnackbar(
                                SnackbarUtils.retry(getView(), message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        likeProduct(productId);
                                        TrackerManager.trackRetry("item_like", getScreenName());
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
     * Mirrors likeProduct with the unlike request, retrying unlikeProduct on failure and using the
     * same likeCallback.
     */
    final void unlikeProduct(final String productId) {
        JacksonRequest<AeProduct> request = getRequestManager().unlike(
                productId, likeCallback, RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError error, String message) {
                        showSnackbar(
                                SnackbarUtils.retry(getView(), message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unlikeProduct(productId);
                                        TrackerManager.trackRetry("item_like", getScreenName());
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
     * Shared by like and unlike, so the returned product's liked flag, not which request was made,
     * decides which snackbar appears.
     */
    private RequestSuccess<AeProduct> likeCallback = new RequestSuccess<AeProduct>() {
        @Override
        public void onResponse(Status status, AeProduct response) {
            handleLikeResponse(status, response);
        }

        public void handleLikeResponse(Status status, final AeProduct product) {
            // Every position whose id matches is replaced, with no early exit, so duplicate
            // entries of the same product are all updated.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (product.id.equals(adapter.getProductItem(i).id)) {
                    adapter.setItem(i, product);
                }
            }
            // The returned product is also handed to DatabaseHelper, so stored data matches what
            // the list shows.
            DatabaseHelper.updateProductInThread(getApp(), product);
            // An unliked result offers undo, which sends likeProduct for the same id. A liked
            // result shows an info snackbar whose click handler does nothing.
            if (!product.liked) {
                showSnackbar(SnackbarUtils.undo(getView(), R.string.like_remove_successful, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

    //-----------------
    // Interfaces
    // ----------------
    public interface OnFragmentInteractionListener {
        /**
         * Called from onNavigationUpClick, after the base toolbar handling, so the host can handle
         * up navigation for this fragment.
         */
        public void onNavigationUp(Fragment fragment);
    }
}
