// Part of the stand-in for the app's backend API server, which can't be had here (see Backend):
// the settings, home and side-menu page calls.
package com.app.ahlan.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings, the home answer and the shell's pages: what the app asks for on the way from the splash
 * to the home, and from the side menu. Seed keys: languages, currencies, general_settings,
 * off_mode, android_version, vendor_types (title_ar; active_status 0 is left out), zones
 * (zone_name_ar), invite_friends_status, home_stories (groups of stories; a story's "read_by"
 * lists the ids of the users who read it, and a group reads as read once all its stories are; a
 * group with "ends" leaves the home after that time), vlogs (shown between vlog_from and vlog_to,
 * by priority), about_pages, home_popup and game_popup (each shown within its dates). Image and
 * page paths in them that are not absolute URLs are answered as addresses of the stand-in. The
 * home's offer banners are the special offers running today (DineInApi.specialOffers), its
 * cuisines the seed's "cuisines" (id, name, name_ar).
 */
final class StartApi {
    static final ZoneId ZONE = ZoneId.of("Asia/Bahrain");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private StartApi() {
    }

    static void register(Backend b) {
        State s = b.state;
        // The home's vlog rows fetch their video's player config from this address (VlogHomeAdapter).
        System.setProperty("vimeo.config.url", b.url() + "vimeo/");
        b.route("api/settings", r -> {
            Map<String, Object> response = new LinkedHashMap<>();
            response.put("httpCode", 200);
            response.put("data", s.seed.get("languages"));
            response.put("currency_list", s.seed.get("currencies"));
            response.put("general_settings", s.seed.get("general_settings"));
            response.put("sett_off_mod", Map.of("active_status", s.seed.get("off_mode").getAsInt()));
            return Map.of("response", response);
        });
        b.route("api/homepage", r -> home(s, b.url(), r.user(), r.arabic()));
        b.route("api/homepage_guest", r -> home(s, b.url(), null, r.arabic()));
        b.route("api/app_language", r -> appLanguage(s, r));
        b.route("api/about_us", r -> aboutUs(s, r.arabic()));
        b.route("api/vlog_list", r -> vlogs(s, r.arabic()));
        for (JsonElement e : s.seed.getAsJsonArray("vlogs")) {
            String id = videoId(e.getAsJsonObject());
            b.route("vimeo/" + id + "/config", r -> vimeoConfig(b.url(), id));
        }
    }

    /**
     * The home: the active vendor types, the zones, today's offers, stories, vlogs' and popups'
     * campaigns, and for a user their previous orders (OrderApi.summary), credit and subscription
     * (WalletApi.home), contest progress and the invite-friends switch. Maintenance mode answers
     * with its text alone.
     */
    static Map<String, Object> home(State s, String base, State.User user, boolean arabic) {
        Map<String, Object> home = new LinkedHashMap<>();
        Map<String, Object> response = new LinkedHashMap<>();
        home.put("maintenance_mode", s.maintenance ? "1" : "0");
        home.put("maintenance_mode_text", s.maintenanceText);
        home.put("response", response);
        response.put("httpCode", 200);
        response.put("Message", "");
        if (s.maintenance) {
            return home;
        }
        home.put("android_version", s.seed.get("android_version").getAsString());
        home.put("invite_friends_status", user != null ? s.seed.get("invite_friends_status").getAsString() : "OFF");

        JsonArray types = new JsonArray();
        for (JsonObject t : Catalogue.objects(s.seed, "vendor_types")) {
            if (t.get("active_status").getAsInt() != 1) continue;
            JsonObject out = localized(t, arabic, "title");
            types.add(out);
        }
        home.put("vendor_types", types);

        JsonArray zones = new JsonArray();
        for (JsonObject z : Catalogue.objects(s.seed, "zones")) zones.add(localized(z, arabic, "zone_name"));
        home.put("zones", zones);
        home.put("offers_slider", DineInApi.specialOffers(s, user));
        home.put("featured_stories", stories(s, base, user, arabic));
        response.put("cuisine_list", cuisines(s, arabic));

        LocalDateTime now = s.now().atZone(ZONE).toLocalDateTime();
        JsonObject popup = s.seed.getAsJsonObject("home_popup");
        if (popup != null && within(now, popup.get("start_date").getAsString(), popup.get("ends_date").getAsString())) {
            JsonObject out = popup.deepCopy();
            out.addProperty("popup_image", absolute(base, popup.get("popup_image").getAsString()));
            response.put("popup", out);
        }

        JsonArray orders = new JsonArray();
        if (user != null) {
            Orders.catchUp(s);
            for (JsonObject o : Orders.ofUser(s, user.id)) orders.add(OrderApi.summary(s, o));
            WalletApi.home(s, user, home);
            JsonObject game = s.seed.getAsJsonObject("game_popup");
            if (game != null && within(now, game.get("contest_start_date").getAsString(), game.get("contest_end_date").getAsString())) {
                JsonObject out = game.deepCopy();
                out.addProperty("banner", absolute(base, game.get("banner").getAsString()));
                out.addProperty("game_web_url", absolute(base, game.get("game_web_url").getAsString()));
                out.addProperty("total_valid_order", ordersWithin(s, user, game));
                home.put("game_popup", out);
            }
        }
        home.put("orders_list", orders);
        return home;
    }

    /** The story groups still running, each read once the caller has read all its stories. */
    static JsonArray stories(State s, String base, State.User user, boolean arabic) {
        LocalDateTime now = s.now().atZone(ZONE).toLocalDateTime();
        JsonArray groups = new JsonArray();
        for (JsonObject g : Catalogue.objects(s.seed, "home_stories")) {
            if (g.has("ends") && now.isAfter(LocalDateTime.parse(g.get("ends").getAsString(), DATE_TIME))) continue;
            JsonObject out = localized(g, arabic, "title");
            out.remove("ends");
            out.addProperty("image_url", absolute(base, g.get("image_url").getAsString()));
            boolean read = user != null;
            JsonArray stories = new JsonArray();
            for (JsonObject st : Catalogue.objects(g, "stories")) {
                JsonObject story = st.deepCopy();
                read = read && story.has("read_by") && story.getAsJsonArray("read_by").contains(new com.google.gson.JsonPrimitive(user.id));
                story.remove("read_by");
                JsonObject vendor = new JsonObject();
                vendor.addProperty("vendor_name", Catalogue.text(story, "vendor_name"));
                story.remove("vendor_name");
                story.add("vendor", vendor);
                story.addProperty("image_url", absolute(base, story.get("image_url").getAsString()));
                stories.add(story);
            }
            out.addProperty("is_read", read ? 1 : 0);
            out.add("stories", stories);
            groups.add(out);
        }
        return groups;
    }

    /** The cuisines of the seed's "cuisines" (id, name, name_ar), for the area and cuisine lists. */
    static JsonArray cuisines(State s, boolean arabic) {
        JsonArray list = new JsonArray();
        for (JsonObject c : Catalogue.objects(s.seed, "cuisines")) {
            JsonObject out = new JsonObject();
            out.addProperty("id", c.get("id").getAsInt());
            out.addProperty("name", arabic && c.has("name_ar") ? c.get("name_ar").getAsString() : c.get("name").getAsString());
            list.add(out);
        }
        return list;
    }

    /** The user's orders placed within the contest's dates. */
    static int ordersWithin(State s, State.User user, JsonObject game) {
        int count = 0;
        for (JsonObject o : Orders.ofUser(s, user.id)) {
            LocalDateTime placed = java.time.Instant.parse(o.get("created_at").getAsString()).atZone(ZONE).toLocalDateTime();
            if (within(placed, game.get("contest_start_date").getAsString(), game.get("contest_end_date").getAsString())) count++;
        }
        return count;
    }

    /** Records the user's app language ("1" English, "2" Arabic), as the side menu reports it. */
    static Map<String, Object> appLanguage(State s, Backend.Request r) {
        Map<String, Object> response = new LinkedHashMap<>();
        State.User user = s.userById(r.getInt("user_id", -1));
        String language = r.get("language");
        if (user == null || !(language.equals("1") || language.equals("2"))) {
            response.put("httpCode", 400);
            response.put("Message", user == null ? "User not found." : "Unknown language.");
        } else {
            user.language = language;
            response.put("httpCode", 200);
            response.put("Message", "Language updated.");
        }
        return Map.of("response", response);
    }

    /** The content pages (a bare array of id and title) in the asked language (1 or 2). */
    static JsonArray aboutUs(State s, boolean arabic) {
        JsonArray pages = new JsonArray();
        for (JsonObject p : Catalogue.objects(s.seed, "about_pages")) {
            JsonObject out = new JsonObject();
            out.addProperty("id", p.get("id").getAsInt());
            out.addProperty("title", arabic ? p.get("title_ar").getAsString() : p.get("title").getAsString());
            pages.add(out);
        }
        return pages;
    }

    /** The vlogs running today, by priority. */
    static Map<String, Object> vlogs(State s, boolean arabic) {
        LocalDate today = s.now().atZone(ZONE).toLocalDate();
        List<JsonObject> running = new ArrayList<>();
        for (JsonObject v : Catalogue.objects(s.seed, "vlogs")) {
            if (today.isBefore(LocalDate.parse(v.get("vlog_from").getAsString()))
                    || today.isAfter(LocalDate.parse(v.get("vlog_to").getAsString()))) {
                continue;
            }
            running.add(localized(v, arabic, "title"));
        }
        running.sort(Comparator.comparingInt(v -> v.get("priority").getAsInt()));
        JsonArray list = new JsonArray();
        running.forEach(list::add);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("httpCode", 200);
        response.put("status", true);
        response.put("vlog_list", list);
        return Map.of("response", response);
    }

    /** A video's player config, as the video host answers it: its thumbnail, its file and its streams. */
    static JsonObject vimeoConfig(String base, String id) {
        JsonObject config = new JsonObject();
        JsonObject seo = new JsonObject();
        seo.addProperty("thumbnail", base + "vimeo/" + id + "/thumbnail.jpg");
        config.add("seo", seo);
        JsonObject file = new JsonObject();
        file.addProperty("quality", "720p");
        file.addProperty("url", base + "vimeo/" + id + "/video.mp4");
        JsonArray progressive = new JsonArray();
        progressive.add(file);
        JsonObject cdns = new JsonObject();
        for (String cdn : new String[]{"akfire_interconnect_quic", "fastly_skyfire"}) {
            JsonObject stream = new JsonObject();
            stream.addProperty("url", base + "vimeo/" + id + "/" + cdn + "/master.m3u8");
            stream.addProperty("avc_url", base + "vimeo/" + id + "/" + cdn + "/avc/master.m3u8");
            cdns.add(cdn, stream);
        }
        JsonObject hls = new JsonObject();
        hls.add("cdns", cdns);
        JsonObject files = new JsonObject();
        files.add("progressive", progressive);
        files.add("hls", hls);
        JsonObject request = new JsonObject();
        request.add("files", files);
        config.add("request", request);
        return config;
    }

    static String videoId(JsonObject vlog) {
        String link = vlog.get("video_link").getAsString();
        return link.substring(link.lastIndexOf('/') + 1);
    }

    /** A copy with the Arabic text (key + "_ar") in the key's place when Arabic is asked. */
    static JsonObject localized(JsonObject o, boolean arabic, String key) {
        JsonObject out = o.deepCopy();
        if (arabic && o.has(key + "_ar")) out.addProperty(key, o.get(key + "_ar").getAsString());
        out.remove(key + "_ar");
        return out;
    }

    /** Whether a time falls within two dates ("yyyy-MM-dd", the end date included). */
    static boolean within(LocalDateTime t, String from, String to) {
        return !t.toLocalDate().isBefore(LocalDate.parse(from.substring(0, 10)))
                && !t.toLocalDate().isAfter(LocalDate.parse(to.substring(0, 10)));
    }

    static String absolute(String base, String path) {
        return path.isEmpty() || path.contains("://") ? path : base + path;
    }
}
