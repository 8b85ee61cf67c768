/*
 * Shows the home screen as a vertical list of sections and keeps the last response in a disk
 * cache. Setup runs in this order: onCreate gets the cache, onViewCreated sets up the toolbar, the
 * refresh listener and the adapter, and onActivityCreated shows a progress view and starts a
 * HomeLoadTask. The adapter must therefore exist before that task starts. A swipe or the retry
 * button calls fetchHome, whose success callback fills the adapter through buildSections and
 * writes the Home to the cache under today's key on another thread. Started tasks are kept in
 * tasks and cancelled in onDestroy.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.PhiliosApplication;
import com.prisavex.lymo.model.Home;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.JsonHelper;
import com.prisavex.lymo.util.DiskLruCache;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.ViewUtils;
import com.prisavex.lymo.widget.AutoRecyclerView;
import com.prisavex.lymo.widget.EmptyView;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.HomeLoadTask;
import unnamed.HomeSection;
import unnamed.HomeSectionAdapter;

public class Home2Fragment
    extends ToolbarFragment
    implements SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener {
  /**
   * This is also returned by getRequestTag, so every home request is tagged and cancelled under
   * this name.
   */
  static final String logTag = LogUtils.makeLogTag(Home2Fragment.class);
  private OnFragmentInteractionListener listener;
  private HomeSectionAdapter adapter;
  /**
   * Holds every task started by loadCachedHome, so onDestroy can cancel those still running.
   */
  private List<AsyncTask> tasks = new ArrayList<>();
  /**
   * Set in onCreate, before any load starts. It is read by the cache write in fetchHome and handed
   * out through getDiskCache.
   */
  private DiskLruCache diskCache;

  @Bind(R.id.recycler_view) AutoRecyclerView mRecyclerView;
  @Bind(R.id.swipe_refresh) public SwipeRefreshLayout mSwipeRefresh;
  @Bind(R.id.toolbar) Toolbar mToolbar;
  @Bind(R.id.app_bar) AppBarLayout mAppBar;
  @Bind(R.id.empty) public EmptyView mEmptyView;

  public Home2Fragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance
   *
   * @return A new instance of fragment Home2Fragment.
   */
  public static Home2Fragment newInstance() {
    return new Home2Fragment();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    diskCache = PhiliosApplication.getDiskLruCache(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view =
        inflater.inflate(R.layout.fragment_home_2, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setToolbar(mToolbar);
    showNavigationUp(ViewUtils.getDrawable(getActivity(), R.drawable.ic_navigation_drawer));
    setTitle(getResources().getString(R.string.title_home));

    mToolbar.inflateMenu(R.menu.menu_home);
    mToolbar.setOnMenuItemClickListener(this);

    mSwipeRefresh.setOnRefreshListener(this);

    LinearLayoutManager manager = new LinearLayoutManager(view.getContext(),
        LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(manager);
    // The adapter starts with no sections. They arrive later through setSections, from the network
    // callback or through getAdapter.
    adapter = new HomeSectionAdapter(this, null);
    mRecyclerView.setAdapter(adapter);
  }

  @Override public void onNavigationUpClick(View v) {
    listener.onNavigationUp(this);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The progress view stays up until a response hides it or an error replaces it with a message.
    mEmptyView.setVisibility(View.VISIBLE);
    mEmptyView.showProgressBar();

    loadCachedHome();
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity must implement OnFragmentInteractionListener, or this cast throws
    // ClassCastException. The listener handles navigation-up and search.
    listener = (OnFragmentInteractionListener) activity;
  }

  @Override public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  private void reload() {
    mEmptyView.showProgressBar();
    mEmptyView.show(true);
    fetchHome();
  }

  @Override public void onDestroy() {
    // cancel(true) also interrupts a task that is already running. Null entries and tasks already
    // cancelled are skipped.
    for (AsyncTask task : tasks) {
      if (task != null && !task.isCancelled()) {
        task.cancel(true);
      }
    }
    super.onDestroy();
  }

  @Override public String getRequestTag() {
    return logTag;
  }

  private void loadCachedHome() {
    // The task is added to tasks before execute, so onDestroy can cancel it even while it runs.
    HomeLoadTask task = new HomeLoadTask(this, getActivity().getApplicationContext());
    tasks.add(task);
    task.execute();
  }

  private void fetchHome() {
    // Drops any earlier home request with the same tag, so repeated refreshes leave at most one
    // request in flight.
    cancelRequest(getRequestTag());

    JacksonRequest<Home> r = getRequestManager().fetchHome(new RequestSuccess<Home>() {
      @Override public void onResponse(Status status, final Home home) {
        // The empty view is hidden and the spinner stopped before the list is filled.
        mEmptyView.hide(true);
        mSwipeRefresh.setRefreshing(false);

        adapter.setSections(buildSections(home));

        // Write the response to the disk cache off the main thread
        DatabaseHelper.runAtThread(new Runnable() {
          @Override public void run() {
            DiskLruCache.Editor cacheEditor = null;
            try {
              // If edit throws or returns null, cacheEditor stays null and the whole write is
              // skipped.
              cacheEditor = diskCache.edit(buildCacheKey());
            } catch (Exception e) {
              e.printStackTrace();
            }
            OutputStream os = null;
            if (cacheEditor != null) {
              try {
                // The Home is written as JSON into value slot 0 of the cache entry.
                os = cacheEditor.newOutputStream(0);
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
            if (os != null) {
              boolean commit = false;
              try {
                JsonHelper.getMapper().writeValue(os, home);
                // Set only after writeValue returns, so a partly written stream is aborted rather
                // than committed.
                commit = true;
              } catch (IOException e) {
                e.printStackTrace();
                LogUtils.LOGE(logTag, e.getMessage(), e);
              } finally {
                try {
                  // The stream is closed before commit, so all written bytes are in the file when
                  // the entry is published.
                  os.close();
                } catch (IOException e) {
                  e.printStackTrace();
                }
              }
              try {
                if (commit) {
                  cacheEditor.commit();
                } else {
                  cacheEditor.abort();
                }
              } catch (IOException e) {
                e.printStackTrace();
                try {
                  // If commit itself fails, the edit is aborted instead, which ends it.
                  cacheEditor.abort();
                } catch (IOException e1) {
                  e1.printStackTrace();
                }
              }
            }
          }
        });
      }
    }, RequestError.error(getActivity(), new RequestError.Callback() {
      @Override public boolean onError(VolleyError error, String message) {
        // On failure the spinner stops and the empty view shows the error message with a retry
        // action.
        mSwipeRefresh.setRefreshing(false);
        mEmptyView.show(true);
        mEmptyView.showEmpty(message, new com.prisavex.lymo.widget.EmptyView.Callback() {
          @Override public void callback(View v) {
            // Retry repeats what reload does, without going through the swipe refresh.
            mEmptyView.showProgressBar();
            mEmptyView.show(true);
            fetchHome();
          }
        });
        return false;
      }

      @Override public void showLoginPage(User user) {
        // When the error calls for a login, the login page is opened and the host activity is
        // finished.
        showLogin(user);
        getBaseActivity().supportFinishAfterTransition();
      }
    }));
    // The tag is set before the request is queued, so the next fetchHome can cancel it.
    r.setTag(getRequestTag());
    addRequest(r);
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Setting the adapter again throws away the current item views, so they are rebuilt for the
    // new configuration. Because that resets scrolling, the first visible position is read first
    // and restored afterwards.
    int index =
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.scrollToPosition(index);
  }

  @Override public boolean onMenuItemClick(MenuItem menuItem) {
    // Only the search item is handled here. Returning false leaves other items to other handlers.
    if (menuItem.getItemId() == R.id.action_search) {
      listener.onSearch(this);
      return true;
    }
    return false;
  }

  @Override public void onRefresh() {
    reload();
  }

  public interface OnFragmentInteractionListener {
    void onCheckIn(Fragment from);

    void onSearch(Fragment from);

    void onNavigationUp(Fragment from);
  }

  @Override public Constants.PageName getPageName() {
    return Constants.PageName.HOME;
  }

  /**
   * Sections are built in a fixed order. Promotions is always added with 1 as its number, even
   * when its list is null or empty. Each later list is added only when it is non-null and has
   * items, with 3, or with 4 for akproducts. For example, a Home with promotions, an empty hottest
   * and two recommended items gives two sections: promotions, then the recommend section. home
   * itself must be non-null.
   */
  private List<HomeSection> buildSections(Home home) {
    List<HomeSection> sections = new LinkedList<>();
    sections.add(new HomeSection(this, "promotions", 1, home.promotions));
    if (home.superdeal != null && home.superdeal.size() > 0) {
      sections.add(
          new HomeSection(this, getString(R.string.super_deal), 3, home.superdeal));
    }
    if (home.hottest != null && home.hottest.size() > 0) {
      sections.add(
          new HomeSection(this, getString(R.string.title_weekly_hot), 3, home.hottest));
    }
    if (home.editorPicks != null && home.editorPicks.size() > 0) {
      sections.add(
          new HomeSection(this, getString(R.string.title_editor_picks), 3, home.editorPicks));
    }
    if (home.freeshipping != null && home.freeshipping.size() > 0) {
      sections.add(
          new HomeSection(this, getString(R.string.title_nie_point_nine), 3,
              home.freeshipping));
    }
    if (home.recommended != null && home.recommended.size() > 0) {
      sections.add(
          new HomeSection(this, getString(R.string.title_recommend), 3,
              home.recommended));
    }
    if (home.akproducts != null && home.akproducts.size() > 0) {
      sections.add(
          new HomeSection(this, getString(R.string.title_akproducts), 4, home.akproducts));
    }
    return sections;

  }

  /**
   * The key counts whole days since the epoch, so it changes once a day at midnight UTC, whatever
   * the device's time zone. For example, 172,800,000 ms divided by 86,400,000 ms gives "Home-2",
   * and every instant in that day gives the same key. A write today therefore replaces only
   * earlier writes from today.
   */
  private String buildCacheKey() {
    return "Home-" + String.valueOf(Calendar.getInstance()
        .getTimeInMillis() / TimeUnit.DAYS.toMillis(1));
  }

  // Accessors used by unnamed.HomeLoadTask and the home menu listeners
  public static DiskLruCache getDiskCache(Home2Fragment fragment) { return fragment.diskCache; }

  /**
   * Lets another class build the same key the cache write uses, so it finds today's entry.
   */
  public static String buildCacheKey(Home2Fragment fragment) { return fragment.buildCacheKey(); }

  public static List<HomeSection> buildSections(Home2Fragment fragment, Home home) { return fragment.buildSections(home); }

  public static HomeSectionAdapter getAdapter(Home2Fragment fragment) { return fragment.adapter; }

  /**
   * Starts the same network fetch as a swipe refresh, but without showing the progress view first.
   */
  public static void fetchHome2(Home2Fragment fragment) { fragment.fetchHome(); }

  public static User currentUserOf(Home2Fragment fragment) { return fragment.getActiveUser(); }

  public static User activeUserOf(Home2Fragment fragment) { return fragment.getActiveUser(); }

  public static void presentDialog(Home2Fragment fragment, android.app.Dialog dialog) { fragment.showDialog(dialog); }

  public static void presentDialogAgain(Home2Fragment fragment, android.app.Dialog dialog) { fragment.showDialog(dialog); }

  public static void closeDialog(Home2Fragment fragment) { fragment.dismissDialog(); }

  public static void closeDialogLater(Home2Fragment fragment) { fragment.dismissDialog(); }

  public static void closeDialogNow(Home2Fragment fragment) { fragment.dismissDialog(); }

  public static void closeDialogQuietly(Home2Fragment fragment) { fragment.dismissDialog(); }
}
