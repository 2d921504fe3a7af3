// Part of the stand-in for the app's backend API server, which can't be had here (see Backend):
// the browsing calls (lists, outlets and menus, offers, reviews, stories).
package com.app.ahlan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Browsing: the restaurant and store lists of a zone or vendor type (filtered, sorted, with their
 * cuisine chips), one outlet with its menu and stories, a product's ingredient groups, the offers
 * applied to a cart, an outlet's reviews, the featured places, the home stories' read marks, and the
 * pictures the stories show. Records come from the seed (Catalogue); the offer rules (seed key
 * "offers") are applied to the cart the app posts, at the seed's prices.
 */
final class CatalogueApi {
    private CatalogueApi() {
    }

    /** A 1x1 PNG: every story picture the stand-in serves. */
    private static final byte[] IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    /** The times a day of a store's schedule offers, within its hours. */
    private static final String[] SLOTS = {"10:00:00", "14:00:00", "18:00:00"};

    static void register(Backend b) {
        State s = b.state;
        b.route("api/store_list", r -> storeList(s, r));
        b.route("api/store_info", r -> storeInfo(s, r, b.url()));
        b.route("api/product_ingredients", r -> ingredients(s, r));
        b.route("api/apply_offer", r -> applyOffer(s, r));
        b.route("api/store_reviews", r -> reviews(s, r));
        b.route("api/feature_list", r -> features(s, r));
        b.route("api/story_read", r -> storyRead(s, r));
        b.route("media/story-outlet.png", r -> IMAGE);
        // The home stories' pictures (seed key home_stories) that name a path of the stand-in.
        for (JsonObject group : Catalogue.objects(s.seed, "home_stories")) {
            List<JsonObject> pictured = new ArrayList<>(Catalogue.objects(group, "stories"));
            pictured.add(group);
            for (JsonObject o : pictured) {
                String path = Catalogue.text(o, "image_url");
                if (!path.isEmpty() && !path.contains("://")) b.route(path, r -> IMAGE);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Store list

    /**
     * Restaurants (no vendor_type) are those of the zone location_id: for delivery the ones that
     * deliver there, for pickup (order_type "pickup") the ones in it that take pickup orders; then
     * open_restaurant "1" keeps the open ones, offer "1" those with an offer, cuisine_id (ids, comma
     * separated, "0" for all) those of a cuisine, sorted by sort_by and order_by. A vendor_type lists
     * that type's stores. Open outlets come in open_store_list, closed ones in store_list, and the
     * cuisines of the listed outlets as available_filters.
     */
    private static Object storeList(State s, Backend.Request r) {
        String vendorType = r.get("vendor_type").trim();
        String zone = r.get("location_id").trim();
        boolean pickup = r.get("order_type").equals("pickup");
        List<JsonObject> found = new ArrayList<>();
        if (!vendorType.isEmpty()) {
            for (JsonObject o : Catalogue.outlets(s)) if (Catalogue.text(o, "vendor_type").equals(vendorType)) found.add(o);
        } else {
            if (zone.isEmpty()) return wrap(400, "Please choose your area first.");
            Set<String> cuisines = ids(r.get("cuisine_id"));
            for (JsonObject o : Catalogue.outlets(s)) {
                if (!Catalogue.isRestaurant(s, o)) continue;
                if (pickup ? !(Catalogue.takesPickup(o) && Catalogue.text(o, "zone_id").equals(zone))
                        : !(Catalogue.takesDelivery(o) && Catalogue.deliversTo(o, zone))) continue;
                if (r.get("open_restaurant").equals("1") && !open(o)) continue;
                if (r.get("offer").equals("1") && offersOf(s, o).isEmpty()) continue;
                if (!cuisines.isEmpty() && intersection(cuisines, cuisineIds(s, o)).isEmpty()) continue;
                found.add(o);
            }
            found.sort(order(r.get("sort_by"), r.get("order_by")));
        }
        JsonArray open = new JsonArray(), closed = new JsonArray();
        List<String> chipIds = new ArrayList<>();
        for (JsonObject o : found) {
            (open(o) ? open : closed).add(listItem(s, o, pickup, r.arabic()));
            for (String c : cuisineIds(s, o)) if (!chipIds.contains(c)) chipIds.add(c);
        }
        JsonArray chips = new JsonArray();
        for (JsonObject c : Catalogue.objects(s.seed, "cuisines")) {
            if (!chipIds.contains(Catalogue.text(c, "id"))) continue;
            JsonObject chip = new JsonObject();
            chip.addProperty("id", Catalogue.text(c, "id"));
            chip.addProperty("name", name(c, r.arabic()));
            chip.addProperty("image", "");
            chips.add(chip);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("message", "");
        response.put("open_store_list", open);
        response.put("store_list", closed);
        response.put("available_filters", chips);
        return Map.of("response", response);
    }

    /** recommended, average_rating, delivery_time or minimum_order_amount; asc or desc. */
    private static Comparator<JsonObject> order(String sortBy, String orderBy) {
        String key;
        switch (sortBy) {
            case "average_rating":
            case "delivery_time":
                key = sortBy;
                break;
            case "minimum_order_amount":
                key = "minimum_order";
                break;
            default:
                key = "recommended";
                if (orderBy.isEmpty()) orderBy = "desc";
        }
        Comparator<JsonObject> c = Comparator.comparingDouble(o -> Catalogue.number(Catalogue.text(o, key)));
        return orderBy.equals("desc") ? c.reversed() : c;
    }

    /** One outlet as RequestModels.RestaurantModel. */
    private static JsonObject listItem(State s, JsonObject o, boolean pickup, boolean arabic) {
        JsonObject m = new JsonObject();
        m.addProperty("outlets_id", Catalogue.integer(o, "id"));
        m.addProperty("vendors_id", Catalogue.integer(o, "vendor_id"));
        m.addProperty("outlets_name", Catalogue.text(o, "outlet_name"));
        m.addProperty("cuisine_name", cuisineNames(s, o, arabic));
        m.addProperty("featured_image", Catalogue.text(o, "logo_image"));
        m.addProperty("second_image", Catalogue.text(o, "banner_image"));
        m.addProperty("offer_text", offerText(s, o));
        m.addProperty("delivery_time", Catalogue.text(o, pickup ? "pickup_time" : "delivery_time"));
        m.addProperty("minimum_order_amount", CheckoutApi.money(Catalogue.number(Catalogue.text(o, "minimum_order"))));
        m.addProperty("delivery_cost_fixed", CheckoutApi.money(CheckoutApi.deliveryFee(s, o)));
        m.addProperty("ahlan_credit", Catalogue.text(o, "ahlan_credit"));
        m.addProperty("ahlan_credit_red_flag", creditFlag(o));
        m.addProperty("open_restaurant", open(o) ? 1 : 0);
        m.addProperty("status_text_one", Catalogue.text(o, "status_text_one"));
        m.addProperty("status_text_two", Catalogue.text(o, "status_text_two"));
        m.addProperty("closed_text_english", Catalogue.text(o, "status_text_two"));
        m.add("filters", Catalogue.array(cuisineIds(s, o)));
        m.add("badge_ids", new JsonArray());
        m.addProperty("latitude", Catalogue.text(o, "latitude"));
        m.addProperty("longitude", Catalogue.text(o, "longitude"));
        return m;
    }

    // ------------------------------------------------------------------------------------------
    // One outlet

    /** The outlet with its menu (outlet_detail), its stories (story_list) and its vendor type. */
    private static Object storeInfo(State s, Backend.Request r, String baseUrl) {
        JsonObject o = Catalogue.outlet(s, r.get("outlet_id"));
        if (o == null) return wrap(400, "This outlet is not available.");
        boolean pickup = r.get("order_type").equals("pickup");
        JsonObject vendor = Catalogue.vendor(s, Catalogue.text(o, "vendor_id"));
        JsonObject d = new JsonObject();
        d.addProperty("outlets_id", Catalogue.integer(o, "id"));
        d.addProperty("vendors_id", Catalogue.integer(o, "vendor_id"));
        d.addProperty("vendor_code", Catalogue.text(vendor, "code"));
        d.addProperty("outlet_name", Catalogue.text(o, "outlet_name"));
        d.addProperty("deeplink_description", Catalogue.text(o, "deeplink_description"));
        d.addProperty("cuisine_name", cuisineNames(s, o, r.arabic()));
        d.addProperty("logo_image", Catalogue.text(o, "logo_image"));
        d.addProperty("featured_image", Catalogue.text(o, "banner_image"));
        d.add("outlet_gallery", o.has("gallery") ? o.get("gallery") : new JsonArray());
        d.addProperty("offer_text", offerText(s, o));
        d.addProperty("status_text_one", Catalogue.text(o, "status_text_one"));
        d.addProperty("status_text_two", Catalogue.text(o, "status_text_two"));
        d.addProperty("average_rating", String.valueOf(Math.round(Catalogue.number(Catalogue.text(o, "average_rating")))));
        d.addProperty("ahlan_credit", Catalogue.text(o, "ahlan_credit"));
        d.addProperty("ahlan_credit_red_flag", creditFlag(o));
        d.addProperty("minimum_order_amount", CheckoutApi.money(Catalogue.number(Catalogue.text(o, "minimum_order"))));
        d.addProperty("delivery_cost_fixed", CheckoutApi.money(CheckoutApi.deliveryFee(s, o)));
        d.addProperty("delivery_time", Catalogue.text(o, pickup ? "pickup_time" : "delivery_time"));
        d.addProperty("pickup_time", Catalogue.text(o, "pickup_time"));
        d.addProperty("payment_mode", Catalogue.text(o, "payment_mode"));
        d.addProperty("open_restaurant", open(o) ? 1 : 0);
        d.addProperty("open_status", open(o) ? 1 : 0);
        d.addProperty("asap_flag", o.has("asap") ? Catalogue.text(o, "asap") : "1");
        boolean future = Catalogue.integer(o, "future_delivery") == 1;
        d.addProperty("future_delivery_enabled", future ? "1" : "0");
        d.addProperty("delivery_pickup_support", Catalogue.text(o, "delivery_pickup_support"));
        d.add("future_delivery_slots", future && Catalogue.takesDelivery(o) ? slots(s) : new JsonArray());
        // future_pickup 0 leaves an outlet that schedules deliveries without pickup slots.
        d.add("future_pickup_slots", Catalogue.integer(o, "future_pickup", "future_delivery") == 1 && Catalogue.takesPickup(o) ? slots(s) : new JsonArray());
        d.add("open_time", openTime(o));
        JsonArray categories = new JsonArray();
        for (JsonObject c : Catalogue.objects(o, "categories")) categories.add(category(s, o, c));
        d.add("category_list", categories);

        JsonArray stories = new JsonArray();
        for (JsonObject story : Catalogue.objects(o, "stories")) {
            stories.add(story(s, story, Catalogue.text(vendor, "vendor_name"), baseUrl + "media/story-outlet.png"));
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("message", "");
        response.put("outlet_detail", d);
        response.put("story_list", stories);
        response.put("vendor_type", vendorType(s, o));
        return Map.of("response", response);
    }

    /** A category as RequestModels.CategoryList; product_ids name products of other categories. */
    private static JsonObject category(State s, JsonObject outlet, JsonObject c) {
        JsonObject out = new JsonObject();
        out.addProperty("category_id", Catalogue.text(c, "category_id"));
        out.addProperty("category_name", Catalogue.text(c, "category_name"));
        out.addProperty("category_image", "");
        out.addProperty("url_key", Catalogue.text(c, "url_key"));
        JsonArray products = new JsonArray();
        for (JsonObject p : Catalogue.objects(c, "products")) products.add(product(s, outlet, c, p));
        for (String id : Catalogue.strings(c, "product_ids")) {
            JsonObject p = Catalogue.product(outlet, id);
            JsonObject home = null;
            for (JsonObject other : Catalogue.objects(outlet, "categories")) {
                if (Catalogue.objects(other, "products").contains(p)) home = other;
            }
            if (p != null) products.add(product(s, outlet, home, p));
        }
        out.add("products", products);
        JsonArray children = new JsonArray();
        for (JsonObject child : Catalogue.objects(c, "child_categories")) children.add(child.deepCopy());
        out.add("child_categories", children);
        return out;
    }

    /** A product as RequestModels.ProductList_Data. */
    static JsonObject product(State s, JsonObject outlet, JsonObject category, JsonObject p) {
        boolean toppings = !Catalogue.objects(p, "ingredient_types").isEmpty();
        JsonObject out = new JsonObject();
        out.addProperty("product_id", Catalogue.integer(p, "product_id"));
        out.addProperty("product_name", Catalogue.text(p, "product_name"));
        out.addProperty("product_url", Catalogue.text(p, "product_name").toLowerCase(Locale.ENGLISH).replace(' ', '-'));
        out.addProperty("product_image", Catalogue.text(p, "image"));
        out.addProperty("description", Catalogue.text(p, "description"));
        out.addProperty("title", Catalogue.text(category, "category_name"));
        out.addProperty("weight", Catalogue.text(p, "weight"));
        out.addProperty("unit", Catalogue.text(p, "unit"));
        out.addProperty("original_price", Catalogue.text(p, "original_price"));
        out.addProperty("discount_price", Catalogue.text(p, "discount_price"));
        out.addProperty("price_on_selection", "");
        out.addProperty("category_id", p.has("category_id") ? Catalogue.text(p, "category_id") : Catalogue.text(category, "category_id"));
        out.addProperty("vendor_id", Catalogue.text(outlet, "vendor_id"));
        out.addProperty("outlet_id", Catalogue.integer(outlet, "id"));
        out.addProperty("outlet_name", Catalogue.text(outlet, "outlet_name"));
        out.addProperty("average_rating", Math.round(Catalogue.number(Catalogue.text(outlet, "average_rating"))));
        out.addProperty("topping_available", toppings ? 1 : 0);
        out.addProperty("has_topping", toppings ? 1 : 0);
        out.addProperty("available", Catalogue.text(p, "available"));
        out.addProperty("start_time", Catalogue.text(p, "start_time"));
        out.addProperty("end_time", Catalogue.text(p, "end_time"));
        out.addProperty("open_restaurant", open(outlet) ? 1 : 0);
        return out;
    }

    /** The same hours every day of the week, as Models.dineinrestaurant.OpenTimeItem. */
    private static JsonArray openTime(JsonObject o) {
        JsonArray days = new JsonArray();
        JsonObject hours = o.has("hours") ? o.getAsJsonObject("hours") : new JsonObject();
        DayOfWeek day = DayOfWeek.SUNDAY;
        for (int i = 1; i <= 7; i++, day = day.plus(1)) {
            JsonObject t = new JsonObject();
            t.addProperty("id", i);
            t.addProperty("day_week", i);
            t.addProperty("day", day.getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            t.addProperty("start_time", Catalogue.text(hours, "start"));
            t.addProperty("end_time", Catalogue.text(hours, "end"));
            t.addProperty("vendor_id", Catalogue.integer(o, "vendor_id"));
            days.add(t);
        }
        return days;
    }

    /** The next three days on the stand-in's clock, each with the schedule's times. */
    private static JsonArray slots(State s) {
        JsonArray days = new JsonArray();
        LocalDate today = s.now().atZone(ZoneId.systemDefault()).toLocalDate();
        for (int i = 1; i <= 3; i++) {
            LocalDate date = today.plusDays(i);
            JsonObject day = new JsonObject();
            day.addProperty("date", date.toString());
            day.addProperty("date_text", date.format(DateTimeFormatter.ofPattern("EEE dd MMM", Locale.ENGLISH)));
            day.addProperty("week_day", date.getDayOfWeek().getValue() % 7 + 1);
            JsonArray times = new JsonArray();
            for (String t : SLOTS) times.add(t);
            day.add("slot", times);
            days.add(day);
        }
        return days;
    }

    /** The outlet's vendor type as Models.home.VendorsList. */
    private static JsonObject vendorType(State s, JsonObject o) {
        JsonObject t = Catalogue.vendorType(s, o);
        if (t == null) return null;
        JsonObject out = new JsonObject();
        out.addProperty("id", Catalogue.integer(t, "id"));
        out.addProperty("title", Catalogue.text(t, "title"));
        out.addProperty("template_id", Catalogue.integer(t, "template_id"));
        out.addProperty("guest_checkout", Catalogue.text(t, "guest_checkout").matches("1|true"));
        out.addProperty("active_status", Catalogue.integer(t, "active_status"));
        out.addProperty("image", Catalogue.text(t, "image"));
        out.addProperty("image_url", Catalogue.text(t, "image_url"));
        return out;
    }

    // ------------------------------------------------------------------------------------------
    // Ingredients

    /** A product's ingredient groups (a bare array of IngredTypeList); none for an unknown product. */
    private static Object ingredients(State s, Backend.Request r) {
        JsonObject p = Catalogue.product(s, r.get("product_id"));
        JsonArray groups = new JsonArray();
        for (JsonObject g : Catalogue.objects(p, "ingredient_types")) groups.add(g.deepCopy());
        return groups;
    }

    // ------------------------------------------------------------------------------------------
    // Offers

    /** The seed offers of an outlet. */
    static List<JsonObject> offersOf(State s, JsonObject outlet) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject offer : Catalogue.objects(s.seed, "offers")) {
            if (Catalogue.strings(offer, "outlet_ids").contains(Catalogue.text(outlet, "id"))) list.add(offer);
        }
        return list;
    }

    private static String offerText(State s, JsonObject outlet) {
        List<JsonObject> offers = offersOf(s, outlet);
        return offers.isEmpty() ? "" : Catalogue.text(offers.get(0), "title");
    }

    /** What the offers a cart meets give: their amount off its items, free delivery, and which they are. */
    static final class Discount {
        double amount;
        boolean freeDelivery;
        final List<JsonObject> applied = new ArrayList<>();
    }

    /**
     * The offers' rules applied to a cart of this order type, subtotal and line totals by category
     * id: percent off the lines of category_ids (all lines when none), amount off, free delivery;
     * each only for its order_types and from its min_subtotal. A percent offer none of whose
     * categories is in the cart does not apply.
     */
    static Discount discount(List<JsonObject> offers, String orderType, double subtotal, Map<String, Double> byCategory) {
        Discount d = new Discount();
        for (JsonObject offer : offers) {
            List<String> types = Catalogue.strings(offer, "order_types");
            if (!types.isEmpty() && !types.contains(orderType)) continue;
            if (subtotal < Catalogue.number(Catalogue.text(offer, "min_subtotal"))) continue;
            if (offer.has("percent")) {
                List<String> categories = Catalogue.strings(offer, "category_ids");
                double base = 0;
                for (Map.Entry<String, Double> e : byCategory.entrySet()) {
                    if (categories.isEmpty() || categories.contains(e.getKey())) base += e.getValue();
                }
                if (base <= 0) continue;
                d.amount += base * Catalogue.number(Catalogue.text(offer, "percent")) / 100;
            } else if (offer.has("amount")) {
                d.amount += Math.min(subtotal, Catalogue.number(Catalogue.text(offer, "amount")));
            } else if (offer.has("free_delivery")) {
                d.freeDelivery = true;
            }
            d.applied.add(offer);
        }
        return d;
    }

    /**
     * The posted cart (products: outlet_id, order_type 1 delivery or 2 pickup, items with
     * product_id, quantity and ingredients) priced at the seed's prices, and the outlet's offers
     * whose rules it meets: percent off the lines of category_ids (all lines when none), amount off,
     * free delivery; each only for its order_types and from its min_subtotal. Items the outlet does
     * not sell now come back as unavailable_products; up to three of its other products as
     * related_products_list.
     */
    private static Object applyOffer(State s, Backend.Request r) {
        JsonObject cart;
        try {
            cart = JsonParser.parseString(r.get("products")).getAsJsonObject();
        } catch (RuntimeException e) {
            return new Backend.Reply(400, Map.of("message", "The cart could not be read."));
        }
        JsonObject outlet = Catalogue.outlet(s, Catalogue.text(cart, "outlet_id"));
        if (outlet == null) return new Backend.Reply(400, Map.of("message", "This outlet is not available."));
        String orderType = Catalogue.text(cart, "order_type").equals("2") ? "2" : "1";

        double subtotal = 0;
        Map<String, Double> byCategory = new LinkedHashMap<>();
        JsonArray unavailable = new JsonArray();
        Set<String> inCart = new HashSet<>();
        for (JsonObject item : Catalogue.objects(cart, "items")) {
            String id = Catalogue.text(item, "product_id");
            inCart.add(id);
            JsonObject p = Catalogue.product(outlet, id);
            if (p == null || !Catalogue.text(p, "available").equals("1")) {
                unavailable.add(id);
                continue;
            }
            double unit = Catalogue.price(p);
            for (JsonObject i : Catalogue.objects(item, "ingredients")) {
                JsonObject ingredient = Catalogue.ingredient(s, p, Catalogue.text(i, "ingredient_id"));
                if (ingredient != null) unit += Catalogue.price(ingredient);
            }
            double line = unit * Math.max(0, Catalogue.integer(item, "quantity"));
            subtotal += line;
            byCategory.merge(CheckoutApi.categoryOf(outlet, id), line, Double::sum);
        }

        Discount discount = subtotal > 0 ? discount(offersOf(s, outlet), orderType, subtotal, byCategory) : new Discount();
        JsonArray applied = new JsonArray();
        for (JsonObject offer : discount.applied) {
            JsonObject a = new JsonObject();
            a.addProperty("offer_id", Catalogue.integer(offer, "offer_id"));
            a.addProperty("title", Catalogue.text(offer, "title"));
            applied.add(a);
        }

        JsonArray related = new JsonArray();
        for (JsonObject c : Catalogue.objects(outlet, "categories")) {
            for (JsonObject p : Catalogue.objects(c, "products")) {
                if (related.size() < 3 && !inCart.contains(Catalogue.text(p, "product_id"))
                        && Catalogue.text(p, "available").equals("1")) {
                    related.add(product(s, outlet, c, p));
                }
            }
        }
        String modes = "," + Catalogue.text(outlet, "payment_mode") + ",";
        JsonObject methods = new JsonObject();
        methods.addProperty("cash", modes.contains(",1,") ? 1 : 0);
        methods.addProperty("credit_card", modes.contains(",2,") ? 1 : 0);
        methods.addProperty("debit_card", modes.contains(",3,") ? 1 : 0);
        methods.addProperty("benefit_pay", modes.contains(",4,") ? 1 : 0);
        methods.addProperty("apple_pay", 0);
        double fee = orderType.equals("2") || discount.freeDelivery ? 0 : CheckoutApi.deliveryFee(s, outlet);

        Map<String, Object> body = new LinkedHashMap<>();
        body.put("minimum_order_amount", CheckoutApi.money(Catalogue.number(Catalogue.text(outlet, "minimum_order"))));
        body.put("delivery_charge", CheckoutApi.money(fee));
        body.put("total_discount", Math.round(discount.amount * 1000) / 1000.0);
        body.put("offers", applied);
        body.put("open_status", open(outlet) ? 1 : 0);
        body.put("show_gift_option", Catalogue.isRestaurant(s, outlet) ? "0" : "1");
        body.put("show_subscribe_text_on_checkout", 0);
        body.put("subscribe_text_on_checkout", "");
        body.put("payment_methods", methods);
        body.put("checkout_message", "");
        body.put("offer_credit_redemption_text", "");
        body.put("redemption_allowed", 1);
        body.put("acRedemption", s.seed.has("credit_redemption") ? s.seed.get("credit_redemption") : new JsonArray());
        body.put("unavailable_products", unavailable);
        body.put("related_products_list", related);
        return body;
    }

    // ------------------------------------------------------------------------------------------
    // Reviews

    /**
     * An outlet's reviews, newest first: the seed's and those given since (State.reviews), each
     * with the mean of its ratings; and per review question the share of the best rating that the
     * question got on average, in percent.
     */
    private static Object reviews(State s, Backend.Request r) {
        JsonObject outlet = Catalogue.outlet(s, r.get("outlet_id"));
        if (outlet == null) return wrap(400, "This outlet is not available.");
        String id = Catalogue.text(outlet, "id");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject review : s.reviews) if (Catalogue.text(review, "outlet_id").equals(id)) all.add(review);
        List<JsonObject> seeded = new ArrayList<>();
        for (JsonObject review : Catalogue.objects(s.seed, "reviews")) if (Catalogue.text(review, "outlet_id").equals(id)) seeded.add(review);
        seeded.sort(Comparator.comparing((JsonObject review) -> Catalogue.text(review, "created_at")).reversed());
        all.addAll(seeded);

        JsonArray list = new JsonArray();
        Map<String, double[]> perQuestion = new LinkedHashMap<>();
        for (JsonObject review : all) {
            double sum = 0;
            List<JsonObject> ratings = Catalogue.objects(review, "ratings");
            for (JsonObject rating : ratings) {
                double stars = Catalogue.number(Catalogue.text(rating, "rating"));
                sum += stars;
                double[] total = perQuestion.computeIfAbsent(Catalogue.text(rating, "id"), k -> new double[2]);
                total[0] += stars;
                total[1]++;
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", Catalogue.text(review, "name"));
            item.addProperty("ratings", String.format(Locale.ENGLISH, "%.1f", ratings.isEmpty() ? 0 : sum / ratings.size()));
            item.addProperty("comments", Catalogue.text(review, "comments"));
            String created = Catalogue.text(review, "created_at");
            item.addProperty("created_date", created.contains("T") ? CheckoutApi.dateTime(s, created) : created);
            list.add(item);
        }
        JsonArray info = new JsonArray();
        for (JsonObject q : Catalogue.objects(s.seed, "review_questions")) {
            double[] total = perQuestion.get(Catalogue.text(q, "id"));
            if (total == null) continue;
            JsonObject bar = new JsonObject();
            bar.addProperty("question", Catalogue.text(q, r.arabic() ? "question_ar" : "question"));
            bar.addProperty("percentage", (int) Math.round(total[0] / total[1] / 5 * 100));
            info.add(bar);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("review_question_info", info);
        response.put("review_list", list);
        response.put("review_count", list.size());
        return Map.of("response", response);
    }

    // ------------------------------------------------------------------------------------------
    // Featured places

    /**
     * The featured places (seed key "features", each naming an outlet) as a bare array of
     * FeatureModel, those of a cuisine when cuisines (ids) is given, page by page (page from 1,
     * limit per page).
     */
    private static Object features(State s, Backend.Request r) {
        Set<String> cuisines = ids(r.get("cuisines"));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject f : Catalogue.objects(s.seed, "features")) {
            JsonObject o = Catalogue.outlet(s, Catalogue.text(f, "outlet_id"));
            if (o == null) continue;
            if (!cuisines.isEmpty() && intersection(cuisines, cuisineIds(s, o)).isEmpty()) continue;
            matching.add(feature(s, f, o, r.arabic()));
        }
        int limit = Math.max(1, r.getInt("limit", 15));
        int from = (Math.max(1, r.getInt("page", 1)) - 1) * limit;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(matching.size(), from + limit); i++) page.add(matching.get(i));
        return page;
    }

    private static JsonObject feature(State s, JsonObject f, JsonObject o, boolean arabic) {
        JsonObject m = new JsonObject();
        for (String key : new String[]{"featured_phone", "featured_whatsapp", "featured_email", "featured_website",
                "featured_landmark", "featured_description"}) {
            m.addProperty(key, Catalogue.text(f, key));
        }
        m.add("images", f.has("images") ? f.get("images") : new JsonArray());
        m.addProperty("name", Catalogue.text(o, "outlet_name"));
        m.addProperty("second_image", Catalogue.text(o, "banner_image"));
        m.addProperty("featured_image", Catalogue.text(o, "logo_image"));
        m.addProperty("delivery_time", Catalogue.text(o, "delivery_time"));
        m.addProperty("average_rating", String.valueOf(Math.round(Catalogue.number(Catalogue.text(o, "average_rating")))));
        m.addProperty("delivery_pickup_support", Catalogue.integer(o, "delivery_pickup_support"));
        m.addProperty("latitude", Catalogue.text(o, "latitude"));
        m.addProperty("longitude", Catalogue.text(o, "longitude"));
        m.addProperty("delivery_cost_fixed", CheckoutApi.money(CheckoutApi.deliveryFee(s, o)));
        m.addProperty("future_delivery_days", Catalogue.integer(o, "future_delivery") == 1 ? 3 : 0);
        m.addProperty("future_delivery_enabled", Catalogue.integer(o, "future_delivery"));
        m.addProperty("payment_mode", Catalogue.text(o, "payment_mode"));
        m.addProperty("open_status", open(o) ? 1 : 0);
        m.addProperty("minimum_order_amount", CheckoutApi.money(Catalogue.number(Catalogue.text(o, "minimum_order"))));
        m.addProperty("ahlan_credit", Catalogue.text(o, "ahlan_credit"));
        m.addProperty("vendors_id", Catalogue.integer(o, "vendor_id"));
        m.addProperty("offer_text", offerText(s, o));
        m.addProperty("closed_text_english", Catalogue.text(o, "status_text_two"));
        m.addProperty("closed_text_arabic", Catalogue.text(o, "status_text_two"));
        m.add("open_time", openTime(o));
        m.addProperty("outlet_id", Catalogue.integer(o, "id"));
        m.addProperty("cuisines", cuisineNames(s, o, arabic));
        return m;
    }

    // ------------------------------------------------------------------------------------------
    // Stories

    /** A story as RequestModels.StoriesData; story_from is given, or days_ago on the clock. */
    private static JsonObject story(State s, JsonObject story, String vendorName, String fallbackImage) {
        JsonObject out = new JsonObject();
        out.addProperty("id", Catalogue.integer(story, "id"));
        out.addProperty("title", Catalogue.text(story, "title"));
        out.addProperty("description", Catalogue.text(story, "description"));
        out.addProperty("image_url", image(story, fallbackImage));
        out.addProperty("story_from", story.has("story_from") ? Catalogue.text(story, "story_from")
                : CheckoutApi.DATE_TIME.format(s.now().minus(java.time.Duration.ofDays(Catalogue.integer(story, "days_ago")))
                .atZone(ZoneId.systemDefault())));
        JsonObject vendor = new JsonObject();
        vendor.addProperty("vendor_name", vendorName);
        out.add("vendor", vendor);
        return out;
    }

    private static String image(JsonObject o, String fallback) {
        String url = Catalogue.text(o, "image_url");
        return url.isEmpty() ? fallback : url;
    }

    /**
     * Marks one story of a home story group (the seed's "home_stories") as read by the caller: its
     * "read_by" gets the user's id, which the home answer reads back (StartApi.stories). A guest's
     * read is not kept.
     */
    private static Object storyRead(State s, Backend.Request r) {
        for (JsonObject g : Catalogue.objects(s.seed, "home_stories")) {
            if (!Catalogue.text(g, "id").equals(r.get("story_group_id"))) continue;
            for (JsonObject story : Catalogue.objects(g, "stories")) {
                if (!Catalogue.text(story, "id").equals(r.get("story_id"))) continue;
                State.User user = r.userOrNull();
                if (user != null) {
                    if (!story.has("read_by")) story.add("read_by", new JsonArray());
                    if (!Catalogue.strings(story, "read_by").contains(String.valueOf(user.id))) story.getAsJsonArray("read_by").add(user.id);
                }
                return Map.of("status", "success", "message", "");
            }
        }
        return new Backend.Reply(404, Map.of("status", "failed", "message", "This story is no longer available."));
    }

    // ------------------------------------------------------------------------------------------
    // Cuisines

    private static List<String> cuisineIds(State s, JsonObject outlet) {
        return Catalogue.strings(Catalogue.vendor(s, Catalogue.text(outlet, "vendor_id")), "cuisines");
    }

    private static String cuisineNames(State s, JsonObject outlet, boolean arabic) {
        List<String> names = new ArrayList<>();
        List<String> ids = cuisineIds(s, outlet);
        for (JsonObject c : Catalogue.objects(s.seed, "cuisines")) {
            if (ids.contains(Catalogue.text(c, "id"))) names.add(name(c, arabic));
        }
        return String.join(", ", names);
    }

    private static String name(JsonObject o, boolean arabic) {
        return Catalogue.text(o, arabic && o.has("name_ar") ? "name_ar" : "name");
    }

    // ------------------------------------------------------------------------------------------

    private static boolean open(JsonObject outlet) {
        return Catalogue.integer(outlet, "open_status") == 1;
    }

    /** Credit of 5% or more is shown on red. */
    private static String creditFlag(JsonObject outlet) {
        return Catalogue.number(Catalogue.text(outlet, "ahlan_credit")) >= 5 ? "1" : "0";
    }

    /** Comma-separated ids; "0" (all) and blanks count as none. */
    private static Set<String> ids(String csv) {
        Set<String> ids = new HashSet<>();
        for (String id : csv.split(",")) if (!id.trim().isEmpty() && !id.trim().equals("0")) ids.add(id.trim());
        return ids;
    }

    private static Set<String> intersection(Set<String> a, List<String> b) {
        Set<String> both = new HashSet<>(a);
        both.retainAll(b);
        return both;
    }

    private static Map<String, Object> wrap(int code, String message) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", code);
        response.put("message", message);
        return Map.of("response", response);
    }
}
