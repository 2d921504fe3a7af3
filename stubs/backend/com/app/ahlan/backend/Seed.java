// Part of the stand-in for the app's backend API server, which can't be had here (see Backend):
// reads its seed data (seed.json).
package com.app.ahlan.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Reads seed.json (zones, vendors, menus, offers, plans, seed users...) from beside this class. */
final class Seed {
    private Seed() {
    }

    static JsonObject load() {
        try (InputStream in = Seed.class.getResourceAsStream("seed.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seed's users (with their saved addresses) become accounts of the stand-in. */
    static void loadUsers(State state) {
        for (JsonElement e : CheckoutApi.list(state.seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            State.User u = new State.User();
            u.firstName = o.get("first_name").getAsString();
            u.lastName = o.get("last_name").getAsString();
            u.email = o.get("email").getAsString();
            u.mobile = o.get("mobile").getAsString();
            u.password = o.get("password").getAsString();
            u.phoneVerified = o.get("phone_verified").getAsBoolean();
            u.credit = o.get("credit").getAsDouble();
            state.addUser(u);
        }
    }

    /** The seed's saved addresses ("addresses", each naming its user by user_email) become records of State.addresses. */
    static void loadAddresses(State state) {
        for (JsonElement e : CheckoutApi.list(state.seed, "addresses")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            State.User u = state.userByEmail(a.remove("user_email").getAsString());
            if (u == null) continue;
            a.addProperty("address_id", state.nextId());
            a.addProperty("user_id", u.id);
            LocationApi.named(state, a);
            state.addresses.add(a);
        }
    }
}
