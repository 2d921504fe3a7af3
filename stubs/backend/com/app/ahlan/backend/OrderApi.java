// Part of the stand-in for the app's backend API server, which can't be had here (see Backend):
// the calls on placed orders (history, reorder, tracking, payment due, rating) and
// notifications.
package com.app.ahlan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Orders once placed: the history, reordering, live tracking, paying what is still due, rating,
 * and the user's notifications. Orders are the records of State.orders (see Orders); their status
 * follows the stand-in's clock. Outlets and products are read from the catalogue (Catalogue),
 * money is "0.000" text.
 */
final class OrderApi {
    private OrderApi() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("api/order_list", r -> orderList(s, r.user()));
        b.route("api/re_order", r -> reOrder(s, r.user(), r));
        b.route("api/order_tracking", r -> tracking(s, r.user()));
        b.route("api/order_payment", r -> pay(s, r.user(), r, b.url()));
        b.route("api/review_questions", r -> questions(s, r.arabic()));
        b.route("api/store_review", r -> review(s, r.user(), r));
        b.route("api/notifications", r -> notifications(s, r.user()));
    }

    // ------------------------------------------------------------------------------------------
    // History

    private static Object orderList(State s, State.User user) {
        Orders.catchUp(s);
        JsonArray list = new JsonArray();
        for (JsonObject o : Orders.ofUser(s, user.id)) list.add(summary(s, o));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("order_list", list);
        return Map.of("response", response);
    }

    /** One order as Models.home.OrdersList. */
    static JsonObject summary(State s, JsonObject o) {
        JsonObject outlet = Catalogue.outlet(s, o.get("outlet_id").getAsString());
        JsonObject address = CheckoutApi.address(s, CheckoutApi.str(o, "address_id"));
        JsonObject l = new JsonObject();
        l.addProperty("id", o.get("id").getAsInt());
        l.addProperty("order_key_formated", "#" + o.get("id").getAsString());
        l.addProperty("type", o.get("order_type").getAsString());
        String date = CheckoutApi.str(o, "delivery_date");
        l.addProperty("delivery_date", date.isEmpty() ? CheckoutApi.dateTime(s, o.get("created_at").getAsString()).substring(0, 10) : date);
        l.addProperty("total_amount", o.get("total").getAsString());
        l.addProperty("vendor_id", Catalogue.integer(o, "vendor_id"));
        l.addProperty("outlet_id", o.get("outlet_id").getAsInt());
        l.addProperty("outlet_name", o.get("outlet_name").getAsString());
        l.addProperty("logo_image", outlet == null ? "" : Catalogue.text(outlet, "logo_image", "logo"));
        l.addProperty("second_image", outlet == null ? "" : Catalogue.text(outlet, "banner_image", "image"));
        l.addProperty("guest_checkout", guestCheckout(s, o));
        String zone = address != null ? CheckoutApi.str(address, "location_id") : outlet == null ? "" : Catalogue.text(outlet, "zone_id", "location_id");
        l.addProperty("zid", zone);
        l.addProperty("location_name", zoneName(s, zone));
        l.addProperty("tracking_enable", Orders.delivered(s, o) ? "0" : "1");
        l.addProperty("rate_enable", Orders.delivered(s, o) && !o.get("rated").getAsBoolean() ? 1 : 0);
        return l;
    }

    /** What the order screen needs beyond checkout's details: the vendor, the store flag and whether it can be rated. */
    static void detail(State s, JsonObject o, JsonObject v) {
        v.addProperty("vendor_id", Catalogue.integer(o, "vendor_id"));
        v.addProperty("guest_checkout", guestCheckout(s, o) ? "1" : "0");
        v.addProperty("rate_option", Orders.delivered(s, o) && !o.get("rated").getAsBoolean() ? 1 : 0);
    }

    /** Store orders (a vendor type other than restaurants, with guest checkout) reorder through the outlet's sheet. */
    static boolean guestCheckout(State s, JsonObject o) {
        JsonObject outlet = Catalogue.outlet(s, o.get("outlet_id").getAsString());
        JsonObject type = outlet == null ? null : Catalogue.vendorType(s, outlet);
        String guest = type == null ? "" : Catalogue.text(type, "guest_checkout");
        return !Catalogue.isRestaurant(s, outlet) && (guest.equals("true") || guest.equals("1"));
    }

    private static String zoneName(State s, String zid) {
        for (JsonElement e : CheckoutApi.list(s.seed, "zones")) {
            if (e.getAsJsonObject().get("zid").getAsString().equals(zid)) return e.getAsJsonObject().get("zone_name").getAsString();
        }
        return "";
    }

    // ------------------------------------------------------------------------------------------
    // Reorder

    /**
     * The items of a past order as cart lines at the outlet's prices of today (with the same
     * ingredients); items it no longer sells are left out.
     */
    private static Object reOrder(State s, State.User user, Backend.Request r) {
        JsonObject order = Orders.byId(s, r.getInt("order_id", -1));
        if (order == null || order.get("user_id").getAsInt() != user.id) return reply(400, "Order not found.");
        JsonObject outlet = Catalogue.outlet(s, order.get("outlet_id").getAsString());
        if (outlet == null) return reply(400, "This outlet is no longer available.");
        JsonArray lines = new JsonArray();
        for (JsonElement e : Orders.items(order)) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = Catalogue.product(s, item.get("product_id").getAsString());
            if (product == null) continue;
            int qty = item.get("qty").getAsInt();
            double unit = Catalogue.price(product);
            JsonArray ingredients = new JsonArray();
            for (JsonElement i : CheckoutApi.list(item, "ingredients")) {
                JsonObject ing = Catalogue.ingredient(s, product, CheckoutApi.str(i.getAsJsonObject(), "ingredient_id"));
                if (ing == null) continue;
                unit += Catalogue.price(ing);
                JsonObject chosen = new JsonObject();
                chosen.addProperty("ingredient_type", Catalogue.integer(ing, "ingredient_type", "type_id"));
                chosen.addProperty("ingredient_type_name", Catalogue.text(ing, "ingredient_type_name", "type_name"));
                chosen.addProperty("required", Catalogue.integer(ing, "required"));
                chosen.addProperty("type", Catalogue.text(ing, "type"));
                chosen.addProperty("ingredient_id", Catalogue.integer(ing, "ingredient_id", "id"));
                chosen.addProperty("ingredient_name", Catalogue.text(ing, "ingredient_name", "name"));
                chosen.addProperty("ingredient_price", CheckoutApi.money(Catalogue.price(ing)));
                ingredients.add(chosen);
            }
            JsonObject line = new JsonObject();
            line.addProperty("product_id", Catalogue.integer(product, "product_id", "id"));
            line.addProperty("product_name", Catalogue.text(product, "product_name", "name"));
            line.addProperty("product_url", Catalogue.text(product, "product_url", "image_url", "image"));
            line.addProperty("weight", Catalogue.text(product, "weight"));
            line.addProperty("original_price", Catalogue.text(product, "original_price", "price"));
            line.addProperty("discount_price", Catalogue.text(product, "discount_price", "price"));
            line.addProperty("category_id", (int) CheckoutApi.number(CheckoutApi.categoryOf(outlet, item.get("product_id").getAsString())));
            line.addProperty("unit", Catalogue.text(product, "unit"));
            line.addProperty("description", Catalogue.text(product, "description"));
            line.addProperty("title", Catalogue.text(product, "title", "product_name", "name"));
            line.addProperty("outlet_id", order.get("outlet_id").getAsInt());
            line.addProperty("outlet_name", order.get("outlet_name").getAsString());
            line.addProperty("vendor_id", Catalogue.integer(order, "vendor_id"));
            line.addProperty("average_rating", String.valueOf(Math.round(CheckoutApi.number(Catalogue.text(outlet, "average_rating", "rating")))));
            line.addProperty("product_image", Catalogue.text(product, "product_image", "image_url", "image"));
            line.addProperty("cart_count", qty);
            line.addProperty("special_req", CheckoutApi.str(item, "special_req"));
            line.addProperty("qty", qty);
            line.addProperty("total", CheckoutApi.money(unit * qty));
            line.add("ingredient_list", ingredients);
            lines.add(line);
        }
        if (lines.size() == 0) return reply(400, "The items of this order are no longer available.");
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("message", "");
        response.put("delivery_instructions", CheckoutApi.str(order, "delivery_instructions"));
        response.put("cutlery", CheckoutApi.str(order, "cutlery").equals("true") ? "1" : "0");
        response.put("orders", lines);
        return Map.of("response", response);
    }

    // ------------------------------------------------------------------------------------------
    // Tracking and paying

    /** The user's orders not yet delivered, newest first. */
    private static JsonArray tracking(State s, State.User user) {
        Orders.catchUp(s);
        JsonArray list = new JsonArray();
        for (JsonObject o : Orders.ofUser(s, user.id)) if (!Orders.delivered(s, o)) list.add(tracked(s, o));
        return list;
    }

    /**
     * An order as Models.OrderTrackingModel. animation: "1" placed, "2" accepted, "3" preparing,
     * "4" ready for pickup, "5" on the way, "6" payment due. map_type: "0" none, "3" the outlet
     * (food), "1" the driver on the way (between outlet and customer) and the customer.
     */
    static JsonObject tracked(State s, JsonObject o) {
        int step = Orders.step(s, o);
        boolean due = Orders.due(o) > 0, pickup = o.get("order_type").getAsString().equals("2");
        JsonObject outlet = Catalogue.outlet(s, o.get("outlet_id").getAsString());
        JsonObject address = CheckoutApi.address(s, CheckoutApi.str(o, "address_id"));
        double[] from = point(outlet), to = point(address);
        JsonObject t = new JsonObject();
        t.addProperty("order_id", o.get("id").getAsString());
        t.addProperty("amount_to_pay", Orders.due(o));
        t.addProperty("pay_now", due ? 1 : 0);
        t.addProperty("vendor_type", outlet == null ? 1 : Catalogue.integer(outlet, "vendor_type", "vendor_type_id"));
        t.addProperty("outlet_name", o.get("outlet_name").getAsString());
        t.addProperty("total_amount", "BHD " + o.get("total").getAsString());
        t.addProperty("payment_method", CheckoutApi.paymentName(o.get("payment_type").getAsString()));
        String animation, map = "0", text;
        if (due) {
            animation = "6";
            text = "Payment not completed: BHD " + CheckoutApi.money(Orders.due(o)) + " to pay";
        } else if (step == 3) {
            animation = pickup ? "4" : "5";
            map = pickup ? "3" : "1";
            text = pickup ? "Ready for pickup" : "On the way";
        } else {
            animation = String.valueOf(step + 1);
            map = step == 0 ? "0" : "3";
            text = step == 0 ? "Order placed" : step == 1 ? "Order accepted" : "Preparing your order";
        }
        if (from == null) map = "0";
        if (map.equals("1") && to == null) map = "2";
        t.addProperty("animation", animation);
        t.addProperty("map_type", map);
        t.addProperty("clickable", map.equals("0") ? 0 : 1);
        double[] first = from;
        if (map.equals("1") || map.equals("2")) {
            // The driver left the outlet when the order went on its way and arrives at its delivery.
            double part = Math.min(1, (double) OrderApi.since(s, Orders.start(o)).minus(Orders.AFTER[3]).toMillis()
                    / Orders.AFTER[4].minus(Orders.AFTER[3]).toMillis());
            first = to == null ? from : new double[]{from[0] + (to[0] - from[0]) * part, from[1] + (to[1] - from[1]) * part};
        }
        t.addProperty("latitude_1", first == null ? "" : String.valueOf(first[0]));
        t.addProperty("longitude_1", first == null ? "" : String.valueOf(first[1]));
        t.addProperty("latitude_2", to == null ? "" : String.valueOf(to[0]));
        t.addProperty("longitude_2", to == null ? "" : String.valueOf(to[1]));
        t.addProperty("text", text);
        t.addProperty("gif", "");
        t.addProperty("show_view_order_button", "YES");
        t.addProperty("success", due ? "0" : "1");
        return t;
    }

    private static double[] point(JsonObject place) {
        if (place == null) return null;
        double lat = CheckoutApi.number(Catalogue.text(place, "latitude", "lat")), lng = CheckoutApi.number(Catalogue.text(place, "longitude", "lng"));
        return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
    }

    /**
     * Pays what is still due on an order: with a saved card ("token") or a new card
     * ("credit_card"), answered at once, or through the debit or BenefitPay gateway page, which
     * settles it. Billing is not rebuilt: card payments go through only when State.paymentsPaid.
     */
    private static Object pay(State s, State.User user, Backend.Request r, String base) {
        JsonObject order = Orders.byId(s, r.getInt("order_id", -1));
        if (order == null || order.get("user_id").getAsInt() != user.id) return payReply(400, "Order not found.", "", "failed");
        double due = Orders.due(order);
        if (due <= 0) return payReply(400, "This order is already paid.", "", "failed");
        if (Math.abs(CheckoutApi.number(r.get("amount")) - due) > 0.0005) {
            return payReply(400, "The amount to pay is BHD " + CheckoutApi.money(due) + ".", "", "failed");
        }
        String type = r.get("payment_type"), id = order.get("id").getAsString();
        if (type.equals("debit_card") || type.equals("benefit_pay")) {
            order.addProperty("payment_type", type);
            return payReply(200, "", base + (type.equals("debit_card") ? "gateway/debit" : "gateway/benefitpay") + "?order_id=" + id, "pending");
        }
        if (type.equals("token")) {
            boolean known = false;
            for (JsonObject c : s.cards) known |= c.get("user_id").getAsInt() == user.id && c.get("token").getAsString().equals(r.get("card_token"));
            if (!known) return payReply(400, "Card not found.", "", "failed");
        } else if (type.equals("credit_card")) {
            String refused = CheckoutApi.cardRefusal(s, r.get("card_number"), r.get("expiry_month"), r.get("expiry_year"), r.get("cvv"));
            if (refused != null) return payReply(400, refused, "", "failed");
        } else {
            return payReply(400, "Choose a payment method.", "", "failed");
        }
        String url = base + "gateway/" + (s.paymentsPaid ? "success" : "failed") + "?order_id=" + id;
        if (!s.paymentsPaid) return payReply(200, "Payment not completed. Your card was not charged.", url, "failed");
        order.addProperty("payment_type", "credit_card");
        order.addProperty("paid_at", s.now().toString());
        CheckoutApi.settle(s, user, order, true);
        return payReply(200, "Payment successful.", url, "success");
    }

    private static Map<String, Object> payReply(int code, String message, String url, String status) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", code);
        response.put("message", message);
        response.put("payment_url", url);
        response.put("payment_status", status);
        return response;
    }

    // ------------------------------------------------------------------------------------------
    // Rating

    /** The questions an order is rated on (the seed's "review_questions"). */
    private static Object questions(State s, boolean arabic) {
        JsonArray list = new JsonArray();
        for (JsonElement e : CheckoutApi.list(s.seed, "review_questions")) {
            JsonObject q = e.getAsJsonObject(), out = new JsonObject();
            out.addProperty("id", q.get("id").getAsInt());
            out.addProperty("question", q.get(arabic ? "question_ar" : "question").getAsString());
            list.add(out);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("review_questions", list);
        return Map.of("response", response);
    }

    /**
     * Rates a delivered order once: every question needs 1 to 5 stars. The review goes to
     * State.reviews in the shape of the seed's "reviews" (outlet_id, name, ratings [{id, rating}],
     * comments, created_at "yyyy-MM-dd HH:mm:ss"; with id, user_id, vendor_id, order_id and rating,
     * the mean), and its mean moves the outlet's average_rating and rating_count in the seed copy.
     */
    private static Object review(State s, State.User user, Backend.Request r) {
        JsonObject order = Orders.byId(s, r.getInt("order_id", -1));
        if (order == null || order.get("user_id").getAsInt() != user.id) return reply(400, "Order not found.");
        if (!Orders.delivered(s, order)) return reply(400, "You can rate your order once it is delivered.");
        if (order.get("rated").getAsBoolean()) return reply(400, "You have already rated this order.");
        JsonArray given;
        try {
            given = JsonParser.parseString(r.get("ratings")).getAsJsonArray();
        } catch (RuntimeException e) {
            given = new JsonArray();
        }
        JsonArray ratings = new JsonArray();
        double sum = 0;
        JsonArray questions = CheckoutApi.list(s.seed, "review_questions");
        for (JsonElement q : questions) {
            String id = q.getAsJsonObject().get("id").getAsString();
            double stars = 0;
            for (JsonElement g : given) {
                if (CheckoutApi.str(g.getAsJsonObject(), "id").equals(id)) stars = CheckoutApi.number(CheckoutApi.str(g.getAsJsonObject(), "rating"));
            }
            if (stars < 1 || stars > 5) return reply(400, "Please rate every question.");
            JsonObject a = new JsonObject();
            a.addProperty("id", Integer.parseInt(id));
            a.addProperty("rating", stars);
            ratings.add(a);
            sum += stars;
        }
        double mean = sum / Math.max(1, questions.size());
        JsonObject review = new JsonObject();
        review.addProperty("id", s.nextId());
        review.addProperty("user_id", user.id);
        review.addProperty("name", (user.firstName + " " + user.lastName).trim());
        review.addProperty("vendor_id", Catalogue.integer(order, "vendor_id"));
        review.addProperty("outlet_id", order.get("outlet_id").getAsInt());
        review.addProperty("order_id", order.get("id").getAsInt());
        review.add("ratings", ratings);
        review.addProperty("rating", Math.round(mean * 10) / 10.0);
        review.addProperty("comments", r.get("comments").trim());
        review.addProperty("created_at", CheckoutApi.dateTime(s, s.now().toString()));
        s.reviews.add(0, review);
        order.addProperty("rated", true);
        JsonObject outlet = Catalogue.outlet(s, order.get("outlet_id").getAsString());
        if (outlet != null) {
            double average = CheckoutApi.number(Catalogue.text(outlet, "average_rating"));
            int count = Catalogue.integer(outlet, "rating_count");
            outlet.addProperty("average_rating", Math.round((average * count + mean) / (count + 1) * 10) / 10.0);
            outlet.addProperty("rating_count", count + 1);
        }
        return reply(200, "Thank you for rating your order.");
    }

    // ------------------------------------------------------------------------------------------
    // Notifications

    /** The user's notifications, newest first, as RequestModels.notification.DataItem. */
    private static Object notifications(State s, State.User user) {
        Orders.catchUp(s);
        JsonArray data = new JsonArray();
        for (JsonObject n : s.notifications) {
            if (n.get("user_id").getAsInt() != user.id) continue;
            JsonObject item = new JsonObject();
            item.addProperty("title", n.get("title").getAsString());
            item.addProperty("message", n.get("message").getAsString());
            item.addProperty("notifiable_type", n.get("type").getAsString());
            item.addProperty("notifiable_id", Catalogue.integer(n, "link_id"));
            item.addProperty("created", CheckoutApi.dateTime(s, n.get("created_at").getAsString()));
            JsonObject order = n.get("type").getAsString().equals("order") ? Orders.byId(s, item.get("notifiable_id").getAsInt()) : null;
            JsonObject outlet = order == null ? null : Catalogue.outlet(s, order.get("outlet_id").getAsString());
            item.addProperty("logo_image", outlet == null ? "" : Catalogue.text(outlet, "logo_image", "logo"));
            data.add(item);
        }
        return Map.of("response", Map.of("data", data));
    }

    // ------------------------------------------------------------------------------------------

    private static Map<String, Object> reply(int code, String message) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", code);
        response.put("message", message);
        return Map.of("response", response);
    }

    static Duration since(State s, Instant t) {
        return Duration.between(t, s.now());
    }
}
