// Part of the stand-in for the app's backend API server, which can't be had here (see Backend):
// the wallet, subscription and invite calls.
package com.app.ahlan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Wallet, subscriptions and invites.
 * <p>
 * Wallet credit: State.credit moves a user's balance and records each movement in
 * State.transactions. Credit earned expires after the seed's credit_settings.expiry_days; spending
 * uses the credit that expires first, and a balance the ledger doesn't explain (a seed user's
 * opening balance) never expires. Credit past its expiry is taken off, as a "Credit expired"
 * movement, whenever a user's wallet is looked at.
 * <p>
 * Subscriptions: the seed's "plans" (subscription types, each with the payment methods it takes)
 * and "subscription_coupons" (offer_type 1 an amount, 2 a percentage capped at max_discount; the
 * plans they are for, an expiry, once per user). A subscription is kept in State.subscriptions:
 * id, user_id, type_id, status ("pending" while its first payment is at the gateway, "unpaid" when
 * that failed, then "Ongoing", "Payment failed" or "Expired"), payment_type ("creditcard",
 * "debitcard", "benefitpay"), card_token, card_label, coupon_code, trial, started_at, renews_at,
 * cancellation_initiated, and payments (id, amount, payment_type, card_label, status "pending",
 * "paid" or "failed", cycle "initial", "renewal" or "renew", created_at). On its renewal date an
 * ongoing subscription is charged again to its card; debit and BenefitPay can't be charged
 * unasked, so those (and a refused card) turn to "Payment failed" until the user renews; one
 * being cancelled ends ("Expired"). Billing is not rebuilt: a card, debit or BenefitPay payment is
 * paid only when State.paymentsPaid; a free trial is due nothing until it ends.
 */
final class WalletApi {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.ENGLISH);

    private WalletApi() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("api/ahlan_credit", r -> ahlanCredit(s, r));
        b.route("api/recent_transactions", r -> recentTransactions(s, r));
        b.route("api/subscriptions", r -> plans(s, r));
        b.route("api/subscription_details", r -> planDetails(s, r));
        b.route("api/subscription_coupon", r -> applyCoupon(s, r));
        b.route("api/subscribe", r -> subscribe(s, r, b.url()));
        b.route("api/subscription_transactions", r -> payments(s, r));
        b.route("api/my_subscription", r -> mySubscription(s, r));
        b.route("api/unsubscribe", r -> unsubscribe(s, r));
        b.route("api/subscription_renew", r -> renew(s, r, b.url()));
        b.route("api/invite_friends", r -> invite(s, r));
        // The gateway page of a debit or BenefitPay subscription payment, and where it sends the
        // browser on to (the app's payment page looks for "success" or "failed" in the address).
        b.route("gateway/subscription", r -> gatewayPage(s, r, b.url()));
        b.route("gateway/subscription/success", r -> "Payment successful.");
        b.route("gateway/subscription/failed", r -> "Payment not completed.");
        // BenefitPay's status check also answers for a subscription paid with BenefitPay (the app
        // then asks by the plan's id); any other id is an order's, answered by checkout.
        Backend.Handler orders = b.handler("api/benefit_status");
        b.route("api/benefit_status", r -> {
            Object subscription = benefitStatus(s, r);
            if (subscription != null) return subscription;
            return orders != null ? orders.handle(r) : new Backend.Reply(404, Map.of("message", "Order not found."));
        });
    }

    /** What the home shows of the wallet and the subscription of a logged-in user. */
    static void home(State s, State.User user, Map<String, Object> home) {
        if (user == null) return;
        home.put("ahlan_credit", credit(s, user));
        JsonObject sub = current(s, user);
        home.put("subscription", sub == null ? null : planItem(s, plan(s, sub.get("type_id").getAsInt()), user, 0, ""));
    }

    // ------------------------------------------------------------------------------------------
    // Wallet credit

    /** Credit earned and not yet spent or expired: what is left of it, and when it expires. */
    private static final class Lot {
        double left;
        final Instant expires;

        Lot(double left, Instant expires) {
            this.left = left;
            this.expires = expires;
        }
    }

    /** The user's movements, oldest first. */
    private static List<JsonObject> movements(State s, State.User u) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject t : s.transactions) if (t.get("user_id").getAsInt() == u.id) own.add(0, t);
        return own;
    }

    /** The credit lots still held: each earning less what was spent (soonest to expire first). */
    private static List<Lot> lots(State s, State.User u) {
        long days = settings(s).get("expiry_days").getAsLong();
        List<Lot> lots = new ArrayList<>();
        for (JsonObject t : movements(s, u)) {
            double amount = t.get("amount").getAsDouble();
            if (amount > 0) {
                lots.add(new Lot(amount, Instant.parse(t.get("created_at").getAsString()).plus(Duration.ofDays(days))));
                continue;
            }
            double spend = -amount;
            for (Lot lot : lots) {
                double used = Math.min(lot.left, spend);
                lot.left = CheckoutApi.round(lot.left - used);
                spend = CheckoutApi.round(spend - used);
            }
        }
        lots.removeIf(l -> l.left <= 0);
        return lots;
    }

    /** Takes off the credit whose expiry has passed, one movement per lot. */
    private static void expire(State s, State.User u) {
        for (Lot lot : lots(s, u)) {
            if (lot.expires.isAfter(s.now())) break;
            s.credit(u, -lot.left, "Credit expired", null).addProperty("type", "EXPIRED");
        }
    }

    /**
     * The wallet as Models.AhlanCredit.AhlanCredit and Models.RecentTransaction.AhlanCredit read
     * it: the balance, the amount that expires next and when, what was earned and used, and every
     * lot with its expiry. Checkout and the home read it too.
     */
    static JsonObject credit(State s, State.User u) {
        expire(s, u);
        List<Lot> lots = lots(s, u);
        double earned = 0, used = 0, next = 0;
        for (JsonObject t : movements(s, u)) {
            double amount = t.get("amount").getAsDouble();
            if (amount > 0) earned += amount;
            else if (!"EXPIRED".equals(CheckoutApi.str(t, "type"))) used -= amount;
        }
        JsonArray all = new JsonArray();
        String nextDay = lots.isEmpty() ? "" : day(lots.get(0).expires);
        for (Lot lot : lots) {
            if (day(lot.expires).equals(nextDay)) next += lot.left;
            JsonObject p = new JsonObject();
            p.addProperty("amount", CheckoutApi.money(lot.left));
            p.addProperty("expiry_date", day(lot.expires));
            all.add(p);
        }
        JsonObject c = new JsonObject();
        c.addProperty("balance", CheckoutApi.money(u.credit));
        c.addProperty("amount", CheckoutApi.money(next));
        c.addProperty("points_to_expire", nextDay.isEmpty() ? "" : "to expire on " + nextDay);
        c.addProperty("total", CheckoutApi.money(earned));
        c.addProperty("used", CheckoutApi.money(used));
        c.add("all_points", all);
        return c;
    }

    private static Object ahlanCredit(State s, Backend.Request r) {
        State.User u = r.user();
        Map<String, Object> response = new LinkedHashMap<>();
        if (!ownId(r, u)) return refusal(response, "Message", "This is not your account.");
        response.put("httpCode", 200);
        response.put("status", true);
        response.put("ahlan_credit", credit(s, u));
        response.put("ahlan_credit_cms", settings(s).get("cms").getAsString());
        return Map.of("response", response);
    }

    /**
     * The credit history, newest first, as Models.RecentTransaction.Transactions: an earning is
     * "ORDER" (from an order) or "DINE IN" (any other), with its expiry; spending "REDEMPTION"; an
     * expiry "EXPIRED".
     */
    private static Object recentTransactions(State s, Backend.Request r) {
        State.User u = r.user();
        Map<String, Object> response = new LinkedHashMap<>();
        if (!ownId(r, u)) return refusal(response, "Message", "This is not your account.");
        JsonObject wallet = credit(s, u);
        long days = settings(s).get("expiry_days").getAsLong();
        JsonArray list = new JsonArray();
        for (JsonObject t : s.transactions) {
            if (t.get("user_id").getAsInt() != u.id) continue;
            double amount = t.get("amount").getAsDouble();
            String orderId = CheckoutApi.str(t, "order_id");
            JsonObject order = orderId.matches("\\d+") ? Orders.byId(s, Integer.parseInt(orderId)) : null;
            Instant at = Instant.parse(t.get("created_at").getAsString());
            String type = CheckoutApi.str(t, "type");
            if (type.isEmpty()) type = amount < 0 ? "REDEMPTION" : orderId.isEmpty() ? "DINE IN" : "ORDER";
            JsonObject item = new JsonObject();
            item.addProperty("date", DAY_TIME.format(at.atZone(StartApi.ZONE)));
            item.addProperty("amount", CheckoutApi.money(Math.abs(amount)));
            item.addProperty("type", type);
            item.addProperty("title", t.get("title").getAsString());
            item.addProperty("outlet_name", order == null ? "" : CheckoutApi.str(order, "outlet_name"));
            item.addProperty("order_id", orderId.matches("\\d+") ? Integer.parseInt(orderId) : 0);
            item.addProperty("receipt_id", 0);
            item.addProperty("logo_image", "");
            item.addProperty("featured_image", "");
            Instant expires = at.plus(Duration.ofDays(days));
            item.addProperty("expiry_date", amount > 0 ? day(expires) : "");
            item.addProperty("expiry_text", expires.isAfter(s.now()) ? "Expires on" : "Expired on");
            list.add(item);
        }
        response.put("httpCode", 200);
        response.put("status", true);
        response.put("ahlan_credit", wallet);
        response.put("ahlan_credit_cms", settings(s).get("cms").getAsString());
        response.put("transactions", list);
        return Map.of("response", response);
    }

    private static JsonObject settings(State s) {
        return s.seed.getAsJsonObject("credit_settings");
    }

    /** The user_id the app sends, when it sends one, is the caller's. */
    private static boolean ownId(Backend.Request r, State.User u) {
        return r.get("user_id").isEmpty() || r.get("user_id").equals(String.valueOf(u.id));
    }

    private static Map<String, Object> refusal(Map<String, Object> response, String messageKey, String message) {
        response.put("httpCode", 400);
        response.put("status", false);
        response.put(messageKey, message);
        return Map.of("response", response);
    }

    // ------------------------------------------------------------------------------------------
    // Plans and coupons

    static JsonObject plan(State s, int id) {
        for (JsonElement e : s.seed.getAsJsonArray("plans")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsInt() == id && p.get("active_status").getAsInt() == 1) return p;
        }
        return null;
    }

    private static boolean trial(JsonObject plan) {
        return plan.get("trial_status").getAsInt() == 1;
    }

    /**
     * A plan as Models.subsription.list.SubscriptionTypesItem: the seed's fields, the trial's text,
     * whether the user holds it (subscription_status), and the summary of what is paid now.
     */
    private static JsonObject planItem(State s, JsonObject plan, State.User u, double discount, String code) {
        JsonObject item = plan.deepCopy();
        item.remove("trial_days");
        item.remove("payment_methods");
        item.addProperty("trial_period_in_days", trial(plan) ? plan.get("trial_days").getAsInt() + " days free trial" : "");
        JsonObject sub = u == null ? null : current(s, u);
        boolean holds = sub != null && sub.get("type_id").getAsInt() == plan.get("id").getAsInt()
                && sub.get("status").getAsString().equals("Ongoing");
        item.addProperty("subscription_status", holds ? 1 : 0);
        item.add("transaction_summary", summary(plan, discount, code));
        return item;
    }

    /** The lines of what is paid now: the fee, the coupon, the total (nothing during a trial). */
    private static JsonArray summary(JsonObject plan, double discount, String code) {
        double price = CheckoutApi.number(plan.get("price").getAsString());
        JsonArray lines = new JsonArray();
        lines.add(line("Subscription fee", "BD " + CheckoutApi.money(price), false));
        if (trial(plan)) {
            lines.add(line("Free trial", plan.get("trial_days").getAsInt() + " days", false));
            lines.add(line("Total due today", "BD " + CheckoutApi.money(0), false));
            return lines;
        }
        if (discount > 0) lines.add(line("Coupon (" + code + ")", "- BD " + CheckoutApi.money(discount), true));
        lines.add(line("Total", "BD " + CheckoutApi.money(CheckoutApi.round(price - discount)), false));
        return lines;
    }

    private static JsonObject line(String title, String value, boolean coupon) {
        JsonObject l = new JsonObject();
        l.addProperty("title", title);
        l.addProperty("value", value);
        l.addProperty("is_coupon", coupon);
        return l;
    }

    private static Object plans(State s, Backend.Request r) {
        State.User u = r.userOrNull();
        List<JsonObject> plans = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("plans")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("active_status").getAsInt() == 1) plans.add(p);
        }
        plans.sort((a, b) -> a.get("priority").getAsInt() - b.get("priority").getAsInt());
        JsonArray types = new JsonArray();
        for (JsonObject p : plans) types.add(planItem(s, p, u, 0, ""));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("Message", "");
        response.put("subscription_types", types);
        return Map.of("response", response);
    }

    private static Object planDetails(State s, Backend.Request r) {
        JsonObject plan = plan(s, r.getInt("subscription_type_id", -1));
        Map<String, Object> response = new LinkedHashMap<>();
        if (plan == null) {
            response.put("httpCode", 404);
            response.put("Message", "This subscription is not available.");
            return Map.of("response", response);
        }
        response.put("httpCode", 200);
        response.put("Message", "");
        response.put("data", planItem(s, plan, r.userOrNull(), 0, ""));
        response.put("payment_methods", plan.get("payment_methods"));
        return Map.of("response", response);
    }

    private static JsonObject coupon(State s, String code) {
        for (JsonElement e : s.seed.getAsJsonArray("subscription_coupons")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Why the coupon can't be used on this plan by this user, or null. */
    private static String couponRefusal(State s, State.User u, JsonObject c, JsonObject plan) {
        if (c == null) return "Invalid coupon code.";
        if (LocalDate.parse(c.get("expires").getAsString()).isBefore(LocalDate.ofInstant(s.now(), StartApi.ZONE))) {
            return "This coupon has expired.";
        }
        if (trial(plan)) return "Coupons can't be used with a free trial.";
        JsonArray plans = CheckoutApi.list(c, "plan_ids");
        boolean forPlan = plans.size() == 0;
        for (JsonElement id : plans) forPlan |= id.getAsInt() == plan.get("id").getAsInt();
        if (!forPlan) return "This coupon is not valid for this plan.";
        for (JsonObject sub : s.subscriptions) {
            if (sub.get("user_id").getAsInt() == u.id && CheckoutApi.str(sub, "coupon_code").equalsIgnoreCase(c.get("code").getAsString())
                    && !sub.get("status").getAsString().matches("pending|unpaid")) {
                return "You have already used this coupon.";
            }
        }
        return null;
    }

    /** What the coupon takes off the price: an amount, or a percentage up to max_discount. */
    private static double discount(JsonObject c, double price) {
        double d = c.get("offer_type").getAsInt() == 1 ? CheckoutApi.number(c.get("offer_amount").getAsString())
                : price * CheckoutApi.number(c.get("offer_percentage").getAsString()) / 100;
        if (c.has("max_discount")) d = Math.min(d, CheckoutApi.number(c.get("max_discount").getAsString()));
        return CheckoutApi.round(Math.min(d, price));
    }

    private static Object applyCoupon(State s, Backend.Request r) {
        State.User u = r.user();
        JsonObject plan = plan(s, r.getInt("subscription_type_id", -1));
        JsonObject c = coupon(s, r.get("coupon_code"));
        Map<String, Object> response = new LinkedHashMap<>();
        String refused = plan == null ? "This subscription is not available." : couponRefusal(s, u, c, plan);
        if (refused != null) {
            response.put("httpCode", 400);
            response.put("Message", refused);
            return Map.of("response", response);
        }
        double price = CheckoutApi.number(plan.get("price").getAsString());
        double off = discount(c, price);
        JsonObject details = new JsonObject();
        details.addProperty("coupon_id", c.get("coupon_id").getAsInt());
        details.addProperty("coupon_type", "subscription");
        details.addProperty("offer_type", c.get("offer_type").getAsInt());
        details.addProperty("offer_amount", CheckoutApi.str(c, "offer_amount"));
        details.addProperty("offer_percentage", CheckoutApi.str(c, "offer_percentage"));
        details.addProperty("coupon_amount", CheckoutApi.money(off));
        details.addProperty("total_after_copon", CheckoutApi.money(CheckoutApi.round(price - off)));
        details.addProperty("ahlan_credit_boost", "0");
        details.add("transaction_summary", summary(plan, off, c.get("code").getAsString()));
        response.put("httpCode", 200);
        response.put("Message", "Coupon applied.");
        response.put("coupon_details", details);
        return Map.of("response", response);
    }

    // ------------------------------------------------------------------------------------------
    // Subscribing and paying

    /** The user's subscription: the latest that started (pending and unpaid ones never did). */
    static JsonObject current(State s, State.User u) {
        for (JsonObject sub : s.subscriptions) {
            if (sub.get("user_id").getAsInt() != u.id || sub.get("status").getAsString().matches("pending|unpaid")) continue;
            renewDue(s, sub);
            return sub;
        }
        return null;
    }

    private static JsonObject byId(State s, State.User u, String id) {
        for (JsonObject sub : s.subscriptions) {
            if (sub.get("user_id").getAsInt() == u.id && sub.get("id").getAsString().equals(id.trim())) {
                renewDue(s, sub);
                return sub;
            }
        }
        return null;
    }

    private static Instant renewsAt(JsonObject sub) {
        return Instant.parse(sub.get("renews_at").getAsString());
    }

    /** One interval of the plan after the given time. */
    private static Instant after(JsonObject plan, Instant from) {
        ZonedDateTime t = from.atZone(ZoneOffset.UTC);
        int n = plan.get("interval").getAsInt();
        return (plan.get("interval_type").getAsString().equals("year") ? t.plusYears(n) : t.plusMonths(n)).toInstant();
    }

    /**
     * Brings an ongoing subscription up to the stand-in's clock: at each renewal date it ends if
     * it is being cancelled, is charged again to its card, or waits for the user to pay.
     */
    private static void renewDue(State s, JsonObject sub) {
        JsonObject plan = plan(s, sub.get("type_id").getAsInt());
        while (sub.get("status").getAsString().equals("Ongoing") && !renewsAt(sub).isAfter(s.now())) {
            if (sub.get("cancellation_initiated").getAsBoolean()) {
                sub.addProperty("status", "Expired");
            } else if (sub.get("payment_type").getAsString().equals("creditcard") && s.paymentsPaid && plan != null) {
                JsonObject p = payment(s, sub, CheckoutApi.number(plan.get("price").getAsString()), "creditcard", CheckoutApi.str(sub, "card_label"), "renewal");
                p.addProperty("status", "paid");
                p.addProperty("created_at", sub.get("renews_at").getAsString());
                sub.addProperty("renews_at", after(plan, renewsAt(sub)).toString());
                sub.addProperty("trial", false);
            } else {
                sub.addProperty("status", "Payment failed");
            }
        }
    }

    private static JsonObject payment(State s, JsonObject sub, double amount, String type, String cardLabel, String cycle) {
        JsonObject p = new JsonObject();
        p.addProperty("id", s.nextId());
        p.addProperty("amount", amount);
        p.addProperty("payment_type", type);
        p.addProperty("card_label", cardLabel);
        p.addProperty("status", "pending");
        p.addProperty("cycle", cycle);
        p.addProperty("created_at", s.now().toString());
        sub.getAsJsonArray("payments").add(p);
        return p;
    }

    /** The payment made or refused: a paid one starts the subscription, or renews or moves it. */
    private static void settle(State s, JsonObject sub, JsonObject p, boolean paid) {
        p.addProperty("status", paid ? "paid" : "failed");
        if (!paid) {
            if (sub.get("status").getAsString().equals("pending")) sub.addProperty("status", "unpaid");
            return;
        }
        JsonObject plan = plan(s, sub.get("type_id").getAsInt());
        sub.addProperty("payment_type", p.get("payment_type").getAsString());
        sub.addProperty("card_label", p.get("card_label").getAsString());
        if (sub.get("status").getAsString().equals("Ongoing")) {
            // Paid ahead while it runs: the next period is covered.
            sub.addProperty("renews_at", after(plan, renewsAt(sub)).toString());
        } else {
            sub.addProperty("status", "Ongoing");
            sub.addProperty("started_at", s.now().toString());
            sub.addProperty("renews_at", after(plan, s.now()).toString());
            sub.addProperty("cancellation_initiated", false);
            sub.addProperty("trial", false);
        }
    }

    /** A card paid with: a saved one by its token, or a new one kept only if asked. Null when refused. */
    private static final class Card {
        String token, label, refusal;
    }

    private static Card card(State s, State.User u, Backend.Request r) {
        Card card = new Card();
        String token = r.get("card_token").trim();
        if (!token.isEmpty()) {
            for (JsonObject c : s.cards) {
                if (c.get("user_id").getAsInt() == u.id && c.get("token").getAsString().equals(token)) {
                    card.token = token;
                    card.label = c.get("text").getAsString();
                }
            }
            if (card.token == null) card.refusal = "Card not found.";
            return card;
        }
        card.refusal = CheckoutApi.cardRefusal(s, r.get("card_number"), r.get("expiry_month"), r.get("expiry_year"), r.get("cvv"));
        if (card.refusal != null) return card;
        String digits = r.get("card_number").replaceAll("\\s", "");
        card.label = (digits.startsWith("4") ? "Visa" : digits.startsWith("5") ? "Mastercard" : "Card") + " ending " + digits.substring(digits.length() - 4);
        card.token = "tok_" + s.code(12);
        return card;
    }

    /** Keeps a new card among the user's saved cards, once the payment went through. */
    private static void saveCard(State s, State.User u, Backend.Request r, Card card) {
        if (r.get("card_token").trim().isEmpty() && r.getInt("save_card", 0) == 1) {
            card.token = CheckoutApi.storeCard(s, u, r.get("card_number"), r.get("expiry_month"), r.get("expiry_year")).get("token").getAsString();
        }
    }

    /**
     * The answer of a payment call, in the shape the app reads for the method: RequestModels
     * .OfflinePayment for a card, Models.subsription.payment.Response for debit and BenefitPay.
     */
    private static Map<String, Object> payReply(String paymentType, int code, String message, String id, String url) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", code);
        if (paymentType.equals("creditcard")) {
            response.put("message", message);
            response.put("order_id", id);
            response.put("offer", "");
        } else {
            response.put("Message", message);
            response.put("URL", url);
            response.put("skip_payment", url == null && code == 200 ? "1" : "0");
        }
        return Map.of("response", response);
    }

    private static Object subscribe(State s, Backend.Request r, String base) {
        State.User u = r.user();
        String type = r.get("payment_type");
        JsonObject plan = plan(s, r.getInt("subscription_type_id", -1));
        if (!type.matches("creditcard|debitcard|benefitpay")) return payReply(type, 400, "Choose a payment method.", null, null);
        if (plan == null) return payReply(type, 400, "This subscription is not available.", null, null);
        JsonObject current = current(s, u);
        if (current != null && current.get("status").getAsString().equals("Ongoing")) {
            return payReply(type, 400, "You already have an active subscription.", null, null);
        }
        boolean trial = trial(plan);
        if (trial) {
            for (JsonObject sub : s.subscriptions) {
                if (sub.get("user_id").getAsInt() == u.id && sub.get("type_id").getAsInt() == plan.get("id").getAsInt()
                        && !sub.get("status").getAsString().matches("pending|unpaid")) {
                    return payReply(type, 400, "You have already had this free trial.", null, null);
                }
            }
        }
        String code = r.get("coupon_code").trim();
        double price = CheckoutApi.number(plan.get("price").getAsString());
        double off = 0;
        if (!code.isEmpty()) {
            JsonObject c = coupon(s, code);
            String refused = couponRefusal(s, u, c, plan);
            if (refused != null) return payReply(type, 400, refused, null, null);
            off = discount(c, price);
        }
        double due = trial ? 0 : CheckoutApi.round(price - off);
        Card card = null;
        if (type.equals("creditcard")) {
            card = card(s, u, r);
            if (card.refusal != null) return payReply(type, 400, card.refusal, null, null);
            // The gateway refused the charge: no message, so the app shows its failure screen.
            if (due > 0 && !s.paymentsPaid) return payReply(type, 402, null, null, null);
            saveCard(s, u, r, card);
        }

        JsonObject sub = new JsonObject();
        sub.addProperty("id", s.nextId());
        sub.addProperty("user_id", u.id);
        sub.addProperty("type_id", plan.get("id").getAsInt());
        sub.addProperty("status", "pending");
        sub.addProperty("payment_type", type);
        sub.addProperty("card_token", card == null ? "" : card.token);
        sub.addProperty("card_label", card == null ? "" : card.label);
        sub.addProperty("coupon_code", off > 0 ? code.toUpperCase(Locale.ENGLISH) : "");
        sub.addProperty("trial", trial);
        sub.addProperty("cancellation_initiated", false);
        sub.add("payments", new JsonArray());
        s.subscriptions.add(0, sub);
        String id = sub.get("id").getAsString();
        if (due == 0) {
            // A free trial: nothing to pay until it ends, when the first charge falls due.
            sub.addProperty("status", "Ongoing");
            sub.addProperty("started_at", s.now().toString());
            sub.addProperty("renews_at", (trial ? s.now().plus(Duration.ofDays(plan.get("trial_days").getAsInt())) : after(plan, s.now())).toString());
            return payReply(type, 200, "Your subscription is active.", id, null);
        }
        JsonObject p = payment(s, sub, due, type, sub.get("card_label").getAsString(), "initial");
        if (card != null) {
            settle(s, sub, p, true);
            return payReply(type, 200, "Your subscription is active.", id, null);
        }
        return payReply(type, 200, "", id, base + "gateway/subscription?payment_id=" + p.get("id").getAsString());
    }

    /**
     * Changes how an ongoing subscription is paid, or renews one whose payment failed or that
     * ended: the plan's price is paid now with the new method (a card at once; debit or BenefitPay
     * at the gateway) and covers the next period.
     */
    private static Object renew(State s, Backend.Request r, String base) {
        State.User u = r.user();
        String type = r.get("payment_type");
        if (!type.matches("creditcard|debitcard|benefitpay")) return payReply(type, 400, "Choose a payment method.", null, null);
        JsonObject sub = byId(s, u, r.get("subscription_id"));
        if (sub == null || sub.get("status").getAsString().matches("pending|unpaid")) {
            return payReply(type, 400, "Subscription not found.", null, null);
        }
        JsonObject plan = plan(s, sub.get("type_id").getAsInt());
        if (plan == null) return payReply(type, 400, "This subscription is no longer offered.", null, null);
        double price = CheckoutApi.number(plan.get("price").getAsString());
        String id = sub.get("id").getAsString();
        if (type.equals("creditcard")) {
            Card card = card(s, u, r);
            if (card.refusal != null) return payReply(type, 400, card.refusal, null, null);
            if (!s.paymentsPaid) return payReply(type, 402, null, null, null);
            saveCard(s, u, r, card);
            settle(s, sub, payment(s, sub, price, type, card.label, "renew"), true);
            sub.addProperty("card_token", card.token);
            return payReply(type, 200, "Your payment method has been updated.", id, null);
        }
        JsonObject p = payment(s, sub, price, type, "", "renew");
        return payReply(type, 200, "", id, base + "gateway/subscription?payment_id=" + p.get("id").getAsString());
    }

    /** The subscription and payment with this payment id, or null. */
    private static JsonObject[] pendingPayment(State s, String paymentId) {
        for (JsonObject sub : s.subscriptions) {
            for (JsonElement e : sub.getAsJsonArray("payments")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(paymentId)) return new JsonObject[]{sub, e.getAsJsonObject()};
            }
        }
        return null;
    }

    /** The debit or BenefitPay page: the billing stand-in pays only when paymentsPaid, then redirects. */
    private static Object gatewayPage(State s, Backend.Request r, String base) {
        JsonObject[] found = pendingPayment(s, r.get("payment_id"));
        if (found != null && found[1].get("status").getAsString().equals("pending")) settle(s, found[0], found[1], s.paymentsPaid);
        boolean paid = found != null && found[1].get("status").getAsString().equals("paid");
        return Backend.Reply.redirect(base + "gateway/subscription/" + (paid ? "success" : "failed") + "?payment_id=" + r.get("payment_id"));
    }

    /**
     * BenefitPay's status of the caller's latest BenefitPay payment for the plan of this id (the
     * app asks by the plan's id); null when there is none. A payment still pending is settled now.
     */
    private static Object benefitStatus(State s, Backend.Request r) {
        State.User u = r.userOrNull();
        if (u == null) return null;
        for (JsonObject sub : s.subscriptions) {
            if (sub.get("user_id").getAsInt() != u.id || !sub.get("type_id").getAsString().equals(r.get("order_id"))) continue;
            JsonArray payments = sub.getAsJsonArray("payments");
            if (payments.size() == 0) continue;
            JsonObject p = payments.get(payments.size() - 1).getAsJsonObject();
            if (!p.get("payment_type").getAsString().equals("benefitpay")) continue;
            if (p.get("status").getAsString().equals("pending")) settle(s, sub, p, s.paymentsPaid);
            boolean paid = p.get("status").getAsString().equals("paid");
            Map<String, Object> response = new LinkedHashMap<>();
            response.put("httpCode", 200);
            response.put("Message", paid ? "Payment successful." : "Payment not completed.");
            response.put("order_payment_status", paid ? "success" : "failed");
            return Map.of("response", response);
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // My subscription

    private static final int CARD = 2, DEBIT = 3, BENEFIT = 6;

    /** The subscription as Models.subsription.my_subscription.MySubscriptionData. */
    private static JsonObject details(State s, JsonObject sub) {
        JsonObject plan = plan(s, sub.get("type_id").getAsInt());
        String status = sub.get("status").getAsString();
        boolean cancelling = sub.get("cancellation_initiated").getAsBoolean();
        boolean failed = status.equals("Payment failed");
        String type = sub.get("payment_type").getAsString();
        String date = day(renewsAt(sub));
        JsonObject d = new JsonObject();
        d.addProperty("subscription_id", sub.get("id").getAsInt());
        d.addProperty("subscription_type", plan.get("name").getAsString());
        d.addProperty("name", plan.get("name").getAsString());
        d.addProperty("subscription_cost", plan.get("price").getAsString());
        d.addProperty("interval", plan.get("interval").getAsString());
        d.addProperty("interval_type", plan.get("interval_type").getAsString());
        d.addProperty("benefits", plan.get("benefits").getAsString());
        d.addProperty("benefits_text", "Your benefits");
        d.addProperty("image_url", CheckoutApi.str(plan, "image_url"));
        d.addProperty("color", CheckoutApi.str(plan, "color"));
        d.addProperty("button_text", CheckoutApi.str(plan, "button_text"));
        d.addProperty("initial_paid", CheckoutApi.money(initialPaid(sub)));
        d.addProperty("payment_method", type.equals("creditcard") ? CARD : type.equals("debitcard") ? DEBIT : BENEFIT);
        d.addProperty("payment_method_label", CheckoutApi.str(sub, "card_label"));
        d.add("payment_methods", plan.get("payment_methods"));
        d.addProperty("subscription_status", status);
        d.addProperty("renewal_date", date);
        d.addProperty("renewal_text", "Renews on " + date);
        d.addProperty("subscription_renewal_or_end_date", status.equals("Expired") ? "Ended on"
                : failed ? "Payment due since" : cancelling ? "Ends on" : "Renews on");
        d.addProperty("subscribed_info_text", "Subscribed since " + day(Instant.parse(sub.get("started_at").getAsString())));
        d.addProperty("auto_debit_text", type.equals("creditcard") ? "Renews automatically to your card." : "");
        d.addProperty("cancellation_initiated", cancelling);
        d.addProperty("termination_message", cancelling && !status.equals("Expired")
                ? "Your subscription will end on " + date + " and will not renew." : "");
        d.addProperty("trial_status", sub.get("trial").getAsBoolean() ? 1 : 0);
        d.addProperty("trial_period_in_days", trial(plan) ? plan.get("trial_days").getAsInt() + " days free trial" : "");
        d.addProperty("payment_failed", failed);
        if (failed) {
            JsonObject f = new JsonObject();
            f.addProperty("failed_payment_date_text", "We could not renew your subscription on " + date + ".");
            f.addProperty("failed_payment_text", "Payment failed");
            f.addProperty("failed_payment_detailed_text", "Renew it with a card, debit card or BenefitPay to keep your benefits.");
            d.add("failed_payment_data", f);
        }
        boolean open = failed || status.equals("Ongoing") && !cancelling;
        d.addProperty("change_payment_method_available", open);
        d.addProperty("change_payment_method_text", failed ? "Renew now" : open ? "Change payment method" : "");
        d.addProperty("manage_membership_text", "subscribe again");
        d.addProperty("unsubscribe_text", "unsubscribe");
        d.add("offers", new JsonArray());
        return d;
    }

    private static double initialPaid(JsonObject sub) {
        for (JsonElement e : sub.getAsJsonArray("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("status").getAsString().equals("paid")) return p.get("amount").getAsDouble();
        }
        return 0;
    }

    private static Object mySubscription(State s, Backend.Request r) {
        JsonObject sub = current(s, r.user());
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("Message", sub == null ? "You have no subscription." : "");
        response.put("data", sub == null ? null : details(s, sub));
        return Map.of("response", response);
    }

    /** Cancels at the end of the period paid for: it stays ongoing until then and doesn't renew. */
    private static Object unsubscribe(State s, Backend.Request r) {
        JsonObject sub = byId(s, r.user(), r.get("subscription_id"));
        Map<String, Object> response = new LinkedHashMap<>();
        if (sub == null || !sub.get("status").getAsString().equals("Ongoing") || sub.get("cancellation_initiated").getAsBoolean()) {
            response.put("httpCode", sub == null ? 404 : 400);
            response.put("Message", sub == null ? "Subscription not found." : "This subscription is not renewing.");
            return new Backend.Reply(sub == null ? 404 : 400, Map.of("response", response));
        }
        sub.addProperty("cancellation_initiated", true);
        sub.addProperty("cancel_reason", r.get("reason"));
        response.put("httpCode", 200);
        response.put("Message", "Your subscription will end on " + day(renewsAt(sub)) + ".");
        response.put("data", details(s, sub));
        return Map.of("response", response);
    }

    /** The payments made, newest first, as Models.subsription.transactions.TransactionsItem. */
    private static Object payments(State s, Backend.Request r) {
        State.User u = r.user();
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject sub : s.subscriptions) {
            if (sub.get("user_id").getAsInt() != u.id) continue;
            renewDue(s, sub);
            JsonObject plan = plan(s, sub.get("type_id").getAsInt());
            for (JsonElement e : sub.getAsJsonArray("payments")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.get("status").getAsString().equals("paid")) continue;
                String type = p.get("payment_type").getAsString();
                JsonObject t = new JsonObject();
                t.addProperty("id", p.get("id").getAsInt());
                t.addProperty("transaction_id", "SUB" + p.get("id").getAsString());
                t.addProperty("subscription_type_id", sub.get("type_id").getAsInt());
                t.addProperty("name", plan == null ? "" : plan.get("name").getAsString());
                t.addProperty("total_amount", CheckoutApi.money(p.get("amount").getAsDouble()));
                t.addProperty("payment_type", type);
                t.addProperty("payment_gateway_id", type.equals("creditcard") ? CARD : type.equals("debitcard") ? DEBIT : BENEFIT);
                t.addProperty("card_label", p.get("card_label").getAsString());
                t.addProperty("payment_status", "paid");
                t.addProperty("cycle_type", p.get("cycle").getAsString());
                t.addProperty("icon_url", "");
                t.addProperty("created_at", day(Instant.parse(p.get("created_at").getAsString())));
                t.addProperty("at", p.get("created_at").getAsString());
                paid.add(t);
            }
        }
        paid.sort((a, b) -> b.get("at").getAsString().compareTo(a.get("at").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject t : paid) {
            t.remove("at");
            list.add(t);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("status", true);
        response.put("transactions", list);
        return Map.of("response", response);
    }

    // ------------------------------------------------------------------------------------------
    // Invites

    /** The user's own invite code (State.User.inviteCode) with the screen's texts. */
    private static Object invite(State s, Backend.Request r) {
        State.User u = r.user();
        Map<String, Object> response = new LinkedHashMap<>();
        if (!ownId(r, u)) return refusal(response, "Message", "This is not your account.");
        JsonObject d = new JsonObject();
        d.addProperty("invite_number", u.inviteCode);
        d.addProperty("title_txt", "Invite friends");
        d.addProperty("refer_friend_txt", "Invite your friends to Ahlan");
        d.addProperty("body_txt", "Share your personal code with friends and family.");
        d.addProperty("footer_txt", "Tap the code to copy it.");
        d.addProperty("personal_number_txt", "Your personal code");
        d.addProperty("status", "ON");
        response.put("httpCode", 200);
        response.put("Message", "");
        response.put("details", d);
        return Map.of("response", response);
    }

    // ------------------------------------------------------------------------------------------

    /** A day as the app shows it, in the stand-in's zone (Bahrain). */
    private static String day(Instant t) {
        return DAY.format(t.atZone(StartApi.ZONE));
    }
}
