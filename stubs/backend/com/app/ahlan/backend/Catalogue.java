// Part of the stand-in for the app's backend API server, which can't be had here (see Backend):
// the catalogue's seed records (vendors, outlets, menus) and how to read them.
package com.app.ahlan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue's seed records and how to read them, for every part of the stand-in. The seed
 * keeps vendors (seed key "vendors": id, code, vendor_name, vendor_type, cuisines) and their
 * outlets (seed key "outlets": id and outlets_id, vendor_id, vendor_type, outlet_name, zone_id,
 * zones it delivers to, delivery_pickup_support, delivery_fee, minimum_order, open_status, hours,
 * stories, and categories holding products, each product with its ingredient_types). The offers'
 * rules, cuisines, reviews, features and home stories have seed keys of their own (CatalogueApi).
 */
final class Catalogue {
    private Catalogue() {
    }

    static List<JsonObject> vendors(State s) {
        return objects(s.seed, "vendors");
    }

    static List<JsonObject> outlets(State s) {
        return objects(s.seed, "outlets");
    }

    static JsonObject vendor(State s, String id) {
        for (JsonObject v : vendors(s)) if (text(v, "id").equals(id.trim())) return v;
        return null;
    }

    /** The outlet with this id, or null. */
    static JsonObject outlet(State s, String id) {
        for (JsonObject o : outlets(s)) if (text(o, "id").equals(id.trim())) return o;
        return null;
    }

    /** The outlet that sells this product, or null. */
    static JsonObject outletOf(State s, String productId) {
        for (JsonObject o : outlets(s)) if (product(o, productId) != null) return o;
        return null;
    }

    /** The product with this id in any outlet, or null. */
    static JsonObject product(State s, String id) {
        JsonObject outlet = outletOf(s, id);
        return outlet == null ? null : product(outlet, id);
    }

    static JsonObject product(JsonObject outlet, String id) {
        for (JsonObject c : objects(outlet, "categories")) {
            for (JsonObject p : objects(c, "products")) if (text(p, "product_id").equals(id.trim())) return p;
        }
        return null;
    }

    /**
     * One ingredient of the product, with its group's fields beside its own (ingredient_type,
     * ingredient_type_name, required, type); null when the product has no such ingredient.
     */
    static JsonObject ingredient(State s, JsonObject product, String id) {
        for (JsonObject type : objects(product, "ingredient_types")) {
            for (JsonObject i : objects(type, "ingredient_list")) {
                if (!text(i, "ingredient_id").equals(id.trim())) continue;
                JsonObject copy = i.deepCopy();
                copy.add("ingredient_type", type.get("ingredient_type_id"));
                copy.add("ingredient_type_name", type.get("ingredient_type_name"));
                copy.add("required", type.get("required"));
                copy.add("type", type.get("type"));
                return copy;
            }
        }
        return null;
    }

    /** A product's unit price (its discounted price when it has one) or an ingredient's price. */
    static double price(JsonObject o) {
        for (String k : new String[]{"discount_price", "original_price", "price"}) {
            if (o.has(k) && number(text(o, k)) > 0) return number(text(o, k));
        }
        return 0;
    }

    /** The vendor type record (seed key vendor_types) of an outlet, or null. */
    static JsonObject vendorType(State s, JsonObject outlet) {
        for (JsonObject t : objects(s.seed, "vendor_types")) {
            if (text(t, "id").equals(text(outlet, "vendor_type"))) return t;
        }
        return null;
    }

    /** Restaurants are the vendor types of template 1; every other template sells as a store. */
    static boolean isRestaurant(State s, JsonObject outlet) {
        JsonObject type = vendorType(s, outlet);
        return type != null && type.get("template_id").getAsInt() == 1;
    }

    /** An outlet without a zone list delivers everywhere. */
    static boolean deliversTo(JsonObject outlet, String zoneId) {
        if (!outlet.has("zones")) return true;
        for (JsonElement z : outlet.getAsJsonArray("zones")) if (z.getAsString().equals(zoneId.trim())) return true;
        return false;
    }

    /** delivery_pickup_support: 1 delivery only, 2 pickup only, 3 both. */
    static boolean takesPickup(JsonObject outlet) {
        String support = text(outlet, "delivery_pickup_support");
        return support.equals("2") || support.equals("3");
    }

    static boolean takesDelivery(JsonObject outlet) {
        return !text(outlet, "delivery_pickup_support").equals("2");
    }

    /** The first field of these names that the record has, as text ("" when none). */
    static String text(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o != null && o.has(k) && !o.get(k).isJsonNull()) {
                return o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
            }
        }
        return "";
    }

    static int integer(JsonObject o, String... keys) {
        return (int) number(text(o, keys));
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The objects of an array member (none when it is missing). */
    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsString());
        }
        return list;
    }

    static JsonArray array(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }
}
