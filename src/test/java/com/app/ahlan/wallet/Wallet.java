package com.app.ahlan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.SplashScreen;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;
import com.app.ahlan.menu.FragmentDrawer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the wallet tests start from and do on the way: the home, the side menu, a subscription. */
final class Wallet {
    static final String CARD = "4111111111111111";

    private Wallet() {
    }

    /** The home of the logged-in user, reached from the splash, once its answer has arrived. */
    static void home(Device d) {
        d.launch(SplashScreen.class);
        d.until(ActivityDashboard.class);
        assertTrue("home filled", d.until(() -> d.find("textViewAhlanCredit") != null, 10_000));
    }

    /** Opens the side menu from the screen in the home's container and taps the row with this text. */
    static void menu(Device d, String row) {
        d.click("imageViewMenu");
        int position = -1;
        for (int i = 0; i < FragmentDrawer.adapter.getCount(); i++) {
            if (FragmentDrawer.adapter.getItem(i).getText().equals(row)) position = i;
        }
        assertTrue("menu row " + row, position >= 0);
        d.clickRow("nav_view", position);
        d.idle(500);
    }

    static String text(Device d, String idName) {
        return ((TextView) d.find(idName)).getText().toString();
    }

    /** Runs the device until the shown text view with this id name shows this text. */
    static void waitText(Device d, String idName, String expected) {
        d.until(() -> d.find(idName) != null && text(d, idName).equals(expected), 5_000);
        assertEquals(expected, d.find(idName) == null ? null : text(d, idName));
    }

    /** A view of row position of the shown list with this id name. */
    static View inRow(Device d, String listId, int position, String idName) {
        RecyclerView list = (RecyclerView) d.find(listId);
        list.scrollToPosition(position);
        d.idle(100);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) throw new AssertionError("no row " + position + " in " + listId);
        return row.itemView.findViewById(d.app.getResources().getIdentifier(idName, "id", d.app.getPackageName()));
    }

    /** The rows of the shown list with this id name. */
    static int rows(Device d, String listId) {
        RecyclerView list = (RecyclerView) d.find(listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The logged-in user subscribed to the plan earlier, paying with a new card (the billing
     * stand-in paid it), as the app's card sheet posts it.
     */
    static JsonObject subscribed(Device d, int planId) {
        d.backend.state.paymentsPaid = true;
        JsonObject answer = post(d, "api/subscribe", "coupon_code=&subscription_type_id=" + planId
                + "&payment_type=creditcard&save_card=0&card_number=" + CARD + "&expiry_month=12&expiry_year=39&cvv=123");
        d.backend.state.paymentsPaid = false;
        assertEquals(200, answer.getAsJsonObject("response").get("httpCode").getAsInt());
        return d.backend.state.subscriptions.get(0);
    }

    /** The logged-in user saved this card earlier, as the saved-cards screen posts it. */
    static void savedCard(Device d, String number) {
        JsonObject answer = post(d, "api/save_card", "card_number=" + number + "&expiry_month=12&expiry_year=39&cvv=123");
        assertEquals(200, answer.getAsJsonObject("response").get("httpCode").getAsInt());
    }

    /** A form post to the stand-in as the logged-in user. */
    private static JsonObject post(Device d, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(d.backend.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setRequestProperty("Authorization", "Bearer " + new LoginPrefManager(d.app).getStringValue("user_token"));
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
