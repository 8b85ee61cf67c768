/*
 * Fragment that runs a navigation drawer list: an account row, fixed entries, a Categories header
 * with one row per category, then lower text entries. Categories come first from a local loader,
 * and onLoadFinished then always requests them from the server. The server list is shown only if
 * the loader gave none, and it is always handed to DatabaseHelper for storage. A row tap goes
 * through DrawerItemClickListener to selectItem. selectItem routes the tap to one method of the
 * host activity's Callback and marks the row selected only when that method returns true.
 * onViewCreated must build the adapter before onActivityCreated rebuilds the rows, and the
 * activity must call setup with its DrawerLayout before any drawer events reach the callback.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.model.Categories;
import com.prisavex.lymo.model.Category;
import com.prisavex.lymo.model.Promotion;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.provider.CategoriesLoader;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.BaseFragment;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.ViewUtils;
import com.prisavex.lymo.widget.EmptyView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.NavigationDrawerAdapter;
import unnamed.OnItemClickListener;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Drawer list of fixed entries followed by one row per category. The host activity must implement
 * NavigationDrawerFragment.Callback, and categories come from both the local loader and the
 * server.
 */
public class NavigationDrawerFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Collection<Category>> {

    /**
     * Row kinds stored in NavigationItem.type. rebuildNavigationItems uses PROFILE for the
     * signed-in account row and HEADER and DIVIDER as separators. PRIMARY marks entries given an
     * icon, and SECOND marks the lower, text-only entries.
     */
    public static final int ITEM_TYPE_PRIMARY = 0x01;
    public static final int ITEM_TYPE_PROFILE = 0x02;
    public static final int ITEM_TYPE_HEADER = 0x03;
    public static final int ITEM_TYPE_DIVIDER = 0x04;
    public static final int ITEM_TYPE_SECOND = 0x05;
    /**
     * These static items are reused by every rebuild. equals compares type, titleRes, title and
     * object, so a copy restored from a parcel still equals the static instance it was saved from.
     */
    public static final NavigationDrawerFragment.NavigationItem NAVIGATION_ITEM_HOME = new NavigationDrawerFragment.NavigationItem(R.string.title_home, null, ITEM_TYPE_PRIMARY).setIconRes(R.drawable.ic_navigation_home);
    public static final NavigationDrawerFragment.NavigationItem NAVIGATION_ITEM_FAVORITES = new NavigationDrawerFragment.NavigationItem(R.string.title_favorites, null, ITEM_TYPE_PRIMARY).setIconRes(R.drawable.ic_navigation_favority);
    public static final NavigationDrawerFragment.NavigationItem NAVIGATION_ITEM_GET_POINTS= new NavigationDrawerFragment.NavigationItem(R.string.get_more_points, null, ITEM_TYPE_PRIMARY).setIconRes(R.drawable.ic_navigation_points);
    public static final NavigationDrawerFragment.NavigationItem NAVIGATION_ITEM_MY_ORDERS = new NavigationDrawerFragment.NavigationItem(R.string.my_orders, null, ITEM_TYPE_PRIMARY).setIconRes(R.drawable.ic_navigation_history);
    public static final NavigationDrawerFragment.NavigationItem NAVIGATION_ITEM_POINTS_MALL = new NavigationDrawerFragment.NavigationItem(R.string.redeem_points, null, ITEM_TYPE_PRIMARY).setIconRes(R.drawable.ic_navigation_coins);

    /**
     * Read in onCreate; DrawerOpenCloseListener writes the same key as a literal string, so the
     * two must change together.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    private static final String STATE_SELECTED_ITEM = "selected_item";
    private static final String LOG_TAG = LogUtils.makeLogTag(NavigationDrawerFragment.class);

    private boolean hasRestoredSelection;
    /**
     * Rows in display order. rebuildNavigationItems clears and refills the list, and the static
     * getNavigationItems hands out this same list object.
     */
    private List<NavigationDrawerFragment.NavigationItem> navigationItems;
    /**
     * The last item whose callback accepted it. onCreate sets it to the restored item, or to HOME
     * when there is no saved state, and onSaveInstanceState saves it.
     */
    private NavigationDrawerFragment.NavigationItem selectedItem;
    /**
     * Built once in onCreate, because getString needs an attached fragment, and then added again
     * by every rebuild.
     */
    private NavigationDrawerFragment.NavigationItem settingsItem;
    private DrawerLayout drawerLayout;
    private View drawerView;
    private NavigationDrawerAdapter adapter;

    @Bind(R.id.empty) EmptyView mEmptyView;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;

    /**
     * The host activity, set in onAttach and cleared in onDetach. Every use checks for null, so
     * calls made after onDetach do nothing.
     */
    NavigationDrawerFragment.Callback callback;
    /**
     * Sorted categories shared with the fetch callbacks. While this list is empty, the server
     * callback treats the screen as having no categories yet.
     */
    List<Category> categories;
    /**
     * Becomes true on the first drawer open and is persisted, so later launches start with true.
     */
    boolean drawerLearned;
    private User activeUser;

    public NavigationDrawerFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        drawerLearned = getDefaultSharedPreferences().getBoolean(PREF_USER_LEARNED_DRAWER, false);
        navigationItems = new ArrayList<NavigationDrawerFragment.NavigationItem>();
        categories = new ArrayList<Category>();
        // A title string with the default titleRes of -1, so getTitle returns this string.
        settingsItem = new NavigationDrawerFragment.NavigationItem(ITEM_TYPE_SECOND).setTitle(getString(R.string.title_settings));

        // A restored selection is a parcel copy, not a static instance. selectItem compares titles
        // rather than identity, so the copy still reaches the right callback.
        if (savedInstanceState != null) {
            selectedItem = savedInstanceState.getParcelable(STATE_SELECTED_ITEM);
            hasRestoredSelection = true;
        } else {
            selectedItem = NAVIGATION_ITEM_HOME;
        }

        activeUser = getActiveUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        adapter = new NavigationDrawerAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DrawerItemClickListener(this));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter exists by now because onViewCreated ran first. categories is still empty
        // here, so only the fixed rows appear. selectItem then fires the callback for HOME or for
        // the restored item.
        rebuildNavigationItems();
        selectItem(selectedItem);
        // The loader reads the stored categories; onLoadFinished then fetches the server's.
        getLoaderManager().initLoader(0, null, this);
        // The spinner shows and the list stays hidden until the loader or the server supplies at
        // least one category. Only those paths reverse this.
        ViewUtils.show(mEmptyView);
        mEmptyView.showProgressBar();
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the generated ViewBinder's unbind, which nulls mEmptyView and mRecyclerView.
        ButterKnife.unbind(this);
    }

    /**
     * Only the top padding changes, and only when there is no signed-in user. With a signed-in
     * user the first row is the profile row, and the padding is left as it is.
     */
    public void onInsetsChanged(Rect insets) {
        if (activeUser == null || !activeUser.isLogin) {
            mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), insets.top,
                    mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
        }
    }

    /**
     * This method and the other methods that change or scan navigationItems all lock on this
     * fragment.
     */
    public synchronized void addNavigationItem(NavigationDrawerFragment.NavigationItem item) {
        navigationItems.add(item);
    }

    /**
     * Linear scan using equals, returning -1 for an empty list or when no row matches. iconRes is
     * not part of equals, so rows that differ only in icon count as equal.
     */
    public synchronized int findPositionOfNavigationItem(@NonNull NavigationDrawerFragment.NavigationItem item) {
        if (navigationItems != null && navigationItems.size() > 0) {
            for (int i=0; i<navigationItems.size(); i++) {
                if (navigationItems.get(i).equals(item)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Stores the user and, when signed in, puts it on row 0 and redraws only that row. No rows are
     * added or removed, so the set of rows stays as the last rebuild made it.
     */
    public void setActiveUser(User user) {
        this.activeUser = user;
        if (activeUser != null && activeUser.isLogin) {
            navigationItems.get(0).setObject(activeUser);
            adapter.notifyItemChanged(0);
        }
    }

    public boolean isDrawerOpened() {
        // Stays false until setup has supplied the DrawerLayout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity is the only Callback source, so the failure is rethrown with a
            // message naming the required interface.
            callback = (NavigationDrawerFragment.Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerFragment.Callback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_SELECTED_ITEM, selectedItem);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public Loader<Collection<Category>> onCreateLoader(int id, Bundle args) {
        // Stored categories are read with no selection; sortCategories re-sorts whatever order
        // this returns.
        return new CategoriesLoader(getActivity(), null, null, "category_id,category_liked ASC");
    }

    @Override
    public void onLoadFinished(Loader<Collection<Category>> loader, Collection<Category> data) {
        // An empty result leaves the spinner and any earlier rows unchanged. A server fetch
        // follows either way.
        if (data.size() > 0) {
            categories.clear();
            categories.addAll(data);
            sortCategories();

            mEmptyView.hide(true);
            mRecyclerView.setVisibility(View.VISIBLE);
            rebuildNavigationItems();
        }

        fetchCategories2();
    }

    @Override
    public void onLoaderReset(Loader<Collection<Category>> loader) {

    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Collections.sort is stable, so within the liked and unliked groups the loaded order is kept.
     * For example, ids 1,2,3,4 with liked false,true,false,true sort to 2,4,1,3.
     */
    final void sortCategories() {
        Collections.sort(categories, new LikedFirstComparator(this));

    }

    /**
     * Replaces every row. The adapter is told that all old rows were removed and then that all new
     * rows were inserted; nothing is diffed. The account row is the profile row when signed in, a
     * login row when a user exists but isn't signed in, and absent when the user is null. Worked
     * counts: a signed-in user with 3 categories gets 1+2+3+2+3+3+1 = 15 rows, and a signed-out
     * user gets 1+2+2+3+3 = 11.
     */
    final synchronized void rebuildNavigationItems() {
        int size = navigationItems.size();
        navigationItems.clear();
        // size is taken before the clear. With 0 old rows this reports an empty range.
        adapter.notifyItemRangeRemoved(0, size);

        if (activeUser != null && activeUser.isLogin) {
            // A new profile item is built on every rebuild and carries the User as its payload.
            addNavigationItem(new NavigationDrawerFragment.NavigationItem(ITEM_TYPE_PROFILE).setObject(activeUser));
        } else if (activeUser != null) {
            addNavigationItem(new NavigationDrawerFragment.NavigationItem(ITEM_TYPE_PRIMARY).setTitle(getString(R.string.title_log_in))
                    .setIconRes(R.drawable.ic_navigation_login));
        }
        addNavigationItem(NAVIGATION_ITEM_HOME);
        addNavigationItem(NAVIGATION_ITEM_FAVORITES);
        if (activeUser != null && activeUser.isLogin) {
            addNavigationItem(NAVIGATION_ITEM_GET_POINTS);
        }
        if (activeUser != null && activeUser.isLogin) {
            addNavigationItem(NAVIGATION_ITEM_MY_ORDERS);
        }
        if (activeUser != null && activeUser.isLogin) {
            addNavigationItem(NAVIGATION_ITEM_POINTS_MALL);
        }
        addNavigationItem(new NavigationDrawerFragment.NavigationItem(ITEM_TYPE_DIVIDER));
        addNavigationItem(new NavigationDrawerFragment.NavigationItem(ITEM_TYPE_HEADER).setTitle(getString(R.string.title_categories)));

        addCategoryItems();

        addNavigationItem(new NavigationDrawerFragment.NavigationItem(ITEM_TYPE_DIVIDER));
        addNavigationItem(settingsItem);
        addNavigationItem(new NavigationDrawerFragment.NavigationItem(ITEM_TYPE_SECOND).setTitle(getString(R.string.feedback)));

        if (activeUser != null && activeUser.isLogin) {
            addNavigationItem(new NavigationDrawerFragment.NavigationItem(ITEM_TYPE_SECOND).setTitle(getString(R.string.title_log_out)));
        }

        adapter.notifyItemRangeInserted(0, navigationItems.size());
    }

    /**
     * One PRIMARY row per category, in the current sorted order. Each row is titled by the
     * category's name and carries the Category, so selectItem sends it to onCategoryItemClick.
     */
    private synchronized void addCategoryItems() {
        for (Category category : categories) {
            addNavigationItem(new NavigationDrawerFragment.NavigationItem(category.name, category, ITEM_TYPE_PRIMARY).setIconRes(category.getIconResource()));
        }
    }

    /**
     * Fixed titles are checked in this order before the payload type. So a category whose name
     * equals a fixed title, such as the favorites title, goes to that entry's callback instead. A
     * row that matches no branch changes nothing; headers, dividers and the title-less profile row
     * fall in that group. The drawer still closes if setup has run.
     */
    public void selectItem(final NavigationDrawerFragment.NavigationItem item) {
        // Comparing against the static HOME item's resolved title gives the same string as
        // getString(R.string.title_home).
        if (TextUtils.equals(item.getTitle(getActivity()), NAVIGATION_ITEM_HOME.getTitle(getActivity()))) {
            if (callback != null) {
                if (callback.onRecommendClick(item)) {
                    adapter.setSelectedItem(item);
                    selectedItem = item;
                }
            }
        } else if (TextUtils.equals(item.getTitle(getActivity()), getString(R.string.title_favorites))) {
            if (callback != null) {
                if (callback.onFavoriteClick(item)) {
                    adapter.setSelectedItem(item);
                    selectedItem = item;
                }
            }
        } else if (TextUtils.equals(item.getTitle(getActivity()), getString(R.string.title_settings))) {
            if (callback != null) {
                if (callback.onSettingsClick(item)) {
                    adapter.setSelectedItem(item);
                    selectedItem = item;
                }
            }
        } else if (TextUtils.equals(item.getTitle(getActivity()), getString(R.string.feedback))) {
            if (callback != null) {
                if (callback.onFeedbackClick(item)) {
                    adapter.setSelectedItem(item);
                    selectedItem = item;
                }
            }
        } else if (TextUtils.equals(item.getTitle(getActivity()), getString(R.string.get_more_points))) {
            if (callback != null) {
                if (callback.onGetPointsClick(item)) {
                    adapter.setSelectedItem(item);
                    selectedItem = item;
                }
            }
        } else if (TextUtils.equals(item.getTitle(getActivity()), getString(R.string.redeem_points))) {
            if (callback != null) {
                if (callback.onPointsMallClick(item)) {
                    adapter.setSelectedItem(item);
                    selectedItem = item;
                }
            }
        } else if (TextUtils.equals(item.getTitle(getActivity()), getString(R.string.my_orders))) {
            if (callback != null) {
                if (callback.onMyOrdersClick(item)) {
                    adapter.setSelectedItem(item);
                    selectedItem = item;
                }
            }
        } else if (item.object != null && item.object instanceof Promotion) {
            if (callback != null) {
                if (callback.onPromotionItemClick(item, (Promotion) item.object)) {
                    adapter.setSelectedItem(item);
                    selectedItem = item;
                }
            }
        } else if (item.object != null && item.object instanceof Category) {
            if (callback != null) {
                if (callback.onCategoryItemClick(item, (Category) item.object)) {
                    adapter.setSelectedItem(item);
                    selectedItem = item;
                }
            }
        } else if (TextUtils.equals(item.getTitle(getActivity()), getString(R.string.title_log_in))) {
            if (callback != null) {
                if (callback.onLoginItemClick(item)) {
                    adapter.setSelectedItem(item);
                    selectedItem = item;
                }
            }
        } else if (TextUtils.equals(item.getTitle(getActivity()), getString(R.string.title_log_out))) {
            if (callback != null) {
                if (callback.onLogoutItemClick(item)) {
                    adapter.setSelectedItem(item);
                    selectedItem = item;
                }
            }
        }

        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    @Nullable
    public String getTitle() {
        // Resolves through the item's own getTitle, so a title given as a resource follows the
        // current locale.
        return selectedItem != null ? selectedItem.getTitle(getActivity()) : null;
    }

    public NavigationDrawerFragment.NavigationItem getCurrentSelectedItem() {
        return selectedItem;
    }

    /**
     * Sets only the field. Neither the adapter highlight nor the callback is touched, unlike in
     * selectItem.
     */
    public void setCurrentSelectedItem(NavigationDrawerFragment.NavigationItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout) {
        // Looks the drawer view up in the activity, so the fragment must already be in the
        // activity's layout. Until this runs, drawerLayout is null and closeDrawer, isDrawerOpened
        // and selectItem skip the drawer.
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        this.drawerLayout.setScrimColor(getResources().getColor(R.color.drawer_shadow));

        // setDrawerListener keeps a single listener, so this replaces any listener set before.
        this.drawerLayout.setDrawerListener(new DrawerOpenCloseListener(this, drawerLayout));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the categories from the server.
     */
    final void fetchCategories2() {
        // The two static callback classes below each hold this fragment. RequestError.error builds
        // the error listener from the activity and FetchCategoriesErrorCallback.
        JacksonRequest<Categories> request = getRequestManager().fetchCategories(new FetchCategoriesSuccessCallback(this),
                RequestError.error(getActivity(), new FetchCategoriesErrorCallback(this)));

        // Each call, including every retry, builds and queues a new request.
        request.setTag(getRequestTag());
        addRequest(request);
    }

    /**
     * Static accessor that DrawerOpenCloseListener uses to read the private selection.
     */
    public static NavigationDrawerFragment.NavigationItem getSelectedItem(NavigationDrawerFragment fragment) {
        return fragment.selectedItem;
    }

    /**
     * Returns the live list, not a copy, so holders see every later rebuild.
     */
    public static List<NavigationItem> getNavigationItems(NavigationDrawerFragment fragment) {
        return fragment.navigationItems;
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface Callback {

        /**
         * Called when a drawer has settled in a completely open state.
         */
        void onToggleOpened(View drawerView, NavigationDrawerFragment.NavigationItem selectedItem);

        /**
         * Called when a drawer has settled in a completely closed state.
         */
        void onToggleClosed(View drawerView, NavigationDrawerFragment.NavigationItem selectedItem);

        /**
         * Each click method returns whether the row should become the selected one. selectItem
         * updates the highlight and selectedItem only on true.
         */
        boolean onPromotionItemClick(NavigationDrawerFragment.NavigationItem item, Promotion promotion);
        boolean onCategoryItemClick(NavigationDrawerFragment.NavigationItem item, Category category);
        boolean onRecommendClick(NavigationDrawerFragment.NavigationItem item);
        boolean onFavoriteClick(NavigationDrawerFragment.NavigationItem item);
        boolean onSettingsClick(NavigationDrawerFragment.NavigationItem item);
        boolean onFeedbackClick(NavigationDrawerFragment.NavigationItem item);
        boolean onGetPointsClick(NavigationDrawerFragment.NavigationItem item);
        boolean onMyOrdersClick(NavigationDrawerFragment.NavigationItem item);
        boolean onPointsMallClick(NavigationDrawerFragment.NavigationItem item);
        boolean onLoginItemClick(NavigationDrawerFragment.NavigationItem item);
        boolean onLogoutItemClick(NavigationDrawerFragment.NavigationItem item);

    }

    /**
     * A drawer row holding a kind, a title (as a string resource or a plain string), an icon
     * resource and an optional Parcelable payload such as a User or a Category.
     */
    public static class NavigationItem implements Parcelable {

        public Parcelable object;
        public final int type;
        public int iconRes;
        private String title;
        /**
         * A value of -1 means there is no resource, and getTitle then returns title. The type-only
         * constructor and the string-title constructor both set -1.
         */
        public int titleRes;

        public NavigationItem(int type) {
            this.type = type;
            titleRes = -1;
        }

        public NavigationItem(String title, Parcelable object, int type) {
            this.title = title;
            this.titleRes = -1;
            this.object = object;
            this.type = type;
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them, so any change to one
         * side must be mirrored on the other.
         */
        private NavigationItem(Parcel in) {
            type = in.readInt();
            titleRes = in.readInt();
            title = in.readString();
            iconRes = in.readInt();
            // 0 marks a present object, see writeToParcel
            boolean isNull = in.readByte() != 0;
            if (!isNull) {
                // The class name written ahead of the payload selects the class loader for
                // readParcelable. If the class can't be found, object stays null and the item is
                // still built.
                String className = in.readString();
                try {
                    object = in.readParcelable(Class.forName(className).getClassLoader());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * A titleRes of 0 or more makes getTitle use the resource and ignore any plain title.
         */
        public NavigationItem(int titleRes, Parcelable object, int type) {
            this.titleRes = titleRes;
            this.object = object;
            this.type = type;
        }

        public NavigationItem setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public NavigationItem setObject(Parcelable object) {
            this.object = object;
            return this;
        }

        /**
         * Has no visible effect on getTitle while titleRes is 0 or more.
         */
        public NavigationItem setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public String toString() {
            return "NavigationItem{" +
                    "title='" + title + '\'' +
                    ", object=" + object +
                    ", type=" + type +
                    ", iconRes=" + iconRes +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(titleRes);
            dest.writeString(title);
            dest.writeInt(iconRes);
            dest.writeByte((byte) (object == null ? 1 : 0));
            if (object != null) {
                // Written before the payload so the reading constructor can pick a class loader
                // for it.
                String className = object.getClass().getName();
                dest.writeString(className);
                dest.writeParcelable(object, flags);
            }
        }

        public static final Creator<NavigationItem> CREATOR = new Creator<NavigationItem>() {
            @Override
            public NavigationItem createFromParcel(Parcel in) {
                return new NavigationItem(in);
            }

            @Override
            public NavigationItem[] newArray(int size) {
                return new NavigationItem[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NavigationItem item = (NavigationItem) o;

            if (type != item.type) return false;
            if (titleRes != item.titleRes) return false;
            if (title != null ? !title.equals(item.title) : item.title != null) return false;
            return !(object != null ? !object.equals(item.object) : item.object != null);

        }

        @Override
        public int hashCode() {
            int result = type;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + titleRes;
            result = 31 * result + (object != null ? object.hashCode() : 0);
            return result;
        }

        public String getTitle(Context context) {
            // Any titleRes above -1 is looked up as a resource. At -1, title is returned, and it
            // can be null for dividers and the profile row.
            return titleRes > -1 ? context.getString(titleRes) : title;
        }
    }

    static class DrawerItemClickListener implements OnItemClickListener {
        final NavigationDrawerFragment fragment;

        DrawerItemClickListener(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        public void onItemClick(View v, NavigationDrawerFragment.NavigationItem item, int position) {
            // The adapter position is not used; routing depends only on the item.
            this.fragment.selectItem(item);
        }
    }

    /**
     * Orders liked categories before the others.
     */
    static class LikedFirstComparator implements Comparator<Object> {
        final NavigationDrawerFragment fragment;

        LikedFirstComparator(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Both sides are cast to Category, so this comparator only suits lists of Category.
         */
        public int compare(Object lhs, Object rhs) {
            return this.compareLiked((Category) lhs, (Category) rhs);
        }

        /**
         * Returns -1 when only lhs is liked, 1 when only rhs is, and 0 otherwise. Under a stable
         * sort, ties keep their previous order.
         */
        public int compareLiked(Category lhs, Category rhs) {
            if (lhs.liked && !rhs.liked) {
                return -1;
            } else {
                return !lhs.liked && rhs.liked?1:0;
            }
        }
    }

    static class DrawerOpenCloseListener extends DrawerLayout.SimpleDrawerListener {
        final NavigationDrawerFragment fragment;
        final DrawerLayout drawerLayout;

        DrawerOpenCloseListener(NavigationDrawerFragment fragment, DrawerLayout drawerLayout) {
            this.fragment = fragment;
            this.drawerLayout = drawerLayout;
        }

        /**
         * Does nothing once the fragment is no longer added. On the first open it records
         * drawerLearned in memory and in preferences, which onCreate reads on later launches. The
         * callback receives the DrawerLayout and the current selection, and the host's options
         * menu is then invalidated so it is rebuilt for the open state.
         */
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            if(this.fragment.isAdded()) {
                if(!this.fragment.drawerLearned) {
                    this.fragment.drawerLearned = true;
                    // apply writes the preference asynchronously without blocking the UI thread.
                    this.fragment.getDefaultSharedPreferences().edit().putBoolean("navigation_drawer_learned", true).apply();
                }

                if(this.fragment.callback != null) {
                    this.fragment.callback.onToggleOpened(this.drawerLayout, NavigationDrawerFragment.getSelectedItem(this.fragment));
                }

                this.fragment.getBaseActivity().invalidateOptionsMenu();
            }

        }

        /**
         * Mirrors onDrawerOpened without the preference step. It does nothing once the fragment is
         * detached.
         */
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            if(this.fragment.isAdded()) {
                if(this.fragment.callback != null) {
                    this.fragment.callback.onToggleClosed(this.drawerLayout, NavigationDrawerFragment.getSelectedItem(this.fragment));
                }

                this.fragment.getBaseActivity().invalidateOptionsMenu();
            }

        }
    }

    static class FetchCategoriesSuccessCallback extends RequestSuccess<Categories> {
        final NavigationDrawerFragment fragment;

        FetchCategoriesSuccessCallback(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        public void onResponse(Status status, Categories categories) {
            this.handleCategories(status, categories);
        }

        /**
         * The server list is shown only while categories is empty, meaning neither the loader nor
         * an earlier response filled it. Otherwise the loaded rows stay on screen. In both cases
         * the server list is passed to DatabaseHelper using the application context.
         */
        public void handleCategories(Status status, Categories categories) {
            if(this.fragment.categories.size() == 0) {
                this.fragment.categories.clear();
                this.fragment.categories.addAll(categories.categories);
                this.fragment.sortCategories();
                this.fragment.mEmptyView.hide(true);
                this.fragment.mRecyclerView.setVisibility(View.VISIBLE);
                this.fragment.rebuildNavigationItems();
            }

            DatabaseHelper.clearAndInsertCategoriesInThread(this.fragment.getActivity().getApplicationContext(), categories.categories);
        }
    }

    static class FetchCategoriesErrorCallback extends RequestError.Callback {
        final NavigationDrawerFragment fragment;

        FetchCategoriesErrorCallback(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Replaces the spinner with the error message and a retry action that starts a new fetch.
         */
        public boolean onError(VolleyError error, String message) {
            this.fragment.mEmptyView.showEmpty(message, new FetchCategoriesRetryCallback(this));
            return true;
        }

        /**
         * Opens the login screen for the given user and then finishes the host activity.
         */
        public void showLoginPage(User user) {
            this.fragment.showLogin(user);
            this.fragment.getBaseActivity().supportFinishAfterTransition();
        }
    }

    static class FetchCategoriesRetryCallback implements EmptyView.Callback {
        final FetchCategoriesErrorCallback errorCallback;

        FetchCategoriesRetryCallback(FetchCategoriesErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
        }

        /**
         * Queues a new fetch, puts the spinner back, and reports the retry to TrackerManager under
         * this fragment's simple class name.
         */
        public void callback(View contextView) {
            this.errorCallback.fragment.fetchCategories2();
            this.errorCallback.fragment.mEmptyView.showProgressBar();
            TrackerManager.onRetryPressed(NavigationDrawerFragment.class.getSimpleName());
        }
    }
}
