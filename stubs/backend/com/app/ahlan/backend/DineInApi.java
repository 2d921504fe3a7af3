// Part of the stand-in for the app's backend API server, which can't be had here (see Backend):
// the dine-in, special offer and shared-link calls.
package com.app.ahlan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dine-in places, their outlets, menus, offers and coupons (seed key dine_in), the special offers
 * list (seed key special_offers) and shared links (api/deep_link). Dates and opening hours are
 * read on the stand-in's clock in Bahrain time. A coupon is claimed at the outlet: the app shows
 * the coupon's QR code and the outlet's scanner records it ({@link #scan}); nothing in the app
 * posts a claim.
 */
public final class DineInApi {
    static final ZoneId ZONE = ZoneId.of("Asia/Bahrain");

    private DineInApi() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.route("api/dine_in", r -> dineIn(s, r));
        b.route("api/dine_in_detail", r -> dineInDetail(s, r));
        b.route("api/dine_in_store", r -> dineInStore(s, r));
        b.route("api/special_offers", r -> specialOffers(s, r.userOrNull()));
        b.route("api/deep_link", r -> deepLink(s, r));
    }

    // ---------------------------------------------------------------------------------------
    // Dine-in places

    /** The places, nearest outlet first when the app knows where it is (0,0 means it doesn't). */
    static Map<String, Object> dineIn(State s, Backend.Request r) {
        double lat = CheckoutApi.number(r.get("latitude")), lng = CheckoutApi.number(r.get("longitude"));
        boolean located = lat != 0 || lng != 0;
        State.User user = r.userOrNull();
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement e : dineIn(s).getAsJsonArray("places")) places.add(e.getAsJsonObject());
        if (located) places.sort(Comparator.comparingDouble(p -> nearest(p, lat, lng)));
        JsonArray data = new JsonArray();
        List<String> cuisineIds = new ArrayList<>();
        for (JsonObject p : places) {
            data.add(datum(s, p, user));
            cuisineIds.addAll(Catalogue.strings(p, "filters"));
        }
        JsonArray filters = new JsonArray();
        for (JsonElement c : dineIn(s).getAsJsonArray("cuisines")) {
            if (cuisineIds.contains(c.getAsJsonObject().get("id").getAsString())) filters.add(c);
        }
        Map<String, Object> response = ok();
        response.put("data", data);
        response.put("available_filters", filters);
        return Map.of("response", response);
    }

    /** One place as the list shows it (Models.DineIn.Datum): current offers, the caller's coupons. */
    static JsonObject datum(State s, JsonObject place, State.User user) {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"id", "code", "vendor_name", "image_url", "logo_image", "cuisines", "filters", "coupon_image"}) {
            d.add(key, place.get(key));
        }
        d.addProperty("category_ids", String.join(",", Catalogue.strings(place, "filters")));
        d.addProperty("ahlan_credit", place.get("ahlan_credit").getAsString() + "% Ahlan Credit");
        double sum = 0;
        JsonArray outlets = place.getAsJsonArray("outlets");
        for (JsonElement o : outlets) sum += CheckoutApi.number(o.getAsJsonObject().get("average_rating").getAsString());
        d.addProperty("vendors_average_rating", String.format(java.util.Locale.ENGLISH, "%.1f", outlets.size() == 0 ? 0 : sum / outlets.size()));
        d.add("offers", currentOffers(s, place));
        d.add("coupons", coupons(s, place, user));
        return d;
    }

    /** The place's offers whose dates hold today. */
    static JsonArray currentOffers(State s, JsonObject place) {
        LocalDateTime now = now(s).toLocalDateTime();
        JsonArray offers = new JsonArray();
        for (JsonElement e : place.getAsJsonArray("offers")) {
            JsonObject o = e.getAsJsonObject();
            if (StartApi.within(now, o.get("start_date").getAsString(), o.get("end_date").getAsString())) offers.add(o);
        }
        return offers;
    }

    /**
     * The place's unexpired coupons as this caller sees them: status 1 while the caller has claims
     * left, 0 once used up, 2 for a guest (who can't claim). The QR code names coupon and user.
     */
    static JsonArray coupons(State s, JsonObject place, State.User user) {
        LocalDate today = now(s).toLocalDate();
        JsonArray list = new JsonArray();
        for (JsonElement e : place.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (today.isAfter(LocalDate.parse(c.get("expiry_date").getAsString()))) continue;
            JsonObject out = new JsonObject();
            for (String key : new String[]{"title", "description", "terms", "expiry_date", "icon_url"}) out.add(key, c.get(key));
            int status;
            String text;
            if (user == null) {
                status = 2;
                text = "Log in to claim";
                out.addProperty("qrcode", "");
            } else {
                int left = c.get("per_user").getAsInt() - claimsOf(s, user, c.get("id").getAsInt());
                status = left > 0 ? 1 : 0;
                text = left > 0 ? left + " left" : "Claimed";
                out.addProperty("qrcode", qrcode(c.get("id").getAsInt(), user));
            }
            out.addProperty("status", status);
            out.addProperty("status_text", text);
            list.add(out);
        }
        return list;
    }

    static String qrcode(int couponId, State.User user) {
        return "AHLAN-C" + couponId + "-U" + user.id;
    }

    static int claimsOf(State s, State.User user, int couponId) {
        int n = 0;
        for (JsonObject c : s.claims) {
            if (c.get("user_id").getAsInt() == user.id && c.get("coupon_id").getAsInt() == couponId) n++;
        }
        return n;
    }

    /**
     * The outlet's scanner reads a coupon's QR code: the claim is recorded when the code names a
     * known, unexpired coupon and user with claims left. Returns the claim, or null when refused.
     */
    public static JsonObject scan(State s, String qrcode, int outletId) {
        synchronized (s) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("AHLAN-C(\\d+)-U(\\d+)").matcher(qrcode);
            if (!m.matches()) return null;
            int couponId = Integer.parseInt(m.group(1));
            State.User user = s.userById(Integer.parseInt(m.group(2)));
            JsonObject place = placeOfOutlet(s, outletId);
            if (user == null || place == null) return null;
            for (JsonElement e : coupons(s, place, user)) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("qrcode").getAsString().equals(qrcode) && c.get("status").getAsInt() == 1) {
                    JsonObject claim = new JsonObject();
                    claim.addProperty("id", s.nextId());
                    claim.addProperty("user_id", user.id);
                    claim.addProperty("coupon_id", couponId);
                    claim.addProperty("vendor_id", place.get("id").getAsInt());
                    claim.addProperty("outlet_id", outletId);
                    claim.addProperty("created_at", s.now().toString());
                    s.claims.add(claim);
                    return claim;
                }
            }
            return null;
        }
    }

    /** A place's outlets with their hours (Models.DineInDetails), found by id or, failing that, code. */
    static Map<String, Object> dineInDetail(State s, Backend.Request r) {
        JsonObject place = place(s, r.getInt("vendor_id", -1), r.get("vendor_code"));
        if (place == null) return Map.of("response", error(404, "This place is no longer on Ahlan."));
        JsonArray stores = new JsonArray();
        for (JsonElement e : place.getAsJsonArray("outlets")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject st = new JsonObject();
            for (String key : new String[]{"outlets_id", "outlet_name", "contact_address", "contact_phone", "latitude", "longitude",
                    "featured_image", "average_rating"}) {
                st.add(key, o.get(key));
            }
            st.add("vendors_id", place.get("id"));
            st.add("logo_image", place.get("logo_image"));
            st.addProperty("cuisine_ids", String.join(",", Catalogue.strings(place, "filters")));
            st.add("timings", timings(o));
            boolean open = openNow(s, o);
            st.addProperty("open_status", open ? 1 : 0);
            st.addProperty("status_text_1", open ? "Open now" : "Closed");
            st.addProperty("status_text_2", statusLine(s, o, open));
            stores.add(st);
        }
        Map<String, Object> response = ok();
        response.put("stores_list", stores);
        return Map.of("response", response);
    }

    /** One outlet with its read-only menu (Models.dineinrestaurant.OutletDetail). */
    static Map<String, Object> dineInStore(State s, Backend.Request r) {
        int outletId = r.getInt("outlet_id", -1);
        JsonObject place = placeOfOutlet(s, outletId);
        if (place == null) return Map.of("response", error(404, "This restaurant is not available."));
        JsonObject o = outlet(place, outletId);
        JsonObject d = new JsonObject();
        for (String key : new String[]{"outlets_id", "outlet_name", "contact_address", "contact_phone", "contact_email", "latitude",
                "longitude", "location_name", "featured_image", "banner_image", "outlet_gallery",
                "deeplink_description", "average_rating", "open_time"}) {
            d.add(key, o.get(key));
        }
        d.add("vendors_id", place.get("id"));
        d.add("vendor_code", place.get("code"));
        d.add("logo_image", place.get("logo_image"));
        d.add("cuisine_name", place.get("cuisines"));
        d.addProperty("cuisine_ids", String.join(",", Catalogue.strings(place, "filters")));
        d.add("ahlan_credit", place.get("ahlan_credit"));
        d.addProperty("ahlan_credit_red_flag", 0);
        d.addProperty("open_status", openNow(s, o) ? 1 : 0);
        JsonArray offers = currentOffers(s, place);
        List<String> titles = new ArrayList<>();
        JsonArray offerItems = new JsonArray();
        for (JsonElement e : offers) {
            JsonObject of = e.getAsJsonObject();
            titles.add(of.get("offer_title").getAsString());
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "offer_title", "offer_conditions", "weekdays", "start_date", "end_date"}) item.add(key, of.get(key));
            offerItems.add(item);
        }
        d.add("offers", offerItems);
        d.addProperty("offer_text", String.join(", ", titles));
        d.add("category_list", menu(s, place, o));
        Map<String, Object> response = ok();
        response.put("outlet_detail", d);
        return Map.of("response", response);
    }

    /** The outlet's menu; a product with hours is available only within them today. */
    static JsonArray menu(State s, JsonObject place, JsonObject outlet) {
        LocalTime time = now(s).toLocalTime();
        JsonArray categories = new JsonArray();
        int categoryId = 0;
        for (JsonElement e : outlet.getAsJsonArray("menu")) {
            JsonObject c = e.getAsJsonObject();
            categoryId++;
            JsonArray products = new JsonArray();
            for (JsonElement pe : c.getAsJsonArray("products")) {
                JsonObject p = pe.getAsJsonObject().deepCopy();
                p.add("outlet_id", outlet.get("outlets_id"));
                p.add("outlet_name", outlet.get("outlet_name"));
                p.add("vendor_id", place.get("id"));
                p.addProperty("category_id", outlet.get("outlets_id").getAsInt() * 10 + categoryId);
                boolean available = true;
                if (p.has("start_time")) {
                    available = !time.isBefore(LocalTime.parse(p.get("start_time").getAsString()))
                            && time.isBefore(LocalTime.parse(p.get("end_time").getAsString()));
                } else {
                    p.addProperty("start_time", "");
                    p.addProperty("end_time", "");
                }
                p.addProperty("available", available ? "1" : "0");
                p.addProperty("price_on_selection", "");
                p.addProperty("product_image", "");
                products.add(p);
            }
            JsonObject cat = new JsonObject();
            cat.add("category_name", c.get("category_name"));
            cat.add("products", products);
            categories.add(cat);
        }
        return categories;
    }

    /** "Sunday: 12:00 - 23:30" for each day of the week, Sunday first; a day with no hours is closed. */
    static JsonArray timings(JsonObject outlet) {
        String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        JsonArray list = new JsonArray();
        for (int i = 0; i < days.length; i++) {
            JsonObject h = hours(outlet, i + 1);
            list.add(days[i] + ": " + (h == null ? "Closed"
                    : h.get("start_time").getAsString() + " - " + h.get("end_time").getAsString()));
        }
        return list;
    }

    /** The outlet's hours on a day (day_week 1 = Sunday ... 7 = Saturday), or null when closed. */
    static JsonObject hours(JsonObject outlet, int dayWeek) {
        for (JsonElement e : outlet.getAsJsonArray("open_time")) {
            if (e.getAsJsonObject().get("day_week").getAsInt() == dayWeek) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean openNow(State s, JsonObject outlet) {
        ZonedDateTime now = now(s);
        JsonObject h = hours(outlet, now.getDayOfWeek().getValue() % 7 + 1);
        if (h == null) return false;
        LocalTime t = now.toLocalTime();
        return !t.isBefore(LocalTime.parse(h.get("start_time").getAsString()))
                && t.isBefore(LocalTime.parse(h.get("end_time").getAsString()));
    }

    static String statusLine(State s, JsonObject outlet, boolean open) {
        JsonObject h = hours(outlet, now(s).getDayOfWeek().getValue() % 7 + 1);
        if (h == null) return "Closed today";
        if (open) return "Closes at " + h.get("end_time").getAsString();
        return now(s).toLocalTime().isBefore(LocalTime.parse(h.get("start_time").getAsString()))
                ? "Opens at " + h.get("start_time").getAsString() : "Closed for today";
    }

    // ---------------------------------------------------------------------------------------
    // Special offers

    /**
     * The offers running today (a JSON array, as the app reads it); a new-customer offer is left
     * out once the caller has an order.
     */
    static JsonArray specialOffers(State s, State.User user) {
        LocalDateTime now = now(s).toLocalDateTime();
        JsonArray list = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("special_offers")) {
            JsonObject o = e.getAsJsonObject();
            if (now.isBefore(LocalDateTime.parse(o.get("start_date").getAsString(), CheckoutApi.DATE_TIME))
                    || now.isAfter(LocalDateTime.parse(o.get("end_date").getAsString(), CheckoutApi.DATE_TIME))) {
                continue;
            }
            if (o.has("new_users_only") && o.get("new_users_only").getAsBoolean()
                    && user != null && !Orders.ofUser(s, user.id).isEmpty()) {
                continue;
            }
            JsonObject out = o.deepCopy();
            out.remove("new_users_only");
            list.add(out);
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // Shared links

    /**
     * A shared vendor link (type 1): the vendor, the caller's saved addresses (active when one of
     * the vendor's outlets serves the address's area, and then naming that outlet as branch_id)
     * and the zones where an outlet of the vendor takes pickup orders.
     */
    static Object deepLink(State s, Backend.Request r) {
        JsonObject vendor = vendorByCode(s, r.get("vendor_code"));
        if (vendor == null) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("status", "failed");
            body.put("message", "This link is no longer valid.");
            return new Backend.Reply(404, body);
        }
        JsonObject details = new JsonObject();
        for (String key : new String[]{"code", "vendor_name", "image_url", "logo_image", "banner_url"}) {
            details.addProperty(key, Catalogue.text(vendor, key));
        }
        details.addProperty("upload_type", "");
        details.addProperty("active_status", 1);
        List<JsonObject> outlets = outletsOf(s, vendor);

        JsonArray addresses = new JsonArray();
        JsonArray blocks = new JsonArray();
        State.User user = r.userOrNull();
        for (JsonObject a : s.addresses) {
            if (user == null || a.get("user_id").getAsInt() != user.id) continue;
            JsonObject outlet = serving(outlets, a.get("location_id").getAsInt(), false);
            JsonObject item = Backend.GSON.toJsonTree(LocationApi.answer(s, a, r.arabic(), outlet)).getAsJsonObject();
            if (outlet == null) item.addProperty("status", "inactive");
            item.addProperty("branch_id", outlet == null ? "" : outlet.get("id").getAsString());
            addresses.add(item);
            if (outlet != null && !Catalogue.text(a, "block").isEmpty()) blocks.add(Catalogue.text(a, "block"));
        }
        JsonArray cities = new JsonArray();
        for (JsonElement z : s.seed.getAsJsonArray("zones")) {
            int zid = z.getAsJsonObject().get("zid").getAsInt();
            JsonObject outlet = serving(outlets, zid, true);
            if (outlet == null) continue;
            JsonObject city = new JsonObject();
            city.addProperty("zid", zid);
            city.add("zone_name", z.getAsJsonObject().get("zone_name"));
            city.addProperty("branch_id", outlet.get("id").getAsString());
            cities.add(city);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "success");
        body.put("message", "");
        body.put("vendor_details", details);
        body.put("delivery_addesses", addresses);
        body.put("pickup_cities", cities);
        body.put("available_delivery_blocks", blocks);
        return body;
    }

    /** The catalogue's vendor with this code, or null. */
    static JsonObject vendorByCode(State s, String code) {
        for (JsonObject v : Catalogue.vendors(s)) {
            if (!code.trim().isEmpty() && Catalogue.text(v, "code").equalsIgnoreCase(code.trim())) return v;
        }
        return null;
    }

    static List<JsonObject> outletsOf(State s, JsonObject vendor) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : Catalogue.outlets(s)) {
            if (Catalogue.text(o, "vendor_id").equals(Catalogue.text(vendor, "id"))) list.add(o);
        }
        return list;
    }

    /**
     * The first outlet that serves the zone: for pickup, one that lies in it and takes pickup
     * orders; for delivery, one that takes delivery orders and delivers there.
     */
    static JsonObject serving(List<JsonObject> outlets, int zoneId, boolean pickup) {
        String zone = String.valueOf(zoneId);
        for (JsonObject o : outlets) {
            if (pickup && Catalogue.takesPickup(o) && Catalogue.text(o, "zone_id").equals(zone)) return o;
            if (!pickup && Catalogue.takesDelivery(o) && Catalogue.deliversTo(o, zone)) return o;
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------

    static JsonObject dineIn(State s) {
        return s.seed.getAsJsonObject("dine_in");
    }

    static JsonObject place(State s, int id, String code) {
        for (JsonElement e : dineIn(s).getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsInt() == id) return p;
        }
        for (JsonElement e : dineIn(s).getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            if (!code.isEmpty() && p.get("code").getAsString().equalsIgnoreCase(code.trim())) return p;
        }
        return null;
    }

    static JsonObject placeOfOutlet(State s, int outletId) {
        for (JsonElement e : dineIn(s).getAsJsonArray("places")) {
            if (outlet(e.getAsJsonObject(), outletId) != null) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject outlet(JsonObject place, int outletId) {
        for (JsonElement e : place.getAsJsonArray("outlets")) {
            if (e.getAsJsonObject().get("outlets_id").getAsInt() == outletId) return e.getAsJsonObject();
        }
        return null;
    }

    /** Kilometres from the point to the place's nearest outlet. */
    static double nearest(JsonObject place, double lat, double lng) {
        double best = Double.MAX_VALUE;
        for (JsonElement e : place.getAsJsonArray("outlets")) {
            JsonObject o = e.getAsJsonObject();
            best = Math.min(best, LocationApi.km(lat, lng, CheckoutApi.number(o.get("latitude").getAsString()), CheckoutApi.number(o.get("longitude").getAsString())));
        }
        return best;
    }

    static ZonedDateTime now(State s) {
        return s.now().atZone(ZONE);
    }

    static Map<String, Object> ok() {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("Message", "");
        return response;
    }

    static Map<String, Object> error(int code, String message) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", code);
        response.put("Message", message);
        return response;
    }
}
