/*
 * Shows a grid of products fetched page by page, with pull-to-refresh, loading more on scroll, and
 * an empty view for the first load, empty results and errors. onActivityCreated and onRefresh both
 * call loadProducts(0), and the scroll listener calls it with the stored cursor field. Each
 * response clears the adapter when its own request cursor was 0, appends the page, and stores the
 * next cursor in that field. Errors offer a retry for the same cursor. The host activity must
 * implement OnFragmentInteractionListener, which receives up navigation and item clicks.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.adapter.AkProductPortraitAdapter;
import com.prisavex.lymo.model.AkProduct;
import com.prisavex.lymo.model.AkProducts;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.widget.AutoRecyclerView;
import com.prisavex.lymo.widget.EmptyView;

public class AkProductsFragment extends ToolbarFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String logTag = LogUtils.makeLogTag(AkProductsFragment.class);

    @Bind(R.id.recycler_view) AutoRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.app_bar) AppBarLayout mAppBar;
    @Bind(R.id.empty) EmptyView mEmptyView;
    @Bind(R.id.progress_bar_bottom) ProgressBar mProgressBarBottom;
    /**
     * Set from each response's nextCursor and reset to 0 when a page comes back with no products;
     * the scroll listener only starts a load while it is negative.
     */
    int cursor;
    AkProductPortraitAdapter adapter;
    /**
     * Assigned by casting the host activity in onAttach and cleared in onDetach, so it is usable
     * only while the fragment is attached.
     */
    OnFragmentInteractionListener listener;

    public static AkProductsFragment newInstance() {
        return new AkProductsFragment();
    }

    public AkProductsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ak_product_list, container, false);
        // Fills the @Bind fields from the inflated view; onViewCreated and later callbacks rely on
        // them being set here.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(mToolbar);
        showNavigationUp();
        setTitle(getResources().getString(R.string.title_akproducts));
        adapter = new AkProductPortraitAdapter();
        mRecyclerView.setAdapter(adapter);
        // The number of columns comes from a resource, so it can differ between device
        // configurations.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.products_span_count));
        mRecyclerView.setLayoutManager(layoutManager);

        mSwipeRefresh.setOnRefreshListener(this);
        mRecyclerView.setOnScrollListener(new AutoRecyclerView.OnScrollListener(2) {
            @Override
            public void onLoad(RecyclerView recyclerView) {
                super.onLoad(recyclerView);
                // A negative stored cursor starts the next page and shows the refresh spinner. Any
                // other value only clears the loading flag, so no request is made.
                if (cursor < 0) {
                    mRecyclerView.setLoading(true);
                    mSwipeRefresh.setRefreshing(true);
                    loadProducts(cursor);
                } else {
                    mRecyclerView.setLoading(false);
                }
            }
        });

        adapter.setOnItemClickListener(new AkProductPortraitAdapter.OnProductItemListener() {
            @Override
            public void onItemClick(View view, AkProduct product, int position) {
                listener.onProductItemClick(AkProductsFragment.this, product, view);
            }
        });
        // Hidden from the start, so loading progress is shown through the swipe-refresh spinner
        // and the empty view instead.
        mProgressBarBottom.setVisibility(View.GONE);
    }

    @Override
    public void onNavigationUpClick(View view) {
        super.onNavigationUpClick(view);
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty view shows a progress bar until the first response hides it or an error
        // replaces it with a message.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showProgressBar();
        loadProducts(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement the interface, this cast throws ClassCastException at
        // attach time.
        listener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public String getRequestTag() {
        // This tag is set on every request made in loadProducts.
        return logTag;
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.AK_PRODUCTS;
    }

    final void loadProducts(final int cursor) {
        // Asks for pages of 20 items, starting at the given cursor.
        JacksonRequest<AkProducts> request = getRequestManager().fetchStoreProductLists(20, cursor,
                new RequestSuccess<AkProducts>() {
                    @Override
                    public void onResponse(Status status, AkProducts products) {
                        handleProducts(status, products);
                    }

                    private void handleProducts(Status status,AkProducts products) {
                        mSwipeRefresh.setRefreshing(false);
                        mRecyclerView.loadComplete();
                        mEmptyView.hide(true);
                        // This is the cursor parameter, not the field. A refresh passes 0, so the
                        // list is replaced, while a scroll load passes the stored cursor, so items
                        // are appended.
                        if (cursor == 0) {
                            adapter.clear();
                        }
                        adapter.addProducts(products.products);
                        // The empty message appears only when the list holds nothing at all after
                        // this page is added.
                        if (adapter.getItemCount() == 0) {
                            mEmptyView.showEmpty(getString(R.string.empty_data));
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        // For example, a page of 20 with nextCursor 40 stores 40, while an empty
                        // page stores 0 whatever nextCursor says.
                        AkProductsFragment.this.cursor = products.nextCursor;
                        if (products.products.size() == 0) {
                            AkProductsFragment.this.cursor = 0;
                        }
                    }
                }, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String errorMessage) {
                mSwipeRefresh.setRefreshing(false);
                // With nothing on screen, the error and its retry go into the empty view;
                // otherwise the list stays visible and a retry snackbar is shown.
                if (adapter.getItemCount() == 0) {
                    mEmptyView.showEmpty(errorMessage, new EmptyView.Callback() {
                        @Override
                        public void callback(View view) {
                            mSwipeRefresh.setRefreshing(true);
                            // cursor here is the captured parameter, so the retry re-requests the
                            // page that failed.
                            loadProducts(cursor);
                        }
                    });
                    mEmptyView.show(true);
                } else {
                    Snackbar snackbar = SnackbarUtils.retry(getView(), errorMessage,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mSwipeRefresh.setRefreshing(true);
                                    loadProducts(cursor);
                                }
                            });
                    showSnackbar(snackbar);
                }
                return false;
            }

            @Override
            public void showLoginPage(User user) {
                // Opens the login screen and then finishes the current activity.
                showLogin(user);
                getActivity().finish();
            }
        }));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    @Override
    public void onRefresh() {
        loadProducts(0);
    }

    /**
     * The host activity must implement this; onAttach casts the activity to it.
     */
    public interface OnFragmentInteractionListener {
        public void onNavigationUp(Fragment fragment);
        public void onProductItemClick(Fragment fragment, AkProduct product, View sharedView);
    }
}
