/*
 * Stand-in for the app's HTTPS API backend (not available here): the shop's state in memory, loaded
 * from seed.json, and the logic of every /Api/<name> endpoint. ApiServer serves it over HTTPS and
 * lists the endpoints with their parameters and reply keys.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The constructor parses the seed once into keyed maps and lists, marks seeded baskets with
 * is_basket "1" and prices seeded orders through fillItems, which needs products and markets
 * already loaded. handle runs under the object's lock, finds the caller by a nonempty matching
 * token, then dispatches on the endpoint name. Most endpoints check the session and the account
 * type ("0" customer, "-1" market, "1" delivery agent) and reply through ok or fail. One nextId
 * counter numbers new accounts, products, baskets, orders, notifications and upload names. Order
 * status starts at "0", can end at "3" when delivered or closed, and at "4" when cancelled.
 */
final class Shop {
    static final String SESSION = "انتهت الجلسة، الرجاء تسجيل الدخول من جديد";
    static final String ONLY_MARKET = "هذه الخدمة خاصة بحسابات المتاجر";
    static final String ONLY_DELIVERY = "هذه الخدمة خاصة بمندوبي التوصيل";
    static final String NO_ORDER = "الطلبية غير موجودة";
    static final String NO_MARKET = "المتجر غير موجود";
    static final String NO_PRODUCT = "المنتج غير موجود";
    static final String FIELDS = "الرجاء تعبئة جميع الحقول المطلوبة";
    static final String MOBILE_TAKEN = "رقم الجوال مسجل لحساب آخر";
    static final String[] USER_KEYS = {"id", "type", "token", "name", "mobile", "address", "image", "country_id",
            "city_id", "reg_num", "age", "gender", "id_num", "company", "category_id", "category_name", "open_time",
            "close_time", "is_busy", "points", "lat", "lng"};
    static final List<String> WEEKDAYS = List.of("SUNDAY", "SATURDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY");

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> markets = new LinkedHashMap<>();
    final Map<String, JsonObject> products = new LinkedHashMap<>();   // products and baskets (is_basket "1")
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonObject[]> subcats = new HashMap<>();       // sub-category id -> {category, sub-category}
    final List<JsonObject> categories, marketCategories, countries, ads, media, questions, prizes, notifications;
    final List<JsonObject> messages = new ArrayList<>();
    final Map<String, Set<String>> likes = new HashMap<>();           // user id -> liked product ids
    final Map<String, Map<String, Double>> reviews = new HashMap<>(); // "p<id>" / "m<id>" -> user id -> rating
    final Map<String, byte[]> uploads = new HashMap<>();              // file name -> bytes, served under /uploads/
    int nextId = 1000;

    Shop(String seedJson) {
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        for (JsonObject u : list(seed, "users")) users.put(s(u, "id"), u);
        for (JsonObject m : list(seed, "markets")) markets.put(s(m, "id"), m);
        categories = list(seed, "categories");
        for (JsonObject c : categories)
            for (JsonObject sc : list(c, "subcats")) subcats.put(s(sc, "id"), new JsonObject[]{c, sc});
        for (JsonObject p : list(seed, "products")) products.put(s(p, "id"), p);
        for (JsonObject b : list(seed, "baskets")) {
            b.addProperty("is_basket", "1");
            products.put(s(b, "id"), b);
        }
        marketCategories = list(seed, "market_categories");
        countries = list(seed, "countries");
        ads = list(seed, "ads");
        media = list(seed, "media");
        questions = list(seed, "questions");
        prizes = list(seed, "prizes");
        notifications = list(seed, "notifications");
        for (JsonObject o : list(seed, "orders")) {
            List<Object[]> lines = new ArrayList<>();
            for (JsonObject it : list(o, "items")) lines.add(new Object[]{products.get(s(it, "product_id")), (int) num(s(it, "quantity"))});
            fillItems(o, lines);
            orders.put(s(o, "id"), o);
        }
    }

    /** Answers /Api/<name>; null when there is no such endpoint. */
    synchronized JsonObject handle(String name, Map<String, String> p, Map<String, ApiServer.Upload> files) {
        JsonObject me = null;
        for (JsonObject u : users.values())
            if (!p.getOrDefault("token", "").isEmpty() && s(u, "token").equals(p.get("token"))) me = u;
        switch (name) {
            case "login": return login(p);
            case "forget_pass": return forgetPass(p);
            case "create_delivery_account": return createDelivery(p, files);
            case "update_profile": return updateProfile(me, p, files);
            case "update_delivery_account": return updateDelivery(me, p, files);
            case "update_market_account": return updateMarket(me, p, files);
            case "getCountries": return listReply("countries", countries);
            case "get_markets_categories": return listReply("categories", marketCategories);
            case "get_splash_contents": return listReply("media", media);
            case "get_common_questions": return listReply("questions", questions);
            case "contact_us": return contactUs(me, p);
            case "getMarkets": return getMarkets(me, p);
            case "getMarketMainProducts": return mainProducts(me, p);
            case "get_categories": return categories(p, true);
            case "get_categories_ios": return categories(p, false);
            case "getSubCategories": return subCategories(p);
            case "getProductsBySubCategory": return productsBySub(me, p);
            case "getProductsByCategory": return productsByCategory(me, p);
            case "getMarketBaskets": return baskets(me, p);
            case "getFavProducts": return favourites(me, p);
            case "getProductsByBarcode": return byBarcode(me, p);
            case "get_product": return getProduct(me, p);
            case "like_product": return like(me, p);
            case "add_product_review": return review(me, p, "product_id", products, "p");
            case "add_market_review": return review(me, p, "market_id", markets, "m");
            case "add_product": return addProduct(me, p, files);
            case "add_basket": return addBasket(me, p, files);
            case "add_order": return addOrder(me, p);
            case "get_orders": return getOrders(me);
            case "get_user_future_orders": return customerOrders(me, true);
            case "get_user_previous_orders": return customerOrders(me, false);
            case "get_market_new_orders": return marketNewOrders(me);
            case "get_order_details": return details(me, p, null);
            case "get_order_details_res": return details(me, p, "-1");
            case "get_order_details_delivery_ios": return details(me, p, "1");
            case "user_cancel_order": return userCancel(me, p);
            case "market_confirm_order": return marketStep(me, p, "0", "1", "تم تأكيد الطلبية", "تم تأكيد طلبيتك");
            case "cancel_order": return marketStep(me, p, "01", "4", "تم إلغاء الطلبية", "تم إلغاء طلبيتك من المتجر");
            case "close_order": return marketStep(me, p, "012", "3", "تم تسليم الطلبية", "تم تسليم طلبيتك");
            case "get_available_deliveries": return availableDeliveries(me, p);
            case "assign_delivery": return assignDelivery(me, p);
            case "delivery_confirm_order": return deliveryStep(me, p, "delivery_confirm_order");
            case "delivery_reject_order": return deliveryStep(me, p, "delivery_reject_order");
            case "delivery_finish_order": return deliveryStep(me, p, "delivery_finish_order");
            case "delivery_change_active_status": return changeActive(me, p);
            case "update_delivery_position": return position(me, p);
            case "get_notifications": return getNotifications(me);
            case "get_prizes": return getPrizes(me);
            case "replace_points": return replacePoints(me, p);
            default: return null;
        }
    }

    // ---- accounts ----

    JsonObject login(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim(), password = p.getOrDefault("password", "");
        if (mobile.isEmpty() || password.isEmpty()) return fail("الرجاء إدخال رقم الجوال وكلمة المرور");
        JsonObject u = userByMobile(mobile);
        if (u == null || !s(u, "password").equals(password)) return fail("رقم الجوال أو كلمة المرور غير صحيحة");
        JsonObject r = ok("تم تسجيل الدخول بنجاح");
        JsonObject o = new JsonObject();
        for (String k : USER_KEYS) o.addProperty(k, s(u, k));
        o.add("days", u.has("days") ? u.get("days").deepCopy() : new JsonArray());
        r.add("user", o);
        return r;
    }

    JsonObject forgetPass(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim();
        if (mobile.isEmpty()) return fail("الرجاء إدخال رقم الجوال");
        if (userByMobile(mobile) == null) return fail("رقم الجوال غير مسجل لدينا");
        return ok("تم إرسال كلمة المرور إلى رقم جوالك");
    }

    JsonObject createDelivery(Map<String, String> p, Map<String, ApiServer.Upload> files) {
        String mobile = p.getOrDefault("mobile", "").trim();
        if (mobile.isEmpty() || p.getOrDefault("password", "").isEmpty() || p.getOrDefault("firstName", "").trim().isEmpty())
            return fail(FIELDS);
        if (userByMobile(mobile) != null) return fail("رقم الجوال مسجل مسبقاً");
        JsonObject u = new JsonObject();
        for (String k : USER_KEYS) u.addProperty(k, "");
        u.addProperty("id", String.valueOf(nextId++));
        u.addProperty("type", "1");
        u.addProperty("token", UUID.randomUUID().toString());
        u.addProperty("password", p.get("password"));
        u.addProperty("mobile", mobile);
        u.addProperty("name", p.get("firstName").trim());
        for (String k : new String[]{"country_id", "city_id", "id_num"}) u.addProperty(k, p.getOrDefault(k, ""));
        u.addProperty("is_busy", "0");
        u.addProperty("points", "0");
        u.add("days", new JsonArray());
        u.addProperty("image", save(files, ""));
        users.put(s(u, "id"), u);
        return ok("تم إنشاء حساب المندوب بنجاح، يمكنك تسجيل الدخول الآن");
    }

    JsonObject updateProfile(JsonObject me, Map<String, String> p, Map<String, ApiServer.Upload> files) {
        if (me == null) return fail(SESSION);
        String err = setAccount(me, p, "name");
        if (err != null) return fail(err);
        for (String k : new String[]{"gender", "lat", "lng", "reg_num", "city_id", "country_id"}) copy(p, me, k);
        me.addProperty("image", save(files, s(me, "image")));
        JsonObject r = ok("تم تحديث بياناتك بنجاح");
        r.addProperty("image", s(me, "image"));
        return r;
    }

    JsonObject updateDelivery(JsonObject me, Map<String, String> p, Map<String, ApiServer.Upload> files) {
        if (me == null) return fail(SESSION);
        if (!"1".equals(s(me, "type"))) return fail(ONLY_DELIVERY);
        String err = setAccount(me, p, "firstName");
        if (err != null) return fail(err);
        for (String k : new String[]{"id_num", "city_id", "country_id"}) copy(p, me, k);
        me.addProperty("image", save(files, s(me, "image")));
        JsonObject r = ok("تم تحديث بياناتك بنجاح");
        r.addProperty("image", s(me, "image"));
        return r;
    }

    JsonObject updateMarket(JsonObject me, Map<String, String> p, Map<String, ApiServer.Upload> files) {
        if (me == null) return fail(SESSION);
        if (!"-1".equals(s(me, "type"))) return fail(ONLY_MARKET);
        String err = setAccount(me, p, "firstName");
        if (err != null) return fail(err);
        for (String k : new String[]{"company", "reg_num", "address", "lat", "lng", "open_time", "close_time", "city_id", "country_id"})
            copy(p, me, k);
        if (!p.getOrDefault("age", "").trim().isEmpty()) me.addProperty("age", p.get("age").trim());
        String cat = p.getOrDefault("category_id", "");
        for (JsonObject c : marketCategories)
            if (s(c, "id").equals(cat)) {
                me.addProperty("category_id", cat);
                me.addProperty("category_name", s(c, "name"));
            }
        if (p.containsKey("days")) {
            JsonArray days = new JsonArray();
            try {
                for (JsonElement d : JsonParser.parseString(p.get("days")).getAsJsonArray()) {
                    String v = d.getAsString();
                    int i = WEEKDAYS.indexOf(v.toUpperCase(Locale.ROOT));
                    days.add(i >= 0 ? String.valueOf(i + 1) : v);
                }
            } catch (RuntimeException e) {
                return fail("أيام العمل غير صحيحة");
            }
            me.add("days", days);
        }
        me.addProperty("image", save(files, s(me, "image")));
        JsonObject m = markets.get(s(me, "id"));
        if (m != null) {
            if (!s(me, "company").isEmpty()) m.addProperty("name", s(me, "company"));
            for (String k : new String[]{"address", "lat", "lng", "mobile", "open_time", "close_time", "category_id", "city_id", "country_id"})
                m.addProperty(k, s(me, k));
            m.addProperty("logo", s(me, "image"));
        }
        JsonObject r = ok("تم تحديث بيانات المتجر بنجاح");
        r.addProperty("logo", s(me, "image"));
        return r;
    }

    /** Name, mobile and (when given) password of any account; an error message or null. */
    String setAccount(JsonObject me, Map<String, String> p, String nameKey) {
        String mobile = p.getOrDefault("mobile", "").trim(), name = p.getOrDefault(nameKey, "").trim();
        if (mobile.isEmpty() || name.isEmpty()) return FIELDS;
        JsonObject other = userByMobile(mobile);
        if (other != null && other != me) return MOBILE_TAKEN;
        me.addProperty("mobile", mobile);
        me.addProperty("name", name);
        if (!p.getOrDefault("password", "").isEmpty()) me.addProperty("password", p.get("password"));
        return null;
    }

    JsonObject contactUs(JsonObject me, Map<String, String> p) {
        String text = p.getOrDefault("message", "").trim();
        if (text.isEmpty()) return fail("الرجاء كتابة رسالتك");
        JsonObject m = new JsonObject();
        m.addProperty("user_id", me == null ? "" : s(me, "id"));
        m.addProperty("message", text);
        m.addProperty("date", now());
        messages.add(m);
        return ok("تم إرسال رسالتك بنجاح، سنتواصل معك قريباً");
    }

    // ---- markets, categories, products ----

    JsonObject getMarkets(JsonObject me, Map<String, String> p) {
        String country = me != null ? s(me, "country_id") : p.getOrDefault("demo_country_id", "");
        String q = p.getOrDefault("query", "").trim();
        JsonArray a = new JsonArray();
        for (JsonObject m : markets.values()) {
            if (!country.isEmpty() && !country.equals(s(m, "country_id"))) continue;
            if (!q.isEmpty() && !s(m, "name").toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) continue;
            a.add(market(m, p.getOrDefault("lat", ""), p.getOrDefault("lng", "")));
        }
        JsonObject r = ok(a.size() == 0 ? "لا توجد متاجر" : "");
        r.add("markets", a);
        return r;
    }

    JsonObject mainProducts(JsonObject me, Map<String, String> p) {
        JsonObject m = markets.get(p.getOrDefault("market_id", ""));
        if (m == null) return fail(NO_MARKET);
        String q = p.getOrDefault("query", "").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : categories) {
            List<JsonObject> ps = new ArrayList<>();
            for (JsonObject pr : products.values())
                if (isProductOf(pr, s(m, "id")) && s(cat(pr), "id").equals(s(c, "id")) && matches(pr, q)) ps.add(pr);
            if (ps.isEmpty()) continue;
            JsonObject row = category(c, ps);
            row.addProperty("type", "cat");
            row.add("products", meals(sorted(ps, p.getOrDefault("sort_by", "0")), me));
            rows.add(row);
        }
        List<JsonObject> page = page(rows, p.get("page_num"), 5);
        if ("1".equals(p.getOrDefault("page_num", "1")) && q.isEmpty()) {
            int at = Math.min(1, page.size());
            for (JsonObject ad : ads) {
                JsonObject row = new JsonObject();
                row.addProperty("type", "ad");
                for (String k : new String[]{"id", "image", "url"}) row.addProperty(k, s(ad, k));
                row.addProperty("name", "");
                page.add(at++, row);
            }
        }
        JsonObject r = ok("");
        r.add("cats", toArray(page));
        return r;
    }

    JsonObject categories(Map<String, String> p, boolean full) {
        String marketId = p.getOrDefault("market_id", "");
        JsonArray a = new JsonArray();
        for (JsonObject c : categories) {
            List<JsonObject> ps = new ArrayList<>();
            for (JsonObject pr : products.values())
                if (isProductOf(pr, marketId.isEmpty() ? s(pr, "market_id") : marketId) && s(cat(pr), "id").equals(s(c, "id"))) ps.add(pr);
            if (!marketId.isEmpty() && ps.isEmpty()) continue;
            if (full) a.add(category(c, ps));
            else {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(c, "id"));
                o.addProperty("name", s(c, "name"));
                a.add(o);
            }
        }
        JsonObject r = ok("");
        r.add("categories", a);
        return r;
    }

    JsonObject subCategories(Map<String, String> p) {
        for (JsonObject c : categories)
            if (s(c, "id").equals(p.getOrDefault("category_id", ""))) {
                JsonObject r = ok("");
                r.add("sub_cats", c.get("subcats").deepCopy());
                return r;
            }
        return fail("التصنيف غير موجود");
    }

    JsonObject productsBySub(JsonObject me, Map<String, String> p) {
        JsonObject m = markets.get(p.getOrDefault("market_id", ""));
        if (m == null) return fail(NO_MARKET);
        String sub = p.getOrDefault("sub_cat_id", ""), q = p.getOrDefault("query", "").trim();
        List<JsonObject> ps = new ArrayList<>();
        for (JsonObject pr : products.values())
            if (isProductOf(pr, s(m, "id")) && (sub.isEmpty() || sub.equals(s(pr, "sub_cat_id"))) && matches(pr, q)) ps.add(pr);
        return productsReply(page(sorted(ps, p.getOrDefault("sort_by", "0")), p.get("page_num"), 10), me);
    }

    JsonObject productsByCategory(JsonObject me, Map<String, String> p) {
        String marketId = p.getOrDefault("market_id", "");
        if (marketId.isEmpty() && me != null) marketId = s(me, "id");
        if (!markets.containsKey(marketId)) return fail(NO_MARKET);
        String catId = p.getOrDefault("category_id", ""), q = p.getOrDefault("query", "").trim();
        List<JsonObject> ps = new ArrayList<>();
        for (JsonObject pr : products.values())
            if (isProductOf(pr, marketId) && (catId.isEmpty() || catId.equals(s(cat(pr), "id"))) && matches(pr, q)) ps.add(pr);
        return productsReply(ps, me);
    }

    JsonObject baskets(JsonObject me, Map<String, String> p) {
        String marketId = p.getOrDefault("market_id", "");
        if (!markets.containsKey(marketId)) return fail(NO_MARKET);
        List<JsonObject> bs = new ArrayList<>();
        for (JsonObject b : products.values())
            if ("1".equals(s(b, "is_basket")) && marketId.equals(s(b, "market_id"))) bs.add(b);
        JsonObject r = ok("");
        r.add("baskets", meals(bs, me));
        return r;
    }

    JsonObject favourites(JsonObject me, Map<String, String> p) {
        if (me == null) return fail(SESSION);
        String marketId = p.getOrDefault("market_id", ""), q = p.getOrDefault("query", "").trim();
        List<JsonObject> ps = new ArrayList<>();
        for (String id : likes.getOrDefault(s(me, "id"), Set.of())) {
            JsonObject pr = products.get(id);
            if (pr != null && (marketId.isEmpty() || marketId.equals(s(pr, "market_id"))) && matches(pr, q)) ps.add(pr);
        }
        ps.sort(Comparator.comparingDouble(pr -> num(s(pr, "id"))));
        return productsReply(ps, me);
    }

    JsonObject byBarcode(JsonObject me, Map<String, String> p) {
        String code = p.getOrDefault("barcode", "").trim(), marketId = p.getOrDefault("market_id", "");
        for (JsonObject pr : products.values())
            if (!code.isEmpty() && code.equals(s(pr, "barcode")) && (marketId.isEmpty() || marketId.equals(s(pr, "market_id")))) {
                JsonObject r = ok("");
                r.add("product", meal(pr, me, "1"));
                return r;
            }
        return fail("لا يوجد منتج بهذا الباركود");
    }

    JsonObject getProduct(JsonObject me, Map<String, String> p) {
        JsonObject pr = products.get(p.getOrDefault("product_id", ""));
        if (pr == null) return fail(NO_PRODUCT);
        JsonObject r = ok("");
        r.add("product", meal(pr, me, "1"));
        return r;
    }

    JsonObject like(JsonObject me, Map<String, String> p) {
        if (me == null) return fail(SESSION);
        String id = p.getOrDefault("product_id", "");
        if (!products.containsKey(id)) return fail(NO_PRODUCT);
        Set<String> mine = likes.computeIfAbsent(s(me, "id"), k -> new HashSet<>());
        boolean liked = !mine.remove(id);
        if (liked) mine.add(id);
        JsonObject r = ok(liked ? "تمت الإضافة إلى المفضلة" : "تمت الإزالة من المفضلة");
        r.addProperty("liked", liked ? "1" : "0");
        return r;
    }

    JsonObject review(JsonObject me, Map<String, String> p, String idKey, Map<String, JsonObject> items, String prefix) {
        if (me == null) return fail(SESSION);
        JsonObject item = items.get(p.getOrDefault(idKey, ""));
        if (item == null) return fail(prefix.equals("m") ? NO_MARKET : NO_PRODUCT);
        double rating = num(p.getOrDefault("rating", ""));
        if (!(rating > 0 && rating <= 5)) return fail("الرجاء اختيار التقييم");
        reviews.computeIfAbsent(prefix + s(item, "id"), k -> new HashMap<>()).put(s(me, "id"), rating);
        JsonObject r = ok("تم إرسال تقييمك بنجاح");
        r.addProperty("rating", rating(item, prefix));
        return r;
    }

    JsonObject addProduct(JsonObject me, Map<String, String> p, Map<String, ApiServer.Upload> files) {
        if (me == null) return fail(SESSION);
        if (!"-1".equals(s(me, "type"))) return fail(ONLY_MARKET);
        String id = p.getOrDefault("product_id", "");
        JsonObject pr;
        if (!id.isEmpty()) {
            pr = products.get(id);
            if (pr == null || !isProductOf(pr, s(me, "id"))) return fail(NO_PRODUCT);
        } else pr = null;
        String name = p.getOrDefault("name", "").trim(), price = p.getOrDefault("price", "").trim();
        if (name.isEmpty() || !(num(price) > 0)) return fail("الرجاء إدخال اسم المنتج وسعره");
        boolean offer = "1".equals(p.get("is_offer"));
        if (offer && !(num(p.getOrDefault("offer_price", "")) > 0)) return fail("الرجاء إدخال سعر العرض");
        String sub = p.getOrDefault("sub_cat_id", "");
        if (!subcats.containsKey(sub)) {
            sub = pr == null ? "" : s(pr, "sub_cat_id");
            for (JsonObject c : categories)
                if (s(c, "id").equals(p.getOrDefault("category_id", ""))) sub = s(list(c, "subcats").get(0), "id");
        }
        if (sub.isEmpty()) return fail("الرجاء اختيار التصنيف");
        String barcode = p.getOrDefault("barcode", "").trim();
        for (JsonObject other : products.values())
            if (other != pr && !barcode.isEmpty() && barcode.equals(s(other, "barcode")) && isProductOf(other, s(me, "id")))
                return fail("الباركود مستخدم لمنتج آخر");
        JsonArray contents = new JsonArray();
        if (!p.getOrDefault("contents", "").isEmpty()) {
            try {
                contents = JsonParser.parseString(p.get("contents")).getAsJsonArray();
            } catch (RuntimeException e) {
                return fail("محتويات المنتج غير صحيحة");
            }
        }
        if (pr == null) {
            pr = new JsonObject();
            pr.addProperty("id", String.valueOf(nextId++));
            pr.addProperty("market_id", s(me, "id"));
            pr.addProperty("rating", "0");
            pr.addProperty("rating_count", "0");
            products.put(s(pr, "id"), pr);
        }
        pr.addProperty("name", name);
        pr.addProperty("price", fmt(num(price)));
        pr.addProperty("is_offer", offer ? "1" : "0");
        pr.addProperty("offer_price", offer ? fmt(num(p.get("offer_price"))) : "0");
        pr.addProperty("offer_days", offer ? p.getOrDefault("offer_days", "0") : "0");
        pr.addProperty("sub_cat_id", sub);
        pr.addProperty("barcode", barcode);
        pr.add("contents", contents);
        pr.addProperty("featured_image", save(files, s(pr, "featured_image")));
        JsonObject r = ok(id.isEmpty() ? "تمت إضافة المنتج بنجاح" : "تم تعديل المنتج بنجاح");
        r.add("product", meal(pr, me, "1"));
        return r;
    }

    JsonObject addBasket(JsonObject me, Map<String, String> p, Map<String, ApiServer.Upload> files) {
        if (me == null) return fail(SESSION);
        if (!"-1".equals(s(me, "type"))) return fail(ONLY_MARKET);
        String name = p.getOrDefault("name", "").trim(), price = p.getOrDefault("new_price", "").trim();
        if (name.isEmpty() || !(num(price) > 0)) return fail("الرجاء إدخال اسم السلة وسعرها");
        JsonArray lines = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(p.getOrDefault("products", "[]")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String pid = o.has("product_id") ? s(o, "product_id") : s(o, "id");
                int q = (int) num(s(o, "quantity"));
                JsonObject pr = products.get(pid);
                if (pr == null || !isProductOf(pr, s(me, "id")) || q < 1) return fail(NO_PRODUCT);
                JsonObject line = new JsonObject();
                line.addProperty("product_id", pid);
                line.addProperty("quantity", String.valueOf(q));
                lines.add(line);
            }
        } catch (RuntimeException e) {
            return fail("منتجات السلة غير صحيحة");
        }
        if (lines.size() == 0) return fail("الرجاء اختيار منتجات السلة");
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(nextId++));
        b.addProperty("is_basket", "1");
        b.addProperty("market_id", s(me, "id"));
        b.addProperty("name", name);
        b.addProperty("new_price", fmt(num(price)));
        b.addProperty("type", p.getOrDefault("type", ""));
        b.addProperty("date", p.getOrDefault("date", ""));
        b.addProperty("rating", "0");
        b.addProperty("rating_count", "0");
        b.add("products", lines);
        b.addProperty("featured_image", save(files, ""));
        products.put(s(b, "id"), b);
        JsonObject r = ok("تمت إضافة السلة بنجاح");
        r.add("basket", meal(b, me, "1"));
        return r;
    }

    // ---- orders ----

    JsonObject addOrder(JsonObject me, Map<String, String> p) {
        if (me == null) return fail(SESSION);
        if (!"0".equals(s(me, "type"))) return fail("الطلب متاح لحسابات الزبائن فقط");
        JsonObject m = markets.get(p.getOrDefault("market_id", ""));
        if (m == null) return fail(NO_MARKET);
        if (!"1".equals(s(m, "is_open"))) return fail("المتجر مغلق حالياً");
        List<Object[]> lines = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(p.getOrDefault("items", "[]")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                JsonObject pr = products.get(o.has("product_id") ? s(o, "product_id") : s(o, "id"));
                int q = (int) num(s(o, "quantity"));
                if (pr == null || !s(pr, "market_id").equals(s(m, "id")) || q < 1) return fail(NO_PRODUCT);
                lines.add(new Object[]{pr, q});
            }
        } catch (RuntimeException e) {
            return fail("محتويات السلة غير صحيحة");
        }
        if (lines.isEmpty()) return fail("السلة فارغة");
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(nextId++));
        o.addProperty("user_id", s(me, "id"));
        o.addProperty("market_id", s(m, "id"));
        o.addProperty("delivery_id", "");
        o.addProperty("status", "0");
        o.addProperty("without_delivery", "1".equals(p.get("without_delivery")) ? "1" : "0");
        o.addProperty("notes", p.getOrDefault("notes", "").trim());
        o.addProperty("date", p.getOrDefault("date", "").trim());
        o.addProperty("created_at", now());
        o.addProperty("lat", p.getOrDefault("lat", "").isEmpty() ? s(me, "lat") : p.get("lat"));
        o.addProperty("lng", p.getOrDefault("lng", "").isEmpty() ? s(me, "lng") : p.get("lng"));
        fillItems(o, lines);
        orders.put(s(o, "id"), o);
        notify(s(m, "id"), "طلبية جديدة", "لديك طلبية جديدة رقم " + s(o, "id"), s(o, "id"));
        JsonObject r = ok("تم إرسال طلبيتك بنجاح");
        r.addProperty("order_id", s(o, "id"));
        r.addProperty("total", s(o, "total"));
        return r;
    }

    JsonObject getOrders(JsonObject me) {
        if (me == null) return fail(SESSION);
        String type = s(me, "type"), id = s(me, "id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            String st = s(o, "status");
            if (type.equals("0") && id.equals(s(o, "user_id")) && in(st, "012")
                    || type.equals("-1") && id.equals(s(o, "market_id")) && in(st, "012")
                    || type.equals("1") && id.equals(s(o, "delivery_id")) && in(st, "12")) l.add(o);
        }
        return ordersReply(l);
    }

    JsonObject customerOrders(JsonObject me, boolean future) {
        if (me == null) return fail(SESSION);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (!s(me, "id").equals(s(o, "user_id"))) continue;
            String st = s(o, "status");
            if (future ? in(st, "01") && !s(o, "date").isEmpty() : in(st, "34")) l.add(o);
        }
        return ordersReply(l);
    }

    JsonObject marketNewOrders(JsonObject me) {
        if (me == null) return fail(SESSION);
        if (!"-1".equals(s(me, "type"))) return fail(ONLY_MARKET);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : orders.values())
            if (s(me, "id").equals(s(o, "market_id")) && "0".equals(s(o, "status"))) l.add(o);
        return ordersReply(l);
    }

    /** role null: any party of the order (customer screen); "-1": its market; "1": its delivery agent. */
    JsonObject details(JsonObject me, Map<String, String> p, String role) {
        if (me == null) return fail(SESSION);
        JsonObject o = orders.get(p.getOrDefault("order_id", ""));
        String id = s(me, "id");
        boolean allowed = o != null && (role == null
                ? id.equals(s(o, "user_id")) || id.equals(s(o, "market_id")) || id.equals(s(o, "delivery_id"))
                : role.equals(s(me, "type")) && id.equals(s(o, role.equals("1") ? "delivery_id" : "market_id")));
        if (!allowed) return fail(NO_ORDER);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "status", "created_at", "date", "notes", "without_delivery", "lat", "lng", "subtotal", "delivery_fee", "total"})
            d.addProperty(k, s(o, k));
        d.addProperty("is_delivering", "0".equals(s(o, "without_delivery")) ? "1" : "0");
        d.add("items", o.get("items").deepCopy());
        String la = p.getOrDefault("lat", "").isEmpty() ? s(o, "lat") : p.get("lat");
        String ln = p.getOrDefault("lng", "").isEmpty() ? s(o, "lng") : p.get("lng");
        JsonObject m = markets.get(s(o, "market_id"));
        d.add("market", market(m, la, ln));
        JsonObject u = users.get(s(o, "user_id")), user = new JsonObject();
        for (String k : new String[]{"id", "name", "mobile", "address", "image"}) user.addProperty(k, s(u, k));
        d.add("user", user);
        JsonObject dv = users.get(s(o, "delivery_id"));
        if (dv == null) d.add("delivery", JsonNull.INSTANCE);
        else {
            JsonObject delivery = new JsonObject();
            for (String k : new String[]{"id", "name", "mobile", "company", "image", "lat", "lng"}) delivery.addProperty(k, s(dv, k));
            String km = distance(s(dv, "lat"), s(dv, "lng"), s(o, "lat"), s(o, "lng"));
            delivery.addProperty("distance", km);
            delivery.addProperty("estimated_time", km.isEmpty() ? "" : String.valueOf(5 + Math.round(num(km) * 4)));
            d.add("delivery", delivery);
        }
        JsonObject info = new JsonObject();
        info.addProperty("distance", distance(s(m, "lat"), s(m, "lng"), s(o, "lat"), s(o, "lng")));
        d.add("info", info);
        JsonObject r = ok("");
        r.add("data", d);
        return r;
    }

    JsonObject userCancel(JsonObject me, Map<String, String> p) {
        if (me == null) return fail(SESSION);
        JsonObject o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null || !s(me, "id").equals(s(o, "user_id"))) return fail(NO_ORDER);
        if (!"0".equals(s(o, "status"))) return fail("لا يمكن إلغاء الطلبية بعد تأكيدها");
        o.addProperty("status", "4");
        notify(s(o, "market_id"), "إلغاء طلبية", "ألغى الزبون الطلبية رقم " + s(o, "id"), s(o, "id"));
        return ok("تم إلغاء الطلبية");
    }

    /** A market moves one of its orders from a status in {@code from} to {@code to}. */
    JsonObject marketStep(JsonObject me, Map<String, String> p, String from, String to, String message, String toCustomer) {
        if (me == null) return fail(SESSION);
        if (!"-1".equals(s(me, "type"))) return fail(ONLY_MARKET);
        JsonObject o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null || !s(me, "id").equals(s(o, "market_id"))) return fail(NO_ORDER);
        if (!in(s(o, "status"), from)) return fail("لا يمكن تنفيذ هذا الإجراء على الطلبية في حالتها الحالية");
        o.addProperty("status", to);
        notify(s(o, "user_id"), toCustomer, toCustomer + " رقم " + s(o, "id"), s(o, "id"));
        return ok(message);
    }

    JsonObject availableDeliveries(JsonObject me, Map<String, String> p) {
        if (me == null) return fail(SESSION);
        if (!"-1".equals(s(me, "type"))) return fail(ONLY_MARKET);
        JsonObject o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null || !s(me, "id").equals(s(o, "market_id"))) return fail(NO_ORDER);
        JsonObject m = markets.get(s(o, "market_id"));
        JsonArray a = new JsonArray();
        for (JsonObject u : users.values())
            if ("1".equals(s(u, "type")) && "0".equals(s(u, "is_busy"))) {
                JsonObject d = new JsonObject();
                for (String k : new String[]{"id", "name", "mobile", "image", "company"}) d.addProperty(k, s(u, k));
                d.addProperty("distance", distance(s(u, "lat"), s(u, "lng"), s(m, "lat"), s(m, "lng")));
                a.add(d);
            }
        JsonObject r = ok(a.size() == 0 ? "لا يوجد مندوبون متاحون حالياً" : "");
        r.add("deliveries", a);
        return r;
    }

    JsonObject assignDelivery(JsonObject me, Map<String, String> p) {
        if (me == null) return fail(SESSION);
        if (!"-1".equals(s(me, "type"))) return fail(ONLY_MARKET);
        JsonObject o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null || !s(me, "id").equals(s(o, "market_id"))) return fail(NO_ORDER);
        if (!"0".equals(s(o, "without_delivery"))) return fail("هذه الطلبية للاستلام من المتجر");
        if (!in(s(o, "status"), "01")) return fail("لا يمكن تنفيذ هذا الإجراء على الطلبية في حالتها الحالية");
        JsonObject d = users.get(p.getOrDefault("delivery_id", ""));
        if (d == null || !"1".equals(s(d, "type")) || !"0".equals(s(d, "is_busy"))) return fail("المندوب غير متاح");
        o.addProperty("delivery_id", s(d, "id"));
        o.addProperty("status", "1");
        notify(s(d, "id"), "طلبية بانتظارك", "تم إسناد الطلبية رقم " + s(o, "id") + " إليك", s(o, "id"));
        notify(s(o, "user_id"), "تم تأكيد طلبيتك", "سيوصل " + s(d, "name") + " الطلبية رقم " + s(o, "id"), s(o, "id"));
        return ok("تم إسناد الطلبية إلى " + s(d, "name"));
    }

    JsonObject deliveryStep(JsonObject me, Map<String, String> p, String action) {
        if (me == null) return fail(SESSION);
        if (!"1".equals(s(me, "type"))) return fail(ONLY_DELIVERY);
        JsonObject o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null || !s(me, "id").equals(s(o, "delivery_id"))) return fail(NO_ORDER);
        String st = s(o, "status"), id = s(o, "id");
        switch (action) {
            case "delivery_confirm_order":
                if (!st.equals("1")) return fail("تم قبول هذه الطلبية مسبقاً أو انتهت");
                o.addProperty("status", "2");
                notify(s(o, "user_id"), "طلبيتك في الطريق", "المندوب " + s(me, "name") + " في طريقه إليك بالطلبية رقم " + id, id);
                notify(s(o, "market_id"), "قبول المندوب", "قبل المندوب " + s(me, "name") + " الطلبية رقم " + id, id);
                return ok("تم قبول الطلبية");
            case "delivery_reject_order":
                if (!st.equals("1")) return fail("لا يمكن رفض الطلبية بعد قبولها");
                o.addProperty("delivery_id", "");
                notify(s(o, "market_id"), "رفض المندوب", "رفض المندوب " + s(me, "name") + " الطلبية رقم " + id, id);
                return ok("تم رفض الطلبية");
            default:
                if (!st.equals("2")) return fail("يجب قبول الطلبية قبل إنهائها");
                o.addProperty("status", "3");
                notify(s(o, "user_id"), "تم توصيل طلبيتك", "تم توصيل الطلبية رقم " + id, id);
                notify(s(o, "market_id"), "تم التوصيل", "تم توصيل الطلبية رقم " + id, id);
                return ok("تم توصيل الطلبية");
        }
    }

    JsonObject changeActive(JsonObject me, Map<String, String> p) {
        if (me == null) return fail(SESSION);
        if (!"1".equals(s(me, "type"))) return fail(ONLY_DELIVERY);
        String active = p.getOrDefault("active", "");
        if (!active.equals("0") && !active.equals("1")) return fail(FIELDS);
        me.addProperty("is_busy", active);
        JsonObject r = ok(active.equals("0") ? "أنت الآن متاح لاستلام الطلبيات" : "أنت الآن غير متاح");
        r.addProperty("is_busy", active);
        return r;
    }

    JsonObject position(JsonObject me, Map<String, String> p) {
        if (me == null) return fail(SESSION);
        if (!"1".equals(s(me, "type"))) return fail(ONLY_DELIVERY);
        String lat = p.getOrDefault("lat", ""), lng = p.getOrDefault("lng", "");
        if (Double.isNaN(num(lat)) || Double.isNaN(num(lng))) return fail("الموقع غير صحيح");
        me.addProperty("lat", lat);
        me.addProperty("lng", lng);
        return ok("تم تحديث الموقع");
    }

    // ---- notifications and points ----

    JsonObject getNotifications(JsonObject me) {
        if (me == null) return fail(SESSION);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : notifications) if (s(me, "id").equals(s(n, "user_id"))) l.add(n);
        l.sort(Comparator.comparing((JsonObject n) -> s(n, "date")).thenComparingDouble(n -> num(s(n, "id"))).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject n : l) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "title", "text", "date", "order_id"}) o.addProperty(k, s(n, k));
            a.add(o);
        }
        JsonObject r = ok("");
        r.add("notifications", a);
        return r;
    }

    JsonObject getPrizes(JsonObject me) {
        if (me == null) return fail(SESSION);
        JsonObject r = listReply("prizes", prizes);
        r.addProperty("points", s(me, "points"));
        return r;
    }

    JsonObject replacePoints(JsonObject me, Map<String, String> p) {
        if (me == null) return fail(SESSION);
        JsonObject prize = null;
        for (JsonObject z : prizes) if (s(z, "id").equals(p.getOrDefault("prize_id", ""))) prize = z;
        if (prize == null) return fail("الجائزة غير موجودة");
        int have = (int) num(s(me, "points")), cost = (int) num(s(prize, "points"));
        JsonObject r;
        if (have < cost) r = fail("رصيد نقاطك لا يكفي لهذه الجائزة");
        else {
            me.addProperty("points", String.valueOf(have - cost));
            r = ok("تم استبدال النقاط بـ " + s(prize, "name"));
        }
        r.addProperty("points", s(me, "points"));
        return r;
    }

    // ---- helpers ----

    JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) if (s(u, "mobile").equals(mobile)) return u;
        return null;
    }

    void notify(String userId, String title, String text, String orderId) {
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(nextId++));
        n.addProperty("user_id", userId);
        n.addProperty("title", title);
        n.addProperty("text", text);
        n.addProperty("date", now());
        n.addProperty("order_id", orderId);
        notifications.add(n);
    }

    /** Order lines as MealOrder rows (prices at order time) and the order's totals. */
    void fillItems(JsonObject o, List<Object[]> lines) {
        JsonArray items = new JsonArray();
        double sub = 0;
        for (Object[] l : lines) {
            JsonObject pr = (JsonObject) l[0];
            int q = (Integer) l[1];
            double price = eff(pr);
            JsonObject it = new JsonObject();
            it.addProperty("id", s(pr, "id"));
            it.addProperty("product_id", s(pr, "id"));
            it.addProperty("name", s(pr, "name"));
            it.addProperty("quantity", String.valueOf(q));
            it.addProperty("price", fmt(price));
            it.addProperty("total", fmt(price * q));
            it.addProperty("image", s(pr, "featured_image"));
            items.add(it);
            sub += price * q;
        }
        JsonObject m = markets.get(s(o, "market_id"));
        double fee = "0".equals(s(o, "without_delivery")) && sub < num(s(m, "fee_threshold")) ? num(s(m, "delivery_fee")) : 0;
        o.add("items", items);
        o.addProperty("subtotal", fmt(sub));
        o.addProperty("delivery_fee", fmt(fee));
        o.addProperty("total", fmt(sub + fee));
    }

    JsonObject ordersReply(List<JsonObject> l) {
        l.sort(Comparator.comparingDouble((JsonObject o) -> num(s(o, "id"))).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            JsonObject r = new JsonObject();
            for (String k : new String[]{"id", "without_delivery", "date", "created_at", "status", "market_id", "total"})
                r.addProperty(k, s(o, k));
            JsonArray items = o.getAsJsonArray("items");
            r.addProperty("image", items.size() == 0 ? "" : s(items.get(0).getAsJsonObject(), "image"));
            r.addProperty("market_name", s(markets.get(s(o, "market_id")), "name"));
            r.addProperty("user_name", s(users.get(s(o, "user_id")), "name"));
            a.add(r);
        }
        JsonObject r = ok("");
        r.add("orders", a);
        return r;
    }

    JsonObject market(JsonObject m, String lat, String lng) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "logo", "is_open", "address", "lat", "lng", "mobile", "spinner_value",
                "currency", "fee", "delivery_fee", "fee_threshold", "category_id", "country_id", "city_id"})
            o.addProperty(k, s(m, k));
        o.addProperty("distance", distance(lat, lng, s(m, "lat"), s(m, "lng")));
        o.addProperty("rating", rating(m, "m"));
        o.addProperty("open_period", s(m, "open_time") + " - " + s(m, "close_time"));
        return o;
    }

    /** A category row: id, name, image, type "cat", images (up to three product pictures), subcats_names. */
    JsonObject category(JsonObject c, List<JsonObject> ps) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "image"}) o.addProperty(k, s(c, k));
        o.addProperty("type", "cat");
        o.addProperty("url", "");
        JsonArray images = new JsonArray();
        for (JsonObject pr : ps) if (images.size() < 3) images.add(s(pr, "featured_image"));
        o.add("images", images);
        List<String> names = new ArrayList<>();
        for (JsonObject sc : list(c, "subcats")) names.add(s(sc, "name"));
        o.addProperty("subcats_names", String.join("، ", names));
        return o;
    }

    JsonObject meal(JsonObject pr, JsonObject me, String quantity) {
        JsonObject o = new JsonObject();
        boolean basket = "1".equals(s(pr, "is_basket"));
        for (String k : new String[]{"id", "name", "featured_image", "market_id", "barcode", "sub_cat_id", "offer_days"})
            o.addProperty(k, s(pr, k));
        o.addProperty("quantity", quantity);
        o.addProperty("rating", rating(pr, "p"));
        o.addProperty("liked", me != null && likes.getOrDefault(s(me, "id"), Set.of()).contains(s(pr, "id")) ? "1" : "0");
        o.addProperty("reviewd", me != null && reviews.getOrDefault("p" + s(pr, "id"), Map.of()).containsKey(s(me, "id")) ? "1" : "0");
        if (basket) {
            double sum = 0;
            JsonArray items = new JsonArray();
            for (JsonObject line : list(pr, "products")) {
                JsonObject child = products.get(s(line, "product_id"));
                sum += eff(child) * num(s(line, "quantity"));
                items.add(meal(child, me, s(line, "quantity")));
            }
            o.addProperty("is_basket", "1");
            o.addProperty("is_offer", "1");
            o.addProperty("price", fmt(sum));
            o.addProperty("offer_price", s(pr, "new_price"));
            o.addProperty("new_price", s(pr, "new_price"));
            o.addProperty("type", s(pr, "type"));
            o.addProperty("date", s(pr, "date"));
            o.addProperty("cat_name", "سلة شرائية");
            o.addProperty("sub_cat_name", "");
            o.addProperty("category_id", "");
            o.add("products", items);
        } else {
            for (String k : new String[]{"is_offer", "price", "offer_price"}) o.addProperty(k, s(pr, k));
            o.addProperty("is_basket", "0");
            o.addProperty("cat_name", s(cat(pr), "name"));
            o.addProperty("sub_cat_name", s(subcats.getOrDefault(s(pr, "sub_cat_id"), new JsonObject[2])[1], "name"));
            o.addProperty("category_id", s(cat(pr), "id"));
            o.add("contents", pr.has("contents") ? pr.get("contents").deepCopy() : new JsonArray());
        }
        return o;
    }

    JsonArray meals(List<JsonObject> ps, JsonObject me) {
        JsonArray a = new JsonArray();
        for (JsonObject pr : ps) a.add(meal(pr, me, "1"));
        return a;
    }

    JsonObject productsReply(List<JsonObject> ps, JsonObject me) {
        JsonObject r = ok("");
        r.add("products", meals(ps, me));
        return r;
    }

    JsonObject cat(JsonObject pr) {
        return subcats.getOrDefault(s(pr, "sub_cat_id"), new JsonObject[2])[0];
    }

    boolean isProductOf(JsonObject pr, String marketId) {
        return !"1".equals(s(pr, "is_basket")) && marketId.equals(s(pr, "market_id"));
    }

    static boolean in(String status, String set) {
        return status.length() == 1 && set.contains(status);
    }

    static boolean matches(JsonObject pr, String q) {
        return q.isEmpty() || s(pr, "name").toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT)) || q.equals(s(pr, "barcode"));
    }

    /** sort_by: 1 best rated, 2 newest, 3 lowest price, 4 highest price; anything else keeps the stored order. */
    List<JsonObject> sorted(List<JsonObject> ps, String sortBy) {
        List<JsonObject> l = new ArrayList<>(ps);
        switch (sortBy) {
            case "1": l.sort(Comparator.comparingDouble((JsonObject pr) -> num(rating(pr, "p"))).reversed()); break;
            case "2": l.sort(Comparator.comparingDouble((JsonObject pr) -> num(s(pr, "id"))).reversed()); break;
            case "3": l.sort(Comparator.comparingDouble(this::eff)); break;
            case "4": l.sort(Comparator.comparingDouble(this::eff).reversed()); break;
            default: break;
        }
        return l;
    }

    static <T> List<T> page(List<T> l, String pageNum, int size) {
        double n = num(pageNum == null ? "1" : pageNum);
        int from = (Double.isNaN(n) || n < 1 ? 0 : (int) n - 1) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** Price a customer pays: the basket's new price, else the offer price for offers, else the price. */
    double eff(JsonObject pr) {
        if ("1".equals(s(pr, "is_basket"))) return num(s(pr, "new_price"));
        return num(s(pr, "1".equals(s(pr, "is_offer")) ? "offer_price" : "price"));
    }

    /** Average of the seeded rating (rating x rating_count) and the reviews sent since. */
    String rating(JsonObject item, String prefix) {
        double n = num(s(item, "rating_count")), sum = num(s(item, "rating")) * n;
        if (Double.isNaN(sum)) sum = n = 0;
        for (double v : reviews.getOrDefault(prefix + s(item, "id"), Map.of()).values()) {
            sum += v;
            n++;
        }
        return n == 0 ? "0" : String.format(Locale.US, "%.1f", sum / n);
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** Stores the first uploaded file under a new name and returns it, or returns {@code old} when none was sent. */
    String save(Map<String, ApiServer.Upload> files, String old) {
        for (ApiServer.Upload f : files.values()) {
            if (f.data().length == 0) continue;
            String n = f.filename(), ext = n.contains(".") ? n.substring(n.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
            String name = "up" + (nextId++) + ext;
            uploads.put(name, f.data());
            return name;
        }
        return old;
    }

    JsonObject listReply(String key, List<JsonObject> l) {
        JsonObject r = ok("");
        r.add(key, toArray(l));
        return r;
    }

    static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o.deepCopy());
        return a;
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> l = new ArrayList<>();
        if (o != null && o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    static void copy(Map<String, String> p, JsonObject to, String key) {
        if (p.containsKey(key)) to.addProperty(key, p.get(key).trim());
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    static String fmt(double d) {
        return BigDecimal.valueOf(d).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** Kilometres between two points, one decimal; "" when a coordinate is missing. */
    static String distance(String lat1, String lng1, String lat2, String lng2) {
        double a1 = num(lat1), o1 = num(lng1), a2 = num(lat2), o2 = num(lng2);
        if (Double.isNaN(a1 + o1 + a2 + o2)) return "";
        double dLat = Math.toRadians(a2 - a1), dLng = Math.toRadians(o2 - o1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a1)) * Math.cos(Math.toRadians(a2)) * Math.pow(Math.sin(dLng / 2), 2);
        return String.format(Locale.US, "%.1f", 6371 * 2 * Math.asin(Math.sqrt(h)));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = ok(message);
        o.addProperty("status", false);
        return o;
    }
}
