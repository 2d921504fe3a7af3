// Part of the stand-in for the app's backend API server, which can't be had here (see Backend):
// the cart, checkout and payment calls, and an order's details.
package com.app.ahlan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Cart, checkout and payment: the outlet of the cart, coupons (the seed's "coupons", each with its
 * rules), saved cards (State.cards: id, user_id, token, card_number masked, expiry_month,
 * expiry_year, text), placing orders (Orders.place) from the cart the app posts, the card, debit
 * and BenefitPay stand-ins, and the details of an order.
 * <p>
 * An order's money is computed here, not taken from the app: item lines at the seed's prices (plus
 * the chosen ingredients' prices), the outlet's delivery fee for delivery orders, the offer discount
 * the app was given, the coupon by its rules, and the wallet credit, which may not exceed the
 * user's balance and is debited through State.credit once the order is placed (cash) or paid.
 * Billing is not rebuilt: cards, debit and BenefitPay answer unpaid unless State.paymentsPaid.
 */
final class CheckoutApi {
    private CheckoutApi() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("api/outlet_details", r -> outletDetails(s, r));
        b.route("api/apply_coupon", r -> applyCoupon(s, r));
        b.route("api/payment_methods", r -> Map.of("cards", cardsOf(s, r.user())));
        b.route("api/save_card", r -> saveCard(s, r));
        b.route("api/remove_card", r -> removeCard(s, r));
        b.route("api/offline_payment", r -> placeCash(s, r));
        b.route("api/credimax", r -> payByCard(s, r));
        b.route("api/benefit", r -> startGateway(s, r, "debit_card", b.url()));
        b.route("api/benefit_pay", r -> startGateway(s, r, "benefit_pay", b.url()));
        b.route("api/benefit_status", r -> benefitStatus(s, r));
        b.route("api/order_detail", r -> orderDetail(s, r));
        // The gateway pages: the debit page sends the browser on to its result page at once.
        b.route("gateway/debit", r -> gatewayPage(s, r, b.url()));
        b.route("gateway/benefitpay", r -> "BenefitPay: finish the payment in your bank's app.");
        b.route("gateway/success", r -> "Payment successful.");
        b.route("gateway/failed", r -> "Payment not completed.");
    }

    // ------------------------------------------------------------------------------------------
    // Outlet

    private static Object outletDetails(State s, Backend.Request r) {
        JsonObject outlet = Catalogue.outlet(s, r.get("outlet_id"));
        if (outlet == null) return wrap(400, "message", "This outlet is not available.");
        JsonObject o = new JsonObject();
        o.addProperty("outlets_id", Catalogue.integer(outlet, "outlet_id", "outlets_id", "id"));
        o.addProperty("outlet_name", Catalogue.text(outlet, "outlet_name", "name"));
        o.addProperty("contact_address", Catalogue.text(outlet, "contact_address", "address"));
        o.addProperty("contact_email", Catalogue.text(outlet, "contact_email", "email"));
        o.addProperty("tax_percentage", "0");
        o.addProperty("tax_label_name", "");
        o.addProperty("delivery_pickup_support", Catalogue.integer(outlet, "delivery_pickup_support"));
        o.addProperty("future_delivery_enabled", Catalogue.integer(outlet, "future_delivery_enabled", "future_delivery"));
        o.addProperty("open_status", openStatus(s, outlet));
        o.addProperty("pickup_time", Catalogue.text(outlet, "pickup_time"));
        o.addProperty("delivery_time", Catalogue.text(outlet, "delivery_time"));
        o.addProperty("payment_mode", "1");
        // The credit spent on the order: none until the checkout sets it.
        o.addProperty("ahlan_credit", "");
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("message", "");
        response.put("outlet_details", o);
        return Map.of("response", response);
    }

    // ------------------------------------------------------------------------------------------
    // Coupons

    /** The seed coupon with this code (any case), or null. */
    static JsonObject coupon(State s, String code) {
        for (JsonElement e : list(s.seed, "coupons")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject couponById(State s, String id) {
        for (JsonElement e : list(s.seed, "coupons")) {
            if (e.getAsJsonObject().get("coupon_id").getAsString().equals(id.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Why the coupon can't be used on this order, or null when it can: an unknown code, past its
     * expiry date, another outlet, the wrong order type ("1" delivery, "2" pickup) or an order
     * below its minimum (the amount it applies to).
     */
    static String refusal(State s, JsonObject c, String outletId, String orderType, double amount) {
        if (c == null) return "Invalid coupon code.";
        if (LocalDate.parse(c.get("expires").getAsString()).isBefore(LocalDate.ofInstant(s.now(), ZoneOffset.UTC))) {
            return "This coupon has expired.";
        }
        if (c.has("outlet_ids") && !contains(c.getAsJsonArray("outlet_ids"), outletId)) {
            return "This coupon is not valid for this outlet.";
        }
        if (c.has("order_type") && !c.get("order_type").getAsString().equals(orderType)) {
            return c.get("order_type").getAsString().equals("1")
                    ? "This coupon is for delivery orders only." : "This coupon is for pickup orders only.";
        }
        double min = c.has("min_order") ? c.get("min_order").getAsDouble() : 0;
        if (amount < min) return "The minimum order for this coupon is BHD " + money(min) + ".";
        return null;
    }

    /**
     * What the coupon takes off: offer type 1 a fixed amount, 2 a percentage of the amount, 3 the
     * delivery fee, 4 nothing (it boosts the credit earned instead); never more than the amount.
     */
    static double couponAmount(JsonObject c, double amount, double deliveryFee) {
        switch (c.get("offer_type").getAsInt()) {
            case 1:
                return Math.min(amount, c.get("offer_amount").getAsDouble());
            case 2:
                return round(amount * c.get("offer_percentage").getAsDouble() / 100);
            case 3:
                return deliveryFee;
            default:
                return 0;
        }
    }

    private static Object applyCoupon(State s, Backend.Request r) {
        r.user();
        JsonObject c = coupon(s, r.get("coupon_code"));
        double total = number(r.get("total"));
        double fee = r.get("order_type").equals("2") ? 0 : number(r.get("delivery_charge"));
        String refused = refusal(s, c, r.get("outlet_id"), r.get("order_type"), total);
        Map<String, Object> response = new LinkedHashMap<>();
        if (refused != null) {
            response.put("httpCode", 400);
            response.put("Message", refused);
            return Map.of("response", response);
        }
        double off = couponAmount(c, total, fee);
        JsonObject d = new JsonObject();
        d.addProperty("coupon_id", c.get("coupon_id").getAsInt());
        d.addProperty("coupon_type", c.get("coupon_type").getAsString());
        d.addProperty("offer_type", c.get("offer_type").getAsInt());
        d.addProperty("offer_amount", c.has("offer_amount") ? c.get("offer_amount").getAsString() : "0");
        d.addProperty("offer_percentage", c.has("offer_percentage") ? c.get("offer_percentage").getAsString() : "0");
        d.addProperty("coupon_amount", money(off));
        d.addProperty("total_after_copon", money(total - off));
        d.addProperty("ahlan_credit_boost", c.has("ahlan_credit_boost") ? c.get("ahlan_credit_boost").getAsString() : "0");
        d.add("transaction_summary", new JsonArray());
        response.put("httpCode", 200);
        response.put("Message", "Coupon applied.");
        response.put("coupon_details", d);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("response", response);
        body.put("acRedemption", list(s.seed, "credit_redemption"));
        return body;
    }

    // ------------------------------------------------------------------------------------------
    // Saved cards

    static List<JsonObject> cardsOf(State s, State.User u) {
        List<JsonObject> cards = new ArrayList<>();
        YearMonth now = YearMonth.from(s.now().atZone(ZoneOffset.UTC));
        for (JsonObject c : s.cards) {
            if (c.get("user_id").getAsInt() != u.id) continue;
            YearMonth expiry = YearMonth.of(2000 + c.get("expiry_year").getAsInt(), c.get("expiry_month").getAsInt());
            JsonObject card = new JsonObject();
            card.addProperty("img", "");
            card.addProperty("card_number", c.get("card_number").getAsString());
            card.addProperty("expiry", c.get("expiry_month").getAsString() + "/" + c.get("expiry_year").getAsString());
            card.addProperty("expiry_status", expiry.isBefore(now) ? "EXPIRED" : "ACTIVE");
            card.addProperty("token", c.get("token").getAsString());
            card.addProperty("text", c.get("text").getAsString());
            cards.add(card);
        }
        return cards;
    }

    /** Why the card can't be used, or null: a number failing the Luhn check, a past expiry, no CVV. */
    static String cardRefusal(State s, String number, String month, String year, String cvv) {
        String digits = number.replaceAll("\\s", "");
        if (!digits.matches("\\d{14,19}") || !luhn(digits)) return "Invalid card number.";
        YearMonth expiry;
        try {
            expiry = YearMonth.of(2000 + Integer.parseInt(year.trim()), Integer.parseInt(month.trim()));
        } catch (RuntimeException e) {
            return "Invalid expiry date.";
        }
        if (expiry.isBefore(YearMonth.from(s.now().atZone(ZoneOffset.UTC)))) return "This card has expired.";
        if (!cvv.trim().matches("\\d{3,4}")) return "Invalid CVV.";
        return null;
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** Keeps the card as the gateway would: a token and the masked number, never the CVV. */
    static JsonObject storeCard(State s, State.User u, String number, String month, String year) {
        String digits = number.replaceAll("\\s", "");
        String last4 = digits.substring(digits.length() - 4);
        JsonObject c = new JsonObject();
        c.addProperty("id", s.nextId());
        c.addProperty("user_id", u.id);
        c.addProperty("token", "tok_" + s.code(12));
        c.addProperty("card_number", "X".repeat(digits.length() - 4) + last4);
        c.addProperty("expiry_month", String.format(Locale.ENGLISH, "%02d", Integer.parseInt(month.trim())));
        c.addProperty("expiry_year", String.format(Locale.ENGLISH, "%02d", Integer.parseInt(year.trim()) % 100));
        c.addProperty("text", (digits.startsWith("4") ? "Visa" : digits.startsWith("5") ? "Mastercard" : "Card") + " ending " + last4);
        s.cards.add(c);
        return c;
    }

    private static Object saveCard(State s, Backend.Request r) {
        State.User u = r.user();
        String refused = cardRefusal(s, r.get("card_number"), r.get("expiry_month"), r.get("expiry_year"), r.get("cvv"));
        if (refused != null) return wrap(400, "Message", refused);
        storeCard(s, u, r.get("card_number"), r.get("expiry_month"), r.get("expiry_year"));
        return wrap(200, "Message", "Card saved.");
    }

    private static Object removeCard(State s, Backend.Request r) {
        State.User u = r.user();
        boolean removed = s.cards.removeIf(c -> c.get("user_id").getAsInt() == u.id
                && c.get("token").getAsString().equals(r.get("card_token")));
        return removed ? wrap(200, "Message", "Card removed.") : wrap(400, "Message", "Card not found.");
    }

    // ------------------------------------------------------------------------------------------
    // Placing orders

    /** An order the app posted, priced here; error is set when it can't be placed. */
    static final class Priced {
        /** The posted order_data. */
        JsonObject data;
        JsonObject order;
        String error;
        double credit;
        double boost;
    }

    /**
     * Builds the order record from the posted order_data: each item at the seed's price plus its
     * ingredients', the outlet's fee for delivery, the offer discount, the coupon, the credit.
     */
    static Priced price(State s, State.User u, Backend.Request r, String paymentType) {
        Priced p = new Priced();
        JsonObject data;
        try {
            data = JsonParser.parseString(r.get("order_data")).getAsJsonObject();
        } catch (RuntimeException e) {
            p.error = "Invalid order.";
            return p;
        }
        p.data = data;
        JsonObject outlet = Catalogue.outlet(s, str(data, "outlet_id"));
        JsonArray posted = data.has("items") ? data.getAsJsonArray("items") : new JsonArray();
        if (outlet == null) {
            p.error = "This outlet is not available.";
            return p;
        }
        if (openStatus(s, outlet) == 0) {
            p.error = "The restaurant is closed now.";
            return p;
        }
        if (posted.size() == 0) {
            p.error = "Your cart is empty.";
            return p;
        }
        String orderType = str(data, "order_type").equals("2") ? "2" : "1";
        boolean gift = str(data, "gift_checkout").equals("1");
        String addressId = str(data, "delivery_address");
        if (orderType.equals("1") && !gift && addressId.isEmpty()) {
            p.error = "Please choose a delivery address.";
            return p;
        }
        JsonArray items = new JsonArray();
        double subtotal = 0;
        Map<String, Double> byCategory = new LinkedHashMap<>();
        for (JsonElement e : posted) {
            JsonObject it = e.getAsJsonObject();
            JsonObject product = Catalogue.product(outlet, str(it, "product_id"));
            if (product == null || Catalogue.text(product, "available").equals("0")) {
                p.error = "An item in your cart is no longer available.";
                return p;
            }
            int qty = it.get("quantity").getAsInt();
            double unit = Catalogue.price(product);
            JsonArray ingredients = new JsonArray();
            if (it.get("ingredients").isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : it.getAsJsonObject("ingredients").entrySet()) {
                    if (!en.getValue().isJsonObject()) continue;
                    String ingredientId = str(en.getValue().getAsJsonObject(), "ingredient_id");
                    JsonObject ing = Catalogue.ingredient(s, product, ingredientId);
                    double ingPrice = ing != null ? Catalogue.price(ing) : en.getValue().getAsJsonObject().get("price").getAsDouble();
                    JsonObject chosen = new JsonObject();
                    chosen.addProperty("ingredient_id", ingredientId);
                    chosen.addProperty("ingredient_name", ing != null ? Catalogue.text(ing, "ingredient_name", "name") : "");
                    chosen.addProperty("ingredient_price", money(ingPrice));
                    ingredients.add(chosen);
                    unit += ingPrice;
                }
            }
            JsonObject line = new JsonObject();
            line.addProperty("product_id", Catalogue.integer(product, "product_id", "id"));
            line.addProperty("product_name", Catalogue.text(product, "product_name", "name"));
            line.addProperty("qty", qty);
            line.addProperty("unit_price", money(unit));
            line.addProperty("total", money(unit * qty));
            line.addProperty("special_req", str(it, "special_req"));
            line.add("ingredients", ingredients);
            items.add(line);
            subtotal = round(subtotal + unit * qty);
            byCategory.merge(categoryOf(outlet, str(it, "product_id")), number(money(unit * qty)), Double::sum);
        }
        // The offers the app applied, by the seed's rules (as the cart's offer answer gave them).
        JsonArray offerIds = data.has("offers") && data.get("offers").isJsonArray() ? data.getAsJsonArray("offers") : new JsonArray();
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject o : CatalogueApi.offersOf(s, outlet)) if (contains(offerIds, Catalogue.text(o, "offer_id"))) chosen.add(o);
        CatalogueApi.Discount discount = CatalogueApi.discount(chosen, orderType, subtotal, byCategory);
        double offer = round(Math.min(subtotal, discount.amount));
        double fee = orderType.equals("1") && !discount.freeDelivery ? deliveryFee(s, outlet) : 0;
        JsonObject coupon = null;
        double couponOff = 0;
        String couponId = str(data, "coupon_id");
        if (!couponId.isEmpty() && !couponId.equals("0")) {
            coupon = couponById(s, couponId);
            String refused = refusal(s, coupon, str(data, "outlet_id"), orderType, round(subtotal - offer + fee));
            if (refused != null) {
                p.error = refused;
                return p;
            }
            couponOff = couponAmount(coupon, round(subtotal - offer + fee), fee);
            if (coupon.get("offer_type").getAsInt() == 3) {
                fee = 0;
                couponOff = 0;
            }
            if (coupon.get("offer_type").getAsInt() == 4) {
                p.boost = round(subtotal * coupon.get("ahlan_credit_boost").getAsDouble() / 100);
            }
        }
        double credit = number(str(data, "ahlan_credit"));
        if (credit > u.credit + 0.0005) {
            p.error = "You don't have enough Ahlan credit.";
            return p;
        }
        double spendable = round(subtotal - offer - couponOff);
        credit = Math.max(0, Math.min(credit, spendable));
        // Credit covering the whole order pays the delivery too, as the checkout shows it.
        if (credit > 0 && credit >= spendable - 0.0005) fee = 0;
        double total = Math.max(0, round(subtotal - offer - couponOff + fee - credit));

        JsonObject o = new JsonObject();
        o.addProperty("vendor_id", str(data, "store_id"));
        o.addProperty("outlet_id", Catalogue.integer(outlet, "outlet_id", "outlets_id", "id"));
        o.addProperty("outlet_name", Catalogue.text(outlet, "outlet_name", "name"));
        o.add("items", items);
        o.addProperty("subtotal", money(subtotal));
        o.addProperty("offer_discount", money(offer));
        o.addProperty("delivery_fee", money(fee));
        o.addProperty("coupon_code", coupon == null ? "" : coupon.get("code").getAsString());
        o.addProperty("coupon_amount", money(couponOff));
        o.addProperty("credit_used", money(credit));
        o.addProperty("total", money(total));
        o.addProperty("payment_type", paymentType);
        o.addProperty("payment_status", paymentType.equals("cash") ? "cash" : "unpaid");
        o.addProperty("order_type", orderType);
        o.addProperty("address_id", gift ? "" : addressId);
        o.addProperty("future_delivery_type", str(data, "future_delivery_type").equals("3") ? "3" : "1");
        o.addProperty("delivery_date", str(data, "delivery_date"));
        // A restaurant pickup sends the outlet's minutes: it is due that long after the order, as
        // the order details read it (a store's pickup sends its slot's time).
        String pickup = str(data, "pickup_time");
        if (pickup.matches("\\d+")) pickup = dateTime(s, s.now().plusSeconds(60 * Long.parseLong(pickup)).toString()).substring(11);
        o.addProperty("delivery_time", orderType.equals("2") ? pickup : str(data, "delivery_time"));
        o.addProperty("delivery_instructions", str(data, "delivery_instructions"));
        o.addProperty("cutlery", str(data, "cutlery").equals("Yes"));
        o.addProperty("gift_checkout", gift);
        if (gift) {
            for (String k : new String[]{"recipient_full_name", "recipient_mobile", "recipient_area", "recipient_address",
                    "card_from", "card_to", "card_message", "gift_link"}) {
                o.addProperty(k, str(data, k));
            }
        }
        p.order = o;
        p.credit = credit;
        return p;
    }

    /** The order is paid (or, for cash, placed): its credit is spent and any boost earned. */
    static void settle(State s, State.User u, JsonObject order, boolean paid) {
        if (paid && !order.get("payment_type").getAsString().equals("cash")) order.addProperty("payment_status", "paid");
        String id = order.get("id").getAsString();
        double credit = order.get("credit_used").getAsDouble();
        if (credit > 0) s.credit(u, -credit, "Spent on order #" + id, id);
        double boost = order.has("credit_boost") ? order.get("credit_boost").getAsDouble() : 0;
        if (boost > 0) s.credit(u, boost, "Credit boost on order #" + id, id);
    }

    private static JsonObject place(State s, State.User u, Priced p) {
        if (p.boost > 0) p.order.addProperty("credit_boost", money(p.boost));
        return Orders.place(s, u, p.order);
    }

    private static Object placeCash(State s, Backend.Request r) {
        State.User u = r.user();
        Priced p = price(s, u, r, "cash");
        if (p.error != null) return orderReply(400, p.error, null);
        JsonObject order = place(s, u, p);
        settle(s, u, order, true);
        return orderReply(200, "Your order has been placed.", order);
    }

    /** A card payment: a new card (number, expiry, CVV, save_card) or a saved card's token. */
    private static Object payByCard(State s, Backend.Request r) {
        State.User u = r.user();
        Priced p = price(s, u, r, "credit_card");
        if (p.error != null) return orderReply(400, p.error, null);
        JsonObject data = p.data;
        String token = str(data, "token");
        if (!token.isEmpty()) {
            boolean known = false;
            for (JsonObject c : s.cards) known |= c.get("token").getAsString().equals(token) && c.get("user_id").getAsInt() == u.id;
            if (!known) return orderReply(400, "Card not found.", null);
        } else {
            String refused = cardRefusal(s, str(data, "card_number"), str(data, "expiry_month"), str(data, "expiry_year"), str(data, "cvv"));
            if (refused != null) return orderReply(400, refused, null);
        }
        if (!s.paymentsPaid) return orderReply(400, "Payment not completed. Your card was not charged.", null);
        JsonObject order = place(s, u, p);
        settle(s, u, order, true);
        if (token.isEmpty() && str(data, "save_card").equals("1")) {
            storeCard(s, u, str(data, "card_number"), str(data, "expiry_month"), str(data, "expiry_year"));
        }
        return orderReply(200, "Payment successful.", order);
    }

    /**
     * Debit card and BenefitPay: the order is recorded unpaid and the answer carries the gateway
     * page where the user pays; it is settled when the gateway reports it paid.
     */
    private static Object startGateway(State s, Backend.Request r, String paymentType, String base) {
        State.User u = r.user();
        Priced p = price(s, u, r, paymentType);
        Map<String, Object> response = new LinkedHashMap<>();
        if (p.error != null) {
            response.put("httpCode", 400);
            response.put("Message", p.error);
            return Map.of("response", response);
        }
        JsonObject order = place(s, u, p);
        String id = order.get("id").getAsString();
        boolean debit = paymentType.equals("debit_card");
        response.put("httpCode", 200);
        response.put("Message", "");
        response.put("payment_id", "PAY" + id);
        // BenefitPay's model reads the order id as a number, the debit card's as text.
        response.put("order_id", debit ? id : (Object) order.get("id").getAsInt());
        // The debit gateway is told where to send the browser back, as gateways are.
        response.put("URL", base + (debit ? "gateway/debit?return_url=" + base + "gateway/success&order_id=" : "gateway/benefitpay?order_id=") + id);
        return Map.of("response", response);
    }

    /** The debit gateway: the billing stand-in pays only when paymentsPaid, then redirects. */
    private static Object gatewayPage(State s, Backend.Request r, String base) {
        JsonObject order = Orders.byId(s, r.getInt("order_id", -1));
        if (order == null) return Backend.Reply.redirect(base + "gateway/failed?order_id=" + r.get("order_id"));
        boolean paid = paid(s, order);
        return Backend.Reply.redirect(base + (paid ? "gateway/success" : "gateway/failed") + "?order_id=" + order.get("id").getAsString());
    }

    /** BenefitPay's status check: "success" once paid, otherwise "failed". */
    private static Object benefitStatus(State s, Backend.Request r) {
        JsonObject order = Orders.byId(s, r.getInt("order_id", -1));
        Map<String, Object> response = new LinkedHashMap<>();
        if (order == null) {
            response.put("httpCode", 400);
            response.put("Message", "Order not found.");
            return Map.of("response", response);
        }
        boolean paid = paid(s, order);
        response.put("httpCode", 200);
        response.put("Message", paid ? "Payment successful." : "Payment not completed.");
        response.put("order_payment_status", paid ? "success" : "failed");
        return Map.of("response", response);
    }

    /** Whether the order is paid; an unpaid one is paid (and settled) now when the billing stand-in pays. */
    private static boolean paid(State s, JsonObject order) {
        if (s.paymentsPaid && order.get("payment_status").getAsString().equals("unpaid")) {
            settle(s, s.userById(order.get("user_id").getAsInt()), order, true);
        }
        return order.get("payment_status").getAsString().equals("paid");
    }

    private static Object orderReply(int code, String message, JsonObject order) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", code);
        response.put("message", message);
        response.put("order_id", order == null ? null : order.get("id").getAsString());
        response.put("offer", "");
        return Map.of("response", response);
    }

    // ------------------------------------------------------------------------------------------
    // Order details

    static String paymentName(String type) {
        switch (type) {
            case "cash":
                return "Cash";
            case "credit_card":
            case "token":
                return "Credit card";
            case "debit_card":
                return "Debit card";
            default:
                return "BenefitPay";
        }
    }

    private static Object orderDetail(State s, Backend.Request r) {
        State.User u = r.user();
        JsonObject o = Orders.byId(s, r.getInt("order_id", -1));
        if (o == null || o.get("user_id").getAsInt() != u.id) return wrap(400, "message", "Order not found.");
        JsonObject v = new JsonObject();
        String id = o.get("id").getAsString();
        v.addProperty("order_id", o.get("id").getAsInt());
        v.addProperty("order_key_formated", "#" + id);
        v.addProperty("outlet_id", o.get("outlet_id").getAsInt());
        v.addProperty("outlet_name", o.get("outlet_name").getAsString());
        v.addProperty("created_date", dateTime(s, o.get("created_at").getAsString()));
        v.addProperty("cancel_time", "0");
        v.addProperty("guest_checkout", "0");
        v.addProperty("order_type", o.get("order_type").getAsInt());
        v.addProperty("future_delivery_type", Integer.parseInt(str(o, "future_delivery_type").isEmpty() ? "1" : str(o, "future_delivery_type")));
        v.addProperty("delivery_date", str(o, "delivery_date"));
        v.addProperty("delivery_time", str(o, "delivery_time"));
        v.addProperty("pickup_time", str(o, "delivery_time"));
        v.addProperty("delivery_instructions", str(o, "delivery_instructions"));
        v.addProperty("payment_gateway_name", paymentName(o.get("payment_type").getAsString()));
        v.addProperty("sub_total", o.get("subtotal").getAsString());
        v.addProperty("coupon_amount", zero(str(o, "coupon_amount")));
        v.addProperty("offer_discount", zero(str(o, "offer_discount")));
        v.addProperty("ahlan_credit_amount", zero(str(o, "credit_used")));
        v.addProperty("total_amount", o.get("total").getAsString());
        JsonObject outlet = Catalogue.outlet(s, o.get("outlet_id").getAsString());
        v.addProperty("contact_address", outlet == null ? "" : Catalogue.text(outlet, "contact_address", "address"));
        JsonObject address = address(s, str(o, "address_id"));
        for (String k : new String[]{"location_id", "location_name", "house", "flat", "street", "block", "landmark"}) {
            v.addProperty(k, address == null ? "" : str(address, k));
        }
        boolean gift = o.has("gift_checkout") && o.get("gift_checkout").getAsBoolean();
        v.addProperty("gift_checkout", gift ? 1 : 0);
        v.addProperty("recipient_full_name", str(o, "recipient_full_name"));
        v.addProperty("recipient_contact_mobile", str(o, "recipient_mobile"));
        v.addProperty("recipient_area", str(o, "recipient_area"));
        v.addProperty("recipient_address", str(o, "recipient_address"));
        v.addProperty("card_from", str(o, "card_from"));
        v.addProperty("card_to", str(o, "card_to"));
        v.addProperty("card_message", str(o, "card_message"));
        v.addProperty("gift_link", str(o, "gift_link"));
        JsonArray vendorInfo = new JsonArray();
        OrderApi.detail(s, o, v);
        vendorInfo.add(v);

        JsonArray items = new JsonArray();
        for (JsonElement e : Orders.items(o)) {
            JsonObject line = e.getAsJsonObject();
            JsonObject it = new JsonObject();
            it.addProperty("product_name", line.get("product_name").getAsString());
            it.addProperty("item_unit", line.get("qty").getAsInt());
            // The app reads item_cost as one unit without its ingredients, and adds those itself.
            double base = line.get("unit_price").getAsDouble();
            for (JsonElement i : list(line, "ingredients")) base -= number(str(i.getAsJsonObject(), "ingredient_price"));
            it.addProperty("item_cost", money(base));
            it.add("ingredient_detail", line.has("ingredients") ? line.get("ingredients") : new JsonArray());
            it.addProperty("special_req", str(line, "special_req"));
            it.addProperty("delivery_charge", zero(str(o, "delivery_fee")));
            it.addProperty("coupon_amount", zero(str(o, "coupon_amount")));
            it.addProperty("total_amount", o.get("total").getAsString());
            items.add(it);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("message", "");
        response.put("vendor_info", vendorInfo);
        response.put("order_items", items);
        response.put("current_time", dateTime(s, s.now().toString()));
        response.put("reorder_option", 1);
        return Map.of("response", response);
    }

    /** A saved address of State.addresses by its id ("id" or "address_id"), or null. */
    static JsonObject address(State s, String id) {
        if (id.isEmpty()) return null;
        for (JsonObject a : s.addresses) {
            if (str(a, "id").equals(id) || str(a, "address_id").equals(id)) return a;
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // Small helpers

    static String money(double v) {
        return String.format(Locale.ENGLISH, "%.3f", v);
    }

    static double round(double v) {
        return Math.round(v * 1000) / 1000.0;
    }

    /** An amount of zero is "0", as the order screens compare it. */
    private static String zero(String amount) {
        return amount.isEmpty() || number(amount) == 0 ? "0" : amount;
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A field as text ("" when absent or null). */
    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    static JsonArray list(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        return false;
    }

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /** "yyyy-MM-dd HH:mm:ss" in the stand-in's zone (UTC) of an ISO instant. */
    static String dateTime(State s, String instant) {
        return DATE_TIME.format(Instant.parse(instant).atZone(ZoneOffset.UTC));
    }

    private static Map<String, Object> wrap(int code, String messageKey, String message) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", code);
        response.put(messageKey, message);
        return Map.of("response", response);
    }

    /** The id of the outlet's category that lists this product. */
    static String categoryOf(JsonObject outlet, String productId) {
        for (JsonObject c : Catalogue.objects(outlet, "categories")) {
            for (JsonObject p : Catalogue.objects(c, "products")) {
                if (Catalogue.text(p, "product_id").equals(productId)) return Catalogue.text(c, "category_id");
            }
        }
        return "";
    }

    /** Delivery fee of the outlet (seed delivery_fee). */
    static double deliveryFee(State s, JsonObject outlet) {
        return Catalogue.number(Catalogue.text(outlet, "delivery_fee"));
    }

    /** 1 while the outlet takes orders, 0 while it is closed. */
    static int openStatus(State s, JsonObject outlet) {
        return outlet.has("open_status") ? outlet.get("open_status").getAsInt() : 1;
    }
}
