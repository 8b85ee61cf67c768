/*
 * Shows a points-mall item page in a WebView and turns actions taken in that page into order
 * requests and callbacks to the host activity. The item's page URL and id come from the arguments.
 * When no URL is known, the item info is fetched first, and load() then requests the page with
 * country, currency and, when available, Authorization headers. The WebViewClient intercepts
 * lymo-scheme buy and orders links and calls purchaseItem or getOrder. The JavaScript bridge
 * registered as "Lymo" lets the page show a message and then open an order. Results reach the
 * attached activity through OnFragmentInteractionListener, and each failed request offers a
 * snackbar retry that repeats the same call.
 */
package com.prisavex.lymo.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.OAuth;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.model.PointsMallItem;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.toolbox.TrackerManager;
import com.prisavex.lymo.util.LogUtils;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.util.SnackbarUtils;
import com.prisavex.lymo.util.Utils;
import com.prisavex.lymo.util.ViewUtils;
import com.prisavex.lymo.widget.EmptyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointsMallItemFragment extends ToolbarFragment {
  private static final String LOG_TAG = LogUtils.makeLogTag(PointsMallItemFragment.class);
  /**
   * Page URL loaded by load(); it stays null until set from the arguments or from a fetched item.
   */
  String itemUrl;
  WebView webView;
  Toolbar toolbar;
  EmptyView emptyView;
  /**
   * Host activity, set in onAttach and cleared in onDetach.
   */
  OnFragmentInteractionListener listener;
  /**
   * Item id used both to fetch item info and to create orders.
   */
  String itemId;

  /**
   * A full item carries both URL and id, so onActivityCreated can load the page without a fetch.
   */
  public static PointsMallItemFragment newInstance(PointsMallItem item) {
    PointsMallItemFragment fragment = new PointsMallItemFragment();
    Bundle args = new Bundle();
    args.putParcelable("com.getlymo.app.KEY.ITEM", item);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Only the id is known here, so onActivityCreated fetches the item to learn its URL before
   * loading.
   */
  public static PointsMallItemFragment newInstance(String itemId) {
    PointsMallItemFragment fragment = new PointsMallItemFragment();
    Bundle args = new Bundle();
    args.putString("com.getlymo.app.KEY.ITEM_ID", itemId);
    fragment.setArguments(args);
    return fragment;
  }

  public PointsMallItemFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Resolution order is parcelled item, then the ITEM_ID string, then the last path segment of
    // the URL argument; for a URL ending in "/items/42" the id becomes "42" and itemUrl keeps the
    // full URL.
    if (getArguments() != null) {
      PointsMallItem item = getArguments().getParcelable("com.getlymo.app.KEY.ITEM");
      if (item == null) {
        itemId = getArguments().getString("com.getlymo.app.KEY.ITEM_ID");
        if (TextUtils.isEmpty(itemId)) {
          itemUrl = getArguments().getString("com.getlymo.app.KEY.URL");
          itemId = Uri.parse(itemUrl).getLastPathSegment();
        }
      } else {
        itemUrl = item.itemUrl;
        itemId = item.id;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_points_mall_item, container, false);
    // A WebView kept from an earlier view creation is destroyed before a new one replaces it,
    // because onDestroyView does not release it.
    if (webView != null) {
      webView.destroy();
    }
    // Built on the application context, so the WebView holds no reference to the activity.
    webView = new WebView(getActivity().getApplicationContext());
    emptyView = (EmptyView) view.findViewById(R.id.empty_view);
    toolbar = (Toolbar) view.findViewById(R.id.toolbar);

    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);

    Configuration configuration = getResources().getConfiguration();
    // On screens whose smallest width is 520dp or more, the page is capped at 520dp converted to
    // pixels and centred; at density 2.0 that is 1040px, and smaller screens keep full width.
    if (configuration.smallestScreenWidthDp >= 520) {
      params.width = (int) Utils.dp2px(getActivity().getApplicationContext(), 520.0F);
    }
    params.gravity = Gravity.CENTER_HORIZONTAL;
    // The top margin keeps the page below the toolbar drawn over the same FrameLayout.
    params.topMargin = getActionBarSize();

    ((FrameLayout) view).addView(webView, params);
    return view;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Reapplies the 520dp cap when the new configuration still has a smallest width of at least
    // 520dp.
    if (newConfig.smallestScreenWidthDp >= 520) {
      ViewGroup.LayoutParams params = webView.getLayoutParams();
      params.width = (int) Utils.dp2px(getActivity().getApplicationContext(), 520.0F);
      webView.setLayoutParams(params);
    }
  }

  @SuppressLint("AddJavascriptInterface")
  @Override
  public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setToolbar(toolbar);
    showToolbarShadow();
    showNavigationUp();

    // Settings are applied before the clients are attached and before anything is loaded.
    webSettings(webView.getSettings());

    webView.setWebViewClient(new WebViewClient() {
      // Handles lymo:// links opened by the page
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);

        // Only lymo-scheme links whose path has exactly two segments are handled here; returning
        // true stops the WebView from navigating, and all other URLs fall through to the default
        // handling.
        if (uri.getScheme().equalsIgnoreCase("lymo")) {
          List<String> segments = uri.getPathSegments();
          // A buy link orders this fragment's own itemId, with the SKU taken from the sku_id query
          // parameter.
          if (segments.get(0).equalsIgnoreCase("buy")) {
            if (segments.size() == 2) {
              String orderTypeId = segments.get(1);
              String skuId = uri.getQueryParameter("sku_id");
              purchaseItem(itemId, skuId);
              return true;
            }
          } else if (segments.get(0).equalsIgnoreCase("orders")) {
            if (segments.size() == 2) {
              String id = segments.get(1);
              // An orders link fetches the order named by the second segment and hands it to the
              // activity.
              getOrder(id, new RequestSuccess() {
                @Override public void onResponse(Status status, Object object) {
                  showOrder(status, (Order) object);
                }

                public void showOrder(Status status, Order order) {
                  dismissDialog();
                  listener.onViewOrder(PointsMallItemFragment.this, order);
                }
              });
              return true;
            }
          }
        }
        return super.shouldOverrideUrlLoading(view, url);
      }

      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The empty view covers the page while loading, so it is hidden once a page finishes.
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
          emptyView.hide(true);
        }

        view.setVisibility(View.VISIBLE);
      }

      @Override public void onReceivedError(final WebView view, int errorCode, String description,
          String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On a load error, the page is hidden and the empty view shows the error description with
        // a retry that reloads itemUrl and shows the progress bar again.
        view.stopLoading();
        if (emptyView != null) {
          emptyView.show(true);
          emptyView.showEmpty(description, view1 -> {
            load();
            emptyView.showProgressBar();
          });
        }
        ViewUtils.hide(view);
      }
    });

    webView.setWebChromeClient(new WebChromeClient() {

      @Override public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
      }

      @Override public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The page's own title becomes the toolbar title.
        setTitle(title);
      }
    });

    // Page scripts can reach the bridge's @JavascriptInterface methods through the global name
    // "Lymo".
    webView.addJavascriptInterface(new LymoWebViewInterface(this, getActivity()), "Lymo");
  }

  @Override
  public void onNavigationUpClick(View view) {
    super.onNavigationUpClick(view);
    listener.onNavigationUp(this);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The progress state stays visible until onPageFinished or onReceivedError replaces it.
    emptyView.show(true);
    emptyView.showProgressBar();

    // Without a URL, the item info is fetched first, and its itemUrl is stored before load() runs.
    if (TextUtils.isEmpty(itemUrl)) {
      fetchActivityItem(itemId, new RequestSuccess<PointsMallItem>() {
        @Override public void onResponse(Status status, PointsMallItem object) {
          showItem(status, object);
        }

        public void showItem(Status status, PointsMallItem item) {
          dismissDialog();
          itemUrl = item.itemUrl;
          load();
        }
      });
    } else {
      load();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // The WebView is paused and resumed together with the fragment.
    webView.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    webView.onResume();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The host activity must implement the listener; otherwise attaching fails with a
      // ClassCastException naming the activity.
      listener = (OnFragmentInteractionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDestroy() {
    // Loading is stopped and the WebView destroyed, then the field is nulled so onCreateView will
    // not destroy it a second time.
    if (webView != null) {
      webView.stopLoading();
      webView.removeAllViews();
      webView.destroy();
    }
    webView = null;
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  protected void load() {
    // Country and currency codes come from preferences on every load, and the Authorization header
    // is added only when OAuth credentials exist.
    Map<String, String> headers = new HashMap<>();
    headers.put("X-Country", PrefUtils.getCurrentCountryCode(getApp()));
    headers.put("X-Currency", PrefUtils.getCurrentCurrencyCode(getApp()));

    OAuth oAuth = Utils.getOAuth(getApp());

    if (oAuth != null) {
      headers.put("Authorization", oAuth.getOAuthHeader());
    }
    webView.loadUrl(itemUrl, headers);
  }

  @SuppressLint("SetJavaScriptEnabled")
  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public void webSettings(WebSettings settings) {
    // JavaScript must be enabled for the page scripts and the Lymo bridge to run.
    settings.setJavaScriptEnabled(true);
    settings.setAllowContentAccess(true);
    settings.setAppCacheEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setBlockNetworkImage(false);
    settings.setUserAgentString(getUserAgent(settings.getUserAgentString()));

    // Mixed-content mode exists only from API 21, hence the version check.
    if (Build.VERSION.SDK_INT >= 21) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
  }

  /**
   * Returns the WebView's default agent followed by a space and the app's generated agent.
   */
  public String getUserAgent(String nativeAgent) {
    return nativeAgent
        + " "
        + RequestManager.generateUserAgent();
  }

  @Override public Constants.PageName getPageName() {
    return Constants.PageName.POINTS_MALL_ITEM;
  }

  public void fetchActivityItem(String itemId, final RequestSuccess<PointsMallItem> requestSuccess) {
    // A progress dialog is shown first; the success callback must dismiss it, while the error path
    // dismisses it here.
    showProgress(getString(R.string.loading));
    final JacksonRequest<PointsMallItem> request = getRequestManager().fetchPointsMallItemInfo(itemId,
        requestSuccess,
        RequestError.error(getActivity(), new RequestError.Callback() {
          @Override public boolean onError(VolleyError error, String errorMessage) {
            dismissDialog();
            // Retry calls fetchActivityItem again with the same id and callback, so a later
            // success still reaches the original caller.
            showSnackbar(SnackbarUtils.retry(getView(), errorMessage, new View.OnClickListener() {
              @Override public void onClick(View v) {
                fetchActivityItem(itemId, requestSuccess);
              }
            }));
            return false;
          }

          // When the server asks for login, the login page is shown and the current activity
          // finishes.
          @Override public void showLoginPage(User user) {
            showLogin(user);
            getBaseActivity().supportFinishAfterTransition();
          }
        }));
    // Requests are tagged with this fragment's request tag before they are queued.
    request.setTag(getRequestTag());
    addRequest(request);
  }

  public void getOrder(final String orderId, final RequestSuccess<Order> requestSuccess) {
    // Uses the same progress, retry and login handling as fetchActivityItem, keyed by orderId.
    showProgress(getString(R.string.loading));
    final JacksonRequest<Order> request = getRequestManager().getOrder(orderId, requestSuccess,
        RequestError.error(getActivity(), new RequestError.Callback() {
          @Override public boolean onError(VolleyError error, String errorMessage) {
            dismissDialog();
            showSnackbar(SnackbarUtils.retry(getView(), errorMessage, new View.OnClickListener() {
              @Override public void onClick(View v) {
                getOrder(orderId, requestSuccess);
              }
            }));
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

  final void purchaseItem(final String itemId, final String skuId) {
    // A progress dialog is shown only if none is already on screen, so a dialog opened elsewhere
    // is not stacked.
    if (mDialog == null || !mDialog.isShowing()) {
      showProgress(getString(R.string.sending));
    }
    final JacksonRequest<Order> request =
        getRequestManager().createItemOrder(itemId, null, null, skuId, new RequestSuccess() {
          @Override public void onResponse(Status status, Object object) {
            showOrderCreated(status, (Order) object);
          }

          // On success the dialog is dismissed, the activity receives the new order, and the
          // purchase is tracked.
          public void showOrderCreated(Status status, Order order) {
            dismissDialog();
            listener.onOrderCreated(PointsMallItemFragment.this, order);
            TrackerManager.trackPurchased(order);
          }
        }, RequestError.error(getActivity(), new RequestError.Callback() {
          @Override public boolean onError(VolleyError error, String errorMessage) {
            dismissDialog();
            showSnackbar(SnackbarUtils.retry(getView(), errorMessage, new View.OnClickListener() {
              @Override public void onClick(View v) {
                // A retry repeats the purchase with the same item and SKU, and is also recorded as
                // an order retry for this screen.
                purchaseItem(itemId, skuId);
                TrackerManager.trackRetry("order", getScreenName());
              }
            }));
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

  /**
   * Bridge object exposed to page JavaScript; it keeps the fragment so that order results can
   * reach its listener.
   */
  public static class LymoWebViewInterface {
    final PointsMallItemFragment fragment;
    Context context;

    LymoWebViewInterface(PointsMallItemFragment fragment, Context context) {
      this.fragment = fragment;
      this.context = context;
    }

    /**
     * Bridge methods are not called on the main thread, so building and showing the dialog is
     * posted to the main looper.
     */
    @JavascriptInterface
    public void orders(final String orderId, final String msg) {
      new Handler(Looper.getMainLooper()).post(() -> {
        AlertDialog dialog = new AlertDialog.Builder(context)
            .setMessage(msg)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

              @Override public void onClick(DialogInterface dialog, int which) {
                // Confirming the message calls dialogIsShowing, then fetches the order and passes
                // it to the activity.
                fragment.dialogIsShowing();
                fragment.getOrder(orderId, new RequestSuccess() {
                  @Override public void onResponse(Status status, Object object) {
                    showOrder(status, (Order) object);
                  }

                  public void showOrder(Status status, Order order) {
                    fragment.dismissDialog();
                    fragment.listener.onViewOrder(fragment, order);
                  }
                });
              }
            }).create();
        fragment.showDialog(dialog);
      });
    }
  }

  /**
   * This interface must be implemented by activities that contain this
   * fragment to allow an interaction in this fragment to be communicated
   * to the activity.
   */
  public interface OnFragmentInteractionListener {
    /**
     * Called when the toolbar's up navigation is clicked.
     */
    void onNavigationUp(Fragment fragment);

    /**
     * Called after an order for this item has been created successfully.
     */
    void onOrderCreated(Fragment fragment, Order order);

    /**
     * Called with an order fetched from an orders link or from the bridge.
     */
    void onViewOrder(Fragment fragment, Order order);
  }
}
