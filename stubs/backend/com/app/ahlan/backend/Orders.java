package com.app.ahlan.backend;

import com.google.gson.JsonArray;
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
 * delivery_time, created_at (ISO instant), rated.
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

    public static JsonObject byId(State s, int id) {
        for (JsonObject o : s.orders) if (o.get("id").getAsInt() == id) return o;
        return null;
    }

    public static List<JsonObject> ofUser(State s, int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : s.orders) if (o.get("user_id").getAsInt() == userId) list.add(o);
        return list;
    }

    /** 0..4: the step an order has reached on the stand-in's clock. */
    public static int step(State s, JsonObject order) {
        Duration age = Duration.between(Instant.parse(order.get("created_at").getAsString()), s.now());
        int step = 0;
        for (int i = 0; i < AFTER.length; i++) if (age.compareTo(AFTER[i]) >= 0) step = i;
        return step;
    }

    public static boolean delivered(State s, JsonObject order) {
        return step(s, order) == STATUSES.length - 1;
    }

    static JsonArray items(JsonObject order) {
        return order.has("items") ? order.getAsJsonArray("items") : new JsonArray();
    }
}
