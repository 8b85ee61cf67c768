// Stands in for the app's API server (the real one can't be had): the in-memory state (users, tokens,
// likes, addresses, orders, points) and the account, OAuth and points endpoints.
package apiserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import apiserver.ApiServer.ApiException;
import apiserver.ApiServer.Call;

class State {
    static final long DAY = 24L * 3600 * 1000;
    /** Access tokens live this many seconds; refresh tokens until used. */
    static final int EXPIRES_IN = 7200;

    static class Token {
        final String userId;
        final long expires;

        Token(String userId, long expires) {
            this.userId = userId;
            this.expires = expires;
        }
    }

    static class User {
        String id, deviceId, facebookId, name, avatar, birthday, cover, email, location, firstName, lastName;
        int gender, points;
        boolean login, newUserPointsGiven;
        String lastCheckInDay;
        int checkInStreak;
        String defaultAddressId;
        /** Product id to the time it was liked, oldest first. */
        final LinkedHashMap<String, Long> likes = new LinkedHashMap<>();
        final List<ObjectNode> addresses = new ArrayList<>();
        /** Newest first. */
        final List<ObjectNode> pointHistory = new ArrayList<>();
        final Map<Integer, Boolean> notifications = new LinkedHashMap<>();
    }

    final JsonNode seed;
    final long started = System.currentTimeMillis();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    final Map<String, String> pushTokens = new HashMap<>();
    final List<Shop.Order> orders = new ArrayList<>();
    final List<ObjectNode> tickets = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100;

    State(JsonNode seed) {
        this.seed = seed;
        // the accounts that exist before anyone signs in (the developers'), each reached through its Facebook id
        for (JsonNode account : seed.path("users")) {
            User user = newUser(account.path("id").asText());
            user.facebookId = account.path("facebook_id").asText();
            user.login = user.newUserPointsGiven = true;
            named(user, account.path("name").asText());
            user.points = account.path("points").asInt();
        }
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** The caller's local day (from X-TZ) as yyyy-MM-dd. */
    static String day(Call call, long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String tz = call.header("X-TZ");
        format.setTimeZone(TimeZone.getTimeZone(tz != null ? tz : "UTC"));
        return format.format(new Date(millis));
    }

    /** The user named by a valid "Bearer <token>" header, or null. */
    User userFor(String authorization) {
        if (authorization == null) {
            return null;
        }
        String token = authorization.replaceFirst("^\\S+\\s+", "").trim();
        Token t = accessTokens.get(token);
        if (t == null) {
            return null;
        }
        if (t.expires < System.currentTimeMillis()) {
            accessTokens.remove(token);
            return null;
        }
        return users.get(t.userId);
    }

    void routes(ApiServer server) {
        server.on("POST", "oauth/token", false, this::token);
        server.on("POST", "me/sync", true, this::sync);
        server.on("GET", "me", true, call -> user(call.user));
        server.on("PUT", "me", true, this::updateProfile);
        server.on("POST", "push_tokens", true, this::bindPushToken);
        server.on("DELETE", "push_tokens/{id}", true, call -> {
            pushTokens.remove(call.id());
            return null;
        });
        server.on("GET", "me/notification_settings", true, call -> notificationSettings(call.user));
        server.on("POST", "me/notification_settings", true, this::postNotificationSetting);
        server.on("GET", "points/new_user", true, this::newUserPoints);
        server.on("POST", "points/check_in", true, this::checkIn);
        server.on("GET", "points", true, this::pointsHistory);
        server.on("POST", "feedback", false, this::feedback);
    }

    // ---------------------------------------------------------------- OAuth

    private Object token(Call call) throws ApiException {
        String grant = call.require("grant_type");
        User user;
        if (grant.equals("device")) {
            String deviceId = call.require("device_id");
            user = find(u -> !u.login && deviceId.equals(u.deviceId));
            if (user == null) {
                user = newUser(newId());
                user.deviceId = deviceId;
                user.name = "Guest";
            }
        } else if (grant.equals("facebook")) {
            String token = call.require("access_token");
            if (!token.matches("fb-[^:]+")) {
                throw new ApiException(401, "invalid_grant", "Facebook sign-in failed, please try again");
            }
            String facebookId = token.substring(3);
            user = find(u -> facebookId.equals(u.facebookId));
            if (user == null) {
                user = newUser(newId());
                user.facebookId = facebookId;
                user.login = true;
                named(user, facebookName(facebookId));
            }
        } else if (grant.equals("refresh_token")) {
            String userId = refreshTokens.remove(call.require("refresh_token"));
            if (userId == null) {
                throw new ApiException(401, "invalid_grant", "Your session has ended, please sign in again");
            }
            user = users.get(userId);
        } else {
            throw new ApiException(400, "unsupported_grant_type", "Unsupported grant type " + grant);
        }
        String access = randomToken();
        String refresh = randomToken();
        long now = System.currentTimeMillis();
        accessTokens.put(access, new Token(user.id, now + EXPIRES_IN * 1000L));
        refreshTokens.put(refresh, user.id);
        ObjectNode node = ApiServer.MAPPER.createObjectNode();
        node.put("access_token", access);
        node.put("refresh_token", refresh);
        node.put("expires_in", EXPIRES_IN);
        node.put("token_type", "Bearer");
        node.put("user_id", user.id);
        return ApiServer.json(node);
    }

    /**
     * The Facebook stand-in's tokens read "fb-<id>"; the profile name comes from the identity it
     * signs in (system property lymo.facebook.user, "<id>:<name>") when the ids match.
     */
    static String facebookName(String facebookId) {
        String local = System.getProperty("lymo.facebook.user", "1001:Local User");
        int colon = local.indexOf(':');
        return colon > 0 && local.substring(0, colon).equals(facebookId) ? local.substring(colon + 1)
                : "Facebook user " + facebookId;
    }

    private String randomToken() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void named(User user, String name) {
        user.name = name;
        user.firstName = name.split(" ")[0];
        user.lastName = name.contains(" ") ? name.substring(name.lastIndexOf(' ') + 1) : null;
    }

    private User newUser(String id) {
        User user = new User();
        user.id = id;
        user.notifications.put(101, true);
        user.notifications.put(102, true);
        users.put(user.id, user);
        return user;
    }

    private User find(java.util.function.Predicate<User> test) {
        for (User u : users.values()) {
            if (test.test(u)) {
                return u;
            }
        }
        return null;
    }

    /** Merges the likes of the device user named by key into the caller. */
    private Object sync(Call call) throws ApiException {
        String key = call.param("key");
        if (key == null) {
            return null;
        }
        User device = find(u -> !u.login && key.equals(u.deviceId));
        if (device == null) {
            throw new ApiException(404, "unknown_device", "Nothing to sync for this device");
        }
        if (device != call.user) {
            for (Map.Entry<String, Long> like : device.likes.entrySet()) {
                if (!call.user.likes.containsKey(like.getKey())) {
                    call.user.likes.put(like.getKey(), like.getValue());
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- users

    static ObjectNode user(User u) {
        ObjectNode node = ApiServer.MAPPER.createObjectNode();
        node.put("id", u.id);
        node.put("name", u.name);
        node.put("gender", u.gender);
        node.put("avatar", u.avatar);
        node.put("birthday", u.birthday);
        node.put("cover", u.cover);
        node.put("email", u.email);
        node.put("location", u.location);
        node.put("firstName", u.firstName);
        node.put("lastName", u.lastName);
        node.put("is_login", u.login);
        node.put("points", u.points);
        return node;
    }

    private Object updateProfile(Call call) throws ApiException {
        User u = call.user;
        String name = call.param("name");
        String gender = call.param("gender");
        String birthday = call.param("birthday");
        if (name != null) {
            if (name.trim().isEmpty()) {
                throw new ApiException(400, "invalid_name", "The name can't be empty");
            }
            u.name = name.trim();
        }
        if (gender != null) {
            if (!gender.matches("[012]")) {
                throw new ApiException(400, "invalid_gender", "Unknown gender " + gender);
            }
            u.gender = Integer.parseInt(gender);
        }
        if (birthday != null) {
            if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new ApiException(400, "invalid_birthday", "The birthday must look like 1990-12-31");
            }
            u.birthday = birthday;
        }
        return user(u);
    }

    private Object bindPushToken(Call call) throws ApiException {
        String userId = call.require("user_id");
        if (!userId.equals(call.user.id)) {
            throw new ApiException(403, "forbidden", "The token belongs to another user");
        }
        pushTokens.put(call.require("token"), userId);
        return null;
    }

    private static ObjectNode notificationSettings(User u) {
        ObjectNode node = ApiServer.MAPPER.createObjectNode();
        for (Map.Entry<Integer, Boolean> e : u.notifications.entrySet()) {
            node.put(String.valueOf(e.getKey()), e.getValue());
        }
        return node;
    }

    private Object postNotificationSetting(Call call) throws ApiException {
        int id = call.intParam("id", 0);
        if (!call.user.notifications.containsKey(id)) {
            throw new ApiException(400, "unknown_setting", "Unknown notification setting " + id);
        }
        call.user.notifications.put(id, Boolean.parseBoolean(call.require("enabled")));
        return notificationSettings(call.user);
    }

    // ---------------------------------------------------------------- points

    ObjectNode addPoints(User u, int points, String type) {
        u.points += points;
        ObjectNode p = ApiServer.MAPPER.createObjectNode();
        p.put("id", newId());
        p.put("points", points);
        p.put("created_at", date(System.currentTimeMillis()));
        p.put("type", type);
        u.pointHistory.add(0, p);
        return p;
    }

    private static void requireLogin(User u) throws ApiException {
        if (!u.login) {
            throw new ApiException(403, "login_required", "Please sign in with Facebook to collect points");
        }
    }

    private Object newUserPoints(Call call) throws ApiException {
        requireLogin(call.user);
        if (call.user.newUserPointsGiven) {
            throw new ApiException(409, "already_given", "You have already got your welcome points");
        }
        call.user.newUserPointsGiven = true;
        int points = seed.path("points_rules").path("new_user").asInt();
        ObjectNode entry = ApiServer.MAPPER.createObjectNode();
        entry.put("desc", "Welcome to Lymo! You got " + points + " points.");
        entry.set("point", addPoints(call.user, points, "New user bonus"));
        return entry;
    }

    private Object checkIn(Call call) throws ApiException {
        User u = call.user;
        requireLogin(u);
        long now = System.currentTimeMillis();
        String today = day(call, now);
        if (today.equals(u.lastCheckInDay)) {
            throw new ApiException(409, "already_checked_in", "You have already checked in today, come back tomorrow");
        }
        u.checkInStreak = day(call, now - DAY).equals(u.lastCheckInDay) ? u.checkInStreak + 1 : 1;
        u.lastCheckInDay = today;
        JsonNode rules = seed.path("points_rules");
        int bonus = Math.min(u.checkInStreak, rules.path("check_in_streak_max").asInt()) - 1;
        int points = rules.path("check_in").asInt() + bonus * rules.path("check_in_streak_bonus").asInt();
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        result.set("point", addPoints(u, points, "Daily check-in"));
        result.put("desc", "Checked in " + u.checkInStreak + (u.checkInStreak == 1 ? " day" : " days")
                + " in a row: +" + points + " points");
        return result;
    }

    private Object pointsHistory(Call call) throws ApiException {
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        result.put("points", call.user.points);
        result.put("cursor", ApiServer.page(call, call.user.pointHistory, result, "data", p -> p));
        return result;
    }

    // ---------------------------------------------------------------- feedback

    /** Creates a support ticket from {"ticket":{...}} and answers with it, not enveloped. */
    private Object feedback(Call call) throws ApiException {
        JsonNode body;
        try {
            body = ApiServer.MAPPER.readTree(call.body);
        } catch (java.io.IOException e) {
            throw new ApiException(400, "bad_json", "The feedback is not valid JSON");
        }
        if (body == null || !body.path("ticket").isObject() || body.path("ticket").path("comment").isMissingNode()) {
            throw new ApiException(422, "invalid_ticket", "A ticket with a comment is required");
        }
        ObjectNode ticket = ((ObjectNode) body.get("ticket")).deepCopy();
        ticket.put("id", tickets.size() + 1);
        ticket.put("status", "new");
        ticket.put("created_at", date(System.currentTimeMillis()));
        tickets.add(ticket);
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        result.set("ticket", ticket);
        return ApiServer.json(result);
    }
}
