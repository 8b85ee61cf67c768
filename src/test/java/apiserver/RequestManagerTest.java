package apiserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.prisavex.lymo.AppTestCase;
import com.prisavex.lymo.Constants;
import com.prisavex.lymo.model.Address;
import com.prisavex.lymo.model.Addresses;
import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.AeProducts;
import com.prisavex.lymo.model.AkProduct;
import com.prisavex.lymo.model.CheckIn;
import com.prisavex.lymo.model.OAuth;
import com.prisavex.lymo.model.Order;
import com.prisavex.lymo.model.Points;
import com.prisavex.lymo.model.SearchResults;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;
import com.prisavex.lymo.request.RequestError;
import com.prisavex.lymo.request.RequestSuccess;
import com.prisavex.lymo.toolbox.RequestManager;
import com.prisavex.lymo.util.PrefUtils;
import com.prisavex.lymo.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * Issue 3: RequestManager against the server stand-in, each call sent as the app's screens send it
 * (RequestError's listener). In the server's package only so that a token can be let expire.
 */
public class RequestManagerTest extends AppTestCase {

    /** The answer (Status when empty), "error: message" from onError, or "login: user id" from showLoginPage. */
    private static <T> Object outcome(Call<T> call) {
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestManager m = RequestManager.getInstance();
        m.getRequestQueue().add(call.make(m, new RequestSuccess<T>() {
            @Override
            public void onResponse(Status status, T data) {
                answer.set(data != null ? data : status);
            }
        }, RequestError.error(app(), new RequestError.Callback() {
            @Override
            public boolean onError(VolleyError error, String message) {
                answer.set("error: " + message);
                return false;
            }

            @Override
            public void showLoginPage(User user) {
                answer.set("login: " + (user == null ? null : user.id));
            }
        })));
        idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T ok(Call<T> call) {
        Object answer = outcome(call);
        assertFalse(String.valueOf(answer), answer instanceof String);
        return (T) answer;
    }

    @Test
    public void deviceSessionFetchesMeAndWithoutTokenGoesToLogin() {
        User signedIn = signIn(null);
        User me = ok(RequestManager::fetchMe);
        assertEquals(Utils.getOAuth(app()).userId, me.id);
        assertFalse(me.isLogin);

        RequestManager.getInstance().logout();
        assertEquals("login: " + signedIn.id, outcome(RequestManager::fetchMe));
    }

    @Test
    public void expiredTokenGoesToLoginUntilTheAppRefreshesIt() {
        User signedIn = signIn(null);
        OAuth old = Utils.getOAuth(app());
        synchronized (server.state) {
            server.state.accessTokens.put(old.accessToken, new State.Token(old.userId, System.currentTimeMillis() - 1));
        }
        assertEquals("login: " + signedIn.id, outcome(RequestManager::fetchMe));

        // the next start: the token's whole lifetime has passed since it was last refreshed
        Utils.saveLastRefreshTime(app(), System.currentTimeMillis() - old.expiresIn * 1000);
        app().onCreate();
        idleUntil(() -> !app().isTokenRefreshing);
        User me = ok(RequestManager::fetchMe);
        assertEquals(signedIn.id, me.id);
    }

    @Test
    public void searchWithFilterAndSortPagesToTheEnd() {
        signIn(null);
        List<AeProduct> found = new ArrayList<>();
        int cursor = 0, pages = 0;
        do {
            final int from = cursor;
            SearchResults page = ok((m, s, e) -> m.search("clothing accessories bags",
                    RequestManager.Sort.SORT_BY_PRICE_LOW_TO_HIGH, 0, -1, 10, null, null, from, 20, s, e));
            found.addAll(page.products);
            cursor = page.nextCursor;
            pages++;
        } while (cursor != 0 && pages < 10);
        assertEquals(0, cursor);
        assertTrue(pages >= 2);
        HashSet<String> ids = new HashSet<>();
        for (int i = 0; i < found.size(); i++) {
            assertTrue(found.get(i).discount >= 10);
            assertTrue(i == 0 || found.get(i - 1).getCurrentPrice() <= found.get(i).getCurrentPrice());
            assertTrue(ids.add(found.get(i).id));
        }
    }

    @Test
    public void likeListUnlike() {
        signIn(null);
        AeProduct liked = ok((m, s, e) -> m.like("1002", s, e));
        assertTrue(liked.liked);
        AeProducts likes = ok((m, s, e) -> m.fetchLikes(-1, s, e));
        assertEquals("1002", likes.products.get(0).id);

        AeProduct unliked = ok((m, s, e) -> m.unlike("1002", s, e));
        assertFalse(unliked.liked);
        likes = ok((m, s, e) -> m.fetchLikes(-1, s, e));
        for (AeProduct p : likes.products) {
            assertFalse(p.id.equals("1002"));
        }
    }

    @Test
    public void checkInPaysOncePerDay() throws Exception {
        awayFromMidnight();
        signIn("3001"); // a Facebook user of its own, so no other test has checked in today
        CheckIn first = ok((m, s, e) -> m.checkIn(s, e));
        assertEquals(10, first.point.points);
        Object second = outcome(RequestManager::checkIn);
        assertEquals("error: You have already checked in today, come back tomorrow", second);
        Points points = ok((m, s, e) -> m.getPointsHistory(0, s, e));
        assertEquals(10, points.points);
        assertEquals(1, points.data.size());
    }

    /** An address set as default, then a store order from creation to paid, priced in the chosen currency. */
    @Test
    public void defaultAddressAndOrderFromCreateToPaid() throws Exception {
        signIn(null);
        PrefUtils.saveCurrentCountryCode(app(), "DE");
        PrefUtils.saveCurrentCurrencyCode(app(), "EUR");
        Address home = ok((m, s, e) -> m.insertOrUpdateAddress(null, "United States", "NY", "New York",
                "1 Main St", null, "10001", "Ann Lee", "5550100", s, e));
        Address other = ok((m, s, e) -> m.insertOrUpdateAddress(null, "Brazil", null, "Recife", "2 Rua", null, null, "Ann Lee",
                "5550101", s, e));
        Address set = ok((m, s, e) -> m.setDefaultAddress(other.id, s, e));
        assertEquals(other.id, set.id);
        Address byDefault = ok((m, s, e) -> m.getDefaultAddress(s, e));
        assertEquals(other.id, byDefault.id);
        Addresses all = ok((m, s, e) -> m.fetchAddresses(s, e));
        assertEquals(other.id, all.defaultAddressId);

        AkProduct product = ok((m, s, e) -> m.fetchAkProduct("1", s, e));
        assertEquals("EUR", product.currency);
        Request<?> create = RequestManager.getInstance().createOrder("1", null, null, "100", null, null);
        assertEquals("DE", create.getHeaders().get(Constants.HEADER_COUNTRY));
        Order created = ok((m, s, e) -> m.createOrder(product.id, null, null, product.skus.get(0).id, s, e));
        assertEquals(1, created.getStatus());
        assertEquals("EUR", created.currency);
        assertEquals(product.price, created.products.get(0).price, 0.001);

        String usShipping = product.shippings.get(0).id;
        Order updated = ok((m, s, e) -> m.updateOrder(created.id, home.id, usShipping, s, e));
        assertEquals(home.id, updated.address.id);
        assertEquals(product.price + product.shippings.get(0).price, updated.totalPrice, 0.01);

        Order paid = ok((m, s, e) -> m.confirmOrder(created.id, null, "paypal", "PAY-TEST-1", s, e));
        assertEquals(2, paid.getStatus());
        Order fetched = ok((m, s, e) -> m.getOrder(created.id, s, e));
        assertEquals(2, fetched.getStatus());
        assertNotNull(fetched.trackingNumber);
    }
}
