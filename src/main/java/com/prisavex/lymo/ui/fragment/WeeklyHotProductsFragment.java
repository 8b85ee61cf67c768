/*
 * Shows a grid of products fetched page by page from the server: one promotion's products when a
 * promotion id is in the arguments, otherwise the hottest products. onViewCreated sets up the
 * grid, the header image and a transparent toolbar, and onActivityCreated fetches page 0.
 * Scrolling toward the end fetches the page held in nextCursor, and pulling to refresh fetches
 * page 0 again. FetchProductsCallback clears the list on page 0 and appends on later pages, while
 * LoadProductErrorCallback offers a retry of the same page. Like and unlike replies, and results
 * from ProductActivity, replace or remove matching rows in the adapter.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.prisavex.lymo.model.Promotion;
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

public class WeeklyHotProductsFragment extends ToolbarFragment
        implements SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks {
    private static final String TAG = LogUtils.makeLogTag(WeeklyHotProductsFragment.class);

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

    /**
     * Header image behind the list; its height and scroll offset both come from topOffset.
     */
    @Bind(R.id.image)
    ImageView mImageView;
    @Bind(R.id.list_background)
    View mListBackground;

    ProductPortraitAdapter adapter;
    private GridLayoutManager layoutManager;
    private OnFragmentInteractionListener listener;

    /**
     * Page to ask for when the list nears its end; it starts at -1 and takes the cursor from each
     * successful response, and onLoad only fetches while it is above 0.
     */
    int nextCursor = -1;

    private int flexibleSpaceHeight;
    /**
     * Header height plus action bar height; it sets the list's top padding, the image height and
     * the scroll distance over which the toolbar fades in.
     */
    private int topOffset;

    /**
     * With no arguments, getArguments() is null, so the fragment loads the hottest products and
     * shows the bundled header image with no promotion title.
     */
    public static WeeklyHotProductsFragment newInstance() {
        return new WeeklyHotProductsFragment();
    }

    /**
     * The list of one promotion's products, as PromotionProductsActivity shows it; the promotion,
     * when given, gives the header its image and the title.
     */
    public static WeeklyHotProductsFragment newInstance(String promotionId, Promotion promotion) {
        WeeklyHotProductsFragment fragment = new WeeklyHotProductsFragment();
        Bundle args = new Bundle();
        args.putString("com.getlymo.app.KEY.PROMOTION_ID", promotionId);
        args.putParcelable("com.getlymo.app.KEY.PROMOTION", promotion);
        fragment.setArguments(args);
        return fragment;
    }

    public WeeklyHotProductsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_promotion_products_2, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        super.setToolbar(mToolbar);
        showNavigationUp();

        // The toolbar starts fully transparent (alpha 0) so the header image shows through until
        // the list is scrolled.
        mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.primary)));
        mRecyclerView.setScrollViewCallbacks(this);

        // The title is only replaced when a promotion was passed; otherwise the image falls back
        // to the asset below.
        Promotion promotion = getArguments() != null ? getArguments().<Promotion>getParcelable("com.getlymo.app.KEY.PROMOTION") : null;
        if (promotion != null) {
            setTitle(promotion.title);
        }
        // DiskCacheStrategy.NONE keeps Glide from caching this image on disk, so it is loaded from
        // its source each time.
        Glide.with(this)
                .load(promotion != null ? promotion.image : "file:///android_asset/images/weekly-hot.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mImageView);

        // The column count is a resource integer, so it can differ between device configurations.
        int spanCount = getResources().getInteger(R.integer.products_span_count);
        layoutManager = new GridLayoutManager(view.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        adapter = new ProductPortraitAdapter();

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);

        mEmptyView.showProgressBar();
        mRecyclerView.setProgressBarBottom(mProgressBarBottom);
        // The bottom progress bar is handed over first, and loading stays off until the scroll
        // listener triggers a page fetch.
        mRecyclerView.setLoading(false);
        mSwipeRefresh.setOnRefreshListener(this);

        flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_height);
        topOffset = flexibleSpaceHeight + getActionBarSize();

        // Top padding of topOffset pushes the first row below the header image and toolbar; for
        // example a 200 px flexible space and a 56 px action bar give 256 px.
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), topOffset, mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
        mImageView.getLayoutParams().height = topOffset;
        // The refresh spinner comes to rest one action bar height below the header, so it is not
        // hidden behind it.
        mSwipeRefresh.setProgressViewEndTarget(false, topOffset + getActionBarSize());

        adapter.setOnItemClickListener(new ProductPortraitAdapter.OnProductItemListener() {
            @Override
            public void onItemClick(View view, AeProduct product, int position) {
                ActivityUtils.startActivityForResult(
                        getActivity(), ProductActivity.makeIntent(getActivity(), product, getScreenName()),
                        Constants.ACTIVITY_REQUEST_PRODUCT, null);

                TrackerManager.trackItemClick(product, getScreenName(), getScreenName());
            }

            @Override
            public void onLikeClick(View view, AeProduct product, int position) {
                TrackerManager.trackItemLike(product, getScreenName(), getScreenName());
                // The request is chosen from the row's current liked flag: a liked product is
                // unliked and any other is liked.
                if (product.liked) {
                    unlikeProduct(product.id);
                } else {
                    likeProduct(product.id);
                }
            }
        });

        mRecyclerView.setOnScrollListener(new FixedRecyclerView.OnScrollListener(3) {
            @Override
            public void onLoad(RecyclerView view) {
                super.onLoad(view);
                // Paging runs only once a response has set a positive cursor and no pull refresh
                // is in progress; pull refresh is then disabled so a page 0 reload cannot run at
                // the same time, and the callbacks turn it back on.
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
        // listener is the host activity, cast in onAttach and set to null in onDetach.
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the toolbar alpha and image offset for the current scroll position before any
        // data arrives.
        onScrollChanged(mRecyclerView.getCurrentScrollY(), false, false);
        loadProducts(0);
        // The empty view was put into its progress state in onViewCreated, so this shows a spinner
        // while page 0 loads.
        mEmptyView.show(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; otherwise attaching
            // fails with a ClassCastException that names the activity.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Fade the toolbar in and move the header image along with the scroll
        int baseColor = getResources().getColor(R.color.primary);
        // The alpha rises with scroll and is capped at 1; with topOffset 256, scrollY 128 gives
        // 0.5 and scrollY 512 gives 1.
        float alpha = Math.min(1, (float) scrollY / topOffset);
        mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // The image moves up by topOffset plus the scroll distance; with topOffset 256 and scrollY
        // 128 the translation is -384.
        ViewCompat.setTranslationY(mImageView, -(topOffset + scrollY));
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onRefresh() {
        // Page 0 makes FetchProductsCallback clear the adapter, so a refresh replaces the list
        // rather than appending.
        loadProducts(0);
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.PRODUCTS_FREE_SHIPPING;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need the product request code and a non-null intent; the returned product
        // is matched to rows by id.
        if (requestCode == Constants.ACTIVITY_REQUEST_PRODUCT
                && resultCode == Constants.ACTIVITY_RESULT_PRODUCT_REMOVED && data != null) {
            AeProduct product = data.getParcelableExtra("com.getlymo.app.KEY.PRODUCT");
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (TextUtils.equals(adapter.getProductItem(i).id, product.id)) {
                    adapter.remove(i);
                    // After a removal the next row shifts into index i, so i steps back to check
                    // it; with rows A, B, B and B removed, index 1 is checked twice and both B
                    // rows go.
                    i--;
                }
            }
        } else if (requestCode == Constants.ACTIVITY_REQUEST_PRODUCT
                && resultCode == Constants.ACTIVITY_RESULT_PRODUCT_UPDATE && data != null) {
            AeProduct product = data.getParcelableExtra("com.getlymo.app.KEY.PRODUCT");
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (TextUtils.equals(adapter.getProductItem(i).id, product.id)) {
                    // Every row with the same id is replaced, not only the first one.
                    adapter.setItem(i, product);
                }
            }
        }
    }

    private void loadProducts(int pageNumber) {
        // Each page asks for 50 products. The page number is kept in both callbacks so that a
        // retry requests the same page.
        // A promotion's list pages that promotion's products instead of the hottest.
        String promotionId = getArguments() != null ? getArguments().getString("com.getlymo.app.KEY.PROMOTION_ID") : null;
        JacksonRequest<AeProducts> fetchProductsRequest = promotionId != null
                ? getRequestManager().fetchPromotionProducts(promotionId, pageNumber, 50, new FetchProductsCallback(pageNumber),
                        RequestError.error(getActivity(), new LoadProductErrorCallback(pageNumber)))
                : getRequestManager().fetchAEHottest(pageNumber,
                50, new FetchProductsCallback(pageNumber),
                RequestError.error(getActivity(), new LoadProductErrorCallback(pageNumber)));
        fetchProductsRequest.setTag(getRequestTag());
        addRequest(fetchProductsRequest);
    }

    /**
     * Success goes to the shared likeCallback; on failure a snackbar offers a retry that sends the
     * same like again for the same id.
     */
    private void likeProduct(final String productId) {
        JacksonRequest<AeProduct> likeRequest = getRequestManager().like(
                productId,
                likeCallback,
                RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public void showLoginPage(User user) {
                        showLogin(user);
                        // When the error needs a login, the login page is shown and the host
                        // activity is finished.
                        getBaseActivity().supportFinishAfterTransition();
                    }

                    @Override
                    public boolean onError(VolleyError error, String message) {
                        showSnackbar(SnackbarUtils.retry(
                                getView(), message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        likeProduct(productId);
                                        TrackerManager.trackRetry(
                                                "item_like",
                                                getScreenName());
                                    }
                                }));
                        return false;
                    }
                }));
        likeRequest.setTag(getRequestTag());
        addRequest(likeRequest);
    }

    /**
     * Mirrors likeProduct with an unlike request; its retry is also tracked under "item_like".
     */
    final void unlikeProduct(final String productId) {
        JacksonRequest<AeProduct> unlikeRequest = getRequestManager().unlike(
                productId,
                likeCallback,
                RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public void showLoginPage(User user) {
                        showLogin(user);
                        getBaseActivity().supportFinishAfterTransition();
                    }

                    @Override
                    public boolean onError(VolleyError error, String message) {
                        showSnackbar(SnackbarUtils.retry(
                                getView(), message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        unlikeProduct(productId);
                                        TrackerManager.trackRetry(
                                                "item_like",
                                                getScreenName());
                                    }
                                }));
                        return false;
                    }
                }));
        unlikeRequest.setTag(getRequestTag());
        addRequest(unlikeRequest);
    }


    /**
     * Shared by like and unlike, so the reply's liked flag, not the request sent, decides which
     * snackbar appears.
     */
    private RequestSuccess<AeProduct> likeCallback = new RequestSuccess<AeProduct>() {
        @Override
        public void onResponse(Status status, AeProduct object) {
            handleLikeResponse(status, object);
        }

        public void handleLikeResponse(Status status, final AeProduct product) {
            // The server's product replaces every row with the same id, which updates the liked
            // state shown in the grid.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (product.id.equals(adapter.getProductItem(i).id)) {
                    adapter.setItem(i, product);
                }
            }

            // The updated product is also written to the local database off the main thread.
            DatabaseHelper.updateProductInThread(getApp(), product);

            // After an unlike the snackbar offers undo, which sends a like for the same id; after
            // a like it only shows an info message whose click does nothing.
            if (!product.liked) {
                showSnackbar(SnackbarUtils.undo(
                        getView(), R.string.like_remove_successful, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                likeProduct(product.id);
                                TrackerManager.trackUndo(
                                        "item_like", getScreenName());
                            }
                        }));
            } else {
                showSnackbar(SnackbarUtils.info(
                        getView(), R.string.like_successful, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }));
            }
        }
    };

    /**
     * Remembers which page it was created for, so a page 0 reply can be told apart from a later
     * page.
     */
    private class FetchProductsCallback extends RequestSuccess<AeProducts> {

        private final int page;

        FetchProductsCallback(int page) {
            this.page = page;
        }

        @Override
        public void onResponse(Status status, AeProducts object) {
            handleProductsResponse(status, object);
        }

        public void handleProductsResponse(Status status, AeProducts products) {
            // A page of 0 or below clears the current rows first, so refresh and the first load
            // start from an empty list.
            if (this.page <= 0) {
                adapter.clear();
            }
            // Ends the bottom loading state that onLoad set before adding the new rows.
            mRecyclerView.loadComplete();
            adapter.addProducts(products.products);
            // The response's cursor decides whether, and which, page onLoad will ask for next.
            nextCursor = products.nextCursor;

            // The empty message depends on the total row count after appending, so an empty later
            // page does not hide rows already shown.
            if (adapter.getItemCount() == 0) {
                mEmptyView.showEmpty(R.string.empty_data);
            } else {
                mEmptyView.hide(true);
            }
            // Stops the refresh spinner and turns pull refresh back on after onLoad turned it off.
            mSwipeRefresh.setRefreshing(false);
            mSwipeRefresh.setEnabled(true);
        }
    }

    /**
     * Keeps the failed page number so that each retry asks for the same page again.
     */
    private class LoadProductErrorCallback extends RequestError.Callback {

        private final int page;


        LoadProductErrorCallback(int page) {
            this.page = page;
        }

        @Override
        public void showLoginPage(User user) {
            showLogin(user);
            getBaseActivity().supportFinishAfterTransition();
        }

        @Override
        public boolean onError(VolleyError error, String message) {
            mSwipeRefresh.setRefreshing(false);
            // With no rows the error replaces the list: loading stops, the list is disabled, and
            // the empty view shows the message with a retry that reloads the page and shows the
            // spinner again.
            if (adapter.getItemCount() == 0) {
                mRecyclerView.setLoading(false);
                mRecyclerView.setEnabled(false);
                mEmptyView.showEmpty(message, new EmptyView.Callback() {
                    @Override
                    public void callback(View view) {
                        loadProducts(page);
                        mEmptyView.showProgressBar();
                        TrackerManager.onRetryPressed(WeeklyHotProductsFragment.class.getSimpleName());
                    }
                });
            } else {
                // With rows already shown, the list stays, the bottom loader ends, and a snackbar
                // offers the retry.
                mSwipeRefresh.setEnabled(true);
                mRecyclerView.loadComplete();
                showSnackbar(SnackbarUtils.retry(getView(), message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The retry sets the same state as onLoad does, loading on and pull
                        // refresh off, before fetching the failed page.
                        mRecyclerView.setLoading(true);
                        mSwipeRefresh.setEnabled(false);
                        loadProducts(page);
                        TrackerManager.trackRetry("product", getScreenName());
                    }
                }));
            }
            return false;
        }
    }

    /**
     * Implemented by the host activity so it can respond when the toolbar's up button is pressed.
     */
    public interface OnFragmentInteractionListener {
        void onNavigationUp(Fragment fragment);
    }

}
