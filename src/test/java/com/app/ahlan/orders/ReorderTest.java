package com.app.ahlan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.CartActivity;
import com.app.ahlan.activities.MyOrdersListActivity;
import com.app.ahlan.activities.OrderDetailActivity;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneId;
import java.util.List;

/** O3: a past order's items back in the cart, from the home, the history and an order's details. */
@RunWith(RobolectricTestRunner.class)
public class ReorderTest {
    static String line(ProductList_Data p) {
        return p.getProductName() + " x" + p.getCartCount() + " @" + p.getTotal();
    }

    @Test
    public void storeOrderFromTheHomeGoesThroughTheDeliveryOrPickupSheet() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        d.launch(ActivityDashboard.class);
        d.until(() -> d.find("recyclerViewPreviousOrders") != null
                && ((RecyclerView) d.find("recyclerViewPreviousOrders")).getAdapter() != null, 5000);
        // The grocer's order (second newest) is a store order: its outlet's times come first.
        Screen.tap(d, Screen.inRow(d, "recyclerViewPreviousOrders", 1, "relativeLayoutAddToCart"));
        d.until(() -> d.find("textViewDone") != null, 5000);
        // The sheet outlives a rotation.
        d.rotate();
        d.click("textViewDone");
        d.until(CartActivity.class);

        List<ProductList_Data> cart = new ProductRespository().getCartProductList();
        assertEquals("[Apples 1 kg x1 @0.8, Fresh Milk 1 L x2 @0.45]", cart.stream().map(ReorderTest::line).toList().toString());
        LoginPrefManager prefs = new LoginPrefManager(d.app);
        assertTrue(prefs.getBooleanValue("isStore"));
        assertEquals("1", prefs.getStringValue("future_delivery_type"));

        // A pickup-only grocer, closed now, then without ASAP: the sheet opens on its first slot,
        // and that slot is what the cart gets.
        JsonObject grocer = d.backend.state.seed.getAsJsonArray("outlets").get(4).getAsJsonObject();
        String tomorrow = d.backend.state.now().atZone(ZoneId.systemDefault()).toLocalDate().plusDays(1).toString();
        grocer.addProperty("delivery_pickup_support", 2);
        grocer.addProperty("open_status", 0);
        reorderAgainFromTheHome(d);
        d.click("textViewDone");
        d.until(CartActivity.class);
        assertEquals("3 " + tomorrow + " 10:00:00", prefs.getStringValue("future_delivery_type") + " "
                + prefs.getStringValue("delivery_date") + " " + prefs.getStringValue("delivery_time"));
        grocer.addProperty("asap", 0);
        grocer.addProperty("open_status", 1);
        reorderAgainFromTheHome(d);
        d.click("textViewDone");
        d.until(CartActivity.class);
        assertEquals("3 " + tomorrow, prefs.getStringValue("future_delivery_type") + " " + prefs.getStringValue("delivery_date"));

        // Both ways: the third delivery day, then the pickup tab, which shows its first day again.
        grocer.addProperty("delivery_pickup_support", 3);
        grocer.addProperty("asap", 1);
        reorderAgainFromTheHome(d);
        d.click("relativeLayoutSchedule");
        List<String> times = Screen.texts(d, "recyclerViewTime", "textViewTime");
        assertEquals(times.stream().distinct().toList(), times);
        d.clickRow("recyclerViewDateTime", 2);
        d.click("tabPickUp");
        d.click("textViewDone");
        d.until(CartActivity.class);
        assertEquals(tomorrow, prefs.getStringValue("delivery_date"));

        // Without pickup slots, scheduling on the pickup tab offers no date and no time.
        grocer.addProperty("future_pickup", 0);
        reorderAgainFromTheHome(d);
        d.click("relativeLayoutSchedule");
        d.click("tabPickUp");
        assertEquals(0, ((RecyclerView) d.find("recyclerViewDateTime")).getAdapter().getItemCount());
        d.click("textViewDone");
        assertEquals("Select Date and Time", ShadowToast.getTextOfLatestToast());
    }

    /** Back from the cart to the home, and the grocer's order's sheet opened again. */
    private static void reorderAgainFromTheHome(Device d) {
        d.back();
        d.until(ActivityDashboard.class);
        Screen.tap(d, Screen.inRow(d, "recyclerViewPreviousOrders", 1, "relativeLayoutAddToCart"));
        d.until(() -> d.find("textViewDone") != null, 5000);
    }

    @Test
    public void anOrderWhoseItemsAreNoLongerSoldIsRefused() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        // Shawarma Corner no longer sells its chicken shawarma: nothing goes to the cart.
        for (var c : d.backend.state.seed.getAsJsonArray("outlets").get(2).getAsJsonObject().getAsJsonArray("categories")) {
            c.getAsJsonObject().getAsJsonArray("products").remove(0);
        }
        d.launch(MyOrdersListActivity.class);
        d.until(() -> ((RecyclerView) d.find("my_orders_list_recycler_view")).getAdapter() != null, 3000);
        Screen.tap(d, Screen.inRow(d, "my_orders_list_recycler_view", 2, "relativeLayoutAddToBag"));
        assertEquals("The items of this order are no longer available.", ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof MyOrdersListActivity);
        assertEquals(0, new ProductRespository().getCartCount());
    }

    @Test
    public void pickupFromTheHistoryAndDeliveryFromTheDetails() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        d.launch(MyOrdersListActivity.class);
        d.until(() -> ((RecyclerView) d.find("my_orders_list_recycler_view")).getAdapter() != null, 3000);
        // The shawarma order was picked up: it goes straight back to the cart, at the unit price.
        Screen.tap(d, Screen.inRow(d, "my_orders_list_recycler_view", 2, "relativeLayoutAddToBag"));
        d.until(CartActivity.class);
        assertEquals("[Chicken Shawarma x3 @0.7]", new ProductRespository().getCartProductList().stream().map(ReorderTest::line).toList().toString());
        assertTrue(new LoginPrefManager(d.app).getBooleanValue("isPickUpSelected"));
        d.back();
        d.until(MyOrdersListActivity.class);

        // The burger order was delivered: the details ask for an address first; the cheese burger
        // keeps its bun and extra cheese, priced as the outlet prices them today.
        d.clickRow("my_orders_list_recycler_view", 0);
        d.until(OrderDetailActivity.class);
        d.until(() -> d.find("my_ord_det_re_order_btn") != null, 3000);
        d.click("my_ord_det_re_order_btn");
        d.until(() -> d.find("recyclerViewAddress") != null, 3000);
        d.clickRow("recyclerViewAddress", 0);
        d.until(CartActivity.class);
        List<ProductList_Data> cart = new ProductRespository().getCartProductList();
        assertEquals("[Classic Burger x2 @1.8, Cheese Burger x1 @2.6]", cart.stream().map(ReorderTest::line).toList().toString());
        assertEquals(2, cart.get(1).getNewIngredientTypeList().get(0).getNewIngredientList().size());
        assertEquals("The items of your order are in your cart.", ShadowToast.getTextOfLatestToast());
    }
}
