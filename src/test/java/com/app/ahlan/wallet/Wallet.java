package com.app.ahlan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.activities.SplashScreen;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** What the wallet tests start from and do on the way: the home, a subscription. */
final class Wallet {
    static final String CARD = "4111111111111111";

    private Wallet() {
    }

    /** A day as the wallet screens show it, in Bahrain. */
    static String day(Instant t) {
        return DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH).format(t.atZone(ZoneId.of("Asia/Bahrain")));
    }

    /** The home of the logged-in user, reached from the splash, once its answer has arrived. */
    static void home(Device d) {
        d.launch(SplashScreen.class);
        d.until(ActivityDashboard.class);
        assertTrue("home filled", d.until(() -> d.find("textViewAhlanCredit") != null, 10_000));
    }

    /** Runs the device until the shown text view with this id name shows this text. */
    static void waitText(Device d, String idName, String expected) {
        d.until(() -> expected.equals(Screen.text(d, idName)), 5_000);
        assertEquals(expected, Screen.text(d, idName));
    }

    /**
     * The logged-in user subscribed to the plan earlier, paying with a new card (the billing
     * stand-in paid it), as the app's card sheet posts it.
     */
    static JsonObject subscribed(Device d, int planId) {
        d.backend.state.paymentsPaid = true;
        JsonObject answer = Given.post(d, "api/subscribe", "coupon_code=&subscription_type_id=" + planId
                + "&payment_type=creditcard&save_card=0&card_number=" + CARD + "&expiry_month=12&expiry_year=39&cvv=123");
        d.backend.state.paymentsPaid = false;
        assertEquals(200, answer.getAsJsonObject("response").get("httpCode").getAsInt());
        return d.backend.state.subscriptions.get(0);
    }
}
