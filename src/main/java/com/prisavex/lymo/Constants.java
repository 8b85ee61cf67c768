/*
 * Central compile-time constants for the app: HTTP header names, traffic source labels, activity
 * request and result codes, intent extra keys and broadcast actions. It also holds screen labels
 * for tracking and helpers that build a Facebook avatar URL and a PayPal configuration. Every key
 * and action string is built from AUTHORITIES, so they share one namespace prefix. Nothing here
 * holds state, and nothing needs to be called in any order.
 */
package com.prisavex.lymo;

import com.paypal.android.sdk.payments.PayPalConfiguration;

public final class Constants {

    /**
     * Unlike the other HEADER_ constants, this one is a header value (a media type), not a header
     * name.
     */
    public static final String HEADER_ACCEPT_JSON = "application/json";
    public static final String HEADER_API_VERSION = "X-Api-Version";
    public static final String HEADER_AUTH_USER = "X-Auth-User";
    public static final String HEADER_COUNTRY = "X-Country";
    public static final String HEADER_CURRENCY = "X-Currency";
    public static final String HEADER_LANGUAGE = "Accept-Language";
    public static final String HEADER_TIMEZONE = "X-TZ";

    /**
     * Labels describing how a screen was reached, kept as plain strings rather than an enum.
     */
    public static final String SOURCE_DIRECT = "direct";
    public static final String SOURCE_NOTIFICATION = "notification";
    public static final String SOURCE_NAVIGATION = "navigation";

    public static final int REQUEST_CODE_PLAY_SERVICES = 1000;
    public static final int UNDOBAR_DURING_RETRY = 5000;

    /**
     * Integer page size shared by list requests; changing it changes how many items each request
     * asks for.
     */
    public static final int REQUEST_LIMIT = 20;

    public static final long SHORT_ANIMATION_DURATION = 300;

    /**
     * Request codes 1001 to 1008 are given to activities started for a result;
     * REQUEST_CODE_PLAY_SERVICES takes 1000 just below them, so the values do not collide.
     */
    public static final int ACTIVITY_REQUEST_USER = 1001;
    public static final int ACTIVITY_REQUEST_PRODUCT = 1002;
    public static final int ACTIVITY_REQUEST_OAUTH = 1003;
    public static final int ACTIVITY_REQUEST_SETTINGS = 1004;

    public static final int ACTIVITY_REQUEST_MY_POINTS = 1005;
    public static final int ACTIVITY_REQUEST_GET_POINTS = 1006;
    public static final int ACTIVITY_REQUEST_ACCOUNT = 1007;
    public static final int ACTIVITY_REQUEST_PAYPAL_PAYMENT = 1008;

    /**
     * Result codes sit in the 2000 range, apart from the 1000 to 1008 request codes, so a value
     * from one group cannot be mistaken for one from the other.
     */
    public static final int ACTIVITY_RESULT_USER = 2000;
    public static final int ACTIVITY_RESULT_PRODUCT_UPDATE = 2001;
    public static final int ACTIVITY_RESULT_PRODUCT_REMOVED = 2002;
    public static final int ACTIVITY_RESULT_OAUTH_CANCEL = 2003;
    public static final int ACTIVITY_RESULT_UPDATE = 2004;

    public static final String AUTHORITIES = "com.getlymo.app";
    /**
     * Each key is AUTHORITIES plus ".KEY.", then a name; for example, KEY_USER becomes the prefix
     * followed by ".KEY.USER".
     */
    public static final String KEY_SOURCE = AUTHORITIES + ".KEY.SOURCE";
    public static final String KEY_USER = AUTHORITIES + ".KEY.USER";
    public static final String KEY_CATEGORY = AUTHORITIES + ".KEY.CATEGORY";
    public static final String KEY_PRODUCT = AUTHORITIES + ".KEY.PRODUCT";
    public static final String KEY_PROMOTION = AUTHORITIES + ".KEY.PROMOTION";
    public static final String KEY_PROMOTION_ID = AUTHORITIES + ".KEY.PROMOTION_ID";
    public static final String KEY_TYPE = AUTHORITIES + ".KEY.TYPE";
    public static final String KEY_OAUTH = AUTHORITIES + ".KEY.OAUTH";
    public static final String KEY_LOGIN_SYNC = AUTHORITIES + ".KEY.LOGIN_SYNC";
    public static final String KEY_LOGIN_TYPE = AUTHORITIES + ".KEY.LOGIN_TYPE";
    public static final String KEY_GRANT_TYPE = AUTHORITIES + ".KEY.GRANT_TYPE";
    public static final String KEY_URL = AUTHORITIES + ".KEY.URL";
    public static final String KEY_POSITION = AUTHORITIES + ".KEY.POSITION";
    public static final String KEY_TITLE = AUTHORITIES + ".KEY.TITLE";
    public static final String KEY_ORDER = AUTHORITIES + ".KEY.ORDER";
    public static final String KEY_ITEM = AUTHORITIES + ".KEY.ITEM";
    public static final String KEY_ITEM_ID = AUTHORITIES + ".KEY.ITEM_ID";
    public static final String KEY_ORDER_ID = AUTHORITIES + ".KEY.ORDER_ID";
    public static final String KEY_EXTRA = AUTHORITIES + ".KEY.EXTRA";
    public static final String KEY_ADDRESS = AUTHORITIES + ".KEY.ADDRESS";
    public static final String KEY_POINTS = AUTHORITIES + ".KEY.POINTS";

    public static final String ACTION_POST_USER = AUTHORITIES + ".ACTION.POST_USER";
    /**
     * This value is AUTHORITIES plus ".TOKEN_REFRESH", without the ".ACTION" segment that
     * ACTION_POST_USER has, so any receiver must match this exact string.
     */
    public static final String ACTION_TOKEN_REFRESH = AUTHORITIES + ".TOKEN_REFRESH";

    /**
     * Volley tag set on the token refresh request, so that request can be found or cancelled apart
     * from others.
     */
    public static final String REQUEST_TAG_REFRESH_TOKEN = "request_refresh_token";

    /**
     * Screen names for tracking; each constant carries a lowercase label that can differ from the
     * constant name, for example HOME is "recommendations" and HOME2 is "home".
     */
    public static enum PageName {
        PRODUCT("product"), PRODUCT_NATIVE("product_native"),
        AK_PRODUCTS("ak_products"), AK_PRODUCT("ak_product"),
        FEEDBACK("feedback"), SHIP_INFO("ship_info"), STORE_INFO("store_info"),
        WEB_PAGE("web_page"),
        MOBILE_RECHARGE("mobile_recharge"), EDITOR_PICKS("editor_picks"),
        CATEGORY_LIST("category_list"), OPEN_SOURCE_LICENCES("open_source_licences"), CATEGORIES_SELECTOR("categories_selector"),
        SETTINGS("settings"),
        GET_POINTS("get_more_points"), MY_POINTS("my_points"), ACCOUNT_INFO("account_info"), ADDRESS_LIST("address_list"), ADDRESS_INFO("address_info"),
        POINTS_MALL_LISTS("points_mall_list"), POINTS_MALL_ITEM("points_mall_item"), PLACE_ORDER("place_order"), ORDER_DETAILS("order_details"),
        MY_ORDERS("my_orders"), SETTINGS_ABOUT("settings_about"), SETTINGS_ACCOUNT("settings_account"), NOTI_SETTINGS("notification_settings"),
        SETTINGS_DEV_MODE("settings_dev_mode"), FAVORITES("favorites"), PROMOTION_PRODUCTS("promotion_products"), AUTH("auth"),
        LOGIN("login"),SHIPPING_TRACKER("shipping_tracker"),HOME("recommendations"),HOME2("home"),
        RECOMMEND_PRODUCTS("recommend_products"),RECOMMEND_AEPRODUCTS("recommend_aeproducts"),PRODUCT_COMMENTS("product_comments"),
        PRODUCT_PROMPT("product_prompt"),PRODUCTS_FREE_SHIPPING("free_shipping_products"),
        PRODUCTS_HOT("weekly_hot_products"), PRODUCTS_SUPER_DEAL("super_deal_products"), SEARCH("search");



        private String label;

        PageName(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Fills the id into the Facebook Graph picture URL through the positional %1$s specifier and
     * asks for the large picture size; the id is not checked or encoded.
     */
    public static String getFacebookAvatarUrl(String id) {
        return String.format("http://graph.facebook.com/%1$s/picture?type=large", id);
    }

    /**
     * Kept as a plain string outside PageName, so it has no enum constant.
     */
    public static final String PAGE_NAME_CATEGORY_PRODUCTS = "products_category";

    /**
     * Builds a new configuration on each call: production environment, the user is remembered
     * between payments, and credit card entry is turned off.
     */
    public static PayPalConfiguration getPayPalConfig(){
        return new PayPalConfiguration()
                .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION)
                .clientId("YOUR_PAYPAL_CLIENT_ID")
                .rememberUser(true)
                .acceptCreditCards(false);
    }
}
