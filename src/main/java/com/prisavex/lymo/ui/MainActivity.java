/*
 * Main screen that pairs a navigation drawer with a content container and routes drawer, fragment
 * and activity-result events. Drawer callbacks either swap the fragment in R.id.container and
 * return true, or start another screen 200 ms later and return false. currentFragment is the
 * shared state: the swapping callbacks set it, they read it to skip a redundant swap, and
 * onActivityResult reads it to refresh or to forward results. On creation the screen picks its
 * starting drawer item from the intent and fetches the current user to update the stored copy and
 * the drawer. It also shows a one-time new-user points dialog. Logout first asks the server to
 * unbind a stored push registration id, when there is one, and then clears the session.
 */
package com.prisavex.lymo.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.google.android.gms.analytics.HitBuilders;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.Category;
import com.prisavex.lymo.model.CheckIn;
import com.prisavex.lymo.model.PointEntry;
import com.prisavex.lymo.model.Promotion;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.DatabaseHelper;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.ui.dialog.CheckInResultDialog;
import com.prisavex.lymo.ui.dialog.NewUserPointsDialog;
import com.prisavex.lymo.ui.fragment.CategoryProductsFragment;
import com.prisavex.lymo.ui.fragment.FavoritesFragment;
import com.prisavex.lymo.ui.fragment.Home2Fragment;
import com.prisavex.lymo.ui.fragment.HomeFragment;
import com.prisavex.lymo.ui.fragment.NavigationDrawerFragment;
import com.prisavex.lymo.ui.fragment.NavigationDrawerFragment.NavigationItem;
import com.prisavex.lymo.ui.fragment.RefreshFragment;
import com.prisavex.lymo.util.ActivityUtils;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.util.Utils;
import com.prisavex.lymo.widget.ScrimInsetsFrameLayout;

public class MainActivity extends BaseActivity implements CategoryProductsFragment.OnFragmentInteractionListener,
        FavoritesFragment.OnFragmentInteractionListener, Home2Fragment.OnFragmentInteractionListener, HomeFragment.OnFragmentInteractionListener,
        NavigationDrawerFragment.Callback, ScrimInsetsFrameLayout.OnInsetsCallback {
    /**
     * Used as the log tag and also as a request-cancel tag; cancelRequest compares it by
     * reference, so only this exact object triggers the extra queue-wide cancel.
     */
    static final String TAG = LogUtils.makeLogTag(MainActivity.class);

    /**
     * Fragment most recently put into the container by onRecommendClick, onFavoriteClick or
     * onCategoryItemClick; null until one of them runs, which onActivityResult guards against.
     */
    private Fragment currentFragment;
    /**
     * Looked up from the layout in onCreateActivity; later calls such as isDrawerOpened and
     * sendPushToken's success path dereference it without a null check.
     */
    NavigationDrawerFragment navigationDrawerFragment;
    private ScrimInsetsFrameLayout scrimInsetsLayout;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the layout, wires the drawer to its starting item, starts the user fetch and shows
     * any pending new-user points reward.
     */
    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        scrimInsetsLayout = (ScrimInsetsFrameLayout) findViewById(R.id.navigation_layout);
        // The insets callback is registered only on API 19 and later, so onInsetsChanged is not
        // reached from this layout on older versions.
        if (Build.VERSION.SDK_INT >= 19) {
            scrimInsetsLayout.setOnInsetsCallback(this);
        }

        Intent intent = getIntent();

        // Set up Drawer
        NavigationItem navigationItem = intent.getParcelableExtra("com.getlymo.app.KEY.POSITION");
        // An intent without the position extra, such as one from makeIntent(Context), falls back
        // to the home item.
        if (navigationItem == null) {
            navigationItem = NavigationDrawerFragment.NAVIGATION_ITEM_HOME;
        }

        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primary_dark));
        // Set up the drawer.
        navigationDrawerFragment.setup(R.id.navigation_layout, drawerLayout);
        navigationDrawerFragment.setCurrentSelectedItem(navigationItem);

        // Despite its name, this call only fetches the current user and stores it; no token is
        // sent here.
        sendPushToken();

        PointEntry pointEntry = PrefUtils.getNewUserPointEntry(getApplicationContext());
        // The stored entry is cleared before the dialog is shown, so the reward dialog appears
        // once even if this activity is created again later.
        if (pointEntry != null) {
            PrefUtils.clearNewUserPointEntry(getApplicationContext());
            NewUserPointsDialog.show(getSupportFragmentManager().beginTransaction(), pointEntry);
        }
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    /**
     * Shows one of two home fragments, chosen by a developer preference, and returns false without
     * any transaction when that same type is already shown.
     */
    @Override
    public boolean onRecommendClick(NavigationItem item) {
        // Example: the flag is true and currentFragment is a HomeFragment, so the check below
        // fails, a Home2Fragment replaces it and the method returns true.
        if (PrefUtils.getDevHomeNew(getApplicationContext())) {
            if (currentFragment instanceof Home2Fragment) {
                return false;
            }
            currentFragment = Home2Fragment.newInstance();
            // commitAllowingStateLoss lets the replace run even after state has been saved, at the
            // cost that this change may be dropped if the activity is later restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment, item.getTitle(this)).commitAllowingStateLoss();

        } else {
            if (currentFragment instanceof HomeFragment) {
                return false;
            }
            currentFragment = HomeFragment.newInstance(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment, item.getTitle(this)).commitAllowingStateLoss();

        }

        setTitle(item.getTitle(this));

        TrackerManager.trackNavigationClick(item.getTitle(this), null);
        return true;
    }

    /*
     * Destroy
     */
    @Override
    protected void onDestroy() {
        // Focus is cleared before the requests are cancelled and the base teardown runs.
        View focus = getCurrentFocus();
        if (focus != null) {
            focus.clearFocus();
        }
        // Requests can be tagged with either the static TAG or this activity, so both tags are
        // cancelled.
        cancelRequest(TAG);
        cancelRequest(this);
        super.onDestroy();
    }

    @Override
    public boolean onFavoriteClick(NavigationItem item) {
        // Skips the transaction and returns false when favorites are already showing.
        if (currentFragment instanceof FavoritesFragment) {
            return false;
        }

        currentFragment = FavoritesFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment, item.getTitle(this)).commitAllowingStateLoss();
        setTitle(item.getTitle(this));
        TrackerManager.trackNavigationClick(item.getTitle(this), null);
        return true;
    }

    @Override
    public boolean onMyOrdersClick(NavigationItem item) {
        // Starting the activity is posted 200 ms later, so the callback returns first; false is
        // returned because the container is left unchanged.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.startActivity(MainActivity.this, OrderActivity.makeIntent(MainActivity.this, OrderActivity.MY_ORDERS), null);
            }
        }, 200);
        TrackerManager.trackNavigationClick(Constants.PageName.MY_POINTS.toString(), null);
        return false;
    }

    @Override
    public boolean onGetPointsClick(NavigationItem item) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Started for a result; an ACTIVITY_RESULT_UPDATE from it reloads the active user
                // into the drawer in onActivityResult.
                ActivityUtils.startActivityForResult(MainActivity.this, GetPointsActivity.makeIntent(MainActivity.this), Constants.ACTIVITY_REQUEST_GET_POINTS, null);
            }
        }, 200);
        TrackerManager.trackNavigationClick(Constants.PageName.GET_POINTS.toString(), null);
        return false;

    }

    @Override
    public boolean onPointsMallClick(NavigationItem item) {
        // Guests get a dialog instead; its login button starts OAuthActivity under
        // ACTIVITY_REQUEST_OAUTH, and a cancel result from that finishes this activity.
        if (getActiveUser().isLogin) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityUtils.startActivity(MainActivity.this, PointsMallActivity.makeIntent(MainActivity.this), null);
                }
            }, 200);
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.check_in_message_should_login))
                    .setPositiveButton(R.string.title_log_in, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog();
                            Intent intent = OAuthActivity.makeIntent(MainActivity.this, "none", OAuthActivity.LOGIN_TYPE_CANCEL, true);
                            ActivityUtils.startActivityForResult(MainActivity.this, intent, Constants.ACTIVITY_REQUEST_OAUTH, null);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog();
                        }
                    })
                    .create();
            showDialog(dialog);
        }
        TrackerManager.trackNavigationClick("redeem points", null);
        return false;


    }

    @Override
    public boolean onSettingsClick(NavigationItem item) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // An ACTIVITY_RESULT_UPDATE from settings clears stored products and refreshes the
                // current fragment in onActivityResult.
                ActivityUtils.startActivityForResult(MainActivity.this, SettingsActivity.makeIntent(MainActivity.this), Constants.ACTIVITY_REQUEST_SETTINGS, null);
            }
        }, 200);
        TrackerManager.trackNavigationClick(Constants.PageName.SETTINGS.toString(), null);
        return false;

    }

    @Override
    public boolean onFeedbackClick(NavigationItem item) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.startActivity(MainActivity.this, FeedbackActivity.makeIntent(MainActivity.this), null);
            }
        }, 200);
        TrackerManager.trackNavigationClick(Constants.PageName.FEEDBACK.toString(), null);
        return false;
    }

    @Override
    public boolean onPromotionItemClick(NavigationItem item, final Promotion promotion) {
        // The title changes even though the content stays, because the product list opens in its
        // own activity.
        setTitle(item.getTitle(this));
        TrackerManager.trackNavigationClick(Constants.PageName.PROMOTION_PRODUCTS.toString(), promotion.id);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.startActivity(MainActivity.this, PromotionProductsActivity.makeIntent(MainActivity.this, promotion, "navigation"), null);
            }
        }, 200);
        return false;
    }

    @Override
    public boolean onCategoryItemClick(NavigationItem item, Category category) {
        // A category always replaces the content, even the same category again, and always returns
        // true; its fragment tag is "category-" plus the id, so id 7 gives "category-7".
        currentFragment = CategoryProductsFragment.newInstance(category);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment, "category-" + category.id).commitAllowingStateLoss();
        setTitle(item.getTitle(this));
        TrackerManager.trackNavigationClick("category-" + category.id, category.id);
        return true;
    }

    @Override
    public boolean onLoginItemClick(NavigationItem itemPosition) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = OAuthActivity.makeIntent(MainActivity.this, "none", OAuthActivity.LOGIN_TYPE_CANCEL, true);
                ActivityUtils.startActivityForResult(MainActivity.this, intent, Constants.ACTIVITY_REQUEST_OAUTH, null);
            }
        }, 200);
        TrackerManager.trackNavigationClick("login", null);
        return false;
    }

    @Override
    public boolean onLogoutItemClick(NavigationItem itemPosition) {
        // An empty or null id means there is nothing to unbind on the server, so logout happens at
        // once.
        String registerId = Utils.getGcmRegisterId(getApplicationContext());
        TrackerManager.trackNavigationClick("logout", getActiveUser().id);
        TrackerManager.eventUiClick((new HitBuilders.EventBuilder()).setAction("click_log_out")
                .setLabel("navigation_drawer")
                .setCustomDimension(TrackerManager.CUSTOM_DIMENSION_SOURCE, MainActivity.class.getSimpleName()));
        if (!TextUtils.isEmpty(registerId)) {
            // Logout follows in both the success and the error callback, so the user is signed out
            // whatever the server answers.
            unbindPushToken2(registerId);
        } else {
            logout();
        }

        return false;
    }

    @Override
    public void onToggleClosed(View drawerView, NavigationItem navigationItem) {
        // Drawer open and close only emit analytics events; the navigation item is unused.
        TrackerManager.event((new HitBuilders.EventBuilder("ui_event", "drawer_toggle_closed")));
    }

    @Override
    public void onToggleOpened(View drawerView, NavigationItem navigationItem) {
        TrackerManager.event((new HitBuilders.EventBuilder("ui_event", "drawer_toggle_opened")));
    }

    public boolean isDrawerOpened() {
        return navigationDrawerFragment.isDrawerOpened();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Two separate if-chains run in order, so an OAuth or settings result is first handled above
     * and then also forwarded to currentFragment by the final else.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constants.ACTIVITY_REQUEST_OAUTH) {
            if (resultCode == Constants.ACTIVITY_RESULT_OAUTH_CANCEL) {
                // Cancelling login from this screen finishes it rather than leaving a guest on it.
                supportFinishAfterTransition();
            }
        }  else if (requestCode == Constants.ACTIVITY_REQUEST_SETTINGS) {
            if (resultCode == Constants.ACTIVITY_RESULT_UPDATE) {
                // Products are cleared only while a fragment is shown; a failure to delete is
                // logged and the refresh below still runs.
                if (currentFragment != null) {
                    try {
                        DatabaseHelper.deleteProductsInThread(getApplicationContext(), null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.LOGE(TAG, e.getMessage(), e);
                    }
                    if (currentFragment instanceof RefreshFragment) {
                        ((RefreshFragment) currentFragment).refresh();
                    }
                }
            }
        }

        // My-points and get-points results only reload the stored user into the drawer; every
        // other request code reaches the current fragment.
        if (requestCode == Constants.ACTIVITY_REQUEST_MY_POINTS) {
            if (resultCode == Constants.ACTIVITY_RESULT_UPDATE) {
                if (navigationDrawerFragment != null) {
                    navigationDrawerFragment.setActiveUser(Utils.getActiveUser(getApplicationContext()));
                }
            }
        } else if (requestCode == Constants.ACTIVITY_REQUEST_GET_POINTS) {
            if (resultCode == Constants.ACTIVITY_RESULT_UPDATE) {
                if (navigationDrawerFragment != null) {
                    navigationDrawerFragment.setActiveUser(Utils.getActiveUser(getApplicationContext()));
                }
            }

        } else {
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void cancelRequest(Object tag) {
        super.cancelRequest(tag);
        if (tag == TAG) {
            getRequestManager().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then lets a BaseFragment in the container consume it
        // by returning true, and only otherwise runs the default back handling.
        if (isDrawerOpened()) {
            navigationDrawerFragment.closeDrawer();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null
                    && fragment instanceof BaseFragment
                    && ((BaseFragment) fragment).onBackPressed()) {
                return;
            }
            super.onBackPressed();
        }
    }

    private void sendPushToken() {
        // Fetches the signed-in user; success saves the user and updates the drawer, while an
        // error is only logged.
        JacksonRequest<User> request = getRequestManager().fetchMe(new RequestSuccess() {
            @Override
            public void onResponse(Status status, Object object) {
                applyUser(status, (User) object);
            }

            public void applyUser(Status status, User user) {
                Utils.saveUser(getApplicationContext(), user);
                navigationDrawerFragment.setActiveUser(user);
            }
        }, RequestError.error(this, new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String message) {
                LogUtils.LOGE(TAG, message, error);
                return false;
            }

            // When the response calls for logging in again, the login screen opens and this
            // activity finishes.
            @Override
            public void showLoginPage(User user) {
                showLogin(user);
                supportFinishAfterTransition();
            }
        }));

        request.setTag(getRequestTag());
        addRequest(request);
    }

    private void unbindPushToken2(String token) {
        // The progress dialog opened here is dismissed in both the success and the error path
        // before logout runs.
        showProgress("");
        JacksonRequest<Void> request = getRequestManager().unbindPushToken(token, new RequestSuccess() {
            @Override
            public void onResponse(Status status, Object object) {
                onPushTokenUnbound(status, (Void) object);

            }

            public void onPushTokenUnbound(Status status, Void data) {
                dismissDialog();
                logout();
            }
        }, RequestError.error(this, new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String message) {
                // A failed unbind is reported as an exception but still ends in logout, so a
                // network error never blocks signing out.
                TrackerManager.trackException(message, error);
                dismissDialog();
                logout();
                LogUtils.LOGE(TAG, message, error);
                return false;
            }

            @Override
            public void showLoginPage(User user) {
                showLogin(user);
                supportFinishAfterTransition();
            }
        }));

        request.setTag(getRequestTag());
        addRequest(request);
    }

    private void requestCheckIn() {
        // Both outcomes dismiss the progress dialog; success shows the result dialog and failure
        // shows the server message in a plain alert.
        showProgress("");
        JacksonRequest<CheckIn> request = getRequestManager().checkIn(new RequestSuccess() {
            @Override
            public void onResponse(Status status, Object object) {
                onCheckInSuccess(status, (CheckIn) object);
            }

            public void onCheckInSuccess(Status status, CheckIn object) {
                dismissDialog();
                CheckInResultDialog.show(getSupportFragmentManager().beginTransaction(), object);
                User user = getActiveUser();
                // The awarded points are added to the local balance, so 120 points plus a check-in
                // worth 10 stores and shows 130 without another fetch.
                user.points = user.points + object.point.points;
                Utils.updateUserPoints(getApplicationContext(), user.points);
                navigationDrawerFragment.setActiveUser(user);

            }
        }, RequestError.error(this, new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String message) {
                dismissDialog();
                AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                showDialog(dialog);
                return false;
            }

            @Override
            public void showLoginPage(User user) {
                showLogin(user);
                supportFinishAfterTransition();
            }
        }));

        request.setTag(getRequestTag());
        addRequest(request);

    }

    /**
     * Clears the stored session, opens the login screen with a fade, then finishes this activity
     * so back cannot return to it.
     */
    final void logout() {
        Utils.logout(getApplicationContext());
        ActivityUtils.startActivity(this, OAuthActivity.makeIntent(getApplicationContext()), ActivityUtils.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle());
        supportFinishAfterTransition();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // A new intent that carries a user extra rebuilds the activity, so onCreateActivity
            // runs again and fetches that user's data.
            if (intent.getParcelableExtra("com.getlymo.app.KEY.USER") != null) {
                recreate();
            }
        }
    }

    @Override
    public void onInsetsChanged(Rect insets) {
        if (navigationDrawerFragment != null) {
            navigationDrawerFragment.onInsetsChanged(insets);
        }
    }

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so this screen starts as the
        // only one and back leaves the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }


    /**
     * Carries the drawer item that onCreateActivity reads back; unlike the other overload it sets
     * no flags, so the existing task is kept.
     */
    public static Intent makeIntent(Context context, NavigationItem navigationItem) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("com.getlymo.app.KEY.POSITION", navigationItem);
        return intent;
    }

    @Override
    protected void finalize() throws Throwable {
        // Logs when the garbage collector finalizes an instance, which helps confirm that finished
        // screens are not leaked.
        Log.d("MainActivity", "finalize()");
        super.finalize();
    }

    @Override
    public void onNavigationUp(Fragment fragment) {
        // The fragment's up button toggles the drawer: closes it if open, otherwise opens the
        // drawer's inset layout.
        if (isDrawerOpened()) {
            navigationDrawerFragment.closeDrawer();
        } else {
            drawerLayout.openDrawer(scrimInsetsLayout);
        }
    }

    @Override
    public void onCheckIn(Fragment fragment) {
        // Logged-in users check in at once; guests get the same login prompt as the points mall,
        // whose login button starts OAuth for a result.
        if (getActiveUser().isLogin) {
            requestCheckIn();
            TrackerManager.trackGetPoints("check_in");
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.check_in_message_should_login))
                    .setPositiveButton(R.string.title_log_in, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog();
                            Intent intent = OAuthActivity.makeIntent(MainActivity.this, "none", OAuthActivity.LOGIN_TYPE_CANCEL, true);
                            ActivityUtils.startActivityForResult(MainActivity.this, intent, Constants.ACTIVITY_REQUEST_OAUTH, null);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog();
                        }
                    })
                    .create();
            showDialog(dialog);
        }
    }

    @Override
    public void onSearch(Fragment fragment) {
        // Search opens right away, with no 200 ms delay, because it comes from the content and not
        // from the drawer.
        ActivityUtils.startActivity(MainActivity.this, SearchActivity.makeIntent(getApplicationContext()), null);
    }

}
