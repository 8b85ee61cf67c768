// Stands in for the app's API server (the real one can't be had): the product catalogue (categories,
// home sections, recommendations, promotions, lists, search, product details, comments, prices, likes).
package apiserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import apiserver.ApiServer.ApiException;
import apiserver.ApiServer.Call;

class Catalog {
    final State state;
    final List<JsonNode> products = new ArrayList<>();
    final Map<String, JsonNode> byId = new HashMap<>();
    final Map<String, JsonNode> categories = new HashMap<>();
    /** Set once the shop exists: the home lists a few of its store products. */
    Shop shop;

    Catalog(State state) {
        this.state = state;
        for (JsonNode c : state.seed.path("categories")) {
            categories.put(c.path("id").asText(), c);
        }
        for (JsonNode p : state.seed.path("products")) {
            products.add(p);
            byId.put(p.path("id").asText(), p);
        }
    }

    void routes(ApiServer server) {
        server.on("GET", "categories", true, this::categories);
        server.on("GET", "categories/{id}/products", true,
                call -> page(call, list(p -> p.path("category").asText().equals(call.id()), null)));
        server.on("GET", "home", true, this::home);
        server.on("GET", "recommendations", true, this::recommendations);
        server.on("GET", "promotions", true, this::promotions);
        server.on("GET", "promotions/{id}/products", true, call -> page(call, promotionProducts(call)));
        server.on("GET", "products/free_shipping", true,
                call -> page(call, list(p -> p.path("free_shipping").asBoolean(), BY_SALES)));
        server.on("GET", "products/hottest", true, call -> page(call, list(p -> true, BY_SALES)));
        server.on("GET", "products/super_deal", true,
                call -> page(call, list(p -> p.path("super_deal").asBoolean(), BY_DISCOUNT)));
        server.on("GET", "products/editor_picks", true,
                call -> page(call, list(p -> p.path("editor_pick").asBoolean(), null)));
        server.on("GET", "search", true, this::search);
        server.on("GET", "search/suggestions", true, this::suggestions);
        server.on("GET", "products/{id}", true, call -> product(call, get(call.id())));
        server.on("GET", "products/{id}/shipping", true, this::shipping);
        server.on("GET", "products/{id}/detail", true, this::detail);
        server.on("GET", "products/{id}/comments", true, this::comments);
        server.on("GET", "products/{id}/related", true, this::related);
        server.on("GET", "products/{id}/prices", true, this::prices);
        server.on("POST", "products/{id}/like", true, call -> like(call, true));
        server.on("DELETE", "products/{id}/like", true, call -> like(call, false));
        server.on("GET", "me/likes", true, this::likes);
    }

    static final Comparator<JsonNode> BY_SALES = (a, b) -> b.path("sales").asInt() - a.path("sales").asInt();
    static final Comparator<JsonNode> BY_DISCOUNT = (a, b) -> b.path("discount").asInt() - a.path("discount").asInt();

    JsonNode get(String id) throws ApiException {
        return ApiServer.found(byId.get(id), "product_not_found", "This product is no longer available");
    }

    // ---------------------------------------------------------------- money, images, urls

    /** The caller's X-Currency when the server has a rate for it, else USD. */
    String currency(Call call) {
        String c = call.header("X-Currency");
        return c != null && state.seed.path("currency_rates").has(c) ? c : "USD";
    }

    float money(Call call, double usd) {
        double rate = state.seed.path("currency_rates").path(currency(call)).asDouble(1);
        return Math.round(usd * rate * 100) / 100f;
    }

    static double currentUsd(JsonNode p) {
        return Math.round(p.path("original_price").asDouble() * (100 - p.path("discount").asInt())) / 100.0;
    }

    static String imageUrl(Call call, String hex, int size) {
        return call.base + "/images/" + hex + "/" + size + ".png";
    }

    /** An Image: one placeholder URL for each size the app asks for. */
    static ObjectNode image(Call call, String hex) {
        ObjectNode image = ApiServer.MAPPER.createObjectNode();
        for (int size : new int[]{200, 300, 540, 960}) {
            image.put("url_" + size, imageUrl(call, hex, size));
        }
        return image;
    }

    /** The hex colours of a product's pictures: one per colour it comes in (seed "colours"), else its category's. */
    List<String> shades(JsonNode p) {
        List<String> shades = new ArrayList<>();
        for (JsonNode c : p.path("colors")) {
            shades.add(state.seed.path("colours").path(c.asText()).asText());
        }
        if (shades.isEmpty()) {
            shades.add(categories.get(p.path("category").asText()).path("color").asText().substring(1));
        }
        return shades;
    }

    static String productUrl(Call call, JsonNode p) {
        return call.base + "/pages/products/" + p.path("id").asText();
    }

    /** Start of today's super deals (midnight UTC); they end a day later. */
    static long dealStart() {
        long now = System.currentTimeMillis();
        return now - now % State.DAY;
    }

    // ---------------------------------------------------------------- JSON

    ObjectNode product(Call call, JsonNode p) {
        String id = p.path("id").asText();
        ObjectNode node = ApiServer.MAPPER.createObjectNode();
        node.put("id", id);
        node.put("title", p.path("title").asText());
        node.put("original_price", money(call, p.path("original_price").asDouble()));
        node.put("current_price", money(call, currentUsd(p)));
        node.put("currency", currency(call));
        node.put("discount", p.path("discount").asInt());
        ArrayNode images = node.putArray("images");
        for (String hex : shades(p)) {
            images.add(image(call, hex));
        }
        ArrayNode flags = node.putArray("flags");
        if (p.path("added_days_ago").asInt() == 0) {
            flags.add("new");
        }
        if (p.path("sales").asInt() >= 3000) {
            flags.add("hot");
        }
        String url = productUrl(call, p);
        node.put("url", url);
        node.put("src_url", call.base + "/pages/source/" + id);
        node.put("share_url", url);
        Long likedAt = call.user == null ? null : call.user.likes.get(id);
        node.put("likes", p.path("likes").asInt() + likeCount(id));
        node.put("liked_by_me", likedAt != null);
        node.put("liked_at", likedAt == null ? null : State.date(likedAt));
        node.put("is_freeshipping", p.path("free_shipping").asBoolean());
        node.put("is_expired", false);
        boolean deal = p.path("super_deal").asBoolean();
        node.put("is_super_deal", deal);
        node.put("super_deal_start_time", deal ? State.date(dealStart()) : null);
        node.put("super_deal_end_time", deal ? State.date(dealStart() + State.DAY) : null);
        node.put("feedbacks", p.path("comments").size());
        JsonNode store = p.path("store");
        ObjectNode s = node.putObject("store");
        s.put("name", store.path("name").asText());
        s.put("positive_rate", store.path("positive_rate").asText());
        s.set("feedback_level", store.path("feedback_level"));
        return node;
    }

    private int likeCount(String productId) {
        int n = 0;
        for (State.User u : state.users.values()) {
            n += u.likes.containsKey(productId) ? 1 : 0;
        }
        return n;
    }

    List<JsonNode> list(Predicate<JsonNode> test, Comparator<JsonNode> order) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode p : products) {
            if (test.test(p)) {
                list.add(p);
            }
        }
        if (order != null) {
            list.sort(order);
        }
        return list;
    }

    /** AeProducts for one page: the cursor is the offset, next_cursor the next offset or 0 at the end. */
    ObjectNode page(Call call, List<JsonNode> list) throws ApiException {
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        result.put("next_cursor", ApiServer.page(call, list, result, "products", p -> product(call, p)));
        return result;
    }

    ArrayNode products(Call call, List<JsonNode> list) {
        ArrayNode array = ApiServer.MAPPER.createArrayNode();
        for (JsonNode p : list) {
            array.add(product(call, p));
        }
        return array;
    }

    // ---------------------------------------------------------------- endpoints

    private Object categories(Call call) {
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        ArrayNode categories = result.putArray("categories");
        for (JsonNode c : state.seed.path("categories")) {
            ObjectNode node = categories.addObject();
            node.put("id", c.path("id").asText());
            node.put("name", c.path("name").asText());
            node.put("liked", false);
        }
        return result;
    }

    private ArrayNode promotionList(Call call) {
        ArrayNode promotions = ApiServer.MAPPER.createArrayNode();
        for (JsonNode p : state.seed.path("promotions")) {
            ObjectNode node = promotions.addObject();
            node.put("id", p.path("id").asText());
            node.put("title", p.path("title").asText());
            node.put("image", imageUrl(call, p.path("color").asText().substring(1), 960));
            node.put("description", p.path("description").asText());
        }
        return promotions;
    }

    private Object promotions(Call call) {
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        result.set("promotions", promotionList(call));
        return result;
    }

    private List<JsonNode> promotionProducts(Call call) throws ApiException {
        for (JsonNode promotion : state.seed.path("promotions")) {
            if (promotion.path("id").asText().equals(call.id())) {
                List<JsonNode> list = new ArrayList<>();
                for (JsonNode id : promotion.path("products")) {
                    list.add(get(id.asText()));
                }
                return list;
            }
        }
        throw new ApiException(404, "promotion_not_found", "This promotion has ended");
    }

    private Object home(Call call) {
        ObjectNode home = ApiServer.MAPPER.createObjectNode();
        home.set("promotions", promotionList(call));
        home.set("superdeal", products(call, first(list(p -> p.path("super_deal").asBoolean(), BY_DISCOUNT), 6)));
        home.set("hottest", products(call, first(list(p -> true, BY_SALES), 6)));
        home.set("editor_picks", products(call, first(list(p -> p.path("editor_pick").asBoolean(), null), 6)));
        home.set("freeshipping", products(call, first(list(p -> p.path("free_shipping").asBoolean(), BY_SALES), 6)));
        home.set("recommended", products(call, first(recommended(call, State.day(call, System.currentTimeMillis())), 10)));
        ArrayNode store = home.putArray("akproducts");
        for (JsonNode p : state.seed.path("store_products")) {
            if (store.size() < 6) {
                store.add(shop.akProduct(call, p, null));
            }
        }
        return home;
    }

    private static List<JsonNode> first(List<JsonNode> list, int n) {
        return list.subList(0, Math.min(n, list.size()));
    }

    /** The products recommended up to the given day (yyyy-MM-dd), newest first. */
    private List<JsonNode> recommended(Call call, String day) {
        Map<JsonNode, String> added = new HashMap<>();
        for (JsonNode p : products) {
            added.put(p, State.day(call, state.started - p.path("added_days_ago").asInt() * State.DAY));
        }
        List<JsonNode> list = list(p -> added.get(p).compareTo(day) <= 0, null);
        list.sort((a, b) -> added.get(b).compareTo(added.get(a)));
        return list;
    }

    /** Recommend: the cursor is minus the offset; next stays negative while more pages follow. */
    private Object recommendations(Call call) throws ApiException {
        String day = call.param("date");
        if (day == null || !day.matches("\\d{4}-\\d{2}-\\d{2}")) {
            day = State.day(call, System.currentTimeMillis());
        }
        List<JsonNode> list = recommended(call, day);
        int offset = Math.abs(call.intParam("cursor", 0));
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        result.put("next", -ApiServer.page(call, list, result, "products", p -> product(call, p)));
        result.put("prev", -Math.max(0, offset - call.intParam("limit", 20)));
        return result;
    }

    private Object search(Call call) throws ApiException {
        String[] words = call.param("query") == null ? new String[0]
                : call.param("query").toLowerCase(Locale.ROOT).trim().split("\\s+");
        float min = call.floatParam("min_price", 0);
        float max = call.floatParam("max_price", -1);
        float minDiscount = call.floatParam("min_discount", 0);
        String colour = call.param("color");
        String size = call.param("size");
        Map<JsonNode, Integer> score = new HashMap<>();
        for (JsonNode p : products) {
            String text = (p.path("title").asText() + " " + categories.get(p.path("category").asText()).path("name").asText())
                    .toLowerCase(Locale.ROOT);
            int s = 0;
            for (String w : words) {
                if (!w.isEmpty()) {
                    s += text.contains(w) ? 1 : 0;
                }
            }
            if (s > 0 || words.length == 0 || words[0].isEmpty()) {
                score.put(p, s);
            }
        }
        List<JsonNode> found = list(p -> score.containsKey(p) && money(call, currentUsd(p)) >= min
                && (max < 0 || money(call, currentUsd(p)) <= max) && p.path("discount").asInt() >= minDiscount, null);
        boolean hasColours = false, hasSizes = false;
        for (JsonNode p : found) {
            hasColours |= p.path("colors").size() > 0;
            hasSizes |= p.path("sizes").size() > 0;
        }
        found.removeIf(p -> colour != null && !contains(p.path("colors"), colour)
                || size != null && !contains(p.path("sizes"), size));
        String sort = call.param("sort") == null ? "relevance" : call.param("sort");
        switch (sort) {
            case "sales": found.sort(BY_SALES); break;
            case "price_low_to_high": found.sort(Comparator.comparingDouble(Catalog::currentUsd)); break;
            case "price_high_to_low": found.sort((a, b) -> Double.compare(currentUsd(b), currentUsd(a))); break;
            case "discount_rate": found.sort(BY_DISCOUNT); break;
            case "relevance": found.sort((a, b) -> score.get(b) != score.get(a).intValue() ? score.get(b) - score.get(a)
                    : BY_SALES.compare(a, b)); break;
            default: throw new ApiException(400, "bad_sort", "Unknown sort order " + sort);
        }
        ObjectNode result = page(call, found);
        ObjectNode filter = result.putObject("filter");
        filter.put("color", hasColours);
        filter.put("size", hasSizes);
        return result;
    }

    static boolean contains(JsonNode array, String value) {
        for (JsonNode v : array) {
            if (v.asText().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** Up to ten keywords (product titles and category names) with a word starting with the prefix. */
    private Object suggestions(Call call) {
        String prefix = call.param("query") == null ? "" : call.param("query").trim().toLowerCase(Locale.ROOT);
        Set<String> names = new LinkedHashSet<>();
        List<String> candidates = new ArrayList<>();
        for (JsonNode c : state.seed.path("categories")) {
            candidates.add(c.path("name").asText());
        }
        for (JsonNode p : list(p -> true, BY_SALES)) {
            candidates.add(p.path("title").asText());
        }
        for (String candidate : candidates) {
            String lower = candidate.toLowerCase(Locale.ROOT);
            if (!prefix.isEmpty() && (lower.startsWith(prefix) || lower.contains(" " + prefix)) && names.size() < 10) {
                names.add(lower);
            }
        }
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        ArrayNode keywords = result.putArray("keywords");
        for (String name : names) {
            keywords.addObject().put("name", name);
        }
        return result;
    }

    private Object shipping(Call call) throws ApiException {
        JsonNode p = get(call.id());
        String country = call.param("country") != null ? call.param("country") : call.header("X-Country");
        if (country == null || country.length() != 2) {
            throw new ApiException(400, "bad_country", "Unknown country");
        }
        country = country.toUpperCase(Locale.ROOT);
        JsonNode s = p.path("shipping");
        String name = new Locale("", country).getDisplayCountry(locale(call));
        if (contains(s.path("exclude"), country)) {
            throw new ApiException(404, "no_shipping", "This product does not ship to " + name);
        }
        ObjectNode node = ApiServer.MAPPER.createObjectNode();
        node.put("destination", name);
        node.put("post_company", s.path("post_company").asText());
        node.put("price", p.path("free_shipping").asBoolean() ? 0 : money(call, s.path("price").asDouble()));
        node.put("time", s.path("min_days").asInt() + "-" + s.path("max_days").asInt() + " days");
        node.put("currency", currency(call));
        return node;
    }

    static Locale locale(Call call) {
        String language = call.header("Accept-Language");
        return language == null ? Locale.US : Locale.forLanguageTag(language.split("[,;]")[0].trim());
    }

    private Object detail(Call call) throws ApiException {
        JsonNode p = get(call.id());
        ObjectNode node = ApiServer.MAPPER.createObjectNode();
        ArrayNode pics = node.putArray("detail_pics");
        List<String> shades = shades(p);
        for (int i = 0; i < p.path("detail_pics").asInt(); i++) {
            pics.add(imageUrl(call, shades.get(i % shades.size()), 960));
        }
        node.put("specifics_url", productUrl(call, p) + "/specifics");
        return node;
    }

    /** Comments, newest first; the cursor is the offset and next_cursor 0 after the last page. */
    private Object comments(Call call) throws ApiException {
        List<JsonNode> all = new ArrayList<>();
        get(call.id()).path("comments").forEach(all::add);
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        result.put("next_cursor", ApiServer.page(call, all, result, "comments", c -> {
            ObjectNode node = ApiServer.MAPPER.createObjectNode();
            node.put("author", c.path("author").asText());
            node.put("published_at", State.date(state.started - c.path("days_ago").asInt() * State.DAY));
            node.put("rate", c.path("rate").asInt());
            node.put("content", c.path("content").asText());
            return node.put("country", c.path("country").asText());
        }));
        return result;
    }

    private Object related(Call call) throws ApiException {
        JsonNode p = get(call.id());
        List<JsonNode> list = list(o -> o != p && o.path("category").equals(p.path("category")), BY_SALES);
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        result.put("next_cursor", 0);
        result.set("products", products(call, first(list, 10)));
        return result;
    }

    /**
     * One record a day for the last N days. The seed lists [days ago, USD price] changes, oldest
     * first, the last one setting the current price; a day takes the latest change made by then.
     */
    private Object prices(Call call) throws ApiException {
        JsonNode p = get(call.id());
        int days = Math.min(365, Math.max(1, call.intParam("days", 90)));
        JsonNode history = p.path("price_history");
        long today = System.currentTimeMillis();
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        ArrayNode records = result.putArray("records");
        for (int ago = days - 1; ago >= 0; ago--) {
            double usd = history.size() > 0 ? history.get(0).get(1).asDouble() : currentUsd(p);
            int latest = Integer.MAX_VALUE;
            for (JsonNode change : history) {
                if (change.get(0).asInt() >= ago && change.get(0).asInt() < latest) {
                    latest = change.get(0).asInt();
                    usd = change.get(1).asDouble();
                }
            }
            ObjectNode record = records.addObject();
            record.put("time", State.date(today - ago * State.DAY));
            record.put("price", money(call, usd));
            record.put("currency", currency(call));
        }
        return result;
    }

    private Object like(Call call, boolean like) throws ApiException {
        JsonNode p = get(call.id());
        if (like) {
            call.user.likes.putIfAbsent(call.id(), System.currentTimeMillis());
        } else {
            call.user.likes.remove(call.id());
        }
        return product(call, p);
    }

    /** The caller's likes, newest first; -1 asks for the first page, next_cursor 0 ends. */
    private Object likes(Call call) throws ApiException {
        List<JsonNode> list = new ArrayList<>();
        for (String id : call.user.likes.keySet()) {
            if (byId.containsKey(id)) {
                list.add(0, byId.get(id));
            }
        }
        if (call.intParam("cursor", -1) < 0) {
            call.params.put("cursor", "0");
        }
        return page(call, list);
    }
}
