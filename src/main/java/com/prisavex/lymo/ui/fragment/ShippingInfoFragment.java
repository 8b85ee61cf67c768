/*
 * Shows the shipping details of one order in a list with pull-to-refresh. The order id travels
 * through the fragment's arguments into orderId in onCreate. The first load, the swipe gesture and
 * the empty view's retry all go through loadShippingInfo. That method shows progress and requests
 * the info; on success it hands the info to the adapter and reveals the list, and on failure it
 * hides the list and shows the error with a retry callback. The host activity must implement
 * OnFragmentInteractionListener.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.ShippingInfo;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.util.ViewUtils;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.FixedRecyclerView;

import unnamed.ShippingInfoAdapter;

public class ShippingInfoFragment extends ToolbarFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in onAttach and cleared in onDetach; used only for navigation up.
     */
    private OnFragmentInteractionListener listener;

    @Bind(R.id.recycler_view) FixedRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    @Bind(R.id.empty_view) EmptyView mEmptyView;
    @Bind(R.id.toolbar) Toolbar mToolbar;

    /**
     * Created with no data in onViewCreated; each successful load replaces its shippingInfo.
     */
    ShippingInfoAdapter adapter;
    String orderId;

    // No Args Constructor
    public ShippingInfoFragment() {
    }

    /**
     * Creates a new instance of ShippingInfoFragment.
     *
     * @param orderId Order ID.
     * @return A new instance of fragment ShippingInfoFragment.
     */
    public static ShippingInfoFragment newInstance(String orderId) {
        // The order id goes into the arguments bundle, which onCreate reads back.
        ShippingInfoFragment fragment = new ShippingInfoFragment();
        Bundle args = new Bundle();
        args.putString("com.getlymo.app.KEY.ORDER_ID", orderId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only populated when the fragment was built through newInstance.
        orderId = getArguments().getString("com.getlymo.app.KEY.ORDER_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shipping_info, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar(mToolbar);
        showNavigationUp();
        showToolbarShadow();

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with null shipping info, so the list has nothing to show until the
        // first load succeeds.
        adapter = new ShippingInfoAdapter(this, null);
        mRecyclerView.setAdapter(adapter);
        // A swipe calls onRefresh, which reloads the same order.
        mSwipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onNavigationUpClick(View view) {
        super.onNavigationUpClick(view);
        listener.onNavigationUp(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs once the activity exists, after the views were bound in
        // onCreateView.
        loadShippingInfo(orderId);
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
    public Constants.PageName getPageName() {
        return Constants.PageName.SHIPPING_TRACKER;
    }

    final void loadShippingInfo(String orderId) {
        // Every load, first or repeated, covers the screen with the progress state before the
        // request is queued.
        mEmptyView.show(true);
        mEmptyView.showProgressBar();

        JacksonRequest<ShippingInfo> request = getRequestManager().getShippingInfo(orderId,
                new RequestSuccess<ShippingInfo>() {
                    @Override public void onResponse(Status status, ShippingInfo shippingInfo) {
                        onShippingInfoLoaded(status, shippingInfo);
                    }

                    public void onShippingInfoLoaded(Status status, ShippingInfo shippingInfo) {
                        mEmptyView.hide(true);
                        // Any swipe refresh indicator is stopped on both the success and the
                        // failure path.
                        mSwipeRefresh.setRefreshing(false);
                        ViewUtils.show(mRecyclerView);
                        // The new info is assigned straight onto the adapter, and
                        // notifyDataSetChanged then rebuilds every row.
                        adapter.shippingInfo = shippingInfo;
                        adapter.notifyDataSetChanged();
                    }
                }, RequestError.error(getApp(), new RequestError.Callback() {
                    @Override public boolean onError(VolleyError error, String message) {
                        // On failure the list is hidden, so the empty view's message and retry
                        // action take its place.
                        ViewUtils.hide(mRecyclerView);
                        mSwipeRefresh.setRefreshing(false);
                        mEmptyView.showEmpty(message, new EmptyView.Callback() {
                            @Override public void callback(View view) {
                                // The retry reads the orderId field rather than the parameter of
                                // the failed call; both hold the same order.
                                loadShippingInfo(ShippingInfoFragment.this.orderId);
                            }
                        });
                        return false;
                    }

                    @Override public void showLoginPage(User user) {
                        showLogin(user);
                        getBaseActivity().supportFinishAfterTransition();
                    }
                }));

        request.setTag(getRequestTag());
        addRequest(request);
    }

    @Override
    public void onRefresh() {
        // A swipe repeats the full load, including the progress state in the empty view.
        loadShippingInfo(orderId);
    }

    /**
     * Implemented by the hosting activity to handle navigation up from this screen.
     */
    public interface OnFragmentInteractionListener {
        void onNavigationUp(Fragment fragment);
    }
}
