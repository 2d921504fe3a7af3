// Part of the stand-in for the app's backend API server, which can't be had here (see Backend):
// what it keeps in memory while it runs.
package com.app.ahlan.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the backend stand-in keeps while it runs: the seed data (a working copy that calls may
 * change, e.g. ratings), users and their tokens and codes, and the records the app creates
 * (addresses, orders, notifications, credit movements, cards, subscriptions...). reset() starts over
 * from the seed.
 */
public final class State {
    /** Access tokens live this long on the stand-in's clock. */
    public static final Duration TOKEN_LIFE = Duration.ofHours(1);

    private final JsonObject pristine;
    private final SecureRandom random = new SecureRandom();
    private Duration offset = Duration.ZERO;
    private int lastId = 1000;

    public JsonObject seed;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    /** The last code sent to each phone number or e-mail address. */
    public final Map<String, String> codes = new HashMap<>();
    /** Billing stand-in: card, debit and BenefitPay payments stay unpaid unless this is set. */
    public boolean paymentsPaid;
    /** Maintenance mode and its text, as the home answer reports them. */
    public boolean maintenance;
    public String maintenanceText = "We are improving the app. Please try again later.";

    public final List<JsonObject> addresses = new ArrayList<>();
    public final List<JsonObject> orders = new ArrayList<>();
    public final List<JsonObject> notifications = new ArrayList<>();
    public final List<JsonObject> transactions = new ArrayList<>();
    public final List<JsonObject> cards = new ArrayList<>();
    public final List<JsonObject> subscriptions = new ArrayList<>();
    public final List<JsonObject> claims = new ArrayList<>();
    public final List<JsonObject> reviews = new ArrayList<>();

    /** A user account. */
    public static final class User {
        public int id;
        public String firstName = "", lastName = "", email = "", mobile = "", countryCode = "+973";
        public String password = "", userType = "normal", inviteCode = "";
        public boolean phoneVerified;
        public double credit;
        public String language = "1";
    }

    static final class Token {
        final int userId;
        final Instant expires;

        Token(int userId, Instant expires) {
            this.userId = userId;
            this.expires = expires;
        }
    }

    State(JsonObject seed) {
        this.pristine = seed;
        reset();
    }

    /** Back to the seed: every user, token and record made since is gone. */
    public synchronized void reset() {
        seed = pristine.deepCopy();
        users.clear();
        accessTokens.clear();
        refreshTokens.clear();
        codes.clear();
        addresses.clear();
        orders.clear();
        notifications.clear();
        transactions.clear();
        cards.clear();
        subscriptions.clear();
        claims.clear();
        reviews.clear();
        paymentsPaid = false;
        maintenance = false;
        offset = Duration.ZERO;
        lastId = 1000;
        Seed.loadUsers(this);
        Seed.loadAddresses(this);
        Orders.loadSeed(this);
    }

    /** The stand-in's clock; tests move it on with advance(). */
    public Instant now() {
        return Instant.now().plus(offset);
    }

    public synchronized void advance(Duration d) {
        offset = offset.plus(d);
    }

    public int nextId() {
        return ++lastId;
    }

    /** A fresh numeric code of the given length. */
    public String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** Sends a code to a number or address: the stand-in keeps it and logs it for a person. */
    public String sendCode(String to, int digits) {
        String code = code(digits);
        codes.put(to, code);
        Backend.log("code for " + to + ": " + code);
        return code;
    }

    public User userById(int id) {
        return users.get(id);
    }

    public User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    /** Matches the number with or without its country code. */
    public User userByMobile(String mobile) {
        String m = digits(mobile);
        if (m.isEmpty()) return null;
        for (User u : users.values()) {
            String own = digits(u.mobile), full = digits(u.countryCode + u.mobile);
            if (own.equals(m) || full.equals(m)) return u;
        }
        return null;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    public User addUser(User u) {
        u.id = nextId();
        if (u.inviteCode.isEmpty()) u.inviteCode = "AH" + u.id;
        users.put(u.id, u);
        return u;
    }

    public void removeUser(User u) {
        users.remove(u.id);
        accessTokens.values().removeIf(t -> t.userId == u.id);
        refreshTokens.values().removeIf(id -> id == u.id);
        addresses.removeIf(a -> a.get("user_id").getAsInt() == u.id);
    }

    /** Issues an access token and a refresh token: [access, refresh]. */
    public String[] issueTokens(User u) {
        String access = token(), refresh = token();
        accessTokens.put(access, new Token(u.id, now().plus(TOKEN_LIFE)));
        refreshTokens.put(refresh, u.id);
        return new String[]{access, refresh};
    }

    /** Trades a refresh token for new tokens once; null when it is unknown or used. */
    public String[] refresh(String refreshToken) {
        Integer id = refreshTokens.remove(refreshToken);
        User u = id == null ? null : users.get(id);
        return u == null ? null : issueTokens(u);
    }

    User userForToken(String token) {
        Token t = token == null ? null : accessTokens.get(token);
        if (t == null || t.expires.isBefore(now())) return null;
        return users.get(t.userId);
    }

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /**
     * Moves a user's wallet credit by amount (negative to spend) and records the movement in
     * transactions: id, user_id, amount, balance, title, order_id, created_at.
     */
    public JsonObject credit(User u, double amount, String title, String orderId) {
        u.credit = Math.round((u.credit + amount) * 1000) / 1000.0;
        JsonObject t = new JsonObject();
        t.addProperty("id", nextId());
        t.addProperty("user_id", u.id);
        t.addProperty("amount", amount);
        t.addProperty("balance", u.credit);
        t.addProperty("title", title);
        t.addProperty("order_id", orderId);
        t.addProperty("created_at", now().toString());
        transactions.add(0, t);
        return t;
    }

    /** Records a notification for a user, as the server does when an order is placed or moves on. */
    public void notify(int userId, String title, String message, String type, String linkId) {
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId());
        n.addProperty("user_id", userId);
        n.addProperty("title", title);
        n.addProperty("message", message);
        n.addProperty("type", type);
        n.addProperty("link_id", linkId);
        n.addProperty("created_at", now().toString());
        notifications.add(0, n);
    }
}
