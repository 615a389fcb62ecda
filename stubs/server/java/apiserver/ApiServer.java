/*
 * Stand-in for the app's HTTPS API backend (not available here): one HTTPS server on 127.0.0.1:443
 * (JDK com.sun.net.httpserver) that answers for all six API host names, with the shop's state in
 * memory, seeded from apiserver/seed.json (Shop holds the state and the endpoint logic).
 *
 * Requests: POST (GET works too) to /Api/<name>, form body (application/x-www-form-urlencoded) or
 * multipart/form-data (string fields and files; a sent picture is kept in memory under a new file
 * name and served back under /uploads/<any folder>/<name>). GET /uploads/<any folder>/<any name>
 * otherwise answers with a generated PNG: a solid square whose colour follows the name.
 * Replies: JSON {"status": true|false, "message": "<Arabic>", ...}; unknown name -> 404, status false.
 * Values are strings unless noted. "token" names the user (seed: customer-token, market-token,
 * delivery-token); where one is needed, a bad or missing token -> status false with a message.
 * Roles (user "type"): "0" customer, "-1" market (its user id is its market id), "1" delivery.
 * Order status: "0" new, "1" confirmed by the market, "2" on the way, "3" delivered, "4" cancelled.
 *
 * Shapes used below:
 *   User    = id, type, token, name, mobile, address, image, country_id, city_id, reg_num, age, gender,
 *             id_num, company, category_id, category_name, days (array of "1".."7": 1 SUN, 2 SAT,
 *             3 MON, 4 TUE, 5 WED, 6 THU, 7 FRI), open_time, close_time, is_busy, points, lat, lng
 *   Market  = id, name, logo, is_open ("1"/"0"), distance (km from the lat/lng sent, "" without),
 *             address, lat, lng, mobile, rating, spinner_value, currency, fee, delivery_fee,
 *             fee_threshold, open_period, category_id, country_id, city_id
 *   Meal    = id, name, is_offer ("1"/"0"), price, offer_price, quantity, featured_image, cat_name,
 *             sub_cat_name, rating, liked, reviewd, barcode, category_id, sub_cat_id, market_id,
 *             offer_days, is_basket ("0"), contents (array of Uint: id, name, offer_days, price (number),
 *             offer_price (number), is_offer (number 1/0), barcode)
 *   Basket  = a Meal with is_basket "1", is_offer "1", price (sum of its products), offer_price =
 *             new_price, type, date, cat_name "سلة شرائية", products (array of Meal whose quantity
 *             is the quantity in the basket); its id goes into a cart/order like a product id
 *   Order   = id, image (first item's picture), without_delivery ("1" pickup), date (scheduled
 *             date, "" when none), created_at, status, market_id, market_name, user_name, total
 *   Details = id, status, created_at, date, notes, without_delivery, is_delivering ("1" home delivery),
 *             lat, lng (where to deliver), subtotal, delivery_fee, total,
 *             items (array of MealOrder: id, product_id, name, quantity, price (unit), total, image),
 *             market (Market), user (id, name, mobile, address, image),
 *             delivery (null, or id, name, mobile, company, image, lat, lng, distance, estimated_time
 *             in minutes), info (distance: market to delivery point, km)
 *   Category= id, name, image, type "cat", url, images (up to 3 product pictures), subcats_names
 *
 * Endpoints: params -> reply keys besides status and message
 *   login                 mobile, password -> user (User)
 *   forget_pass           mobile -> (status false for an unknown mobile)
 *   create_delivery_account  mobile, password, firstName, country_id, city_id, id_num, file image[] ->
 *   update_profile        token, name, mobile, password (optional), gender, lat, lng, reg_num, country_id,
 *                         city_id, file image[] -> image
 *   update_delivery_account  token, firstName, mobile, password (optional), id_num, country_id, city_id,
 *                         file image[] -> image
 *   update_market_account token, firstName, company, mobile, password (optional), reg_num, category_id,
 *                         address, lat, lng, open_time, close_time, days (JSON ["SUNDAY",..]), age,
 *                         country_id, city_id, file logo[] -> logo
 *   getCountries          -> countries (id, name, name_en, cities: id, name, name_en)
 *   get_markets_categories-> categories (id, name, image)
 *   get_splash_contents   -> media (id, type "1" image / "2" video, file: name under /uploads/splash/)
 *   get_common_questions  -> questions (id, question, answer HTML)
 *   contact_us            token (optional), message -> (status false when empty)
 *   getMarkets            token | demo_country_id, query, lat, lng -> markets (Market); a logged-in
 *                         user sees the markets of its country, a guest those of demo_country_id
 *   getMarketMainProducts market_id, page_num, sort_by, query, token -> cats: Category rows with
 *                         products (Meal), 5 a page; page 1 without query also has ad rows
 *                         (type "ad", id, image, url)
 *                         sort_by: 1 best rated, 2 newest, 3 lowest price, 4 highest price
 *   get_categories        market_id -> categories (Category; with a market_id only those it sells)
 *   get_categories_ios    market_id -> categories (id, name)
 *   getSubCategories      category_id -> sub_cats (id, name)
 *   getProductsBySubCategory  market_id, sub_cat_id, query, sort_by, page_num, token -> products (Meal), 10 a page
 *   getProductsByCategory market_id (default: the token's market), category_id, query -> products
 *   getMarketBaskets      market_id, token -> baskets (Basket)
 *   getFavProducts        token, market_id, query -> products (the user's liked ones)
 *   getProductsByBarcode  barcode, market_id (optional), token -> product (Meal)
 *   get_product           product_id, token -> product (Meal or Basket)
 *   like_product          token, product_id -> liked (toggles)
 *   add_product_review    token, product_id, rating (0 < r <= 5), text -> rating
 *   add_market_review     token, market_id, rating, text -> rating
 *   add_product           token (market), product_id (to update), name, price, is_offer, offer_price,
 *                         offer_days, sub_cat_id or category_id (its first sub-category), barcode,
 *                         contents (JSON array of Uint), file (any field name) -> product (Meal)
 *   add_basket            token (market), name, new_price, type, date, products (JSON array of
 *                         {product_id, quantity}), file -> basket (Basket)
 *   add_order             token (customer), market_id, items (JSON array of {product_id, quantity}),
 *                         without_delivery ("1" pickup), notes, date (makes it a future order), lat,
 *                         lng -> order_id, total; delivery_fee is added for delivery when the sum is
 *                         below fee_threshold; a closed market refuses
 *   get_orders            token -> orders (Order): customer its orders in status 0-2, market its
 *                         orders in status 0-2, delivery the orders assigned to it in status 1-2
 *   get_user_future_orders    token -> orders: the customer's with a date, status 0-1
 *   get_user_previous_orders  token -> orders: the customer's in status 3-4
 *   get_market_new_orders token (market) -> orders in status 0
 *   get_order_details     token (any party of the order), order_id, lat, lng -> data (Details)
 *   get_order_details_res token (the order's market), order_id -> data (Details)
 *   get_order_details_delivery_ios  token (the order's agent), order_id -> data (Details)
 *   user_cancel_order     token, order_id -> (own order in status 0 -> 4)
 *   market_confirm_order  token, order_id -> (0 -> 1)
 *   cancel_order          token, order_id -> (0/1 -> 4)
 *   close_order           token, order_id, with_delivery -> (0/1/2 -> 3, handed over by the market)
 *   get_available_deliveries  token, order_id -> deliveries (id, name, mobile, image, company,
 *                         distance): delivery agents with is_busy "0"
 *   assign_delivery       token, order_id, delivery_id -> (home-delivery order in 0/1: agent set, -> 1)
 *   delivery_confirm_order  token, order_id -> (assigned, 1 -> 2)
 *   delivery_reject_order   token, order_id -> (assigned, in 1: the agent is taken off the order)
 *   delivery_finish_order   token, order_id -> (assigned, 2 -> 3)
 *   delivery_change_active_status  token, active ("0" available, "1" busy) -> is_busy
 *   update_delivery_position  token, lat, lng -> (the agent's position in Details.delivery)
 *   get_notifications     token -> notifications (id, title, text, date, order_id or ""), newest
 *                         first; order steps add notifications for the parties
 *   get_prizes            token -> points, prizes (id, name, points, image)
 *   replace_points        token, prize_id -> points (status false when the points are too few)
 */
package apiserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiServer {
    /** A file sent in a multipart body. */
    record Upload(String filename, byte[] data) {
    }

    // Robolectric may load this class once per sandbox; the first copy binds the port and leaves
    // its reset here (a java.lang type every copy can call), so reset() reaches the running server.
    private static final String RUNNING = "apiserver.reset";
    private static HttpsServer server;
    private static volatile Shop shop;

    private ApiServer() {
    }

    public static synchronized void start() {
        if (server != null || System.getProperties().get(RUNNING) != null) return;
        try {
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(tls));
            s.createContext("/", ApiServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }));
            if (shop == null) reload();
            // The server's dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            System.getProperties().put(RUNNING, (Runnable) ApiServer::reload);
        } catch (Exception e) {
            throw new IllegalStateException("API server stand-in could not start", e);
        }
    }

    /** Puts the seed state back, so each test starts from the same data. */
    public static synchronized void reset() {
        Object running = System.getProperties().get(RUNNING);
        if (running instanceof Runnable) ((Runnable) running).run();
        else reload();
    }

    private static void reload() {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.json")) {
            shop = new Shop(new String(in.readAllBytes(), UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Shop current = shop;
            if (path.startsWith("/uploads/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                byte[] data = current.upload(name);
                String lower = name.toLowerCase();
                String type = data == null || lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg";
                send(ex, 200, type, data != null ? data : png(name));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Upload> files = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data"))
                multipart(body, contentType, params, files);
            else form(new String(body, ISO_8859_1), params);
            JsonObject reply = path.startsWith("/Api/") ? current.handle(path.substring(5), params, files) : null;
            if (reply == null) send(ex, 404, "application/json; charset=utf-8", Shop.fail("الخدمة غير موجودة").toString().getBytes(UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8", Shop.fail("حدث خطأ في الخادم").toString().getBytes(UTF_8));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static void multipart(byte[] body, String contentType, Map<String, String> params, Map<String, Upload> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) return;
        byte[] delimiter = ("--" + b.group(1)).getBytes(ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = attribute(headers, "name"), filename = attribute(headers, "filename");
            if (name != null && filename != null) files.put(name, new Upload(filename, content));
            else if (name != null) params.put(name, new String(content, UTF_8));
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A 64 x 64 PNG of one colour picked from the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f));
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
