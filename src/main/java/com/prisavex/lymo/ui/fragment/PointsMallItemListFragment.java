/*
 * Shows points-mall items in a grid, fetched page by page, with pull-to-refresh and loading of
 * more items near the end of the list. onActivityCreated starts the first load at page 0. Each
 * response appends its items to the adapter's shared list and stores the server's cursor, which
 * the scroll listener then passes back to fetch the next page. loadItems disables pull-to-refresh,
 * and only a finished load turns it back on, so a refresh and a page load do not run together.
 * Failures show a retry in the empty view when nothing is listed yet, or in a snackbar when items
 * are already shown.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.PointsMallItem;
import com.prisavex.lymo.model.PointsMallItems;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.MyPointsActivity;
import com.prisavex.lymo.ui.OrderActivity;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.FixedRecyclerView;

import unnamed.PointsMallItemAdapter;

public class PointsMallItemListFragment extends ToolbarFragment implements SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener {

    @Bind(R.id.recycler_view)
    FixedRecyclerView mRecyclerView;
    @Bind(R.id.empty_view)
    EmptyView mEmptyView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.progress_bar_bottom)
    ProgressBar mProgressBarBottom;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Created in onViewCreated with this fragment, so the adapter can reach the host listener
     * through getListener.
     */
    PointsMallItemAdapter adapter;
    private OnFragmentInteractionListener listener;
    /**
     * Starts at 0 and then holds the cursor from the latest response. Paging only runs while it is
     * above 0, so a response with cursor 0 stops any further pages. For example, a cursor of 20
     * makes the next scroll call loadItems(20).
     */
    int cursor = 0;

    public PointsMallItemListFragment() {
    }

    public static PointsMallItemListFragment newInstance() {
        PointsMallItemListFragment fragment = new PointsMallItemListFragment();
        // A retained instance keeps fields such as cursor and listener state when the activity is
        // recreated, while the views are rebuilt through onCreateView.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_points_mall_item_list, container, false);
        // Must run before onViewCreated, which uses the bound fields.
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar(mToolbar);
        showNavigationUp();
        showToolbarShadow();
        setTitle(getString(R.string.redeem_points));

        mToolbar.inflateMenu(R.menu.menu_points_mall);
        mToolbar.setOnMenuItemClickListener(this);

        adapter = new PointsMallItemAdapter(this);
        // The span count comes from a resource that can differ by configuration, and
        // onConfigurationChanged reapplies it.
        GridLayoutManager manager = new GridLayoutManager(view.getContext(), getResources().getInteger(R.integer.order_span_count), GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefresh.setOnRefreshListener(this);
        mRecyclerView.setProgressBarBottom(mProgressBarBottom);
        mRecyclerView.setLoading(false);

        // onLoad is the scroll listener's signal that more items should be fetched.
        mRecyclerView.setOnScrollListener(new FixedRecyclerView.OnScrollListener(2) {
            @Override
            public void onLoad(RecyclerView recyclerView) {
                super.onLoad(recyclerView);

                // A cursor of 0 means no next page is known. Skipping while a refresh is running
                // keeps a page load from racing a reload of page 0.
                if (cursor > 0 && !mSwipeRefresh.isRefreshing()) {
                    mRecyclerView.setLoading(true);
                    loadItems(cursor);

                    // Pull-to-refresh stays off until the page load's success handler turns it
                    // back on.
                    mSwipeRefresh.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onNavigationUpClick(View view) {
        super.onNavigationUpClick(view);
        // listener is set in onAttach and cleared in onDetach, so this relies on the fragment
        // being attached.
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows a full-screen progress indicator until the first response either hides it or
        // replaces it with an empty or error message.
        mEmptyView.show(true);
        mEmptyView.showProgressBar();
        loadItems(0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the interface is rejected at once, with the
            // activity named in the message.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, since the retained instance outlives its views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The cast relies on onViewCreated having installed a GridLayoutManager.
        GridLayoutManager manager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        manager.setSpanCount(getResources().getInteger(R.integer.order_span_count));
    }

    @Override
    public Constants.PageName getPageName() {
        return Constants.PageName.POINTS_MALL_LISTS;
    }

    /**
     * page is 0 for the first load or a refresh, and otherwise a cursor from the server. The same
     * page value is captured for retries.
     */
    final void loadItems(final int page) {
        mSwipeRefresh.setEnabled(false);

        JacksonRequest<PointsMallItems> request;
        request = getRequestManager().fetchPointsMallItems(page, new RequestSuccess<PointsMallItems>() {
            @Override
            public void onResponse(Status status, PointsMallItems data) {
                handleItems(status, data);
            }

            public void handleItems(Status s, PointsMallItems pointsMallItems) {
                // A page 0 response replaces the list instead of adding to it, which is how a
                // refresh drops old items.
                if (page == 0) {
                    adapter.mItems.clear();
                    adapter.notifyDataSetChanged();
                }
                adapter.mItems.addAll(pointsMallItems.data);
                // The inserted range starts at the new size minus the batch size. For example,
                // with 10 items held and 6 arriving, the size becomes 16 and the range starts at
                // 10 with a count of 6.
                adapter.notifyItemRangeInserted(adapter.mItems.size() - pointsMallItems.data.size(), pointsMallItems.data.size());
                cursor = pointsMallItems.cursor;

                // The list can be empty even after a success, such as when page 0 returns no data,
                // so the empty view shows the empty-data message then.
                if (adapter.mItems.size() == 0) {
                    mEmptyView.show(true);
                    mEmptyView.showEmpty(R.string.empty_data);
                } else {
                    mEmptyView.hide(true);
                }

                // Ends the load state and the refresh state, and turns pull-to-refresh back on,
                // whichever of the two started this request.
                mRecyclerView.loadComplete();
                mSwipeRefresh.setRefreshing(false);
                mSwipeRefresh.setEnabled(true);
            }
        }, RequestError.error(getActivity(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String displayError) {
                mSwipeRefresh.setRefreshing(false);

                // With nothing listed there is nothing to keep on screen, so the error and its
                // retry take over the empty view. The retry shows the progress bar again and
                // reloads the same page.
                if (adapter.mItems.size() == 0) {
                    mEmptyView.show(true);
                    mEmptyView.showEmpty(displayError, new EmptyView.Callback() {
                        @Override
                        public void callback(View view) {
                            mEmptyView.showProgressBar();
                            loadItems(page);
                        }
                    });
                } else {
                    // With items already listed, they stay visible and the retry goes in a
                    // snackbar. The retry marks the list as loading, reloads the failed page and
                    // records a retry event.
                    mRecyclerView.loadComplete();
                    mSwipeRefresh.setEnabled(true);

                    showSnackbar(SnackbarUtils.retry(getView(), displayError, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerView.setLoading(true);
                            loadItems(page);

                            TrackerManager.trackRetry("points", getScreenName());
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

        request.setTag(getRequestTag());
        addRequest(request);
    }

    @Override
    public void onRefresh() {
        // Reloads page 0, which clears the list before appending when the response arrives.
        loadItems(0);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The orders item opens the orders screen and records the event. The points item opens the
        // points screen using the application context.
        if (item.getItemId() == R.id.action_orders) {
            ActivityUtils.startActivity(getActivity(), OrderActivity.makeIntent(getActivity(), OrderActivity.MY_ORDERS), null);
            TrackerManager.trackMyOrders(getScreenName());
        } else if (item.getItemId() == R.id.action_points) {
            ActivityUtils.startActivity(getActivity(), MyPointsActivity.makeIntent(getActivity().getApplicationContext()), null);
        }

        return false;
    }

    /**
     * The host activity must implement this interface, which onAttach enforces.
     */
    public interface OnFragmentInteractionListener {
        void onItemClick(Fragment fragment, PointsMallItem item);

        void onNavigationUp(Fragment fragment);
    }

    // Accessor used by unnamed.PointsMallItemAdapter
    public static OnFragmentInteractionListener getListener(PointsMallItemListFragment fragment) { return fragment.listener; }
}
