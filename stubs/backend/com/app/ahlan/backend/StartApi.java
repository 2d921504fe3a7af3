package com.app.ahlan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Settings and the home answer: what the app asks for on the way from the splash to the home. */
final class StartApi {
    private StartApi() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("api/settings", r -> {
            Map<String, Object> response = new LinkedHashMap<>();
            response.put("httpCode", 200);
            response.put("data", s.seed.get("languages"));
            response.put("currency_list", s.seed.get("currencies"));
            response.put("general_settings", s.seed.get("general_settings"));
            response.put("sett_off_mod", Map.of("active_status", s.seed.get("off_mode").getAsInt()));
            return Map.of("response", response);
        });
        b.route("api/homepage", r -> home(s, r.user()));
        b.route("api/homepage_guest", r -> home(s, null));
    }

    /** The home: vendor types and zones from the seed; for a user, their credit too. */
    static Map<String, Object> home(State s, State.User user) {
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("maintenance_mode", s.maintenance ? "1" : "0");
        home.put("maintenance_mode_text", s.maintenanceText);
        home.put("android_version", s.seed.get("android_version").getAsString());
        home.put("invite_friends_status", user != null ? "ON" : "OFF");
        home.put("vendor_types", s.seed.get("vendor_types"));
        home.put("zones", s.seed.get("zones"));
        home.put("offers_slider", new JsonArray());
        home.put("orders_list", new JsonArray());
        home.put("featured_stories", new JsonArray());
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("Message", "");
        home.put("response", response);
        return home;
    }

    static JsonObject first(JsonArray a) {
        return a.size() > 0 ? a.get(0).getAsJsonObject() : new JsonObject();
    }
}
