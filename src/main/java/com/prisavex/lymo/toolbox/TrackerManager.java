/*
 * Sends app analytics to Google Analytics and, for selected events, to the Facebook app events
 * logger. A lazily created singleton holds the Android context, one Tracker per TrackerName, a
 * Facebook logger and a map of screen-view timestamps. init must run before any tracker, logger or
 * screen method, because each of them reads state that init sets. Static track methods fill an
 * EventBuilder with category, action, label and numbered custom dimensions, then send it through
 * the app tracker, either directly or through event helpers that stamp a category. Each screen
 * view records its time so a later timing call can report how long the screen was shown.
 */
package com.prisavex.lymo.toolbox;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.model.OrderProduct;
import com.prisavex.lymo.model.PointsMallItem;
import com.prisavex.lymo.model.User;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TrackerManager {
    /**
     * Created by getInstance without a context, so init has to be called on it before any tracker
     * or logger is built.
     */
    private static TrackerManager instance;
    /**
     * Slot indices passed to setCustomDimension; changing a number sends the value into a
     * different dimension slot of the Analytics property.
     */
    public static final int CUSTOM_DIMENSION_PRODUCT_ID = 1;
    public static final int CUSTOM_DIMENSION_SOURCE = 2;
    public static final int CUSTOM_DIMENSION_MODE = 3;
    public static final int CUSTOM_DIMENSION_EXTRA = 4;
    public static final int CUSTOM_DIMENSION_UID = 5;
    /**
     * Action strings are sent verbatim as event actions, and ACTION_PRODUCT_ITEM_CLICK and
     * ACTION_ITEM_BUY are also reused as Facebook event names, so renaming one changes both
     * reports.
     */
    public static final String ACTION_PRODUCT_ITEM_CLICK = "click_product_item";
    public static final String ACTION_PRODUCT_ITEM_LIKE = "click_item_like";
    public static final String ACTION_PRODUCT_ITEM_UNLIKE = "click_item_unlike";
    public static final String ACTION_SCROLL_GUIDE = "click_guide_scroll";
    public static final String ACTION_CLICK_DETAIL = "click_detail";
    public static final String ACTION_CLICK_OAUTH = "click_oauth";
    public static final String ACTION_COMPLETE_OATUH = "complete_oauth";
    public static final String ACTION_CLICK_GUIDE = "click_guide";
    public static final String ACTION_CLICK_RETRY = "click_retry";
    public static final String ACTION_CLICK_UNDO = "click_undo";
    public static final String ACTION_GET_POINTS = "get_points";
    public static final String ACTION_CLICK_SHIPPING = "click_shipping";
    public static final String ACTION_CLICK_MY_ORDERS = "click_my_orders";
    public static final String ACTION_ADD_SHIPPING_ADDRESS = "add_shipping_address";
    public static final String ACTION_SHIPPING_ADDRESS_ITEM = "shipping_address_item";
    public static final String ACTION_SHIPPING_ADDRESS = "shipping_address";
    public static final String ACTION_ITEM_PROMOTION = "select_promotion_item";
    public static final String ACTION_MY_POINTS = "my_points";
    public static final String ACTION_ITEM_BUY = "product_buy";
    public static final String ACTION_PRODUCT_INVALID_URL_CLOSE = "product_detail_invalid_url_close";
    public static final String ACTION_PRODUCT_SHARE = "product_share";
    public static final String ACTION_PRODUCT_INVALID_URL = "product_detail_invalid_url";
    public static final String ACTION_SHARE_CODE = "share_code";
    public static final String ACTION_SUBMIT_SEARCH = "submit_search";
    public static final String ACTION_NOTIFICATION_RECEIVED = "notification_received";
    public static final String ACTION_NAVIGATION_SELECT = "select_navigation_item";
    public static final String ACTION_USER_INIT_NEXT = "click_next_user_init";

    public static final String ACTION_SEARCH_FILTER_PRICE = "select_search_filter_price";
    public static final String ACTION_SEARCH_FILTER_DISCOUNT = "select_search_filter_discount";
    public static final String ACTION_SEARCH_FILTER_SORT = "select_search_filter_sort";
    public static final String ACTION_CLICK_USER_INFO_RETRY = "click_user_info_retry";

    public static final String ACTION_FACEBOOK_OAUTH = "oauth_facebook";
    public static final String ACTION_GCM_REGISTER = "gcm_register";
    public static final String ACTION_LOGOUT = "click_log_out";
    public static final String ACTION_CLICK_COMMENTS_MORE = "click_comments_more";
    public static final String ACTION_CLICK_SETTING_ITEM = "click_setting_item";
    public static final String ACTION_CATEGORY_REFRESH = "category_refresh";
    public static final String ACTION_RECOMMEND_REFRESH = "recommend_refresh";
    public static final String ACTION_APPLICATION_LOW_MEMORY = "low_memory";
    public static final String ACTION_APPLICATION_ON_CREATED = "application_on_created";
    public static final String ACTION_CLICK_BACK = "click_back_button";
    public static final String ACTION_FEEDBACK_SUBMIT = "feedback_submit";
    public static final String ACTION_SELECT_GENDER = "select_gender";
    public static final String ACTION_SELECT_CATEGORY = "select_category";
    public static final String ACTION_PLAY_SERVICE_NONE = "play_service_none";
    public static final String ACTION_DRAWER_TOGGLE_CLOSED = "drawer_toggle_closed";
    public static final String ACTION_DRAWER_TOGGLE_OPENED = "drawer_toggle_opened";
    public static final String ACTION_SELECTED_ITEM = "selected_item";
    /**
     * Category strings sent verbatim as event categories; trackRetry and trackUndo let callers
     * pass any of them.
     */
    public static final String CATEGORY_REQUEST = "request";
    public static final String CATEGORY_REQUEST_FAIL = "request_fail";
    public static final String CATEGORY_ITEM_LIKE = "item_like";
    public static final String CATEGORY_NOTIFICATION = "notification";
    public static final String CATEGORY_EXCEPTION = "exception";
    public static final String CATEGORY_SETTING = "setting";
    public static final String CATEGORY_SCREEN_TIMING = "screen_timing";
    public static final String CATEGORY_SEARCH = "search";
    public static final String CATEGORY_ORDER = "order";
    public static final String CATEGORY_POINTS = "points";
    public static final String CATEGORY_ADDRESS = "address";
    public static final String CATEGORY_PRODUCT = "product";
    public static final String CATEGORY_ACCOUNT = "account";
    public static final String CATEGORY_CATEGORY = "category";
    public static final String CATEGORY_UI_CLICK = "ui_click";
    public static final String CATEGORY_UI_TOUCH = "ui_touch";
    public static final String CATEGORY_UI_EVENT = "ui_event";
    public static final String CATEGORY_UI_PRODUCT_ITEM = "ui_item_product";
    public static final String CATEGORY_NORMAL = "normal";

    /**
     * One Tracker per TrackerName, filled lazily by getTracker, which is the only code that reads
     * or writes this map.
     */
    private HashMap<TrackerName, Tracker> trackers = new HashMap<>();
    /**
     * Maps a screen name to the elapsedRealtime value of its latest view; it stays null until init
     * runs.
     */
    private Map<String, Long> screenTimings;
    private AppEventsLogger logger;
    private Context context;
    /**
     * Property id given to every Tracker created here, so both TrackerName values report to the
     * same property.
     */
    static final String trackingId = "UA-XXXXXXXX-X";

    @NonNull
    public static synchronized TrackerManager getInstance() {
        if (instance == null) {
            instance = new TrackerManager();
        }
        return instance;
    }

    /**
     * Stores the context used for every later tracker and logger, flushes queued hits, and sets a
     * three-second dispatch period. Calling init again replaces screenTimings, which discards
     * every recorded screen-view time.
     */
    public void init(@NonNull Context context) {
        this.context = context;
        GoogleAnalytics.getInstance(context)
                .dispatchLocalHits();
        GoogleAnalytics.getInstance(context).setLocalDispatchPeriod(3);
        screenTimings = new HashMap<>();
    }

    /**
     * Keys for the tracker map; each value gets its own Tracker instance.
     */
    public enum TrackerName {
        APP_TRACKER, GLOBAL_TRACKER
    }

    /**
     * Builds a tracker on the first request for a given key, with exception reporting and
     * advertising-id collection turned on, and caches it. Later requests return the cached
     * instance.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            Tracker t = analytics.newTracker(trackingId);
            t.enableExceptionReporting(true);
            // Runs each time a new tracker is built and replaces the three-second period set in
            // init with one second.
            analytics.setLocalDispatchPeriod(1);
            t.enableAdvertisingIdCollection(true);
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }

    /**
     * Default tracker used by every send in this class.
     */
    public synchronized Tracker getTracker() {
        return getTracker(TrackerName.APP_TRACKER);
    }

    /**
     * Creates the Facebook logger from the stored context on first use; if init has not run yet,
     * the context passed in is null.
     */
    public AppEventsLogger getLogger() {
        if (logger == null) {
            logger = AppEventsLogger.newLogger(context);
        }
        return logger;
    }

    /**
     * Uses the source as the label as well, so a call with "home" sends label "home" and source
     * dimension "home".
     */
    public static synchronized void trackItemClick(@NonNull AeProduct product, @NonNull String from) {
        trackItemClick(product, from, from);
    }

    /**
     * Passes a null extra, so no extra dimension is attached.
     */
    public static synchronized void trackItemClick(@NonNull AeProduct product, @NonNull String item, @NonNull String from) {
        trackItemClick(product, item, from, null);
    }

    /**
     * Sends a ui_item_product event with product id and source in dimensions 1 and 2. It then logs
     * a Facebook event of the same action name that carries the product id and its currency
     * symbol.
     */
    public static synchronized void trackItemClick(@NonNull AeProduct product, @NonNull String item, @NonNull String from, @Nullable String extra) {
        // Build and send an Event.
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setAction(ACTION_PRODUCT_ITEM_CLICK)
                .setLabel(item)
                .setCustomDimension(CUSTOM_DIMENSION_PRODUCT_ID, product.id)
                .setCustomDimension(CUSTOM_DIMENSION_SOURCE, from);
        // TextUtils.isEmpty is true for both null and "", so the extra dimension is added only
        // when it has text.
        if (!TextUtils.isEmpty(extra)) {
            eventBuilder.setCustomDimension(CUSTOM_DIMENSION_EXTRA, extra);
        }
        eventUiProductItem(eventBuilder);

        Bundle facebookBundle = new Bundle();
        facebookBundle.putString("fb_content_id", product.id);
        facebookBundle.putString("fb_currency", product.getCurrencySymbol());
        getInstance().getLogger().logEvent(ACTION_PRODUCT_ITEM_CLICK, facebookBundle);
    }

    /**
     * Sends under the item_like category and chooses the action from product.liked. A true value
     * sends the unlike action; a false value sends the like action and also logs a Facebook
     * wishlist event.
     */
    public static synchronized void trackItemLike(@NonNull AeProduct product, @NonNull String item, @NonNull String from, @Nullable String extra) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ITEM_LIKE)
                .setAction(ACTION_PRODUCT_ITEM_LIKE)
                .setLabel(item)
                .setCustomDimension(CUSTOM_DIMENSION_PRODUCT_ID, product.id)
                .setCustomDimension(CUSTOM_DIMENSION_SOURCE, from);
        // Overrides the action set in the builder chain above, so the chained like action is only
        // a default.
        if (product.liked) {
            eventBuilder.setAction(ACTION_PRODUCT_ITEM_UNLIKE);
        } else {
            eventBuilder.setAction(ACTION_PRODUCT_ITEM_LIKE);
        }
        if (!TextUtils.isEmpty(extra)) {
            eventBuilder.setCustomDimension(CUSTOM_DIMENSION_EXTRA, extra);
        }

        getInstance().getTracker().send(eventBuilder.build());

        // Only the like branch reaches Facebook; unlikes are reported to Analytics alone.
        if (!product.liked) {

            Bundle facebookBundle = new Bundle();
            facebookBundle.putString("fb_content_id", product.id);
            facebookBundle.putString("fb_currency", product.getCurrencySymbol());
            getInstance().getLogger().logEvent("fb_mobile_add_to_wishlist", facebookBundle);
        }
    }

    /**
     * Passes a null extra, so no extra dimension is attached.
     */
    public static synchronized void trackItemLike(@NonNull AeProduct product, @NonNull String item, @NonNull String from) {
        trackItemLike(product, item, from, null);
    }

    /**
     * Sends a ui_click buy event with product id and source, and mirrors it to Facebook under the
     * same action name with id and currency symbol.
     */
    public static synchronized void trackGetDealClick(@NonNull AeProduct product, @NonNull String item, @NonNull String from) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setAction(ACTION_ITEM_BUY)
                .setLabel(item)
                .setCustomDimension(CUSTOM_DIMENSION_PRODUCT_ID, product.id)
                .setCustomDimension(CUSTOM_DIMENSION_SOURCE, from);
        eventUiClick(eventBuilder);

        Bundle facebookBundle = new Bundle();
        facebookBundle.putString("fb_content_id", product.id);
        facebookBundle.putString("fb_currency", product.getCurrencySymbol());
        getInstance().getLogger().logEvent(ACTION_ITEM_BUY, facebookBundle);
    }

    /**
     * Sends a ui_click oauth event labelled "facebook" with the source dimension, plus a separate
     * Facebook login-click event.
     */
    public static synchronized void trackFacebookLoginClick(@NonNull String from) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setAction(ACTION_CLICK_OAUTH)
                .setLabel("facebook")
                .setCustomDimension(CUSTOM_DIMENSION_SOURCE, from);
        eventUiClick(eventBuilder);
        getInstance().getLogger().logEvent("click_log_in_with_facebook");
    }

    /**
     * Sends the oauth-complete action as a ui_click event and logs Facebook's
     * complete-registration event.
     */
    public static synchronized void trackCompleteFacebookAuth(@NonNull String from) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setAction(ACTION_COMPLETE_OATUH)
                .setLabel("facebook")
                .setCustomDimension(CUSTOM_DIMENSION_SOURCE, from);
        eventUiClick(eventBuilder);
        getInstance().getLogger().logEvent("fb_mobile_complete_registration");
    }

    /**
     * Sends the same oauth action as the Facebook button but labelled "device", so the label is
     * what tells the two login paths apart.
     */
    public static synchronized void trackDeviceLoginClick(@NonNull String from) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setAction(ACTION_CLICK_OAUTH)
                .setLabel("device")
                .setCustomDimension(CUSTOM_DIMENSION_SOURCE, from);
        eventUiClick(eventBuilder);
        getInstance().getLogger().logEvent("click_login_skip");
    }

    /**
     * Uses the source as the label and, when present, puts the item into the extra dimension, all
     * under the points category.
     */
    public static synchronized void trackGetPoints(@NonNull String from, String item) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setAction(ACTION_GET_POINTS)
                .setLabel(from);
        eventBuilder.setCategory(CATEGORY_POINTS);
        if (!TextUtils.isEmpty(item)) {

            eventBuilder.setCustomDimension(CUSTOM_DIMENSION_EXTRA, item);
        }
        getInstance().getTracker().send(eventBuilder.build());
    }

    /**
     * A null or empty code sends the event with no extra dimension.
     */
    public static synchronized void trackShareCode(@Nullable String code) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setAction(ACTION_SHARE_CODE);
        eventBuilder.setCategory(CATEGORY_POINTS);
        if (!TextUtils.isEmpty(code)) {

            eventBuilder.setCustomDimension(CUSTOM_DIMENSION_EXTRA, code);
        }
        getInstance().getTracker().send(eventBuilder.build());
    }

    /**
     * Passes a null item, so no extra dimension is attached.
     */
    public static synchronized void trackGetPoints(@NonNull String from) {
        trackGetPoints(from, null);
    }

    /**
     * An empty map means the view hit carries no custom dimensions.
     */
    public synchronized void sendScreenView(@NonNull String name) {
        sendScreenView(name, Collections.emptyMap());
    }

    /**
     * Sets the screen name on the shared tracker, where it stays for later hits, then sends one
     * view hit. Each map entry becomes a custom dimension keyed by its integer slot, for example
     * {1: "42"} puts "42" in the product-id slot.
     */
    public synchronized void sendScreenView(@NonNull String name, @NonNull Map<Integer, String> dimensions) {
        Tracker t = getTracker();
        t.setScreenName(name);
        HitBuilders.AppViewBuilder builder = new HitBuilders.AppViewBuilder();
        if (!dimensions.isEmpty()) {
            if (dimensions.size() > 0) {
                for (int n : dimensions.keySet()) {
                    builder.setCustomDimension(n, dimensions.get(n));
                }
            }
        }
        t.send(builder.build());
        // A repeat view of the same name overwrites the stored time, so timing is measured from
        // the latest view.
        screenTimings.put(name, SystemClock.elapsedRealtime());
    }

    /**
     * Reports nothing for a name that was never viewed. Otherwise it sends the elapsed
     * milliseconds since the latest view; for example, a view at 10 000 and a call at 12 500 send
     * 2 500 under screen_timing.
     */
    public synchronized void sendScreenTiming(@NonNull String name) {
        if (screenTimings.containsKey(name)) {
            Tracker t = getTracker();
            t.setScreenName(name);
            long time = SystemClock.elapsedRealtime() - screenTimings.get(name);
            t.send(new HitBuilders.TimingBuilder(CATEGORY_SCREEN_TIMING, name, time).build());
        }
    }

    /**
     * Prints the full stack trace into a string and sends it as the label of an exception-category
     * event, with the caller's action.
     */
    public static synchronized void trackException(@NonNull String action, @NonNull Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_EXCEPTION)
                .setAction(action)
                .setLabel(sw.toString())
                .build());
    }

    /**
     * Sends a notification-received event with the given label and an optional extra dimension.
     */
    public static synchronized void trackNotification(@NonNull String label, String extra) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_NOTIFICATION)
                .setAction(ACTION_NOTIFICATION_RECEIVED)
                .setLabel(label);

        if (!TextUtils.isEmpty(extra)) {
            eventBuilder.setCustomDimension(CUSTOM_DIMENSION_EXTRA, extra);
        }

        getInstance().getTracker().send(eventBuilder.build());
    }

    /**
     * Records a navigation selection as a ui_click event; the extra dimension is added only when
     * it has text.
     */
    public static synchronized void trackNavigationClick(@NonNull String label, String extra) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_UI_CLICK)
                .setAction(ACTION_NAVIGATION_SELECT)
                .setLabel(label);

        if (!TextUtils.isEmpty(extra)) {
            eventBuilder.setCustomDimension(CUSTOM_DIMENSION_EXTRA, extra);
        }

        getInstance().getTracker().send(eventBuilder.build());
    }

    /**
     * Both the source and the extra dimension are optional; each is added only when it is
     * non-empty.
     */
    public static synchronized void trackSettingsItem(@NonNull String label, String from, String extra) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_UI_CLICK)
                .setAction(ACTION_CLICK_SETTING_ITEM)
                .setLabel(label);

        if (!TextUtils.isEmpty(from)) {
            eventBuilder.setCustomDimension(CUSTOM_DIMENSION_SOURCE, from);
        }

        if (!TextUtils.isEmpty(extra)) {
            eventBuilder.setCustomDimension(CUSTOM_DIMENSION_EXTRA, extra);
        }

        getInstance().getTracker().send(eventBuilder.build());
    }

    /**
     * Sends the given label under the points category with no dimensions.
     */
    public static synchronized void trackMyPoints(@NonNull String label) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_POINTS)
                .setAction(ACTION_MY_POINTS)
                .setLabel(label);

        getInstance().getTracker().send(eventBuilder.build());
    }

    /**
     * Sends the given label under the order category with no dimensions.
     */
    public static synchronized void trackMyOrders(@NonNull String label) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ORDER)
                .setAction(ACTION_CLICK_MY_ORDERS)
                .setLabel(label);

        getInstance().getTracker().send(eventBuilder.build());
    }

    /**
     * Always sets the extra dimension from item.id, with no emptiness check, unlike the other
     * track methods.
     */
    public static synchronized void trackMallItem(@NonNull PointsMallItem item, @NonNull String source) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_POINTS)
                .setAction(ACTION_SELECTED_ITEM)
                .setLabel(source);

        eventBuilder.setCustomDimension(CUSTOM_DIMENSION_EXTRA, item.id);

        getInstance().getTracker().send(eventBuilder.build());
    }

    /**
     * Sends shipping-address events under the points category, not the address category.
     */
    public static synchronized void trackShippingAddress(@NonNull String source) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_POINTS)
                .setAction(ACTION_SHIPPING_ADDRESS)
                .setLabel(source);

        getInstance().getTracker().send(eventBuilder.build());
    }

    public static synchronized void trackAddShippingAddress(@NonNull String source) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_POINTS)
                .setAction(ACTION_ADD_SHIPPING_ADDRESS)
                .setLabel(source);

        getInstance().getTracker().send(eventBuilder.build());
    }

    public static synchronized void trackShippingAddressItem(@NonNull String source, String extra) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_POINTS)
                .setAction(ACTION_SHIPPING_ADDRESS_ITEM)
                .setLabel(source);

        if (!TextUtils.isEmpty(extra)) {
            eventBuilder.setCustomDimension(CUSTOM_DIMENSION_EXTRA, extra);
        }

        getInstance().getTracker().send(eventBuilder.build());
    }

    /**
     * The category comes from the caller, so one retry action can be split by feature in reports.
     */
    public static synchronized void trackRetry(@NonNull String category, @NonNull String source) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(ACTION_CLICK_RETRY)
                .setLabel(source);

        getInstance().getTracker().send(eventBuilder.build());
    }

    /**
     * Same shape as trackRetry, but with the undo action.
     */
    public static synchronized void trackUndo(@NonNull String category, @NonNull String source) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(ACTION_CLICK_UNDO)
                .setLabel(source);

        getInstance().getTracker().send(eventBuilder.build());
    }

    /**
     * Sends an enhanced-ecommerce purchase hit for the order and a Facebook purchase event with
     * the total price.
     */
    public static synchronized void trackPurchased(@NonNull Order order) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(CATEGORY_ORDER);
        eventBuilder.setAction("fb_mobile_purchase");

        ProductAction action = new ProductAction(ProductAction.ACTION_PURCHASE);
        action.setTransactionId(order.id);

        // A currency of "points" in any letter case zeroes revenue, shipping and tax and attaches
        // no currency. Any other value sends the order's prices and its currency under the "&cu"
        // key.
        if (order.currency.equalsIgnoreCase("points")) {
            action.setTransactionRevenue(0);
            action.setTransactionShipping(0);
            action.setTransactionTax(0);
        } else {
            action.setTransactionRevenue(order.totalPrice);
            action.setTransactionShipping(order.shippingPrice);
            eventBuilder.set("&cu", order.currency);
        }

        Product product = new Product();
        // Only the first entry of order.products is reported, with its id, title, price and
        // amount.
        OrderProduct p = order.products.get(0);
        product.setId(p.id);
        product.setName(p.title);
        product.setPrice(p.price);
        product.setQuantity(p.amount);
        eventBuilder.addProduct(product);

        eventBuilder.setProductAction(action);

        getInstance().getTracker().send(eventBuilder.build());

        Bundle facebookBundle = new Bundle();
        facebookBundle.putString("fb_currency", order.currency);
        facebookBundle.putString("fb_content_id", order.id);
        // The product type of that first entry is turned into a string for the Facebook content
        // type.
        facebookBundle.putString("fb_content_type", String.valueOf(p.type));
        // Passes order.totalPrice as the value even for points orders, whose Analytics revenue was
        // zeroed above.
        getInstance().getLogger().logEvent("fb_mobile_purchase", order.totalPrice, facebookBundle);
    }

    /**
     * Sends a checkout hit that mirrors trackPurchased, and logs a Facebook initiated-checkout
     * event with the total price.
     */
    public static synchronized void trackCheckout(@NonNull Order order, String mode, @NonNull String source, @NonNull User user) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ORDER)
                .setAction("checkout")
                .setLabel(source);

        ProductAction action = new ProductAction(ProductAction.ACTION_CHECKOUT);
        action.setTransactionId(order.id);

        if (order.currency.equalsIgnoreCase("points")) {
            action.setTransactionRevenue(0);
            action.setTransactionShipping(0);
            action.setTransactionTax(0);
        } else {
            action.setTransactionShipping(order.shippingPrice);
            action.setTransactionRevenue(order.totalPrice);
            eventBuilder.set("&cu", order.currency);
        }

        // Always reported as step 1; the mode string, which may be null, is passed as the checkout
        // option.
        action.setCheckoutStep(1);
        action.setCheckoutOptions(mode);

        Product product = new Product();
        OrderProduct p = order.products.get(0);
        product.setId(p.id);
        product.setName(p.title);
        product.setPrice(p.price);
        product.setQuantity(p.amount);
        eventBuilder.addProduct(product);
        eventBuilder.setProductAction(action);
        // Also attaches the user id to dimension 5 and the order id to the extra dimension.
        eventBuilder.setCustomDimension(CUSTOM_DIMENSION_UID, user.id);

        eventBuilder.setCustomDimension(CUSTOM_DIMENSION_EXTRA, order.id);
        getInstance().getTracker().send(eventBuilder.build());

        Bundle facebookBundle = new Bundle();
        facebookBundle.putString("fb_currency", order.currency);
        facebookBundle.putString("fb_content_id", order.id);
        // Falls back to "-1" as the content type when the order has no products.
        facebookBundle.putString("fb_content_type", order.products.size() > 0 ? String.valueOf(order.products.get(0).type) : "-1");
        getInstance().getLogger().logEvent("fb_mobile_initiated_checkout", order.totalPrice, facebookBundle);
    }

    /**
     * The id goes into the extra dimension only when it is non-empty.
     */
    public static synchronized void trackPromotionSelected(@NonNull String from, @Nullable String id) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(CATEGORY_UI_CLICK);
        eventBuilder.setAction(ACTION_ITEM_PROMOTION);
        eventBuilder.setLabel(from);
        if (!TextUtils.isEmpty(id)) {
            eventBuilder.setCustomDimension(CUSTOM_DIMENSION_EXTRA, id);
        }
        getInstance().getTracker().send(eventBuilder.build());
    }

    /**
     * Sends the search term as the Analytics label and as Facebook's search-string parameter.
     */
    public static synchronized void trackSearched(@NonNull String term) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(CATEGORY_SEARCH);
        eventBuilder.setAction(ACTION_SUBMIT_SEARCH);
        eventBuilder.setLabel(term);
        getInstance().getTracker().send(eventBuilder.build());

        Bundle facebookBundle = new Bundle();
        facebookBundle.putString("fb_search_string", term);
        getInstance().getLogger().logEvent("fb_mobile_search", facebookBundle);
    }

    /**
     * The send path that the category helpers below use; it goes through the default app tracker.
     */
    public static synchronized void event(@NonNull HitBuilders.EventBuilder builder) {
        getInstance().getTracker().send(builder.build());
    }

    /**
     * Builds an event with a numeric value in one step.
     */
    public static synchronized void event(String category, String action, String label, long value) {
        getInstance().getTracker().send(new HitBuilders.EventBuilder(category, action).setLabel(label).setValue(value).build());
    }

    /**
     * These helpers overwrite any category already set on the builder before sending it.
     */
    public static synchronized void eventUiProductItem(HitBuilders.EventBuilder builder) {
        event(builder.setCategory(CATEGORY_UI_PRODUCT_ITEM));
    }

    public static synchronized void eventUiClick(HitBuilders.EventBuilder builder) {
        event(builder.setCategory(CATEGORY_UI_CLICK));
    }

    public static synchronized void eventUi(HitBuilders.EventBuilder builder) {
        event(builder.setCategory(CATEGORY_UI_EVENT));
    }

    /**
     * Sends a ui_event back-press event labelled with the screen name.
     */
    public static synchronized void onBackPressed(String screenName) {
        event(new HitBuilders.EventBuilder(CATEGORY_UI_EVENT, ACTION_CLICK_BACK).setLabel(screenName));
    }

    /**
     * Uses the same retry action as trackRetry, but with a fixed ui_event category.
     */
    public static synchronized void onRetryPressed(String screenName) {
        event(new HitBuilders.EventBuilder(CATEGORY_UI_EVENT, ACTION_CLICK_RETRY).setLabel(screenName));
    }

}
