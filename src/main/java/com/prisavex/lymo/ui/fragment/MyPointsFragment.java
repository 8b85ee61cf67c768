/*
 * Shows the active user's point balance in a collapsing toolbar header and pages through their
 * points history in a list that loads more as it is scrolled. onActivityCreated requests the first
 * page with cursor 0. Each successful response appends its items to the adapter and stores the
 * returned cursor in nextCursor. When the reported balance differs from the cached user, the
 * response also updates the stored user, the header and the host activity. Reaching the end of the
 * list loads the next page only while nextCursor is nonzero. A failure shows a full-screen retry
 * view when nothing is loaded yet, and a retry snackbar otherwise.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.Points;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.WebActivity;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.util.Utils;
import com.prisavex.lymo.widget.AutoRecyclerView;
import com.prisavex.lymo.widget.DividerItemDecoration;
import com.prisavex.lymo.widget.EmptyView;
import com.prisavex.lymo.widget.RobotoTextView;
import com.prisavex.lymo.widget.style.RobotoTypefaceSpan;

import java.text.NumberFormat;

import unnamed.PointsAdapter;

public class MyPointsFragment extends ToolbarFragment
        implements Toolbar.OnMenuItemClickListener, ObservableScrollViewCallbacks {
    private static final String TAG = MyPointsFragment.class.getSimpleName();

    public static final String POINTS_RULE = "https://shop.example/faq/#points";

    /**
     * Bound views are set by ButterKnife.bind in onCreateView and released in onDestroyView, so
     * they are usable only between those two calls.
     */
    @Bind(R.id.recycler_view) AutoRecyclerView mRecyclerView;
    @Bind(R.id.empty) EmptyView mEmpty;
    @Bind(R.id.progress_bar_bottom) ProgressBar mProgressBarBottom;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.toolbar_layout) CollapsingToolbarLayout mToolbarLayout;
    @Bind(R.id.text_points) RobotoTextView mTextPoints;

    /**
     * Cached active user read in onCreate; its points value fills the header and is overwritten
     * whenever a response reports a different balance.
     */
    User user;
    PointsAdapter adapter;
    OnFragmentInteractionListener listener;
    /**
     * Cursor of the next history page as returned by the server; 0 means there is no further page,
     * so the scroll listener stops loading.
     */
    int nextCursor = 0;

    public static MyPointsFragment newInstance() {
        MyPointsFragment f = new MyPointsFragment();
        f.setArguments(new Bundle());
        return f;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = Utils.getActiveUser(getApp());
        if (getArguments() != null) {
        }
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_points, container, false);
        // Fills the @Bind fields, which onViewCreated needs straight afterwards.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(mToolbar);
        showNavigationUp();
        mToolbar.inflateMenu(R.menu.menu_my_points);
        mToolbar.setOnMenuItemClickListener(this);

        setTitle(getString(R.string.my_points));
        // Uses locale grouping, for example 12345 points shows as "12,345" in a US locale.
        mTextPoints.setText(NumberFormat.getInstance().format(user.points));
        mToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.white));

        adapter = new PointsAdapter();
        mRecyclerView.setProgressBarBottom(mProgressBarBottom);
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(
                new DividerItemDecoration(view.getContext(), R.drawable.divider));
        mRecyclerView.setLoading(false);

        mRecyclerView.setOnScrollListener(new AutoRecyclerView.OnScrollListener() {
            @Override public void onLoad(final RecyclerView recyclerView) {
                super.onLoad(recyclerView);
                // A zero cursor means the last response had no more pages, so reaching the end
                // then does nothing; before the first response the cursor is also 0.
                if (nextCursor != 0) {
                    mRecyclerView.setLoading(true);
                    loadPage(nextCursor);
                }
            }
        });
    }

    /**
     * Applies a RobotoTypefaceSpan over the whole title and sets it on both the toolbar and the
     * collapsing layout, so the collapsed and expanded titles match; an empty or null title is
     * ignored and the previous title stays.
     */
    @Override public void setTitle(@NonNull CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new RobotoTypefaceSpan(getApp(), 3), 0, title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mToolbar.setTitle(s);
            mToolbarLayout.setTitle(s);
        }
    }

    @Override public void onNavigationUpClick(final View v) {
        super.onNavigationUpClick(v);
        // The listener is null after onDetach, so the callback is skipped then.
        if (listener != null) {
            listener.onNavigationUp(this);
        }
    }

    @Override public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first page is requested with cursor 0 while the empty view shows a progress bar; the
        // success callback hides it.
        loadPage(0);
        mEmpty.show(false);
        mEmpty.showProgressBar();
    }

    @Override public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The host activity must implement OnFragmentInteractionListener; otherwise attaching
            // fails with a ClassCastException that names the activity.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        // Clearing the listener makes late request callbacks skip notifying a detached activity,
        // since each use checks for null.
        listener = null;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override public Constants.PageName getPageName() {
        return Constants.PageName.MY_POINTS;
    }

    @Override public void onScrollChanged(final int scrollY, final boolean firstScroll, final boolean dragging) {

    }

    @Override public void onDownMotionEvent() {

    }

    @Override public void onUpOrCancelMotionEvent(final ScrollState scrollState) {

    }

    /**
     * Builds a points-history request for the given cursor, tags it with this fragment's request
     * tag and queues it; error retries reuse the same cursor value.
     */
    final void loadPage(final int page) {
        JacksonRequest<Points> request = getRequestManager()
                .getPointsHistory(page, new RequestSuccess<Points>() {
                    @Override public void onResponse(final Status status, final Points response) {
                        mRecyclerView.loadComplete();
                        mRecyclerView.setEnabled(true);
                        mEmpty.hide(true);
                        // Only a changed balance is persisted through Utils.updateUserPoints,
                        // copied to the cached user, shown in the header and passed to the
                        // listener.
                        if (user.points != response.points) {
                            // update local users' points
                            Utils.updateUserPoints(getApp(), response.points);
                            user.points = response.points;
                            mTextPoints.setText(NumberFormat.getInstance().format(response.points));
                            if (listener != null) {
                                listener.onPointsUpdate(response.points);
                            }
                        }
                        // Items are appended, never replaced, so each page extends the list.
                        adapter.points.addAll(response.data);
                        nextCursor = response.cursor;
                        // The inserted range starts at the new size minus the batch size: with 20
                        // items and a batch of 10, the size becomes 30 and 10 items are reported
                        // inserted from position 20.
                        adapter.notifyItemRangeInserted(adapter.points.size() - response.data.size(),
                                response.data.size());
                    }
                }, RequestError.error(getActivity(), new RequestError.Callback() {
                    // Opens the login screen and finishes the host activity.
                    @Override public void showLoginPage(final User user) {
                        showLogin(user);
                        getBaseActivity().supportFinishAfterTransition();
                    }

                    @Override public boolean onError(final VolleyError error, final String message) {
                        // With no items loaded, the list is disabled and the empty view shows the
                        // message with a button that restores the progress bar and requests the
                        // same page again. Otherwise the loading indicator ends and a snackbar
                        // offers a retry that also tracks the retry.
                        if (adapter.points.size() == 0) {
                            mRecyclerView.setLoading(false);
                            mRecyclerView.setEnabled(false);
                            mEmpty.show(true);
                            mEmpty.showEmpty(message, new EmptyView.Callback() {
                                @Override public void callback(final View v) {
                                    mEmpty.showProgressBar();
                                    loadPage(page);
                                }
                            });
                        } else {
                            mRecyclerView.loadComplete();
                            showSnackbar(SnackbarUtils.retry(getView(), message, new View.OnClickListener() {
                                @Override public void onClick(final View v) {
                                    loadPage(page);
                                    mRecyclerView.setLoading(true);
                                    mRecyclerView.setEnabled(false);
                                    TrackerManager.trackRetry("points", getScreenName());
                                }
                            }));
                        }

                        return false;
                    }
                }));
        request.setTag(getRequestTag());
        addRequest(request);
    }

    @Override public boolean onMenuItemClick(final MenuItem item) {
        // The info action opens POINTS_RULE in WebActivity; the method returns false for every
        // item.
        if (item.getItemId() == R.id.action_info) {
            ActivityUtils.startActivity(getActivity(), WebActivity.makeIntent(getActivity(), POINTS_RULE), null);
        }
        return false;
    }

    /**
     * Host callbacks: onPointsUpdate receives the new balance after a page reports a changed one,
     * and onNavigationUp follows the up button.
     */
    public interface OnFragmentInteractionListener {
        void onPointsUpdate(int points);

        void onNavigationUp(Fragment fragment);
    }
}
