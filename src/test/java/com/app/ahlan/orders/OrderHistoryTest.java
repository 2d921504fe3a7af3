/*
 * Robolectric tests that drive the app on a booted Device and check the order history screens
 * against the orders held in the backend's State. The first test walks from the dashboard through
 * the side menu and the account list into the history, then opens the newest order's details. The
 * second opens OrderDetailActivity directly with an "Order_id" extra for several kinds of order.
 * Some of those orders are posted the way checkout posts them, and others come from Placed.burgers
 * and are edited in State before launch. Every read of a view waits first with d.until, because
 * each screen fills only after its request answers.
 */
package com.app.ahlan.orders;

import static com.app.ahlan.Screen.rowText;
import static com.app.ahlan.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.activities.MyOrdersListActivity;
import com.app.ahlan.activities.OrderDetailActivity;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** O1, O2: the order history, reached from My Ahlan, and one order's details. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {
    @Test
    public void historyListsTheOrdersAndOpensOne() {
        // Each test boots its own Device, so the seeded orders start fresh and the counts below
        // hold.
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        d.launch(ActivityDashboard.class);
        // Once the home has its answer (the previous orders shown), the side menu's header leads to My Ahlan.
        d.until(() -> d.find("recyclerViewPreviousOrders") != null
                && ((RecyclerView) d.find("recyclerViewPreviousOrders")).getAdapter() != null, 5000);
        d.click("imageViewMenu");
        d.until(() -> d.find("linearAccountInfo") != null, 3000);
        d.click("linearAccountInfo");
        d.until(() -> d.find("my_account_recycler_view") != null, 3000);
        // Row 0 of the account list is taken to be the order history; the wait on
        // MyOrdersListActivity fails the test if it is not.
        d.clickRow("my_account_recycler_view", 0);
        d.until(MyOrdersListActivity.class);
        // The wait is for the adapter, not only the view, because the list is filled after the
        // orders answer; calling getItemCount any earlier would hit a null adapter.
        d.until(() -> ((RecyclerView) d.find("my_orders_list_recycler_view")).getAdapter() != null, 3000);
        assertEquals(3, ((RecyclerView) d.find("my_orders_list_recycler_view")).getAdapter().getItemCount());
        // The rows are newest first, so row 0 is the burger order and row 2 the shawarma order.
        assertEquals("Burger Hub Adliya", rowText(d, "my_orders_list_recycler_view", 0, "my_order_restaurant_name"));
        assertEquals("Shawarma Corner Hoora", rowText(d, "my_orders_list_recycler_view", 2, "my_order_restaurant_name"));

        d.clickRow("my_orders_list_recycler_view", 0);
        d.until(OrderDetailActivity.class);
        d.until(() -> d.find("my_ord_det_total_txt") != null, 3000);
        // The expected number is read from State's first order, which is the one tapped in row 0,
        // so the list and State must agree on order.
        int id = d.backend.state.orders.get(0).get("id").getAsInt();
        assertEquals("#" + id, text(d, "my_order_det_row_tit_txt_view"));
        // 2 x 1.800 + 1 x 2.600, and the outlet's 0.500 delivery.
        assertEquals("6.200", text(d, "my_ord_det_sub_total_txt").trim());
        // 6.200 + 0.500 = 6.700, with no coupon or credit to subtract.
        assertEquals("6.700", text(d, "my_ord_det_total_txt").trim());
        assertEquals(2, ((RecyclerView) d.find("ord_details_recycler_view")).getAdapter().getItemCount());
        // Line totals; the Cheese Burger's 2.600 holds its 0.400 of ingredients.
        assertEquals("3.600", rowText(d, "ord_details_recycler_view", 0, "del_product_total").trim());
        // With quantity 1, the burger alone is 2.600 - 0.400 = 2.200.
        assertEquals("2.600", rowText(d, "ord_details_recycler_view", 1, "del_product_total").trim());
        // Opened from the history, the order offers a reorder.
        assertEquals(View.VISIBLE, d.find("my_ord_det_re_order_btn").getVisibility());
    }

    @Test
    public void detailsShowPickupsDiscountsAndCredit() {
        Device d = Device.boot();
        State.User sara = Given.loggedIn(d, "sara@example.com");
        // A pickup: no delivery row, picked up now.
        String pickup = d.backend.state.orders.get(2).get("id").getAsString();
        // Launching with the extra skips the list; the id is passed as a string.
        d.launch(new Intent(d.app, OrderDetailActivity.class).putExtra("Order_id", pickup));
        d.until(() -> d.find("my_ord_det_total_txt") != null, 3000);
        assertEquals("Self pick up - Now", text(d, "textViewDeliveryTitle"));
        // For a pickup, neither the delivery charge row nor the discount row can be found.
        assertNull(d.find("my_ord_det_deli_charges_txt"));
        assertNull(d.find("textViewOrderDiscount"));
        // A restaurant pickup, sent as checkout sends it (the outlet's 15 minutes), is due 15
        // minutes after the order.
        String data = "{\"outlet_id\":101,\"order_type\":\"2\",\"pickup_time\":\"15\",\"items\":[{\"product_id\":1001,\"quantity\":1,\"ingredients\":[]}]}";
        // The order JSON is URL-encoded into the order_data form field, and the new order lands at
        // index 0 of State's orders, which the next line relies on.
        Given.post(d, "api/offline_payment", "order_data=" + URLEncoder.encode(data, StandardCharsets.UTF_8));
        JsonObject placed = d.backend.state.orders.get(0);
        d.launch(new Intent(d.app, OrderDetailActivity.class).putExtra("Order_id", placed.get("id").getAsString()));
        d.until(() -> d.find("my_ord_det_total_txt") != null, 3000);
        // The due time is created_at plus 900 seconds; an order created at 10:05 UTC is due at
        // 10:20, shown as "10:20 AM".
        Instant due = Instant.parse(placed.get("created_at").getAsString()).plusSeconds(15 * 60);
        // The expected text is built in UTC with the English hh:mm a pattern, so it matches only
        // if the screen formats in that zone and pattern.
        String time = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH).format(due.atZone(ZoneOffset.UTC));
        assertEquals(time, text(d, "textViewDeliveryDate").trim());
        // A grocery pickup for the 12:30 slot, sent as checkout sends a store's slot, is in the afternoon.
        data = "{\"outlet_id\":201,\"order_type\":\"2\",\"future_delivery_type\":\"3\",\"delivery_date\":\"2030-01-15\",\"pickup_time\":\"12:30:00\",\"items\":[{\"product_id\":2001,\"quantity\":4,\"ingredients\":[]}]}";
        Given.post(d, "api/offline_payment", "order_data=" + URLEncoder.encode(data, StandardCharsets.UTF_8));
        d.launch(new Intent(d.app, OrderDetailActivity.class).putExtra("Order_id", d.backend.state.orders.get(0).get("id").getAsString()));
        d.until(() -> d.find("my_ord_det_total_txt") != null, 3000);
        // The "12:30:00" slot renders as 12:30 PM, and the date as day, short month and year.
        assertEquals("15 Jan 2030 12:30 PM", text(d, "textViewDeliveryDate").trim());

        // A delivery with credit spent on it and no coupon.
        JsonObject credited = Placed.burgers(d, sara, "cash", "cash");
        // Placed.burgers returns the order object held in State, so these edits, made before
        // launch, are what the details screen loads.
        credited.addProperty("credit_used", "1.000");
        // 4.100 - 1.000 of credit = 3.100.
        credited.addProperty("total", "3.100");
        d.launch(new Intent(d.app, OrderDetailActivity.class).putExtra("Order_id", credited.get("id").getAsString()));
        d.until(() -> d.find("my_ord_det_total_txt") != null, 3000);
        assertEquals("-1.000", text(d, "textViewOrderAhlanCreditPoint").trim());
        assertEquals("3.100", text(d, "my_ord_det_total_txt").trim());

        // A delivery with a coupon and credit spent on it, and no delivery charge.
        JsonObject order = Placed.burgers(d, sara, "cash", "cash");
        order.addProperty("coupon_amount", "0.600");
        order.addProperty("credit_used", "1.000");
        order.addProperty("delivery_fee", "0.000");
        // 3.600 - 0.600 coupon - 1.000 credit + 0.000 delivery = 2.000.
        order.addProperty("total", "2.000");
        d.launch(new Intent(d.app, OrderDetailActivity.class).putExtra("Order_id", order.get("id").getAsString()));
        d.until(() -> d.find("my_ord_det_total_txt") != null, 3000);
        assertEquals("Delivery now", text(d, "textViewDeliveryTitle"));
        // A zero delivery fee is shown as "Free", not "0.000".
        assertEquals("Free", text(d, "my_ord_det_deli_charges_txt"));
        assertEquals("-0.600", text(d, "textViewOrderDiscount").trim());
        assertEquals("-1.000", text(d, "textViewOrderAhlanCreditPoint").trim());
        assertEquals("2.000", text(d, "my_ord_det_total_txt").trim());
        // This just-placed order offers no rating button.
        assertNull(d.find("my_ord_det_rate_btn"));
    }
}
