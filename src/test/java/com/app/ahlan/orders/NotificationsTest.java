/*
 * Places an order through Placed.burgers and moves the backend clock on 16 minutes so the order
 * writes its later notifications. It then checks the order of the notifications on screen and what
 * each opens. row works out a notification's expected position from the backend's own list, and
 * open waits for the adapter before clicking a row.
 */
package com.app.ahlan.orders;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.activities.NotificationsActivity;
import com.app.ahlan.activities.OffersActivity;
import com.app.ahlan.activities.OrderDetailActivity;
import com.app.ahlan.activities.RecentTransactionsActivity;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** O7: the notifications an order writes as it moves on, and what each kind opens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /** The row of the user's notification with this title, newest first as the screen lists them. */
    static int row(Device d, State.User user, String title) {
        // Titles are gathered in the backend list's order, keeping only this user's; indexOf then
        // gives -1 for a missing title and the first match for a repeated one.
        List<String> titles = new ArrayList<>();
        for (JsonObject n : d.backend.state.notifications) if (n.get("user_id").getAsInt() == user.id) titles.add(n.get("title").getAsString());
        return titles.indexOf(title);
    }

    static void open(Device d, int row) {
        // The list's adapter is set only after the notifications load, so clicks wait up to 3000
        // ms for it.
        d.until(() -> ((RecyclerView) d.find("notifi_Recycler_view")).getAdapter() != null, 3000);
        d.clickRow("notifi_Recycler_view", row);
    }

    @Test
    public void eachNotificationOpensWhatItIsAbout() {
        Device d = Device.boot();
        State.User sara = Given.loggedIn(d, "sara@example.com");
        JsonObject order = Placed.burgers(d, sara, "cash", "cash");
        // Sixteen minutes passes both the 5-minute acceptance and the 15-minute preparing step
        // noted below.
        d.backend.state.advance(Duration.ofMinutes(16));
        d.launch(NotificationsActivity.class);
        d.until(() -> ((RecyclerView) d.find("notifi_Recycler_view")).getAdapter() != null, 3000);
        // The order was accepted after 5 minutes and is being prepared since 15.
        assertEquals(0, row(d, sara, "Preparing your order"));
        assertEquals(1, row(d, sara, "Order accepted"));
        assertEquals(2, row(d, sara, "Order placed"));
        // The screen lists exactly as many rows as the backend holds notifications for this user.
        assertEquals(d.backend.state.notifications.stream().filter(n -> n.get("user_id").getAsInt() == sara.id).count(),
                ((RecyclerView) d.find("notifi_Recycler_view")).getAdapter().getItemCount());

        // Row 0, the newest ("Preparing your order"), opens that order's detail with its id in the
        // intent.
        open(d, 0);
        OrderDetailActivity detail = d.until(OrderDetailActivity.class);
        assertEquals(order.get("id").getAsString(), detail.getIntent().getStringExtra("Order_id"));
        d.back();
        // An offer notification opens the offers screen, and a credit notification opens the
        // transactions.
        open(d, row(d, sara, "Free delivery weekend"));
        d.until(OffersActivity.class);
        d.back();
        open(d, row(d, sara, "Ahlan credit added"));
        d.until(RecentTransactionsActivity.class);
    }
}
