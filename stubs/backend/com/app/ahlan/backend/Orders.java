// Part of the stand-in for the app's backend API server, which can't be had here (see Backend):
// the order records and how they move on with the stand-in's clock.
package com.app.ahlan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * The orders users place, kept in State.orders as JSON records, and how they move on with the
 * stand-in's clock. A record holds: id, user_id, vendor_id, outlet_id, outlet_name, items (each
 * product_id, product_name, qty, unit_price, total, special_req, ingredients), subtotal,
 * delivery_fee, coupon_code, coupon_amount, credit_used, total, payment_type, payment_status
 * ("paid", "unpaid", "cash"), order_type ("1" delivery, "2" pickup), address_id, delivery_date,
 * delivery_time, created_at (ISO instant), rated; paid_at when its payment was made after it was
 * placed (OrderApi), notified_step the last step its user was notified of (catchUp).
 */
public final class Orders {
    /** The steps an order goes through, and when each is reached after it is placed. */
    public static final String[] STATUSES = {"Placed", "Accepted", "Preparing", "On the way", "Delivered"};
    static final Duration[] AFTER = {Duration.ZERO, Duration.ofMinutes(5), Duration.ofMinutes(15),
            Duration.ofMinutes(30), Duration.ofMinutes(45)};

    private Orders() {
    }

    /** Records a new order and notifies its user. */
    public static JsonObject place(State s, State.User user, JsonObject order) {
        order.addProperty("id", s.nextId());
        order.addProperty("user_id", user.id);
        order.addProperty("created_at", s.now().toString());
        if (!order.has("rated")) order.addProperty("rated", false);
        s.orders.add(0, order);
        s.notify(user.id, "Order placed", "Your order #" + order.get("id").getAsInt() + " has been placed.",
                "order", order.get("id").getAsString());
        return order;
    }

    /**
     * The seed's past orders ("orders": user_email, days_ago, vendor_id, outlet_id, outlet_name,
     * order_type, payment_type, delivery_fee, items of product_id, product_name, qty, unit_price)
     * and past notifications ("notifications": user_email, days_ago, type, link_id, title,
     * message) of its users. A delivery order goes to the user's first saved address.
     */
    static void loadSeed(State s) {
        for (JsonElement e : CheckoutApi.list(s.seed, "orders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            State.User u = s.userByEmail(o.remove("user_email").getAsString());
            Instant placed = s.now().minus(Duration.ofDays(o.remove("days_ago").getAsLong()));
            double subtotal = 0;
            for (JsonElement i : items(o)) {
                JsonObject item = i.getAsJsonObject();
                double line = item.get("unit_price").getAsDouble() * item.get("qty").getAsInt();
                item.addProperty("total", CheckoutApi.money(line));
                if (!item.has("special_req")) item.addProperty("special_req", "");
                if (!item.has("ingredients")) item.add("ingredients", new JsonArray());
                subtotal += line;
            }
            double fee = o.get("order_type").getAsString().equals("1") ? o.get("delivery_fee").getAsDouble() : 0;
            o.addProperty("subtotal", CheckoutApi.money(subtotal));
            o.addProperty("delivery_fee", CheckoutApi.money(fee));
            o.addProperty("total", CheckoutApi.money(subtotal + fee));
            for (String k : new String[]{"offer_discount", "coupon_amount", "credit_used"}) o.addProperty(k, "0.000");
            o.addProperty("coupon_code", "");
            o.addProperty("payment_status", o.get("payment_type").getAsString().equals("cash") ? "cash" : "paid");
            String address = "";
            for (JsonObject a : s.addresses) {
                if (address.isEmpty() && a.get("user_id").getAsInt() == u.id) address = a.get("address_id").getAsString();
            }
            o.addProperty("address_id", o.get("order_type").getAsString().equals("1") ? address : "");
            o.addProperty("delivery_date", "");
            o.addProperty("delivery_time", "");
            o.addProperty("future_delivery_type", "1");
            place(s, u, o);
            o.addProperty("created_at", placed.toString());
            s.notifications.get(0).addProperty("created_at", placed.toString());
        }
        for (JsonElement e : CheckoutApi.list(s.seed, "notifications")) {
            JsonObject n = e.getAsJsonObject();
            State.User u = s.userByEmail(n.get("user_email").getAsString());
            s.notify(u.id, n.get("title").getAsString(), n.get("message").getAsString(), n.get("type").getAsString(), n.get("link_id").getAsString());
            s.notifications.get(0).addProperty("created_at", s.now().minus(Duration.ofDays(n.get("days_ago").getAsLong())).toString());
        }
        s.orders.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
        catchUp(s);
    }

    public static JsonObject byId(State s, int id) {
        for (JsonObject o : s.orders) if (o.get("id").getAsInt() == id) return o;
        return null;
    }

    public static List<JsonObject> ofUser(State s, int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : s.orders) if (o.get("user_id").getAsInt() == userId) list.add(o);
        return list;
    }

    /**
     * 0..4: the step an order has reached on the stand-in's clock. An order whose payment is still
     * due waits at "Placed"; once paid later, its steps count from paid_at.
     */
    public static int step(State s, JsonObject order) {
        if (due(order) > 0) return 0;
        Duration age = Duration.between(start(order), s.now());
        int step = 0;
        for (int i = 0; i < AFTER.length; i++) if (age.compareTo(AFTER[i]) >= 0) step = i;
        return step;
    }

    /** When the order's steps start: when it was paid after placing, else when it was placed. */
    static Instant start(JsonObject order) {
        return Instant.parse(order.get(order.has("paid_at") ? "paid_at" : "created_at").getAsString());
    }

    /** What is still to pay: the total of an order whose card, debit or BenefitPay payment failed. */
    public static double due(JsonObject order) {
        boolean unpaid = order.has("payment_status") && order.get("payment_status").getAsString().equals("unpaid");
        return unpaid ? order.get("total").getAsDouble() : 0;
    }

    /**
     * Writes the notifications of the steps orders have reached since they were last looked at,
     * each dated when its step was reached (the server sends them as the order moves on).
     */
    public static void catchUp(State s) {
        boolean added = false;
        for (JsonObject o : s.orders) {
            int done = o.has("notified_step") ? o.get("notified_step").getAsInt() : 0;
            int step = step(s, o);
            for (int k = done + 1; k <= step; k++) {
                String id = o.get("id").getAsString();
                boolean pickup = o.has("order_type") && o.get("order_type").getAsString().equals("2");
                String[] text = NEWS[k];
                String title = pickup && k >= 3 ? PICKUP_NEWS[k - 3][0] : text[0];
                String message = String.format(pickup && k >= 3 ? PICKUP_NEWS[k - 3][1] : text[1], id, o.get("outlet_name").getAsString());
                s.notify(o.get("user_id").getAsInt(), title, message, "order", id);
                s.notifications.get(0).addProperty("created_at", start(o).plus(AFTER[k]).toString());
                added = true;
            }
            if (step > done) o.addProperty("notified_step", step);
        }
        if (added) s.notifications.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
    }

    /** Title and message (order id, outlet name) of the notification of each step after "Placed". */
    static final String[][] NEWS = {{}, {"Order accepted", "%2$s has accepted your order #%1$s."},
            {"Preparing your order", "%2$s is preparing your order #%1$s."},
            {"Order on the way", "Your order #%1$s from %2$s is on the way."},
            {"Order delivered", "Your order #%1$s from %2$s has been delivered. Tell us how it was."}};
    static final String[][] PICKUP_NEWS = {{"Order ready", "Your order #%1$s is ready for pickup at %2$s."},
            {"Order picked up", "You picked up your order #%1$s from %2$s. Tell us how it was."}};

    public static boolean delivered(State s, JsonObject order) {
        return step(s, order) == STATUSES.length - 1;
    }

    static JsonArray items(JsonObject order) {
        return order.has("items") ? order.getAsJsonArray("items") : new JsonArray();
    }
}
