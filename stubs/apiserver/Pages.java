// Stands in for the app's API server (the real one can't be had): the small web pages the app opens
// (product page, its shipping and specifics pages, source listing, points-mall item page) and the
// solid-colour PNG placeholder images behind every image URL the server hands out.
package apiserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import apiserver.ApiServer.ApiException;
import apiserver.ApiServer.Call;
import apiserver.ApiServer.Raw;

class Pages {
    final State state;
    final Catalog catalog;
    final Shop shop;

    Pages(State state, Catalog catalog, Shop shop) {
        this.state = state;
        this.catalog = catalog;
        this.shop = shop;
    }

    void routes(ApiServer server) {
        server.on("GET", "images/{hex}/{size}", false, this::image);
        server.on("GET", "pages/products/{id}", false, this::productPage);
        server.on("GET", "pages/products/{id}/shipping", false, this::shippingPage);
        server.on("GET", "pages/products/{id}/specifics", false, this::specificsPage);
        server.on("GET", "pages/source/{id}", false, this::sourcePage);
        server.on("GET", "pages/points_mall/{id}", false, this::itemPage);
    }

    /** A PNG of one colour, size x size pixels: /images/<rrggbb>/<size>.png. */
    private Object image(Call call) throws ApiException {
        String hex = call.path.get("hex");
        String size = call.path.get("size");
        if (!hex.matches("[0-9a-fA-F]{6}") || !size.matches("\\d{1,4}\\.png")) {
            throw new ApiException(404, "not_found", "No such image");
        }
        int side = Math.max(1, Math.min(1024, Integer.parseInt(size.substring(0, size.length() - 4))));
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(hex, 16)));
        g.fillRect(0, 0, side, side);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Raw("image/png", out.toByteArray());
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Raw page(String title, String body) {
        return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + escape(title)
                + "</title><style>body{font-family:sans-serif;margin:16px}table{border-collapse:collapse}"
                + "td,th{border:1px solid #ddd;padding:4px 8px;text-align:left}.buy{display:block;margin:8px 0;"
                + "padding:12px;background:#e91e63;color:#fff;text-decoration:none;text-align:center}</style></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>");
    }

    private String price(Call call, double usd) {
        return String.format(Locale.US, "%.2f %s", catalog.money(call, usd), catalog.currency(call));
    }

    private Object productPage(Call call) throws ApiException {
        JsonNode p = catalog.get(call.id());
        StringBuilder body = new StringBuilder();
        for (String hex : catalog.shades(p)) {
            body.append("<img width=\"160\" height=\"160\" src=\"").append(Catalog.imageUrl(call, hex, 300)).append("\"> ");
        }
        body.append("<p><b>").append(price(call, Catalog.currentUsd(p))).append("</b>");
        if (p.path("discount").asInt() > 0) {
            body.append(" <s>").append(price(call, p.path("original_price").asDouble())).append("</s> -")
                    .append(p.path("discount").asInt()).append("%");
        }
        String url = Catalog.productUrl(call, p);
        body.append("</p><p>Sold by ").append(escape(p.path("store").path("name").asText())).append(", ")
                .append(p.path("sales").asInt()).append(" orders</p><p><a href=\"").append(url)
                .append("/shipping\">Shipping</a> | <a href=\"").append(url).append("/specifics\">Specifics</a> | <a href=\"")
                .append(call.base).append("/pages/source/").append(p.path("id").asText()).append("\">Original listing</a></p>");
        return page(p.path("title").asText(), body.toString());
    }

    private Object shippingPage(Call call) throws ApiException {
        JsonNode p = catalog.get(call.id());
        JsonNode s = p.path("shipping");
        String mine = call.header("X-Country");
        StringBuilder body = new StringBuilder("<p>").append(escape(s.path("post_company").asText())).append(", ")
                .append(s.path("min_days").asInt()).append("-").append(s.path("max_days").asInt())
                .append(" days</p><table><tr><th>Country</th><th>Price</th></tr>");
        for (String code : new String[]{"US", "BR", "RU", "ES", "FR", "DE", "GB", "PL", "IT", "NL", "UA", "CA", "AU"}) {
            boolean excluded = Catalog.contains(s.path("exclude"), code);
            String name = new Locale("", code).getDisplayCountry(Catalog.locale(call));
            String cost = excluded ? "Not available" : p.path("free_shipping").asBoolean() ? "Free shipping"
                    : price(call, s.path("price").asDouble());
            body.append(code.equalsIgnoreCase(mine) ? "<tr style=\"font-weight:bold\"><td>" : "<tr><td>")
                    .append(escape(name)).append("</td><td>").append(cost).append("</td></tr>");
        }
        return page("Shipping: " + p.path("title").asText(), body.append("</table>").toString());
    }

    private Object specificsPage(Call call) throws ApiException {
        JsonNode p = catalog.get(call.id());
        StringBuilder body = new StringBuilder("<table>");
        for (Iterator<Map.Entry<String, JsonNode>> it = p.path("specifics").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            body.append("<tr><th>").append(escape(e.getKey())).append("</th><td>").append(escape(e.getValue().asText())).append("</td></tr>");
        }
        if (p.path("colors").size() > 0) {
            body.append("<tr><th>Colours</th><td>").append(escape(join(p.path("colors")))).append("</td></tr>");
        }
        if (p.path("sizes").size() > 0) {
            body.append("<tr><th>Sizes</th><td>").append(escape(join(p.path("sizes")))).append("</td></tr>");
        }
        return page("Specifics: " + p.path("title").asText(), body.append("</table>").toString());
    }

    private static String join(JsonNode array) {
        StringBuilder sb = new StringBuilder();
        for (JsonNode v : array) {
            sb.append(sb.length() > 0 ? ", " : "").append(v.asText().replace('_', ' '));
        }
        return sb.toString();
    }

    private Object sourcePage(Call call) throws ApiException {
        JsonNode p = catalog.get(call.id());
        return page(p.path("title").asText() + " - " + p.path("store").path("name").asText(),
                "<p>Original listing of " + escape(p.path("store").path("name").asText()) + " ("
                        + escape(p.path("store").path("positive_rate").asText()) + "% positive feedback).</p><p>"
                        + String.format(Locale.US, "US $%.2f", Catalog.currentUsd(p)) + ", "
                        + p.path("sales").asInt() + " orders, " + p.path("comments").size() + " reviews.</p>");
    }

    /**
     * The points-mall item page. The app's WebView catches lymo://<host>/buy/<type>?sku_id=<id> to
     * order the item and lymo://<host>/orders/<id> (or window.Lymo.orders) to show an order.
     */
    private Object itemPage(Call call) throws ApiException {
        JsonNode item = shop.mallItem(call.id());
        JsonNode product = shop.storeProduct(item.path("store_product").asText());
        String host = call.base.replaceFirst("^http://", "").replaceFirst(":\\d+$", "");
        int type = item.path("type").asInt();
        StringBuilder body = new StringBuilder("<img width=\"240\" height=\"240\" src=\"")
                .append(Catalog.imageUrl(call, product.path("color").asText().substring(1), 540)).append("\"><p><b>")
                .append(item.path("points").asInt()).append(" points</b> ")
                .append(type == 2 ? "per lucky-draw entry" : "to redeem").append("</p><p>Ends ")
                .append(State.date(shop.at(item, "end_days")).substring(0, 10)).append("</p>");
        if (call.user != null) {
            body.append("<p>You have ").append(call.user.points).append(" points.</p>");
            for (Shop.Order o : state.orders) {
                if (o.userId.equals(call.user.id) && item.path("id").asText().equals(o.itemId) && o.status != 5) {
                    String message = type == 2 ? "You have entered this lucky draw." : "You have redeemed this item.";
                    body.append("<p><a href=\"lymo://").append(host).append("/orders/").append(o.id)
                            .append("\">Order #").append(o.id).append("</a> <button onclick=\"window.Lymo &amp;&amp; Lymo.orders('")
                            .append(o.id).append("', '").append(message).append("')\">Details</button></p>");
                }
            }
        }
        for (JsonNode sku : product.path("skus")) {
            String label = (sku.path("color").asText() + " " + sku.path("size").asText()).trim().replace('_', ' ');
            body.append("<a class=\"buy\" href=\"lymo://").append(host).append("/buy/").append(type).append("?sku_id=")
                    .append(sku.path("id").asText()).append("\">").append(type == 2 ? "Enter the draw" : "Redeem")
                    .append(label.isEmpty() ? "" : " - " + escape(label)).append("</a>");
        }
        return page(product.path("title").asText(), body.toString());
    }
}
