// Part of the stand-in for the app's backend API server, which can't be had here (see Backend):
// the area, zone, saved-address and reverse-geocoding calls.
package com.app.ahlan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Locations and addresses: the areas (delivery zones) the address form lists, the zone of a spot
 * (auto-detection), the user's saved addresses, and a small replacement of the reverse geocoding
 * server that names the block and road of a spot from the seed's gazetteer.
 * <p>
 * Seed: "locations" (countries, cities, areas; an area's id is its zone id, with a centre and a
 * radius), "gazetteer" (blocks with their centre, area and roads), "addresses" (saved addresses of
 * the seed users). A saved address lives in State.addresses as a record: address_id, user_id,
 * address_type, location_id, location_name (English, for the other parts' records), block, street,
 * house, flat, landmark, address, company_name, avenue, latitude, longitude; names of its area,
 * city and country are looked up in the caller's language when it is answered.
 */
public final class LocationApi {
    /** The geocoder answers no block farther than this from the spot. */
    static final double GEOCODE_MAX_KM = 3.0;

    private LocationApi() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("api/get_address", r -> addressList(s, r));
        b.route("api/store_address", r -> storeAddress(s, r));
        b.route("api/update_address", r -> updateAddress(s, r));
        b.route("api/delete_address", r -> deleteAddress(s, r));
        b.route("api/cities", r -> cities(s, r));
        b.route("api/auto_detect_location", r -> autoDetect(s, r));
        b.route("geocode/json", r -> geocode(s, r));
    }

    // ---------------------------------------------------------------------------------------
    // Saved addresses

    /** The caller's addresses; with outlet_id, each says whether that outlet delivers there and for how much. */
    static Map<String, Object> addressList(State s, Backend.Request r) {
        State.User user = r.user();
        JsonObject outlet = r.get("outlet_id").isEmpty() ? null : Catalogue.outlet(s, r.get("outlet_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject a : s.addresses) {
            if (a.get("user_id").getAsInt() == user.id) list.add(answer(s, a, r.arabic(), outlet));
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("address_list", list);
        return Map.of("response", response);
    }

    static Map<String, Object> storeAddress(State s, Backend.Request r) {
        State.User user = r.user();
        String error = checkUser(user, r);
        if (error == null) error = checkAddress(s, r);
        if (error != null) return addressReply(400, error, null);
        JsonObject a = new JsonObject();
        a.addProperty("address_id", s.nextId());
        a.addProperty("user_id", user.id);
        fill(s, a, r);
        s.addresses.add(a);
        return addressReply(200, r.arabic() ? "تمت إضافة العنوان" : "Address added successfully", answer(s, a, r.arabic(), null));
    }

    static Map<String, Object> updateAddress(State s, Backend.Request r) {
        State.User user = r.user();
        String error = checkUser(user, r);
        JsonObject a = error == null ? address(s, user.id, r.getInt("address_id", -1)) : null;
        if (error == null && a == null) error = r.arabic() ? "العنوان غير موجود" : "Address not found";
        if (error == null) error = checkAddress(s, r);
        if (error != null) return addressReply(400, error, null);
        fill(s, a, r);
        return addressReply(200, r.arabic() ? "تم تحديث العنوان" : "Address updated successfully", answer(s, a, r.arabic(), null));
    }

    static Map<String, Object> deleteAddress(State s, Backend.Request r) {
        State.User user = r.user();
        String error = checkUser(user, r);
        JsonObject a = error == null ? address(s, user.id, r.getInt("address_id", -1)) : null;
        Map<String, Object> response = new LinkedHashMap<>();
        if (error == null && a == null) error = r.arabic() ? "العنوان غير موجود" : "Address not found";
        if (error != null) {
            response.put("httpCode", 400);
            response.put("message", error);
        } else {
            s.addresses.remove(a);
            response.put("httpCode", 200);
            response.put("message", r.arabic() ? "تم حذف العنوان" : "Address deleted successfully");
        }
        return Map.of("response", response);
    }

    /** One of the user's addresses, or null. */
    public static JsonObject address(State s, int userId, int addressId) {
        for (JsonObject a : s.addresses) {
            if (a.get("user_id").getAsInt() == userId && a.get("address_id").getAsInt() == addressId) return a;
        }
        return null;
    }

    /** The user_id sent must be the caller's own. */
    private static String checkUser(State.User user, Backend.Request r) {
        return String.valueOf(user.id).equals(r.get("user_id").trim()) ? null : (r.arabic() ? "مستخدم غير صالح" : "Invalid user");
    }

    /** The form's rules: a name, a known area (of the city and country sent), block, road and building; a block the gazetteer knows must lie in that area. */
    private static String checkAddress(State s, Backend.Request r) {
        boolean ar = r.arabic();
        if (r.get("address_type").trim().isEmpty()) return ar ? "اسم العنوان مطلوب" : "The address name is required";
        JsonObject area = area(s, r.getInt("location_id", -1));
        if (area == null) return ar ? "يرجى اختيار منطقة" : "Please select a location";
        if (r.getInt("city_id", -1) != area.get("city_id").getAsInt()) return ar ? "المدينة لا تطابق المنطقة" : "The city does not match the location";
        if (r.getInt("country_id", -1) != city(s, area.get("city_id").getAsInt()).get("country_id").getAsInt()) {
            return ar ? "الدولة لا تطابق المنطقة" : "The country does not match the location";
        }
        String block = r.get("block").trim();
        if (block.isEmpty() || r.get("street").trim().isEmpty() || r.get("house").trim().isEmpty()) {
            return ar ? "المجمع والطريق والمبنى مطلوبة" : "Block, road and building are required";
        }
        for (JsonElement e : s.seed.getAsJsonArray("gazetteer")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("block").getAsString().equals(block) && b.get("area_id").getAsInt() != area.get("id").getAsInt()) {
                return ar ? "المجمع " + block + " ليس في " + name(area, true) : "Block " + block + " is not in " + name(area, false);
            }
        }
        return null;
    }

    /** Writes the English name of the record's area into it. */
    static void named(State s, JsonObject a) {
        JsonObject area = area(s, a.get("location_id").getAsInt());
        a.addProperty("location_name", area == null ? "" : name(area, false));
    }

    private static void fill(State s, JsonObject a, Backend.Request r) {
        a.addProperty("address_type", r.get("address_type").trim());
        a.addProperty("location_id", r.getInt("location_id", -1));
        named(s, a);
        for (String k : new String[]{"block", "street", "house", "flat", "landmark", "address", "company_name", "avenue"}) {
            a.addProperty(k, r.get(k).trim());
        }
        // The update form sends the coordinates it was given; empty ones keep the saved spot.
        for (String k : new String[]{"latitude", "longitude"}) {
            if (!r.get(k).trim().isEmpty() && !r.get(k).equals("null") || !a.has(k)) a.addProperty(k, r.get(k).trim());
        }
    }

    private static Map<String, Object> addressReply(int code, String message, Map<String, Object> address) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", code);
        response.put("message", message);
        response.put("address", address);
        return Map.of("response", response);
    }

    /** An address record in the shape of the app's AddressList. */
    public static Map<String, Object> answer(State s, JsonObject a, boolean arabic, JsonObject outlet) {
        JsonObject area = area(s, a.get("location_id").getAsInt());
        JsonObject city = area == null ? null : city(s, area.get("city_id").getAsInt());
        JsonObject country = city == null ? null : country(s, city.get("country_id").getAsInt());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("address_id", a.get("address_id").getAsInt());
        m.put("name", "");
        m.put("address_type", CheckoutApi.str(a, "address_type"));
        m.put("address", CheckoutApi.str(a, "address"));
        m.put("country_id", country == null ? null : country.get("id").getAsInt());
        m.put("city_id", city == null ? null : city.get("id").getAsInt());
        m.put("location_id", a.get("location_id").getAsInt());
        m.put("country_name", country == null ? "" : name(country, arabic));
        m.put("city_name", city == null ? "" : name(city, arabic));
        m.put("location_name", area == null ? "" : name(area, arabic));
        m.put("block", CheckoutApi.str(a, "block"));
        m.put("street", CheckoutApi.str(a, "street"));
        m.put("road", CheckoutApi.str(a, "street"));
        m.put("house", CheckoutApi.str(a, "house"));
        m.put("flat", CheckoutApi.str(a, "flat"));
        m.put("flat_number", CheckoutApi.str(a, "flat"));
        m.put("landmark", CheckoutApi.str(a, "landmark"));
        m.put("company_name", CheckoutApi.str(a, "company_name"));
        m.put("user_address_latitude", CheckoutApi.str(a, "latitude"));
        m.put("user_address_longtitude", CheckoutApi.str(a, "longitude"));
        boolean delivers = outlet == null || Catalogue.takesDelivery(outlet)
                && Catalogue.deliversTo(outlet, String.valueOf(a.get("location_id").getAsInt()));
        m.put("status", delivers ? "active" : "inactive");
        m.put("delivery_charge", outlet == null ? "0.000" : CheckoutApi.money(CheckoutApi.deliveryFee(s, outlet)));
        return m;
    }

    // ---------------------------------------------------------------------------------------
    // Areas and their zone

    /** The areas of one country ("bahrain"), as the address form's city list. */
    static Map<String, Object> cities(State s, Backend.Request r) {
        JsonObject country = null;
        for (JsonElement e : locations(s, "countries")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("key").getAsString().equalsIgnoreCase(r.get("country").trim())
                    || c.get("name").getAsString().equalsIgnoreCase(r.get("country").trim())) country = c;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        if (country != null) {
            for (JsonElement e : locations(s, "areas")) {
                JsonObject area = e.getAsJsonObject();
                JsonObject city = city(s, area.get("city_id").getAsInt());
                if (city.get("country_id").getAsInt() != country.get("id").getAsInt()) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", area.get("id").getAsInt());
                m.put("zone_name", name(area, r.arabic()));
                m.put("city_id", city.get("id").getAsInt());
                m.put("country_id", country.get("id").getAsInt());
                list.add(m);
            }
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", country == null ? 400 : 200);
        response.put("location_list", list);
        return Map.of("response", response);
    }

    /** The zone whose area holds the spot (the nearest centre when areas overlap); 400 outside them all. */
    static Map<String, Object> autoDetect(State s, Backend.Request r) {
        Map<String, Object> response = new LinkedHashMap<>();
        double[] spot = parse(r.get("latitude"), r.get("longitude"));
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        if (spot != null) {
            for (JsonElement e : locations(s, "areas")) {
                JsonObject area = e.getAsJsonObject();
                double km = km(spot[0], spot[1], area.get("latitude").getAsDouble(), area.get("longitude").getAsDouble());
                if (km <= area.get("radius_km").getAsDouble() && km < bestKm) {
                    best = area;
                    bestKm = km;
                }
            }
        }
        if (best == null) {
            response.put("httpCode", 400);
            response.put("message", spot == null ? (r.arabic() ? "موقع غير صالح" : "Invalid location")
                    : (r.arabic() ? "عذراً، لا نوصل إلى موقعك بعد" : "Sorry, we do not deliver to your location yet"));
        } else {
            response.put("httpCode", 200);
            response.put("message", "");
            response.put("location_id", best.get("id").getAsInt());
            response.put("location_name", name(best, r.arabic()));
        }
        return Map.of("response", response);
    }

    // ---------------------------------------------------------------------------------------
    // Reverse geocoding

    /**
     * Answers "latlng=lat,lng&key=..." as the geocoding server does: status OK with the nearest
     * gazetteer block and its nearest road (route, block, area, country components), ZERO_RESULTS
     * when no block is near, INVALID_REQUEST for a malformed spot, REQUEST_DENIED without a key.
     */
    static Map<String, Object> geocode(State s, Backend.Request r) {
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Object> results = new ArrayList<>();
        answer.put("results", results);
        String[] parts = r.get("latlng").split(",");
        double[] spot = parts.length == 2 ? parse(parts[0], parts[1]) : null;
        if (r.get("key").trim().isEmpty()) {
            answer.put("status", "REQUEST_DENIED");
            answer.put("error_message", "You must use an API key to authenticate each request.");
            return answer;
        }
        if (spot == null) {
            answer.put("status", "INVALID_REQUEST");
            return answer;
        }
        JsonObject block = nearest(s.seed.getAsJsonArray("gazetteer"), spot);
        if (block == null || km(spot, block) > GEOCODE_MAX_KM) {
            answer.put("status", "ZERO_RESULTS");
            return answer;
        }
        JsonObject road = nearest(block.getAsJsonArray("roads"), spot);
        JsonObject area = area(s, block.get("area_id").getAsInt());
        JsonObject country = country(s, city(s, area.get("city_id").getAsInt()).get("country_id").getAsInt());
        List<Object> components = new ArrayList<>();
        String roadName = "Road " + road.get("road").getAsString();
        String blockName = "Block " + block.get("block").getAsString();
        components.add(component(roadName, roadName, "route"));
        components.add(component(blockName, blockName, "sublocality_level_1", "sublocality", "political"));
        components.add(component(name(area, false), name(area, false), "locality", "political"));
        components.add(component(name(country, false), "BH", "country", "political"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("formatted_address", roadName + ", " + blockName + ", " + name(area, false) + ", " + name(country, false));
        result.put("address_components", components);
        result.put("types", List.of("route"));
        results.add(result);
        answer.put("status", "OK");
        return answer;
    }

    private static Map<String, Object> component(String longName, String shortName, String... types) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("long_name", longName);
        m.put("short_name", shortName);
        m.put("types", List.of(types));
        return m;
    }

    private static JsonObject nearest(JsonArray places, double[] spot) {
        JsonObject best = null;
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            if (best == null || km(spot, p) < km(spot, best)) best = p;
        }
        return best;
    }

    // ---------------------------------------------------------------------------------------
    // Seed look-ups and distances

    private static JsonArray locations(State s, String key) {
        return s.seed.getAsJsonObject("locations").getAsJsonArray(key);
    }

    private static JsonObject byId(JsonArray list, int id) {
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** An area: its id is the zone id the app stores as its location. */
    public static JsonObject area(State s, int id) {
        return byId(locations(s, "areas"), id);
    }

    static JsonObject city(State s, int id) {
        return byId(locations(s, "cities"), id);
    }

    static JsonObject country(State s, int id) {
        return byId(locations(s, "countries"), id);
    }

    static String name(JsonObject o, boolean arabic) {
        return arabic && o.has("name_ar") ? o.get("name_ar").getAsString() : o.get("name").getAsString();
    }

    /** Latitude and longitude from text, or null unless both are numbers in range. */
    static double[] parse(String lat, String lng) {
        try {
            double a = Double.parseDouble(lat.trim()), b = Double.parseDouble(lng.trim());
            return Math.abs(a) <= 90 && Math.abs(b) <= 180 ? new double[]{a, b} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double km(double[] spot, JsonObject place) {
        return km(spot[0], spot[1], place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
    }

    /** Great-circle distance (haversine). */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
