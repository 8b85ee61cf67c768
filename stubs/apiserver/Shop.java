// Stands in for the app's API server (the real one can't be had): the store products, orders (from a
// store product or a points-mall item), shipping, addresses and the points mall.
package apiserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import apiserver.ApiServer.ApiException;
import apiserver.ApiServer.Call;

class Shop {
    /** Currency of points-mall products and orders; the app tells those orders by it. */
    static final String POINTS = "points";

    static class Order {
        String id, userId, productId, skuId, itemId, addressId, shippingId, comment, currency, trackingNumber;
        int status, amount = 1;
        boolean placed;
        long created, paid;
        float unitPrice;
    }

    final State state;
    final Catalog catalog;
    final Map<String, JsonNode> storeProducts = new HashMap<>();
    final Map<String, JsonNode> mallItems = new HashMap<>();
    final Map<String, Integer> stock = new HashMap<>();

    Shop(State state, Catalog catalog) {
        this.state = state;
        this.catalog = catalog;
        for (JsonNode p : state.seed.path("store_products")) {
            storeProducts.put(p.path("id").asText(), p);
            stock.put(p.path("id").asText(), p.path("quantity").asInt());
        }
        for (JsonNode item : state.seed.path("points_mall")) {
            mallItems.put(item.path("id").asText(), item);
        }
    }

    void routes(ApiServer server) {
        server.on("GET", "store/products", true, this::storeProductList);
        server.on("GET", "store/products/{id}", true, call -> akProduct(call, storeProduct(call.id()), null));
        server.on("POST", "orders", true, this::createOrder);
        server.on("GET", "orders", true, this::orders);
        server.on("GET", "orders/{id}", true, call -> order(call, order(call)));
        server.on("PUT", "orders/{id}", true, this::updateOrder);
        server.on("POST", "orders/{id}/confirm", true, this::confirmOrder);
        server.on("POST", "orders/{id}/cancel", true, this::cancelOrder);
        server.on("GET", "orders/{id}/shipping_price", true, this::shippingPrice);
        server.on("GET", "orders/{id}/shipping", true, this::shippingInfo);
        server.on("GET", "addresses", true, this::addresses);
        server.on("POST", "addresses", true, call -> saveAddress(call, null));
        server.on("GET", "addresses/default", true, call -> address(call.user, call.user.defaultAddressId));
        server.on("PUT", "addresses/{id}/default", true, this::setDefaultAddress);
        server.on("PUT", "addresses/{id}", true, call -> saveAddress(call, address(call.user, call.id())));
        server.on("DELETE", "addresses/{id}", true, this::deleteAddress);
        server.on("GET", "points_mall/items", true, this::mallItemList);
        server.on("GET", "points_mall/items/{id}", true, call -> mallItem(call, mallItem(call.id())));
        server.on("POST", "points_mall/items/{id}/orders", true, this::createItemOrder);
    }

    // ---------------------------------------------------------------- store products

    JsonNode storeProduct(String id) throws ApiException {
        return ApiServer.found(storeProducts.get(id), "product_not_found", "This product is no longer available");
    }

    /** An AkProduct; for a points-mall item (item != null) its price is the item's points. */
    ObjectNode akProduct(Call call, JsonNode p, JsonNode item) {
        ObjectNode node = ApiServer.MAPPER.createObjectNode();
        String id = p.path("id").asText();
        node.put("id", id);
        node.put("img_url", Catalog.imageUrl(call, p.path("color").asText().substring(1), 540));
        node.put("msrp", item != null ? points(p.path("msrp").asDouble()) : catalog.money(call, p.path("msrp").asDouble()));
        node.put("price", item != null ? item.path("points").asInt() : catalog.money(call, p.path("price").asDouble()));
        node.put("quantity", stock.get(id));
        node.put("currency", item != null ? POINTS : catalog.currency(call));
        node.put("title", p.path("title").asText());
        node.put("type", p.path("type").asInt());
        node.set("store", p.path("store"));
        node.set("skus", p.path("skus"));
        ArrayNode shippings = node.putArray("shippings");
        for (JsonNode s : p.path("shippings")) {
            shippings.add(shippingItem(s, item != null ? POINTS : catalog.currency(call)));
        }
        return node;
    }

    ObjectNode shippingItem(JsonNode s, String currency) {
        ObjectNode node = ApiServer.MAPPER.createObjectNode();
        node.put("id", s.path("id").asText());
        node.put("country", s.path("country").asText());
        node.put("min_days", s.path("min_days").asInt());
        node.put("max_days", s.path("max_days").asInt());
        node.put("price", price(s.path("price").asDouble(), currency));
        return node;
    }

    /** A USD amount in a currency, or in points. */
    float price(double usd, String currency) {
        return POINTS.equals(currency) ? points(usd)
                : Math.round(usd * state.seed.path("currency_rates").path(currency).asDouble(1) * 100) / 100f;
    }

    int points(double usd) {
        return (int) Math.ceil(usd * state.seed.path("points_rules").path("points_per_usd").asInt());
    }

    /** AkProducts: the cursor is minus the offset and next_cursor stays negative while more follow. */
    private Object storeProductList(Call call) throws ApiException {
        List<JsonNode> list = new ArrayList<>();
        state.seed.path("store_products").forEach(list::add);
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        result.put("next_cursor", -ApiServer.page(call, list, result, "data", p -> akProduct(call, p, null)));
        return result;
    }

    // ---------------------------------------------------------------- points mall

    JsonNode mallItem(String id) throws ApiException {
        return ApiServer.found(mallItems.get(id), "item_not_found", "This item is no longer in the points mall");
    }

    long at(JsonNode item, String days) {
        return state.started + item.path(days).asLong() * State.DAY;
    }

    ObjectNode mallItem(Call call, JsonNode item) throws ApiException {
        ObjectNode node = ApiServer.MAPPER.createObjectNode();
        String id = item.path("id").asText();
        node.put("id", id);
        node.put("type", item.path("type").asInt());
        node.set("product", akProduct(call, storeProduct(item.path("store_product").asText()), item));
        node.put("created_at", State.date(at(item, "start_days") - State.DAY));
        node.put("start_time", State.date(at(item, "start_days")));
        node.put("end_time", State.date(at(item, "end_days")));
        node.put("item_url", call.base + "/pages/points_mall/" + id);
        return node;
    }

    private Object mallItemList(Call call) throws ApiException {
        List<JsonNode> open = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonNode item : state.seed.path("points_mall")) {
            if (at(item, "start_days") <= now && now < at(item, "end_days")) {
                open.add(item);
            }
        }
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        result.put("cursor", ApiServer.page(call, open, result, "data", item -> mallItem(call, item)));
        return result;
    }

    private Object createItemOrder(Call call) throws ApiException {
        JsonNode item = mallItem(call.id());
        long now = System.currentTimeMillis();
        if (now < at(item, "start_days") || now >= at(item, "end_days")) {
            throw new ApiException(409, "item_closed", "This item can't be redeemed now");
        }
        if (!call.user.login) {
            throw new ApiException(403, "login_required", "Please sign in with Facebook to redeem points");
        }
        if (call.user.points < item.path("points").asInt()) {
            throw new ApiException(409, "not_enough_points", "You don't have enough points for this item");
        }
        Order order = newOrder(call, storeProduct(item.path("store_product").asText()), POINTS);
        order.itemId = item.path("id").asText();
        order.unitPrice = item.path("points").asInt();
        order.status = item.path("type").asInt() == 2 ? 0 : 1;
        return order(call, order);
    }

    // ---------------------------------------------------------------- orders

    private Order newOrder(Call call, JsonNode product, String currency) throws ApiException {
        String productId = product.path("id").asText();
        if (stock.get(productId) <= 0) {
            throw new ApiException(409, "sold_out", "Sorry, this product is sold out");
        }
        String skuId = call.param("sku_id");
        if (skuId == null && product.path("skus").size() > 0) {
            throw new ApiException(400, "missing_parameter", "Please choose a colour and size");
        }
        if (skuId != null && !hasId(product.path("skus"), skuId)) {
            throw new ApiException(400, "unknown_sku", "Please choose a colour and size again");
        }
        Order order = new Order();
        order.id = state.newId();
        order.userId = call.user.id;
        order.productId = productId;
        order.skuId = skuId;
        order.currency = currency;
        order.created = System.currentTimeMillis();
        if (call.param("address_id") != null) {
            address(call.user, call.param("address_id"));
            order.addressId = call.param("address_id");
        }
        if (call.param("shipping_id") != null) {
            shippingOption(product, order.addressId, call.param("shipping_id"), call);
            order.shippingId = call.param("shipping_id");
        }
        state.orders.add(order);
        return order;
    }

    private static boolean hasId(JsonNode array, String id) {
        for (JsonNode n : array) {
            if (n.path("id").asText().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private Object createOrder(Call call) throws ApiException {
        JsonNode product = storeProduct(call.require("product_id"));
        Order order = newOrder(call, product, catalog.currency(call));
        order.unitPrice = catalog.money(call, product.path("price").asDouble());
        order.status = 1;
        return order(call, order);
    }

    private Order order(Call call) throws ApiException {
        for (Order o : state.orders) {
            if (o.id.equals(call.id()) && o.userId.equals(call.user.id)) {
                return o;
            }
        }
        throw new ApiException(404, "order_not_found", "Order not found");
    }

    /** Paid orders ship an hour after payment and are delivered a week after. */
    private static int status(Order o) {
        long since = System.currentTimeMillis() - o.paid;
        if (o.status != 2) {
            return o.status;
        }
        return since < 3600 * 1000L ? 2 : since < 7 * State.DAY ? 3 : 4;
    }

    private float shippingPrice(Order o, JsonNode product) {
        if (o.shippingId == null || product.path("type").asInt() == 0) {
            return 0;
        }
        for (JsonNode s : product.path("shippings")) {
            if (s.path("id").asText().equals(o.shippingId)) {
                return price(s.path("price").asDouble(), o.currency);
            }
        }
        return 0;
    }

    private float fee(Order o, JsonNode product) {
        return product.path("type").asInt() == 0 && !POINTS.equals(o.currency)
                ? Math.round(o.unitPrice * o.amount * state.seed.path("transaction_fee_rate").asDouble() * 100) / 100f : 0;
    }

    ObjectNode order(Call call, Order o) throws ApiException {
        JsonNode product = storeProduct(o.productId);
        ObjectNode node = ApiServer.MAPPER.createObjectNode();
        node.put("id", o.id);
        node.put("status", status(o));
        ObjectNode line = node.putArray("products").addObject();
        line.put("id", o.productId);
        line.put("unit_price", o.unitPrice);
        line.put("amount", o.amount);
        line.put("img_url", Catalog.imageUrl(call, product.path("color").asText().substring(1), 540));
        line.put("title", product.path("title").asText() + sku(product, o.skuId));
        line.put("type", product.path("type").asInt());
        line.put("currency", o.currency);
        node.set("address", findAddress(state.users.get(o.userId), o.addressId));
        JsonNode shipping = null;
        for (JsonNode s : product.path("shippings")) {
            if (s.path("id").asText().equals(o.shippingId)) {
                shipping = shippingItem(s, o.currency);
            }
        }
        node.set("shipping", shipping);
        node.put("created_at", State.date(o.created));
        node.put("tracking_number", o.trackingNumber);
        node.put("comment", o.comment);
        float shippingPrice = shippingPrice(o, product);
        float fee = fee(o, product);
        node.put("shipping_price", shippingPrice);
        node.put("total_price", Math.round((o.unitPrice * o.amount + shippingPrice + fee) * 100) / 100f);
        node.put("transaction_fee", fee);
        node.put("currency", o.currency);
        return node;
    }

    private static String sku(JsonNode product, String skuId) {
        for (JsonNode sku : product.path("skus")) {
            if (sku.path("id").asText().equals(skuId)) {
                String text = (sku.path("color").asText() + " " + sku.path("size").asText()).trim().replace('_', ' ');
                return text.isEmpty() ? "" : " (" + text + ")";
            }
        }
        return "";
    }

    private Object orders(Call call) throws ApiException {
        List<Order> mine = new ArrayList<>();
        for (Order o : state.orders) {
            if (o.userId.equals(call.user.id)) {
                mine.add(0, o);
            }
        }
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        result.put("cursor", ApiServer.page(call, mine, result, "data", o -> order(call, o)));
        return result;
    }

    /** Checks that the product has a shipping option with this id, serving the address's country if one is set. */
    private void shippingOption(JsonNode product, String addressId, String shippingId, Call call) throws ApiException {
        for (JsonNode s : product.path("shippings")) {
            if (s.path("id").asText().equals(shippingId)) {
                if (addressId != null && !s.path("country").asText().equals(countryCode(call, addressId))) {
                    throw new ApiException(422, "wrong_country", "This shipping option doesn't go to your address");
                }
                return;
            }
        }
        throw new ApiException(400, "unknown_shipping", "Unknown shipping option");
    }

    private Object updateOrder(Call call) throws ApiException {
        Order o = order(call);
        if (o.placed || o.status != 1 && o.status != 0) {
            throw new ApiException(409, "order_closed", "This order can't be changed any more");
        }
        String addressId = call.param("address_id") != null ? call.param("address_id") : o.addressId;
        if (addressId != null) {
            address(call.user, addressId);
        }
        String shippingId = call.param("shipping_id");
        if (shippingId != null) {
            shippingOption(storeProduct(o.productId), addressId, shippingId, call);
        } else if (addressId == null || addressId.equals(o.addressId)) {
            shippingId = o.shippingId;
        }
        o.addressId = addressId;
        o.shippingId = shippingId;
        return order(call, o);
    }

    /** Pays a store order with a PayPal payment id, or places a points-mall order (paid with points). */
    private Object confirmOrder(Call call) throws ApiException {
        Order o = order(call);
        JsonNode product = storeProduct(o.productId);
        boolean real = product.path("type").asInt() == 1;
        if (o.placed || o.status != 0 && o.status != 1) {
            throw new ApiException(409, "order_placed", "This order has already been placed");
        }
        if (call.param("address_id") != null && !call.param("address_id").equals(o.addressId)) {
            address(call.user, call.param("address_id"));
            o.addressId = call.param("address_id");
            o.shippingId = null;
        }
        if (call.param("message") != null) {
            o.comment = call.param("message");
        }
        if (call.param("payment_id") != null) {
            if (POINTS.equals(o.currency) || o.status != 1) {
                throw new ApiException(409, "order_not_payable", "This order is not waiting for payment");
            }
            if (!"paypal".equals(call.param("payment_method"))) {
                throw new ApiException(400, "unknown_payment_method", "Unknown payment method");
            }
            if (real && (o.addressId == null || o.shippingId == null)) {
                throw new ApiException(400, "address_required", "Please choose a shipping address and option");
            }
            pay(o, call.param("payment_id"), product);
            return order(call, o);
        }
        if (!real && (o.comment == null || o.comment.trim().isEmpty())) {
            throw new ApiException(400, "message_required", "Please leave a message for this order");
        }
        if (POINTS.equals(o.currency)) {
            if (real && o.addressId == null) {
                throw new ApiException(400, "address_required", "Please add a shipping address");
            }
            int cost = (int) o.unitPrice;
            if (real && o.status == 1) {
                o.shippingId = cheapestShipping(product, countryCode(call, o.addressId));
                cost += (int) shippingPrice(o, product);
            }
            State.User user = state.users.get(o.userId);
            if (user.points < cost) {
                throw new ApiException(409, "not_enough_points", "You don't have enough points for this item");
            }
            state.addPoints(user, -cost, "Points mall: " + product.path("title").asText());
            o.placed = true;
            if (o.status == 1) {
                pay(o, "points", product);
            }
        }
        return order(call, o);
    }

    private void pay(Order o, String paymentId, JsonNode product) throws ApiException {
        if (stock.get(o.productId) < o.amount) {
            throw new ApiException(409, "sold_out", "Sorry, this product is sold out");
        }
        stock.put(o.productId, stock.get(o.productId) - o.amount);
        o.paid = System.currentTimeMillis();
        o.status = 2;
        o.placed = true;
        if (product.path("type").asInt() == 1) {
            o.trackingNumber = String.format("LY%09dCN", Math.abs((o.id + paymentId).hashCode()) % 1000000000);
        }
    }

    private String cheapestShipping(JsonNode product, String country) throws ApiException {
        JsonNode best = null;
        for (JsonNode s : product.path("shippings")) {
            if (s.path("country").asText().equals(country)
                    && (best == null || s.path("price").asDouble() < best.path("price").asDouble())) {
                best = s;
            }
        }
        if (best == null) {
            throw new ApiException(422, "no_shipping", "Sorry, we don't ship this item to your country");
        }
        return best.path("id").asText();
    }

    private Object cancelOrder(Call call) throws ApiException {
        Order o = order(call);
        if (o.placed || o.status != 0 && o.status != 1) {
            throw new ApiException(409, "order_not_cancelable", "This order can't be canceled any more");
        }
        o.status = 5;
        return null;
    }

    /** The cheapest shipping to the address's country, in the order's currency (points for the mall). */
    private Object shippingPrice(Call call) throws ApiException {
        Order o = order(call);
        JsonNode product = storeProduct(call.param("product_id") != null ? call.param("product_id") : o.productId);
        String addressId = call.require("address_id");
        address(call.user, addressId);
        Order probe = new Order();
        probe.currency = o.currency;
        probe.shippingId = cheapestShipping(product, countryCode(call, addressId));
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        // a lucky draw (status 0) is placed without shipping: confirmOrder charges only its points
        result.put("price", o.status == 0 ? 0 : (int) Math.ceil(shippingPrice(probe, product)));
        return result;
    }

    /** Tracking events so far, newest first, on the timeline status() follows. */
    private Object shippingInfo(Call call) throws ApiException {
        Order o = order(call);
        if (o.trackingNumber == null) {
            throw new ApiException(404, "not_shipped", "This order has not been shipped yet");
        }
        ObjectNode address = findAddress(state.users.get(o.userId), o.addressId);
        String destination = address == null ? "" : address.path("city").asText() + ", " + address.path("country").asText();
        Object[][] events = {{0L, "Shenzhen, CN", "Payment received, the seller is preparing your parcel"},
                {3600 * 1000L, "Shenzhen, CN", "Parcel handed to the carrier"},
                {State.DAY, "Guangzhou, CN", "Departed from the sorting centre"},
                {3 * State.DAY, destination, "Arrived in the destination country"},
                {7 * State.DAY, destination, "Delivered"}};
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        result.put("nu", o.trackingNumber);
        ArrayNode logs = result.putArray("logs");
        for (Object[] e : events) {
            long time = o.paid + (Long) e[0];
            if (time <= System.currentTimeMillis()) {
                ObjectNode log = logs.insertObject(0);
                log.put("location", (String) e[1]);
                log.put("context", (String) e[2]);
                log.put("time", State.date(time));
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- addresses

    private static ObjectNode findAddress(State.User user, String id) {
        for (ObjectNode a : user.addresses) {
            if (a.path("id").asText().equals(id)) {
                return a;
            }
        }
        return null;
    }

    static ObjectNode address(State.User user, String id) throws ApiException {
        return ApiServer.found(findAddress(user, id), "address_not_found", "Address not found");
    }

    /** The ISO code of an address's country, which the app stores as a display name. */
    private static String countryCode(Call call, String addressId) throws ApiException {
        String name = address(call.user, addressId).path("country").asText();
        for (String code : Locale.getISOCountries()) {
            Locale country = new Locale("", code);
            if (name.equalsIgnoreCase(code) || name.equalsIgnoreCase(country.getDisplayCountry(Catalog.locale(call)))
                    || name.equalsIgnoreCase(country.getDisplayCountry(Locale.ENGLISH))) {
                return code;
            }
        }
        throw new ApiException(422, "unknown_country", "Unknown country " + name);
    }

    private Object addresses(Call call) {
        ObjectNode result = ApiServer.MAPPER.createObjectNode();
        result.putArray("data").addAll(call.user.addresses);
        result.put("default", call.user.defaultAddressId);
        return result;
    }

    private Object saveAddress(Call call, ObjectNode address) throws ApiException {
        ObjectNode a = address != null ? address : ApiServer.MAPPER.createObjectNode().put("id", state.newId());
        String[][] fields = {{"name", "full_name"}, {"street", "address_line1"}, {"street2", "address_line2"},
                {"city", "city"}, {"province", "province"}, {"zip_code", "zip_code"}, {"country", "country"}, {"phone", "phone"}};
        for (String[] f : fields) {
            String value = call.param(f[1]);
            if (value == null && address != null) {
                continue;
            }
            if ((value == null || value.trim().isEmpty()) && !f[0].matches("street2|province|zip_code")) {
                throw new ApiException(400, "missing_" + f[1], "Please fill in " + f[1].replace('_', ' '));
            }
            a.put(f[0], value == null ? null : value.trim());
        }
        if (address == null) {
            call.user.addresses.add(a);
            if (call.user.defaultAddressId == null) {
                call.user.defaultAddressId = a.path("id").asText();
            }
        }
        return a;
    }

    private Object setDefaultAddress(Call call) throws ApiException {
        ObjectNode a = address(call.user, call.id());
        call.user.defaultAddressId = call.id();
        return a;
    }

    private Object deleteAddress(Call call) throws ApiException {
        call.user.addresses.remove(address(call.user, call.id()));
        if (call.id().equals(call.user.defaultAddressId)) {
            call.user.defaultAddressId = call.user.addresses.isEmpty() ? null : call.user.addresses.get(0).path("id").asText();
        }
        return null;
    }
}
