/*
 * Shows the user's orders in a grid that supports pull-to-refresh and loads further pages as the
 * user scrolls. onActivityCreated starts the first load of page 0. Each successful loadOrders
 * response appends to the shared orders list and stores the response cursor, which the scroll
 * listener passes to the next request. Errors show a retry either in the empty view or in a
 * snackbar, depending on whether any orders are already listed. Paging and refreshing are kept
 * apart: swipe is disabled while a page loads, and paging is skipped while a refresh runs.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.prisavex.lymo.Constants.PageName;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.model.Orders;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.FixedRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.OrderAdapter;

public class MyOrdersFragment extends ToolbarFragment implements SwipeRefreshLayout.OnRefreshListener {
  @Bind(R.id.recycler_view) FixedRecyclerView mRecyclerView;
  @Bind(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
  @Bind(R.id.empty_view) EmptyView mEmptyView;
  @Bind(R.id.progress_bar_bottom) ProgressBar mProgressBarBottom;
  @Bind(R.id.toolbar) Toolbar mToolbar;
  OrderAdapter adapter;
  /**
   * Created in onCreate, so it outlives view recreation. loadOrders appends to it, and
   * updateOrderInfo replaces entries in place.
   */
  public List<Order> orders;
  /**
   * Holds the page value from the last successful response and starts at 0. The scroll listener
   * only pages while this is above 0, so a response cursor of 0 stops further loads.
   */
  int cursor = 0;

  private OnFragmentInteractionListener listener;

  /**
   * Returns the host activity cast in onAttach, or null before attach and after detach.
   */
  public static OnFragmentInteractionListener getListener(MyOrdersFragment fragment) {
    return fragment.listener;
  }

  public static MyOrdersFragment newInstance() {
    return new MyOrdersFragment();
  }

  public MyOrdersFragment() {
    // Required empty public constructor
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    orders = new ArrayList<>();
  }

  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_my_orders, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setToolbar(mToolbar);
    showNavigationUp();
    showToolbarShadow();
    setTitle(getString(R.string.my_orders));

    // Setup adapter
    adapter = new OrderAdapter(this);

    // Setup recyclerview
    GridLayoutManager gridLayoutManager =
        new GridLayoutManager(view.getContext(), getResources().getInteger(R.integer.order_span_count),
            LinearLayoutManager.VERTICAL, false);
    // onConfigurationChanged later casts this manager back to GridLayoutManager, so it must stay a
    // grid.
    mRecyclerView.setLayoutManager(gridLayoutManager);
    mRecyclerView.setAdapter(adapter);
    mSwipeRefresh.setOnRefreshListener(this);
    mRecyclerView.setProgressBarBottom(mProgressBarBottom);
    mRecyclerView.setLoading(false);
    mRecyclerView.setOnScrollListener(new FixedRecyclerView.OnScrollListener(2) {
      @Override public void onLoad(RecyclerView recyclerView) {
        super.onLoad(recyclerView);
        // cursor > 0 means the first page has loaded and more remain. Skipping during a pull
        // refresh avoids two overlapping loads. Swipe is re-enabled in both the success and the
        // error path.
        if (cursor > 0 && !mSwipeRefresh.isRefreshing()) {
          mRecyclerView.setLoading(true);
          loadOrders(cursor);
          mSwipeRefresh.setEnabled(false);
        }
      }
    });
  }

  @Override public void onNavigationUpClick(View v) {
    super.onNavigationUpClick(v);
    listener.onNavigationUp(this);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onViewCreated, so views and adapter already exist when the first load starts.
    mEmptyView.show(true);
    mEmptyView.showProgressBar();

    loadOrders(0);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
    // Re-reads the span count, which can differ per configuration, without rebuilding the adapter.
    layoutManager.setSpanCount(getResources().getInteger(R.integer.order_span_count));
  }

  @Override public PageName getPageName() {
    return PageName.MY_ORDERS;
  }

  public interface OnFragmentInteractionListener {
    void selectOrder(Fragment fragment, Order order);

    void onNavigationUp(Fragment fragment);
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The host activity must implement the listener; otherwise attaching fails with a
      // descriptive ClassCastException.
      listener = (OnFragmentInteractionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(
          activity.toString() + " must implement OnFragmentInteractionListener");
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    listener = null;
  }

  public void updateOrderInfo(Order order) {
    // Matches by id, replaces only the first match, and refreshes only that row. An unknown id
    // leaves the list untouched.
    for (int i = 0; i < orders.size(); i++) {
      if (orders.get(i).id.equals(order.id)) {
        orders.set(i, order);
        adapter.notifyItemChanged(i);
        break;
      }
    }
  }

  /**
   * page 0 restarts from the beginning. Any other value is the cursor from an earlier response.
   */
  final void loadOrders(final int page) {
    JacksonRequest<Orders> request =
        getRequestManager().fetchOrders(page, new RequestSuccess<Orders>() {
              @Override public void onResponse(Status status, Orders results) {
                // A fresh first page replaces the list rather than extending it, so a refresh
                // never duplicates rows.
                if (page == 0) {
                  // Clear the list before add new item from API
                  orders.clear();
                  adapter.notifyDataSetChanged();
                }

                // Add new items to the list
                orders.addAll(results.data);
                // The insert starts at the old size. For example, 10 existing plus 5 new orders
                // notifies 5 rows inserted at position 10.
                adapter.notifyItemRangeInserted(orders.size() - results.data.size(),
                    results.data.size());
                cursor = results.cursor;
                // An empty result on page 0 leaves nothing to show, so the empty message replaces
                // the grid.
                if (orders.size() == 0) {
                  mEmptyView.show(true);
                  mEmptyView.showEmpty(R.string.empty_data);
                } else {
                  mEmptyView.hide(true);
                }

                // Clears the paging and refresh indicators and re-enables swipe, whichever path
                // triggered the load.
                mRecyclerView.loadComplete();
                mSwipeRefresh.setRefreshing(false);
                mSwipeRefresh.setEnabled(true);
              }
            },
            RequestError.error(getActivity(), new RequestError.Callback() {
              // Opens the login page and closes the current activity.
              @Override public void showLoginPage(User account) {
                showLogin(account);
                getBaseActivity().supportFinishAfterTransition();
              }

              @Override public boolean onError(VolleyError error, String message) {
                mSwipeRefresh.setRefreshing(false);
                // With nothing listed, the error fills the empty view. Tapping it shows the
                // spinner and retries the same page.
                if (orders.size() == 0) {
                  // No data retrieved from server!
                  mEmptyView.show(true);
                  mEmptyView.showEmpty(message, new EmptyView.Callback() {
                    @Override public void callback(View view) {
                      // Retry on click
                      mEmptyView.showProgressBar();
                      loadOrders(page);
                    }
                  });
                } else {
                  // Data already received!
                  mRecyclerView.loadComplete();
                  // Existing rows stay visible. Swipe is re-enabled because the scroll listener
                  // had disabled it.
                  mSwipeRefresh.setEnabled(true);
                  // The retry mirrors the scroll listener's state changes before reloading the
                  // same page.
                  showSnackbar(SnackbarUtils.retry(getView(), message, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                      mRecyclerView.setLoading(true);
                      mSwipeRefresh.setEnabled(false);
                      loadOrders(page);
                      TrackerManager.trackRetry("order", getScreenName());
                    }
                  }));
                }

                return false;
              }
            }));
    request.setTag(getRequestTag());
    addRequest(request);
  }

  @Override public void onRefresh() {
    // Reloads from page 0, which clears and refills the list on success.
    loadOrders(0);
  }
}
