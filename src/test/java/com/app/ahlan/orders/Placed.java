package com.app.ahlan.orders;

import com.app.ahlan.backend.Orders;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** An order the user has just placed, as checkout records it (Orders.place). */
final class Placed {
    private Placed() {
    }

    /**
     * Two Classic Burgers (1.800) from Burger Hub Adliya delivered to the user's home (0.500
     * delivery): BHD 4.100, paid by this method ("cash", or a card payment still "unpaid").
     */
    static JsonObject burgers(Device d, State.User user, String paymentType, String paymentStatus) {
        State s = d.backend.state;
        JsonObject item = new JsonObject();
        item.addProperty("product_id", 1001);
        item.addProperty("product_name", "Classic Burger");
        item.addProperty("qty", 2);
        item.addProperty("unit_price", "1.800");
        item.addProperty("total", "3.600");
        item.addProperty("special_req", "");
        item.add("ingredients", new JsonArray());
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject o = new JsonObject();
        o.addProperty("vendor_id", "11");
        o.addProperty("outlet_id", 101);
        o.addProperty("outlet_name", "Burger Hub Adliya");
        o.add("items", items);
        o.addProperty("subtotal", "3.600");
        o.addProperty("delivery_fee", "0.500");
        o.addProperty("coupon_code", "");
        o.addProperty("coupon_amount", "0.000");
        o.addProperty("credit_used", "0.000");
        o.addProperty("total", "4.100");
        o.addProperty("payment_type", paymentType);
        o.addProperty("payment_status", paymentStatus);
        o.addProperty("order_type", "1");
        for (JsonObject a : s.addresses) if (a.get("user_id").getAsInt() == user.id) o.addProperty("address_id", a.get("address_id").getAsString());
        o.addProperty("delivery_date", "");
        o.addProperty("delivery_time", "");
        return Orders.place(s, user, o);
    }
}
