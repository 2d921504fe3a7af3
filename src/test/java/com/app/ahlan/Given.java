package com.app.ahlan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What a test starts from: the states a user leaves the app in. */
public final class Given {
    private Given() {
    }

    /** The welcome slides were seen and English chosen: launches go straight to the home. */
    public static LoginPrefManager returningUser(Device device) {
        LoginPrefManager prefs = new LoginPrefManager(device.app);
        prefs.setBooleanValue("isIntro", true);
        prefs.setBooleanValue("isLanguageSelected", true);
        prefs.setStringValue("Lang_code", "1");
        // The home's side menu has run its one-time wipe of pre-OAuth logins (FragmentDrawer).
        prefs.setIsOauthEnabled(true);
        return prefs;
    }

    /** A returning user logged in as the seed user with this e-mail, as SignInFragment leaves it. */
    public static State.User loggedIn(Device device, String email) {
        LoginPrefManager prefs = returningUser(device);
        State.User u = device.backend.state.userByEmail(email);
        String[] tokens = device.backend.state.issueTokens(u);
        prefs.setStringValue("user_id", String.valueOf(u.id));
        prefs.setStringValue("user_token", tokens[0]);
        prefs.setStringValue("refresh_token", tokens[1]);
        prefs.setStringValue("user_email", u.email);
        prefs.setStringValue("user_name", u.firstName + " " + u.lastName);
        prefs.setStringValue("user_first_name", u.firstName);
        prefs.setStringValue("user_last_name", u.lastName);
        prefs.setStringValue("user_mobile", u.countryCode + u.mobile);
        prefs.setStringValue("user_type", "normal");
        prefs.setStringValue("login_type", "normal");
        return u;
    }

    /**
     * The user allowed location access and the device last knew it was at this spot (the GPS
     * provider's last fix; without Play services no fused fix ever arrives).
     */
    public static void locatedAt(Device device, double latitude, double longitude) {
        shadowOf(device.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * A returning user who chose a zone on the home (its zone id and name as the zone lists give
     * them): for pickup as PickUpPop leaves it, for delivery as a picked delivery address does.
     */
    public static LoginPrefManager inZone(Device device, String zoneId, String zoneName, boolean pickup) {
        LoginPrefManager prefs = new LoginPrefManager(device.app);
        prefs.setLocIDandName(zoneId, zoneName);
        prefs.setBooleanValue("isPickUpSelected", pickup);
        prefs.setStringValue("deliveryAddressLocationName", pickup ? "" : zoneName);
        return prefs;
    }

    /** The logged-in user saved this card (expiring 12/39) earlier, as the saved-cards screen posts it. */
    public static void savedCard(Device device, String number) {
        JsonObject answer = post(device, "api/save_card", "card_number=" + number + "&expiry_month=12&expiry_year=39&cvv=123");
        assertEquals(200, answer.getAsJsonObject("response").get("httpCode").getAsInt());
    }

    /** A form post to the stand-in as the logged-in user, as the app's screens send it. */
    public static JsonObject post(Device device, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(device.backend.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setRequestProperty("Authorization", "Bearer " + new LoginPrefManager(device.app).getStringValue("user_token"));
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
