/*
 * Feeds hand-built HTTP responses into a categories JacksonRequest and RequestError's listener,
 * with no network involved. A 200 body shaped as {status, res} is parsed and delivered, so the
 * success callback gets both parts. Error bodies go through parseNetworkError and then the shared
 * error listener. Its callback records the message it is given, or notes that the login page was
 * asked for.
 */
package com.prisavex.lymo.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.getlymo.app.R;
import com.prisavex.lymo.model.Categories;
import com.prisavex.lymo.model.Status;
import com.prisavex.lymo.model.User;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The {status, res} envelope as the request classes read it, and the errors as RequestError hands them on. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {
    /**
     * These fields are shared by the callback and the assertions. JUnit makes a new instance per
     * test, so each test starts with them empty.
     */
    private final AtomicReference<String> message = new AtomicReference<>();
    private final AtomicBoolean loginShown = new AtomicBoolean();

    /**
     * RequestError.error wraps the callback as a Volley error listener. It is built once per test
     * instance, and every request made here uses it.
     */
    private final Response.ErrorListener errors = RequestError.error(RuntimeEnvironment.getApplication(),
            new RequestError.Callback() {
                @Override
                public boolean onError(VolleyError error, String msg) {
                    message.set(msg);
                    return false;
                }

                @Override
                public void showLoginPage(User user) {
                    loginShown.set(true);
                }
            });

    /**
     * Wraps a UTF-8 body with a status code, no headers and notModified false, in the form Volley
     * hands a request.
     */
    private static NetworkResponse response(int code, String body) {
        return new NetworkResponse(code, body.getBytes(StandardCharsets.UTF_8),
                Collections.<String, String>emptyMap(), false);
    }

    /**
     * The URL is never fetched. The tests call the request's parse and deliver methods directly,
     * so only the parsing and the callback wiring run.
     */
    private JacksonRequest<Categories> request(AtomicReference<Status> status, AtomicReference<Categories> res) {
        return new JacksonRequest<>(Request.Method.GET, "http://localhost/categories",
                Collections.<String, String>emptyMap(), null, Categories.class, new RequestSuccess<Categories>() {
            @Override
            public void onResponse(Status s, Categories c) {
                status.set(s);
                res.set(c);
            }
        }, errors);
    }

    @Test
    public void envelopeReachesOnResponse() {
        AtomicReference<Status> status = new AtomicReference<>();
        AtomicReference<Categories> res = new AtomicReference<>();
        JacksonRequest<Categories> request = request(status, res);
        Response<Categories> parsed = request.parseNetworkResponse(response(200,
                "{\"status\":{\"code\":0,\"level\":\"info\",\"desc\":\"OK\",\"localized_desc\":\"OK\"},"
                        + "\"res\":{\"categories\":[{\"id\":\"7\",\"name\":\"Shoes\"}]}}"));
        // Delivery passes the parsed result on, and the success callback receives the envelope's
        // status and res as separate arguments.
        request.deliverResponse(parsed.result);

        assertEquals(0, status.get().code);
        assertEquals("Shoes", res.get().categories.get(0).name);
    }

    @Test
    public void errorsReachTheCallback() {
        JacksonRequest<Categories> request = request(new AtomicReference<Status>(), new AtomicReference<Categories>());

        // an error envelope: its localized description is the message
        VolleyError apiError = request.parseNetworkError(new ServerError(response(409,
                "{\"status\":{\"code\":409,\"level\":\"error\",\"desc\":\"checked_in\",\"localized_desc\":\"Already checked in\"}}")));
        assertTrue(apiError instanceof ApiError);
        errors.onErrorResponse(apiError);
        assertEquals("Already checked in", message.get());

        // an HTTP error without an envelope: the server error text
        errors.onErrorResponse(request.parseNetworkError(new ServerError(response(500, "<html>oops</html>"))));
        // With no envelope to read, the message is the app's generic server-error string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_server), message.get());

        // a rejected token goes to the login page instead
        message.set(null);
        errors.onErrorResponse(request.parseNetworkError(new ServerError(response(401,
                "{\"status\":{\"code\":401,\"level\":\"error\",\"desc\":\"unauthorized\"}}"))));
        assertNull(message.get());
        // A 401 envelope goes to showLoginPage and never reaches onError.
        assertTrue(loginShown.get());
    }
}
