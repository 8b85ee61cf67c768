/*
 * A single shared instance, set up by init, holds the application context, the Volley queue, the
 * base URL, the app version and the current token. Each public method picks a path and parameters
 * and hands them to get, which puts the parameters in the query string, or send, which puts them
 * in the form body. Both build a JacksonRequest with a header map newly made by getHeaders, so the
 * token in use when a request is built is the one it carries. Token grants use OAuthRequest, and
 * feedback uses its own BaseRequest. The blocking calls route a RequestFuture through success and
 * execute.
 */
package com.prisavex.lymo.toolbox;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.getlymo.app.R;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.model.Addresses;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.AeProducts;
import com.prisavex.lymo.model.AkProduct;
import com.prisavex.lymo.model.AkProducts;
import com.prisavex.lymo.model.Categories;
import com.prisavex.lymo.model.CheckIn;
import com.prisavex.lymo.model.Comments;
import com.prisavex.lymo.model.Home;
import com.prisavex.lymo.model.Keyword;
import com.prisavex.lymo.model.NotificationSettings;
import com.prisavex.lymo.model.OAuth;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.model.Orders;
import com.prisavex.lymo.model.PointEntry;
import com.prisavex.lymo.model.Points;
import com.prisavex.lymo.model.PointsMallItem;
import com.prisavex.lymo.model.PointsMallItems;
import com.prisavex.lymo.model.ProductDetail;
import com.prisavex.lymo.model.ProductPriceHistory;
import com.prisavex.lymo.model.Promotions;
import com.prisavex.lymo.model.Recommend;
import com.prisavex.lymo.model.SearchResults;
import com.prisavex.lymo.model.Shipping;
import com.prisavex.lymo.model.ShippingInfo;
import com.prisavex.lymo.model.ShippingPrice;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.ApiError;
import com.prisavex.lymo.request.BaseRequest;
import com.prisavex.lymo.request.JacksonRequest;
import com.prisavex.lymo.request.OAuthRequest;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.util.DateTimeUtils;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Builds every request to the API server. Each method returns its request unsent; the caller tags
 * it and adds it to getRequestQueue(). Only bindPushToken and fetchSuggestion send by themselves,
 * and they block until the answer arrives, so they must not run on the main thread.
 * <p>
 * The server's address is the string resource api_base_url unless the system property
 * lymo.api.base_url is set. The server stand-in's routes (stubs/apiserver, its server.on calls)
 * answer the verbs, paths and parameters used here.
 */
public class RequestManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static RequestManager instance;

    /**
     * Sent in the API version header of every request built by getHeaders.
     */
    static final String API_VERSION = "1";

    /**
     * Only an application context is stored, so the manager never holds on to an activity.
     */
    private Context context;
    private RequestQueue requestQueue;
    /**
     * url() appends paths such as "me" or "orders/1" with no separator added, so this value must
     * end with the separator the paths lack.
     */
    private String baseUrl;
    /**
     * Stays null if the package lookup fails, and that null then appears in the User-Agent text.
     */
    private String versionName;
    /**
     * Read each time getHeaders runs; requests built before a change keep the headers they were
     * given.
     */
    private OAuth oAuth;

    /**
     * Synchronized so two threads making the first call still create only one instance.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Must run before any request is built, since the queue, the base URL and the header values
     * come from the context.
     */
    public void init(@NonNull Context context) {
        // Keeping the application context means an activity passed in here is not retained.
        this.context = context.getApplicationContext();
        // One queue for the whole app; every request built below is meant to be added to it.
        requestQueue = Volley.newRequestQueue(this.context);
        // The system property, when set, takes precedence over the string resource.
        baseUrl = System.getProperty("lymo.api.base_url", this.context.getString(R.string.api_base_url));
        try {
            // Needed only for the User-Agent; on failure the stack trace is printed and init
            // continues.
            versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * The token sent with every request built from now on.
     */
    public void setOAuth(OAuth oAuth) {
        // Only requests built after this call see the new token, because headers are copied into
        // each request when it is built.
        this.oAuth = oAuth;
    }

    public void logout() {
        // Later requests carry no Authorization or user header; requests already built keep
        // theirs.
        oAuth = null;
    }

    /**
     * For example "Lymo/1.0 (Android 5.1; Nexus 5)". The web views append it to their own agent.
     */
    public static String generateUserAgent() {
        // Static, but it reads versionName through getInstance, so init must already have run.
        return "Lymo/" + getInstance().versionName + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * Search orders, in the order of the sort_* strings.
     */
    public enum Sort {
        /**
         * value is the text sent as the sort parameter, for example "relevance".
         */
        SORT_BY_RELEVANCE("relevance"),
        SORT_BY_SALES("sales"),
        SORT_BY_PRICE_LOW_TO_HIGH("price_low_to_high"),
        SORT_BY_PRICE_HIGH_TO_LOW("price_high_to_low"),
        SORT_BY_DISCOUNT_RATE("discount_rate");

        /**
         * Package-private; search reads it when building the query.
         */
        final String value;

        Sort(String value) {
            this.value = value;
        }
    }

    /**
     * res of search/suggestions.
     */
    public static class Suggestions {
        /**
         * Decoded as the res of Result<Suggestions> by the blocking fetchSuggestion.
         */
        public List<Keyword> keywords;
    }

    // Authorization

    public OAuthRequest oauth(String deviceId, Response.Listener<OAuth> listener,
                              Response.ErrorListener errorListener) {
        // Signs in the device: grant_type "device" with its device id goes to the token endpoint.
        return new OAuthRequest(url("oauth/token"), getHeaders(),
                params("grant_type", "device", "device_id", deviceId), listener, errorListener);
    }

    /**
     * Exchanges a Facebook access token for the app's own token pair.
     */
    public OAuthRequest oauthViaFacebook(String accessToken, Response.Listener<OAuth> listener,
                                         Response.ErrorListener errorListener) {
        return new OAuthRequest(url("oauth/token"), getHeaders(),
                params("grant_type", "facebook", "access_token", accessToken), listener, errorListener);
    }

    /**
     * Trades the stored refresh token for a new pair; the caller must store the result and pass it
     * to setOAuth.
     */
    public OAuthRequest refresh(String refreshToken, Response.Listener<OAuth> listener,
                                Response.ErrorListener errorListener) {
        return new OAuthRequest(url("oauth/token"), getHeaders(),
                params("grant_type", "refresh_token", "refresh_token", refreshToken), listener, errorListener);
    }

    // Account

    /**
     * key is the device id used before signing in, or null.
     */
    public JacksonRequest<Void> sync(String key, RequestSuccess<Void> listener,
                                     Response.ErrorListener errorListener) {
        // A null key is dropped by params, so the POST then has an empty body; res is Void, so
        // data is null on success.
        return send(Request.Method.POST, "me/sync", params("key", key), Void.class, listener, errorListener);
    }

    public JacksonRequest<User> fetchMe(RequestSuccess<User> listener, Response.ErrorListener errorListener) {
        // params() is empty, so the URL carries no query string.
        return get("me", params(), User.class, listener, errorListener);
    }

    public JacksonRequest<User> updateProfile(Map<String, String> params, RequestSuccess<User> listener,
                                              Response.ErrorListener errorListener) {
        // The caller's map is used as it is; null values are not filtered, unlike maps built by
        // params.
        return send(Request.Method.PUT, "me", params, User.class, listener, errorListener);
    }

    /**
     * Blocks until the server answers.
     */
    public void bindPushToken(String userId, String token) throws ApiError, IOException {
        // The future serves both as the success target, through success(), and as the error
        // listener.
        RequestFuture<Void> future = RequestFuture.newFuture();
        // The Void result returned by execute is discarded; only a thrown ApiError or IOException
        // reports failure.
        execute(send(Request.Method.POST, "push_tokens", params("user_id", userId, "token", token), Void.class,
                success(future), future), future);
    }

    public JacksonRequest<Void> unbindPushToken(String token, RequestSuccess<Void> listener,
                                                Response.ErrorListener errorListener) {
        // Uri.encode keeps the token in one path segment, even if it contains characters such as
        // ':' or '/'.
        return send(Request.Method.DELETE, "push_tokens/" + Uri.encode(token), params(), Void.class, listener,
                errorListener);
    }

    public JacksonRequest<NotificationSettings> fetchNotificationSettings(RequestSuccess<NotificationSettings> listener,
                                                                          Response.ErrorListener errorListener) {
        return get("me/notification_settings", params(), NotificationSettings.class, listener, errorListener);
    }

    /**
     * id is the setting's id (101 or 102).
     */
    public JacksonRequest<NotificationSettings> postNotificationSetting(int id, boolean enabled,
                                                                        RequestSuccess<NotificationSettings> listener,
                                                                        Response.ErrorListener errorListener) {
        // The id and the flag go as strings, for example id "101" and enabled "true"; the reply is
        // the full updated settings.
        return send(Request.Method.POST, "me/notification_settings",
                params("id", String.valueOf(id), "enabled", String.valueOf(enabled)), NotificationSettings.class,
                listener, errorListener);
    }

    /**
     * Posts the JSON body as it is; the answer is plain JSON, not the envelope.
     */
    public BaseRequest<JSONObject> feedback(final JSONObject body, final Response.Listener<JSONObject> listener,
                                            Response.ErrorListener errorListener) {
        // Passes null form parameters because getBody below supplies the body; headers and error
        // parsing come from BaseRequest.
        return new BaseRequest<JSONObject>(Request.Method.POST, url("feedback"), getHeaders(), null, errorListener) {
            @Override
            public String getBodyContentType() {
                // Replaces Volley's form content type, since the body is JSON.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // Encoded as UTF-8 to match the charset named in the content type.
                return body.toString().getBytes(Charset.forName("UTF-8"));
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Decodes with the charset from the Content-Type header, falling back to
                    // Volley's default when the header names none.
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    // A reply that is not a JSON object throws JSONException and becomes a
                    // ParseError below.
                    return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException | JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(JSONObject response) {
                // Volley calls this on the thread its queue delivers on, which is the main thread
                // by default.
                listener.onResponse(response);
            }
        };
    }

    // Points

    public JacksonRequest<PointEntry> getNewUserPoints(RequestSuccess<PointEntry> listener,
                                                       Response.ErrorListener errorListener) {
        return get("points/new_user", params(), PointEntry.class, listener, errorListener);
    }

    public JacksonRequest<CheckIn> checkIn(RequestSuccess<CheckIn> listener, Response.ErrorListener errorListener) {
        // A POST with no parameters; the reply carries the points awarded and a message.
        return send(Request.Method.POST, "points/check_in", params(), CheckIn.class, listener, errorListener);
    }

    public JacksonRequest<Points> getPointsHistory(int cursor, RequestSuccess<Points> listener,
                                                   Response.ErrorListener errorListener) {
        // cursor pages through the history; the reply gives the cursor for the next page.
        return get("points", params("cursor", String.valueOf(cursor)), Points.class, listener, errorListener);
    }

    public JacksonRequest<PointsMallItems> fetchPointsMallItems(int cursor, RequestSuccess<PointsMallItems> listener,
                                                                Response.ErrorListener errorListener) {
        return get("points_mall/items", params("cursor", String.valueOf(cursor)), PointsMallItems.class, listener,
                errorListener);
    }

    public JacksonRequest<PointsMallItem> fetchPointsMallItemInfo(String itemId,
                                                                  RequestSuccess<PointsMallItem> listener,
                                                                  Response.ErrorListener errorListener) {
        // itemId is encoded so it stays one path segment.
        return get("points_mall/items/" + Uri.encode(itemId), params(), PointsMallItem.class, listener,
                errorListener);
    }

    public JacksonRequest<Order> createItemOrder(String itemId, String addressId, String shippingId, String skuId,
                                                 RequestSuccess<Order> listener,
                                                 Response.ErrorListener errorListener) {
        // Like createOrder but scoped to a points-mall item; a null skuId or shippingId is left
        // out of the body.
        return send(Request.Method.POST, "points_mall/items/" + Uri.encode(itemId) + "/orders",
                params("address_id", addressId, "shipping_id", shippingId, "sku_id", skuId), Order.class, listener,
                errorListener);
    }

    // Catalogue

    public JacksonRequest<Categories> fetchCategories(RequestSuccess<Categories> listener,
                                                      Response.ErrorListener errorListener) {
        // Returns the whole category list in one reply, with no paging parameters.
        return get("categories", params(), Categories.class, listener, errorListener);
    }

    public JacksonRequest<Home> fetchHome(RequestSuccess<Home> listener, Response.ErrorListener errorListener) {
        // One call fills every section of the home screen.
        return get("home", params(), Home.class, listener, errorListener);
    }

    /**
     * date is the day the page belongs to, sent as yyyy-MM-dd in the device's time zone.
     */
    public JacksonRequest<Recommend> fetchRecommend(int cursor, int limit, Date date,
                                                    RequestSuccess<Recommend> listener,
                                                    Response.ErrorListener errorListener) {
        // cursor and limit go as decimal strings, for example 0 and 20 give "0" and "20".
        return get("recommendations", params("cursor", String.valueOf(cursor), "limit", String.valueOf(limit),
                "date", DateTimeUtils.FORMAT_DATE_2.format(date)), Recommend.class, listener,
                errorListener);
    }

    public JacksonRequest<Promotions> fetchPromotions(RequestSuccess<Promotions> listener,
                                                      Response.ErrorListener errorListener) {
        return get("promotions", params(), Promotions.class, listener, errorListener);
    }

    public JacksonRequest<AeProducts> fetchPromotionProducts(String promotionId, int cursor, int limit,
                                                             RequestSuccess<AeProducts> listener,
                                                             Response.ErrorListener errorListener) {
        // Paged like the other product lists: cursor is where to start and limit is the page size.
        return get("promotions/" + Uri.encode(promotionId) + "/products",
                params("cursor", String.valueOf(cursor), "limit", String.valueOf(limit)),
                AeProducts.class, listener, errorListener);
    }

    public JacksonRequest<AeProducts> fetchCategoryProducts(String categoryId, int cursor, int limit,
                                                            RequestSuccess<AeProducts> listener,
                                                            Response.ErrorListener errorListener) {
        return get("categories/" + Uri.encode(categoryId) + "/products",
                params("cursor", String.valueOf(cursor), "limit", String.valueOf(limit)),
                AeProducts.class, listener, errorListener);
    }

    public JacksonRequest<AeProducts> fetchFreeShipping(int cursor, int limit, RequestSuccess<AeProducts> listener,
                                                        Response.ErrorListener errorListener) {
        // The free-shipping, hottest and super-deal lists below differ only in their path.
        return get("products/free_shipping", params("cursor", String.valueOf(cursor), "limit", String.valueOf(limit)),
                AeProducts.class, listener, errorListener);
    }

    public JacksonRequest<AeProducts> fetchAEHottest(int cursor, int limit, RequestSuccess<AeProducts> listener,
                                                     Response.ErrorListener errorListener) {
        return get("products/hottest", params("cursor", String.valueOf(cursor), "limit", String.valueOf(limit)),
                AeProducts.class, listener, errorListener);
    }

    public JacksonRequest<AeProducts> fetchSuperDeal(int cursor, int limit, RequestSuccess<AeProducts> listener,
                                                     Response.ErrorListener errorListener) {
        return get("products/super_deal", params("cursor", String.valueOf(cursor), "limit", String.valueOf(limit)),
                AeProducts.class, listener, errorListener);
    }

    public JacksonRequest<AeProducts> fetchEditorPicks(RequestSuccess<AeProducts> listener,
                                                       Response.ErrorListener errorListener) {
        // Takes no cursor, so the reply is a single unpaged list.
        return get("products/editor_picks", params(), AeProducts.class, listener, errorListener);
    }

    /**
     * A maxPrice of -1 means no upper limit; a null color or size is left out.
     */
    public JacksonRequest<SearchResults> search(String query, Sort sort, float minPrice, float maxPrice,
                                                float minDiscount, String color, String size, int cursor, int limit,
                                                RequestSuccess<SearchResults> listener,
                                                Response.ErrorListener errorListener) {
        // Floats are sent through String.valueOf, so 10 becomes "10.0" and the no-limit maxPrice
        // becomes "-1.0"; a null query, color or size is dropped by params.
        return get("search", params("query", query, "sort", sort.value, "min_price", String.valueOf(minPrice),
                "max_price", String.valueOf(maxPrice), "min_discount", String.valueOf(minDiscount), "color", color,
                "size", size, "cursor", String.valueOf(cursor), "limit", String.valueOf(limit)), SearchResults.class,
                listener, errorListener);
    }

    /**
     * Blocks until the server answers.
     */
    public Suggestions fetchSuggestion(String query) throws ApiError, IOException {
        // Blocks on the future; for example the query "sho" produces a GET to search/suggestions
        // with query=sho.
        RequestFuture<Suggestions> future = RequestFuture.newFuture();
        // The same future receives the Suggestions value through success() and any VolleyError as
        // the error listener.
        return execute(get("search/suggestions", params("query", query), Suggestions.class, success(future), future),
                future);
    }

    public JacksonRequest<AeProduct> fetchProduct(String productId, RequestSuccess<AeProduct> listener,
                                                  Response.ErrorListener errorListener) {
        // Each product call below encodes productId, so an id containing '/' cannot reach a
        // different path.
        return get("products/" + Uri.encode(productId), params(), AeProduct.class, listener, errorListener);
    }

    public JacksonRequest<Shipping> fetchProductShipping(String productId, String country,
                                                         RequestSuccess<Shipping> listener,
                                                         Response.ErrorListener errorListener) {
        // A null country is dropped, so the request then carries no country parameter.
        return get("products/" + Uri.encode(productId) + "/shipping", params("country", country), Shipping.class,
                listener, errorListener);
    }

    public JacksonRequest<ProductDetail> fetchProductDetail(String productId, RequestSuccess<ProductDetail> listener,
                                                            Response.ErrorListener errorListener) {
        return get("products/" + Uri.encode(productId) + "/detail", params(), ProductDetail.class, listener,
                errorListener);
    }

    public JacksonRequest<Comments> fetchProductComments(String productId, int cursor, int limit,
                                                         RequestSuccess<Comments> listener,
                                                         Response.ErrorListener errorListener) {
        return get("products/" + Uri.encode(productId) + "/comments",
                params("cursor", String.valueOf(cursor), "limit", String.valueOf(limit)), Comments.class, listener,
                errorListener);
    }

    public JacksonRequest<AeProducts> fetchProductRelated(String productId, RequestSuccess<AeProducts> listener,
                                                          Response.ErrorListener errorListener) {
        return get("products/" + Uri.encode(productId) + "/related", params(), AeProducts.class, listener,
                errorListener);
    }

    public JacksonRequest<ProductPriceHistory> fetchPriceHistory(String productId, int days,
                                                                 RequestSuccess<ProductPriceHistory> listener,
                                                                 Response.ErrorListener errorListener) {
        // days chooses how far back the price history goes, sent as a decimal string.
        return get("products/" + Uri.encode(productId) + "/prices", params("days", String.valueOf(days)),
                ProductPriceHistory.class, listener, errorListener);
    }

    public JacksonRequest<AeProduct> like(String productId, RequestSuccess<AeProduct> listener,
                                          Response.ErrorListener errorListener) {
        // like and unlike share one path; only the verb differs, POST to add and DELETE to remove,
        // and both return the updated product.
        return send(Request.Method.POST, "products/" + Uri.encode(productId) + "/like", params(), AeProduct.class,
                listener, errorListener);
    }

    public JacksonRequest<AeProduct> unlike(String productId, RequestSuccess<AeProduct> listener,
                                            Response.ErrorListener errorListener) {
        return send(Request.Method.DELETE, "products/" + Uri.encode(productId) + "/like", params(), AeProduct.class,
                listener, errorListener);
    }

    public JacksonRequest<AeProducts> fetchLikes(int cursor, RequestSuccess<AeProducts> listener,
                                                 Response.ErrorListener errorListener) {
        // The signed-in user's likes, paged by cursor alone.
        return get("me/likes", params("cursor", String.valueOf(cursor)), AeProducts.class, listener, errorListener);
    }

    // Store, orders and addresses

    public JacksonRequest<AkProducts> fetchStoreProductLists(int limit, int cursor,
                                                             RequestSuccess<AkProducts> listener,
                                                             Response.ErrorListener errorListener) {
        // params fills a HashMap, so the query order does not follow the argument order; limit and
        // cursor are separate named parameters either way.
        return get("store/products", params("limit", String.valueOf(limit), "cursor", String.valueOf(cursor)),
                AkProducts.class, listener, errorListener);
    }

    public JacksonRequest<AkProduct> fetchAkProduct(String productId, RequestSuccess<AkProduct> listener,
                                                    Response.ErrorListener errorListener) {
        return get("store/products/" + Uri.encode(productId), params(), AkProduct.class, listener, errorListener);
    }

    public JacksonRequest<Order> createOrder(String productId, String addressId, String shippingId, String skuId,
                                             RequestSuccess<Order> listener, Response.ErrorListener errorListener) {
        // A null skuId or shippingId is dropped by params, so the server never receives a literal
        // "null".
        return send(Request.Method.POST, "orders", params("product_id", productId, "address_id", addressId,
                "shipping_id", shippingId, "sku_id", skuId), Order.class, listener, errorListener);
    }

    public JacksonRequest<Order> getOrder(String orderId, RequestSuccess<Order> listener,
                                          Response.ErrorListener errorListener) {
        // Loads one order with its products, address and shipping, decoded as Order.
        return get("orders/" + Uri.encode(orderId), params(), Order.class, listener, errorListener);
    }

    public JacksonRequest<Orders> fetchOrders(int cursor, RequestSuccess<Orders> listener,
                                              Response.ErrorListener errorListener) {
        // Paged by cursor; the reply holds one page of orders.
        return get("orders", params("cursor", String.valueOf(cursor)), Orders.class, listener, errorListener);
    }

    /**
     * Places the order with its address and the buyer's message.
     */
    public JacksonRequest<Order> confirmOrder(String orderId, String addressId, String message,
                                              RequestSuccess<Order> listener, Response.ErrorListener errorListener) {
        // Shares its path with the payment overload below; the server can tell them apart only by
        // which parameters are present.
        return send(Request.Method.POST, "orders/" + Uri.encode(orderId) + "/confirm",
                params("address_id", addressId, "message", message), Order.class, listener, errorListener);
    }

    /**
     * Reports a payment made for the order, for example paymentMethod "paypal" with PayPal's id.
     */
    public JacksonRequest<Order> confirmOrder(String orderId, String addressId, String paymentMethod,
                                              String paymentId, RequestSuccess<Order> listener,
                                              Response.ErrorListener errorListener) {
        // Carries payment_method and payment_id in place of message, on the same confirm path.
        return send(Request.Method.POST, "orders/" + Uri.encode(orderId) + "/confirm",
                params("address_id", addressId, "payment_method", paymentMethod, "payment_id", paymentId),
                Order.class, listener, errorListener);
    }

    public JacksonRequest<Order> updateOrder(String orderId, String addressId, String shippingId,
                                             RequestSuccess<Order> listener, Response.ErrorListener errorListener) {
        // A PUT with the new address and shipping choice; a null value is dropped, so only the
        // given values are sent.
        return send(Request.Method.PUT, "orders/" + Uri.encode(orderId),
                params("address_id", addressId, "shipping_id", shippingId), Order.class, listener, errorListener);
    }

    public JacksonRequest<Void> cancelOrder(String orderId, RequestSuccess<Void> listener,
                                            Response.ErrorListener errorListener) {
        // Cancellation is a POST to a sub-path, not a DELETE on the order, and its res is Void.
        return send(Request.Method.POST, "orders/" + Uri.encode(orderId) + "/cancel", params(), Void.class, listener,
                errorListener);
    }

    public JacksonRequest<ShippingPrice> getShippingPrice(String orderId, String addressId, String productId,
                                                          RequestSuccess<ShippingPrice> listener,
                                                          Response.ErrorListener errorListener) {
        // A GET, so address_id and product_id go in the query string.
        return get("orders/" + Uri.encode(orderId) + "/shipping_price",
                params("address_id", addressId, "product_id", productId), ShippingPrice.class, listener,
                errorListener);
    }

    public JacksonRequest<ShippingInfo> getShippingInfo(String orderId, RequestSuccess<ShippingInfo> listener,
                                                        Response.ErrorListener errorListener) {
        // Shipping status for an order, read from its own sub-path.
        return get("orders/" + Uri.encode(orderId) + "/shipping", params(), ShippingInfo.class, listener,
                errorListener);
    }

    public JacksonRequest<Addresses> fetchAddresses(RequestSuccess<Addresses> listener,
                                                    Response.ErrorListener errorListener) {
        // The user's saved addresses, with no paging.
        return get("addresses", params(), Addresses.class, listener, errorListener);
    }

    public JacksonRequest<Address> getDefaultAddress(RequestSuccess<Address> listener,
                                                     Response.ErrorListener errorListener) {
        // Returns the address marked as default, decoded as Address.
        return get("addresses/default", params(), Address.class, listener, errorListener);
    }

    /**
     * A null id adds a new address; otherwise that address is replaced.
     */
    public JacksonRequest<Address> insertOrUpdateAddress(String id, String country, String province, String city,
                                                         String addressLine1, String addressLine2, String zipCode,
                                                         String fullName, String phone,
                                                         RequestSuccess<Address> listener,
                                                         Response.ErrorListener errorListener) {
        // Built once for both branches; any null field is dropped, so it is not sent at all.
        Map<String, String> params = params("country", country, "province", province, "city", city,
                "address_line1", addressLine1, "address_line2", addressLine2, "zip_code", zipCode,
                "full_name", fullName, "phone", phone);
        // No id means create: POST to the collection; with an id the address is replaced through a
        // PUT on its own path.
        if (id == null) {
            return send(Request.Method.POST, "addresses", params, Address.class, listener, errorListener);
        }
        return send(Request.Method.PUT, "addresses/" + Uri.encode(id), params, Address.class, listener,
                errorListener);
    }

    public JacksonRequest<Address> setDefaultAddress(String addressId, RequestSuccess<Address> listener,
                                                     Response.ErrorListener errorListener) {
        // A PUT with no body parameters; the address id in the path says which one becomes the
        // default.
        return send(Request.Method.PUT, "addresses/" + Uri.encode(addressId) + "/default", params(), Address.class,
                listener, errorListener);
    }

    public JacksonRequest<Void> deleteAddress(String addressId, RequestSuccess<Void> listener,
                                              Response.ErrorListener errorListener) {
        // DELETE with no parameters, matching the note on send that Volley sends no DELETE body.
        return send(Request.Method.DELETE, "addresses/" + Uri.encode(addressId), params(), Void.class, listener,
                errorListener);
    }

    // Building blocks

    /**
     * The headers every request carries; the token ones only while signed in.
     */
    private Map<String, String> getHeaders() {
        // A new map for each request, so changing one request's headers never affects another's.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", Constants.HEADER_ACCEPT_JSON);
        headers.put(Constants.HEADER_API_VERSION, API_VERSION);
        // Country and currency come from preferences at build time, so a change in settings
        // applies to the next request built.
        headers.put(Constants.HEADER_COUNTRY, PrefUtils.getCurrentCountryCode(context));
        headers.put(Constants.HEADER_CURRENCY, PrefUtils.getCurrentCurrencyCode(context));
        // For example "en-US"; a locale with no country gives "en-".
        headers.put(Constants.HEADER_LANGUAGE, Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        headers.put(Constants.HEADER_TIMEZONE, Utils.getTimeZone());
        // The same text the web views use, built from versionName, the OS release and the device
        // model.
        headers.put("User-Agent", generateUserAgent());
        // While oAuth is null the request goes out with no Authorization or user header.
        if (oAuth != null) {
            headers.put("Authorization", oAuth.getOAuthHeader());
            // The token's user id goes in its own header beside the Authorization value.
            headers.put(Constants.HEADER_AUTH_USER, oAuth.userId);
        }
        return headers;
    }

    private String url(String path) {
        // Plain concatenation: the path is appended to baseUrl with nothing inserted between them.
        return baseUrl + path;
    }

    /**
     * Pairs of name and value; a pair whose value is null is left out.
     */
    private static Map<String, String> params(String... namesAndValues) {
        // A HashMap, so a name given twice keeps its last value: params("a", "1", "a", "2") gives
        // a=2.
        Map<String, String> params = new HashMap<>();
        // Steps by two: index i is a name and i + 1 is its value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // For example params("key", null) gives an empty map, so the parameter is not sent at
            // all.
            if (namesAndValues[i + 1] != null) {
                params.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        }
        return params;
    }

    /**
     * A GET with the parameters in the query string.
     */
    private <T> JacksonRequest<T> get(String path, Map<String, String> params, Class<T> resClass,
                                      RequestSuccess<T> listener, Response.ErrorListener errorListener) {
        // buildUpon keeps anything already in the URL, and the parameters are appended after it.
        Uri.Builder builder = Uri.parse(url(path)).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // appendQueryParameter encodes each name and value, so spaces or '&' in a query cannot
            // break the URL.
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        // Null form parameters, because the values are already in the URL.
        return new JacksonRequest<>(Request.Method.GET, builder.build().toString(), getHeaders(), null, resClass,
                listener, errorListener);
    }

    /**
     * A POST, PUT or DELETE with the parameters form-encoded in the body (Volley sends no body with
     * DELETE, and the DELETE calls have no parameters).
     */
    private <T> JacksonRequest<T> send(int method, String path, Map<String, String> params, Class<T> resClass,
                                       RequestSuccess<T> listener, Response.ErrorListener errorListener) {
        // The map becomes the form body through BaseRequest.getParams; the URL is used as it is.
        return new JacksonRequest<>(method, url(path), getHeaders(), params, resClass, listener, errorListener);
    }

    /**
     * Adapts a RequestFuture to RequestSuccess; the status block is dropped and only the res value
     * completes the future.
     */
    private static <T> RequestSuccess<T> success(final RequestFuture<T> future) {
        return new RequestSuccess<T>() {
            @Override
            public void onResponse(Status status, T data) {
                // Completes the future, which releases the thread waiting in execute.
                future.onResponse(data);
            }
        };
    }

    /**
     * Sends the request and waits for it. An error the server reported is thrown as the ApiError;
     * any other failure as an IOException.
     */
    private <T> T execute(JacksonRequest<T> request, RequestFuture<T> future) throws ApiError, IOException {
        // Linking the request lets a cancel of the future cancel the queued request too.
        future.setRequest(request);
        // Volley delivers the result through the main thread's handler, so a main-thread caller
        // would wait in get() forever.
        requestQueue.add(request);
        try {
            // get() has no timeout; it returns once the response or error has been delivered,
            // which the request's retry policy bounds.
            return future.get();
        } catch (InterruptedException e) {
            // InterruptedIOException is an IOException, so callers need handle only the two
            // declared exceptions.
            throw new InterruptedIOException(e.getMessage());
        } catch (ExecutionException e) {
            // The future wraps the VolleyError it receives in an ExecutionException; an ApiError
            // comes from BaseRequest.parseNetworkError.
            if (e.getCause() instanceof ApiError) {
                throw (ApiError) e.getCause();
            }
            // Every other failure, such as a ParseError or a TimeoutError, is passed on as the
            // cause of a plain IOException.
            throw new IOException(e.getCause());
        }
    }
}
