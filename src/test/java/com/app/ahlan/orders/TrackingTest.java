package com.app.ahlan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.activities.GameActivity;
import com.app.ahlan.activities.OrderDetailActivity;
import com.app.ahlan.activities.OrderTrackingListActivity;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** O4: the tracked orders (as checkout leaves the user on them), one on the map, and the game banner. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    static View inRow(Device d, int row, String id) {
        return Screen.inRow(d, "trackingOrdersRecyclerView", row, id);
    }

    static String rowText(Device d, int row, String id) {
        return Screen.rowText(d, "trackingOrdersRecyclerView", row, id);
    }

    static void tracked(Device d) {
        d.until(() -> d.find("trackingOrdersRecyclerView") != null
                && ((RecyclerView) d.find("trackingOrdersRecyclerView")).getAdapter() != null, 5000);
    }

    @Test
    public void theListFollowsTheOrderOnItsWay() {
        Device d = Device.boot();
        State.User sara = Given.loggedIn(d, "sara@example.com");
        JsonObject order = Placed.burgers(d, sara, "cash", "cash");
        d.launch(OrderTrackingListActivity.class);
        tracked(d);
        assertEquals(1, ((RecyclerView) d.find("trackingOrdersRecyclerView")).getAdapter().getItemCount());
        assertEquals("Order placed", rowText(d, 0, "trackingTitle"));
        assertEquals(order.get("id").getAsString().substring(1), rowText(d, 0, "orderNumber"));
        assertEquals(View.GONE, inRow(d, 0, "mapLayout").getVisibility());
        assertEquals(View.GONE, inRow(d, 0, "btn_pay_now").getVisibility());

        // Half an hour on, the list (refreshed every 30 s) shows it on its way, with the map.
        d.backend.state.advance(Duration.ofMinutes(31));
        d.idle(30_000);
        assertEquals("On the way", rowText(d, 0, "trackingTitle"));
        assertEquals(View.VISIBLE, inRow(d, 0, "mapLayout").getVisibility());
        inRow(d, 0, "view").performClick();
        d.idle(500);
        assertNotNull(d.find("buttonDirections"));
        // Rotated with the map open, Directions still leads to the order.
        d.rotate();
        d.click("buttonDirections");
        assertTrue(d.until(() -> !d.outside.isEmpty(), 3000));
        assertTrue(d.outside.get(d.outside.size() - 1).getDataString().startsWith("http://maps.google.com/maps?daddr="));
        // The rebuilt list's progress dialog is the latest one now; the sheet closes by a tap outside.
        d.click("touch_outside");
        assertNull(d.find("buttonDirections"));

        inRow(d, 0, "buttonViewOrder").performClick();
        d.until(OrderDetailActivity.class);
        d.until(() -> d.find("my_order_det_row_tit_txt_view") != null, 3000);
        // Opened from tracking, the order can't be reordered yet.
        assertNull(d.find("my_ord_det_re_order_btn"));
        d.back();

        d.until(OrderTrackingListActivity.class);
        d.until(() -> d.find("winFIFA") != null, 3000);
        d.click("winFIFA");
        GameActivity game = d.until(GameActivity.class);
        assertEquals("Order and win", ((android.widget.TextView) game.findViewById(com.app.ahlan.R.id.textViewTitle)).getText().toString());
    }
}
