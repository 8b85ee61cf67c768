/*
 * Shows a grid of recommended products on a toolbar screen, loaded in pages of 20 from the request
 * manager, with pull-to-refresh and loading on scroll. loadProducts fills the adapter and sets the
 * shared nextCursor, and the scroll listener reads nextCursor to decide whether to fetch more.
 * requestDate is fixed at creation and on refresh, and every page sends it. Tapping an item opens
 * ProductActivity for a result, and onActivityResult applies the removals or like changes it
 * reports back. Like taps send like or unlike requests, whose shared likeCallback updates the
 * matching item, saves it to the database and offers undo.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.Constants.PageName;
import com.prisavex.lymo.adapter.ProductPortraitAdapter;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.Recommend;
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
import com.prisavex.lymo.widget.AutoRecyclerView;
import com.prisavex.lymo.widget.EmptyView;

import java.util.Calendar;
import java.util.Date;

public class AeProductsRecommendFragment extends ToolbarFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag set on every listing request, so that loadProducts, onDestroyView and onDestroy can
     * cancel the pending one by this tag.
     */
    static final String logTag = LogUtils.makeLogTag(AeProductsRecommendFragment.class);

    /**
     * Time sent with every listing request. It is set in onCreate and reset only on
     * pull-to-refresh, so later pages are requested with the same time as their first page.
     */
    private Date requestDate;

    ProductPortraitAdapter adapter;
    @Bind(R.id.recycler_view) AutoRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.app_bar) AppBarLayout mAppBar;
    @Bind(R.id.empty) EmptyView mEmptyView;
    @Bind(R.id.progress_bar_bottom) ProgressBar mProgressBarBottom;

    /**
     * Host activity, cast in onAttach and cleared in onDetach; only navigation up is passed to it.
     */
    private OnFragmentInteractionListener listener;

    /**
     * Cursor for the next page, taken from each non-empty response. The scroll listener fetches
     * more only while this is negative; any other value ends paging.
     */
    int nextCursor = 0;

    public AeProductsRecommendFragment() {
    }

    /**
     * Returns a new instance of this fragment.
     */
    public static AeProductsRecommendFragment newInstance() {
        return new AeProductsRecommendFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestDate = Calendar.getInstance().getTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ae_product_recommendations, container, false);

        // Binding here fills the @Bind fields before onViewCreated and onActivityCreated use them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(mToolbar);
        showNavigationUp();
        setTitle(getResources().getString(R.string.title_recommend));

        // The column count comes from a resource, so it can differ between screen configurations.
        int spanCount = getResources().getInteger(R.integer.products_span_count);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        mRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new ProductPortraitAdapter();
        // Item taps open the product screen with the request code that onActivityResult checks;
        // like taps toggle the like state through a server request.
        adapter.setOnItemClickListener(new ProductPortraitAdapter.OnProductItemListener() {
            @Override
            public void onItemClick(View view, AeProduct mAeProduct, int i) {
                ActivityUtils.startActivityForResult(getActivity(), ProductActivity.makeIntent(getActivity(), mAeProduct, "recommendation"),
                                                   Constants.ACTIVITY_REQUEST_PRODUCT, null);
                TrackerManager.trackItemClick(mAeProduct, getScreenName());
            }

            @Override
            public void onLikeClick(View view, AeProduct mAeProduct, int i) {
                TrackerManager.trackItemLike(mAeProduct, getScreenName(), getScreenName());
                // Picks the request from the item's current flag. The flag changes only when
                // likeCallback gets the server's answer, so a second tap before then sends the
                // same request again.
                if (mAeProduct.liked) {
                    unlikeProduct(mAeProduct.id);
                } else {
                    likeProduct(mAeProduct.id);
                }
            }
        });

        mRecyclerView.setProgressBarBottom(mProgressBarBottom);
        mRecyclerView.setLoading(false);
        // At the end of the list, fetches from nextCursor only while it is negative; otherwise it
        // just marks loading as false.
        mRecyclerView.setOnScrollListener(new AutoRecyclerView.OnScrollListener(2) {
            @Override
            public void onLoad(RecyclerView view) {
                super.onLoad(view);
                if (nextCursor < 0) {
                    mRecyclerView.setLoading(true);
                    loadProducts(nextCursor);
                    mSwipeRefresh.setRefreshing(true);
                } else {
                    mRecyclerView.setLoading(false);
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
        mSwipeRefresh.setOnRefreshListener(this);
        // The empty view shows a spinner until the first response hides it or an error replaces it
        // with a message.
        mEmptyView.showProgressBar();
    }

    @Override
    public void onNavigationUpClick(View view) {
        super.onNavigationUpClick(view);

        // Leaves the decision about how to exit this screen to the host activity.
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // First load, from cursor 0, with the refresh spinner on; the views it touches were bound
        // and set up in the earlier callbacks.
        mSwipeRefresh.setRefreshing(true);
        loadProducts(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling before unbind keeps a late listing response from reaching the view fields
        // that ButterKnife.unbind clears.
        cancelRequest(logTag);
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException when the host activity does not implement
        // OnFragmentInteractionListener.
        listener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    public interface OnFragmentInteractionListener {
        void onNavigationUp(Fragment fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelRequest(logTag);
    }

    @Override
    public void onRefresh() {
        // Takes a new time for a fresh listing; with cursor 0, a non-empty response clears the
        // adapter before adding products.
        requestDate = Calendar.getInstance().getTime();
        loadProducts(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For a removed product, every adapter entry with the returned id is dropped.
        if (requestCode == Constants.ACTIVITY_REQUEST_PRODUCT &&
            resultCode == Constants.ACTIVITY_RESULT_PRODUCT_REMOVED && data != null) {
            AeProduct product = data.getParcelableExtra("com.getlymo.app.KEY.PRODUCT");

            for (int i=0; i < adapter.getItemCount(); i++) {
                if (TextUtils.equals(adapter.getProductItem(i).id, product.id)) {
                    adapter.remove(i);
                    // Stepping back rechecks index i, which now holds the next item. For example,
                    // with duplicates at 3 and 4, removing 3 moves the old 4 to 3, and it is
                    // tested and removed too.
                    i--;
                }
            }

        } else if (requestCode == Constants.ACTIVITY_REQUEST_PRODUCT &&
                   resultCode == Constants.ACTIVITY_RESULT_PRODUCT_UPDATE && data != null) {
            // For an updated product, only the liked flag is copied onto each matching entry,
            // which is then written back with setItem.
            AeProduct product = data.getParcelableExtra("com.getlymo.app.KEY.PRODUCT");

            for (int i = 0; i < adapter.getItemCount(); i++) {
                AeProduct item = adapter.getProductItem(i);
                if (TextUtils.equals(item.id, product.id)) {
                    item.liked = product.liked;
                    adapter.setItem(i, item);
                }
            }
        }
    }

    @Override
    public PageName getPageName() {
        return PageName.RECOMMEND_AEPRODUCTS;
    }

    private void loadProducts(final int cursor) {
        // Asks for 20 products starting at cursor, with the fixed requestDate; the success and
        // error callbacks below handle the reply.
        JacksonRequest<Recommend> request = getRequestManager().fetchRecommend(cursor, 20, requestDate, new RequestSuccess<Recommend>() {
                        @Override
                        public void onResponse(Status status, Recommend mRecommend) {
                            // Hides the empty view on the first success, whether or not any
                            // products came back.
                            if (mEmptyView.getVisibility() == View.VISIBLE) {
                                mEmptyView.hide(true);
                            }

                            mSwipeRefresh.setRefreshing(false);
                            mRecyclerView.loadComplete();

                            // An empty page leaves the list and nextCursor unchanged. A non-empty
                            // page from cursor 0 replaces the list, and any other cursor appends
                            // to it.
                            if (mRecommend.products.size() > 0) {
                                if (cursor == 0) adapter.clear();
                                adapter.addProducts(mRecommend.products);
                                nextCursor = mRecommend.nextCursor;
                            }

                            // Scroll paging sends negative cursors, so this covers both refresh
                            // and paging. For example, with 40 items shown, if a page from cursor
                            // -3 comes back empty, the items stay, nextCursor goes from -3 to 0,
                            // and the next scroll to the end only clears loading.
                            if (cursor <= 0 && mRecommend.products.size() == 0 && adapter.getItemCount() > 0) {
                                nextCursor = 0;
                            }
                        }
                    }, RequestError.error(getActivity(), new RequestError.Callback() {
                        @Override
                        public boolean onError(VolleyError error, String message) {
                            mSwipeRefresh.setRefreshing(false);
                            // With nothing listed, the error goes to the empty view with a retry
                            // of the same cursor; with items listed, it goes to a retry snackbar
                            // instead.
                            if (adapter.getItemCount() == 0) {
                                // If an earlier empty response has already hidden the empty view,
                                // nothing is shown for this error.
                                if (mEmptyView.getVisibility() == View.VISIBLE) {
                                    mEmptyView.showEmpty(message, new EmptyView.Callback() {
                                        @Override
                                        public void callback(View view) {
                                            loadProducts(cursor);
                                            mEmptyView.showProgressBar();
                                            TrackerManager.onRetryPressed(AeProductsRecommendFragment.class.getSimpleName());
                                        }
                                    });
                                }
                            } else {
                                mRecyclerView.onLoading();
                                showSnackbar(SnackbarUtils.retry(getView(), message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadProducts(cursor);
                                        mRecyclerView.setLoading(true);
                                        TrackerManager.trackRetry("product", getScreenName());
                                    }
                                }));
                            }

                            return false;
                        }

                        @Override
                        public void showLoginPage(User user) {
                            // Opens login and then finishes the hosting activity, leaving this
                            // screen.
                            showLogin(user);
                            getBaseActivity().supportFinishAfterTransition();
                        }
                    }));

        // Cancelling first keeps one listing request pending at a time, so a refresh or a page
        // load drops any earlier one still waiting.
        cancelRequest(logTag);
        request.setTag(logTag);
        addRequest(request);
    }

    /**
     * Shared by likeProduct and unlikeProduct; the returned product carries the new liked state
     * from the server.
     */
    private RequestSuccess<AeProduct> likeCallback = new RequestSuccess<AeProduct>() {
        @Override
        public void onResponse(Status status, final AeProduct mAeProduct) {

                // update liked status
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    AeProduct item = adapter.getProductItem(i);
                    // Only the first entry with this id is updated and saved, unlike
                    // onActivityResult, which updates every match.
                    if (mAeProduct.id.equals(item.id)) {
                        item.liked = mAeProduct.liked;
                        adapter.setItem(i, item);

                        long updateStart = SystemClock.elapsedRealtime();
                        // Saves the new state through DatabaseHelper and logs how long this call
                        // took on the current thread.
                        DatabaseHelper.updateProductInThread(getActivity().getApplicationContext(), mAeProduct);
                        LogUtils.LOGD(logTag, "update cost %1$s", SystemClock.elapsedRealtime() - updateStart);
                        break;
                    }
                }

                // An unlike offers undo, which sends a like for the same id; a like shows an info
                // snackbar whose click does nothing.
                if (!mAeProduct.liked) {
                    showSnackbar(SnackbarUtils.undo(getView(), R.string.like_remove_successful, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            likeProduct(mAeProduct.id);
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

    private void likeProduct(final String productId) {
        // Replies go through likeCallback; on error, a snackbar lets the user resend the like for
        // the same id.
        JacksonRequest<AeProduct> request = getRequestManager().like(productId, likeCallback, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String message) {
                    showSnackbar(SnackbarUtils.retry(getView(), message, new View.OnClickListener() {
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

    final void unlikeProduct(final String productId) {
        // Same flow as likeProduct, but it uses the request manager's unlike call, and retry
        // resends the unlike for the same id.
        JacksonRequest<AeProduct> request = getRequestManager().unlike(productId, likeCallback, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String message) {
                    showSnackbar(SnackbarUtils.retry(getView(), message, new View.OnClickListener() {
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
}
