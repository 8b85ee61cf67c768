/*
 * Shows a paged grid of super-deal products with pull-to-refresh, scroll-triggered paging and
 * like/unlike toggling. The first load at offset 0 starts once the activity is created. Each
 * response either replaces the list (offset 0 or less) or appends to it, and stores the server's
 * nextCursor, which the scroll listener uses as the next offset. Like and unlike requests share
 * one callback that patches matching rows, saves the product and offers an undo that sends the
 * opposite request. Results from the product screen remove or replace rows by id, and the hosting
 * activity must implement OnFragmentInteractionListener to receive navigation-up clicks.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.support.v4.app.Fragment;

public class SuperDealProductsFragment extends ToolbarFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String logTag = LogUtils.makeLogTag(SuperDealProductsFragment.class);

    /**
     * The view fields below are set by the generated binder in onCreateView and nulled in
     * onDestroyView, so they are usable only between those two calls.
     */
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

    private GridLayoutManager layoutManager;

    /**
     * Holds every loaded page in order; rows are matched by product id when likes or results from
     * the product screen change them.
     */
    ProductPortraitAdapter adapter;

    /**
     * Set in onAttach and cleared in onDetach; onNavigationUpClick relies on it being set.
     */
    private SuperDealProductsFragment.OnFragmentInteractionListener interactionListener;

    /**
     * Offset of the next page from the last successful response. It starts at -1, so scrolling
     * loads nothing before the first response, and any value of 0 or less stops paging.
     */
    int nextCursor = -1;

    public static SuperDealProductsFragment newInstance() {
        return new SuperDealProductsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_super_deal_products, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar(mToolbar);
        showNavigationUp();
        showToolbarShadow();

        setTitle(getString(R.string.super_deal));

        // The span count is read from resources, so the number of grid columns can vary by
        // configuration.
        layoutManager = new GridLayoutManager(view.getContext(), getResources().getInteger(R.integer.products_span_count), GridLayoutManager.VERTICAL, false);
        adapter = new ProductPortraitAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        // The empty view shows a spinner until the first response replaces it with either the list
        // or an empty message.
        mEmptyView.showProgressBar();
        mRecyclerView.setProgressBarBottom(mProgressBarBottom);
        mRecyclerView.setLoading(false);

        mSwipeRefresh.setOnRefreshListener(this);

        mRecyclerView.setOnScrollListener(new FixedRecyclerView.OnScrollListener(3) {
            @Override
            public void onLoad(RecyclerView recyclerView) {
                super.onLoad(recyclerView);

                // Only fetch the next page when the server reported one
                if (nextCursor > 0 && !mSwipeRefresh.isRefreshing()) {
                    // Loading is marked and pull-to-refresh is disabled before the request. This
                    // stops a refresh (offset 0, which clears the list) from running while a page
                    // is in flight; handleProducts enables it again.
                    mRecyclerView.setLoading(true);
                    loadProducts(nextCursor);
                    mSwipeRefresh.setEnabled(false);
                }
            }
        });

        adapter.setOnItemClickListener(new ProductPortraitAdapter.OnProductItemListener() {
            @Override
            public void onItemClick(View view, AeProduct item, int pos) {
                // The product screen's result comes back to onActivityResult under
                // ACTIVITY_REQUEST_PRODUCT.
                ActivityUtils.startActivityForResult(getActivity(), ProductActivity.makeIntent(getActivity(), item, getScreenName()), Constants.ACTIVITY_REQUEST_PRODUCT, null);
                TrackerManager.trackItemClick(item, getScreenName(), getScreenName());
            }

            @Override
            public void onLikeClick(View view, AeProduct item, int pos) {
                TrackerManager.trackItemLike(item, getScreenName(), getScreenName());
                // Toggles on the row's current flag: a liked item sends an unlike request and any
                // other sends a like; the rows change only when likeCallback receives the server's
                // product.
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
        interactionListener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested at offset 0, which clears the adapter when the response
        // arrives.
        loadProducts(0);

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
        // A host activity that does not implement the listener fails here at attach time, with a
        // message naming the activity, rather than later on the first navigation-up click.
        try {
            interactionListener = (SuperDealProductsFragment.OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    @Override
    public void onRefresh() {
        // Reloads from offset 0, so a successful refresh drops all later pages and resets
        // nextCursor from the first page's response.
        loadProducts(0);
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.PRODUCTS_FREE_SHIPPING;
    }


    /**
     * Shared by likeProduct and unlikeProduct; the liked flag of the returned product decides
     * which message is shown and which request the undo sends.
     */
    private RequestSuccess<AeProduct> likeCallback = new RequestSuccess<AeProduct>() {
        @Override
        public void onResponse(Status status, AeProduct data) {
            handleProduct(status, data);
        }

        public void handleProduct(Status status, final AeProduct product) {
            // The loop does not stop at the first match, so every row with the same id gets the
            // new product, including duplicates from different pages.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (product.id.equals(adapter.getProductItem(i).id)) {
                    adapter.setItem(i, product);
                }
            }
            DatabaseHelper.updateProductInThread(getApp(), product);

            // liked false means an unlike succeeded, so undo likes the product again; in the other
            // branch undo unlikes it.
            if (product.liked == false) {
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need data, because the affected product is read from the
        // "com.getlymo.app.KEY.PRODUCT" extra.
        if (requestCode == Constants.ACTIVITY_REQUEST_PRODUCT && resultCode == Constants.ACTIVITY_RESULT_PRODUCT_REMOVED && data != null) {
            AeProduct deletedProduct = data.getParcelableExtra("com.getlymo.app.KEY.PRODUCT");
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (TextUtils.equals(adapter.getProductItem(i).id, deletedProduct.id)) {
                    adapter.remove(i);
                    // Stepping back rechecks the row that moved into index i. For example, with
                    // matching rows at 2 and 3, removing 2 moves the old 3 to index 2, and without
                    // this step the loop would skip it.
                    i--;
                }
            }
        } else if (requestCode == Constants.ACTIVITY_REQUEST_PRODUCT && resultCode == Constants.ACTIVITY_RESULT_PRODUCT_UPDATE && data != null) {
            AeProduct iProduct = data.getParcelableExtra("com.getlymo.app.KEY.PRODUCT");
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (TextUtils.equals(adapter.getProductItem(i).id, iProduct.id)) {
                    adapter.setItem(i, iProduct);
                }
            }
        }
    }


    /**
     * An offset of 0 or less means a first load or a refresh; every page asks for 50 items.
     */
    private void loadProducts(final int offset) {
        JacksonRequest<AeProducts> request = getRequestManager()
                .fetchSuperDeal(offset, 50, new RequestSuccess<AeProducts>() {
                    @Override
                    public void onResponse(Status status, AeProducts data) {
                        handleProducts(status, data);
                    }

                    public void handleProducts(Status status, AeProducts data) {
                        // The clear happens only on success, so a failed refresh leaves the old
                        // rows on screen.
                        if (offset <= 0) {
                            adapter.clear();
                        }
                        mRecyclerView.loadComplete();
                        adapter.addProducts(data.products);
                        // Overwritten on every response; a value of 0 or less from the server ends
                        // paging.
                        nextCursor = data.nextCursor;

                        // Counted after adding, so an empty first page shows the empty message,
                        // while an empty later page leaves the existing rows.
                        if (adapter.getItemCount() == 0) {
                            mEmptyView.showEmpty(R.string.empty_data);
                        } else {
                            mEmptyView.hide(true);
                        }

                        mSwipeRefresh.setRefreshing(false);
                        // Enables pull-to-refresh again after onLoad or a snackbar retry disabled
                        // it.
                        mSwipeRefresh.setEnabled(true);
                    }
                }, RequestError.error(getActivity(), new RequestError.Callback() {
                    @Override
                    public boolean onError(VolleyError volleyError, String errorMsg) {
                        mSwipeRefresh.setRefreshing(false);
                        // With no rows, the error fills the screen and its retry repeats the same
                        // offset with a spinner. Otherwise the rows stay, and a snackbar retry
                        // repeats the offset while marking loading and disabling refresh, as
                        // onLoad does.
                        if (adapter.getItemCount() == 0) {
                            mRecyclerView.setLoading(false);
                            mRecyclerView.setEnabled(false);

                            mEmptyView.showEmpty(errorMsg, new EmptyView.Callback() {
                                @Override
                                public void callback(View v) {
                                    loadProducts(offset);
                                    mEmptyView.showProgressBar();
                                    TrackerManager.onRetryPressed(SuperDealProductsFragment.class.getSimpleName());
                                }
                            });
                        } else {
                            mSwipeRefresh.setEnabled(true);

                            mRecyclerView.loadComplete();
                            showSnackbar(SnackbarUtils.retry(getView(), errorMsg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mRecyclerView.setLoading(true);
                                    mSwipeRefresh.setEnabled(false);
                                    loadProducts(offset);
                                    TrackerManager.trackRetry("product", getScreenName());
                                }
                            }));
                        }
                        return false;
                    }

                    @Override
                    public void showLoginPage(User user) {
                        // After the login page is shown, the hosting activity is finished.
                        showLogin(user);
                        getBaseActivity().supportFinishAfterTransition();
                    }
                }));
        // Every request from this fragment carries the same tag before it is queued.
        request.setTag(getRequestTag());
        addRequest(request);
    }


    private void likeProduct(final String itemId) {
        // A success goes to likeCallback; a failure shows a snackbar whose retry sends the same
        // like again for the same id.
        JacksonRequest<AeProduct> request = getRequestManager().like(itemId, likeCallback, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError volleyError, String errorMsg) {
                showSnackbar(SnackbarUtils.retry(getView(), errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeProduct(itemId);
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


    final void unlikeProduct(final String itemId) {
        // Mirrors likeProduct with an unlike request; it uses the same likeCallback, so a success
        // updates rows in the same way.
        JacksonRequest<AeProduct> request = getRequestManager().unlike(itemId, likeCallback, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError volleyError, String errorMsg) {
                showSnackbar(SnackbarUtils.retry(getView(), errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unlikeProduct(itemId);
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
     * Implemented by the hosting activity, as enforced in onAttach; it receives the fragment when
     * navigation up is clicked.
     */
    public interface OnFragmentInteractionListener {
      public void onNavigationUp(Fragment fragment);
    }
}
