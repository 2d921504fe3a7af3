/*
 * Robolectric tests of the store flow: openStore reaches one store's page from the launcher, and
 * each test then checks lists, the delivery-time sheet, product options and the cart bar. Delivery
 * choices are read back from LoginPrefManager and cart contents from ProductRespository, both
 * written by the screens under test. Two tests end with leaveWithThePanelOpen, which listens for
 * the "notifyData" local broadcast, reopens a row's cart panel, leaves the screen and expects no
 * broadcast. Option ticking reuses MenuTest.tick.
 */
package com.app.ahlan.browse;

import static com.app.ahlan.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Given;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.Screen;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.FlowerDetailsActivity;
import com.app.ahlan.activities.StoreListingActivity;
import com.app.ahlan.activities.StoreProductListActivity;
import com.app.ahlan.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** B10-B12: a store page, a store category's products, and a store product's options. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /** B10: the store page shows popular items and categories; the time sheet schedules the delivery; an added item gets the store's offer. */
    @Test
    public void storePage() {
        Device d = Device.boot();
        LoginPrefManager prefs = Given.returningUser(d);
        openStore(d);
        assertEquals("Bloom Flowers", text(d, "textViewStoreName"));
        // A freshly opened store holds future delivery type "1"; choosing a scheduled slot below
        // turns it to "3".
        assertEquals("1", prefs.getStringValue("future_delivery_type"));
        assertEquals(List.of("Bouquets", "Plants"), Screen.texts(d, "recyclerViewCategoryGrocery", "textViewCategoryName"));
        assertEquals(List.of("BD 12.000", "BD 15.000"), Screen.texts(d, "recyclerViewPopular", "textViewDiscountPrice"));

        d.click("constraintLayoutChange");
        d.click("relativeLayoutSchedule");
        // No date row is tapped, so the test expects the sheet to start on tomorrow. Time row 1 is
        // saved as 14:00:00 and shown as 02:00 PM; the date is saved in LocalDate's yyyy-MM-dd
        // form and shown as dd-MM-yyyy.
        d.clickRow("recyclerViewTime", 1);
        d.click("textViewDone");
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        assertEquals("3", prefs.getStringValue("future_delivery_type"));
        assertEquals(tomorrow.toString(), prefs.getStringValue("delivery_date"));
        assertEquals("14:00:00", prefs.getStringValue("delivery_time"));
        assertEquals("Delivery " + tomorrow.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " - 02:00 PM", text(d, "textViewDeliveryTime"));
        // Opened again and turned, the sheet keeps the saved slot.
        d.click("constraintLayoutChange");
        // Rotating recreates the screen, and Done after the turn must save the same date and time
        // rather than a fresh default.
        d.rotate();
        d.click("textViewDone");
        assertEquals(tomorrow.toString(), prefs.getStringValue("delivery_date"));
        assertEquals("14:00:00", prefs.getStringValue("delivery_time"));

        // Spring Mix (15.000) from the popular row: BHD 1 off orders of BHD 10 or more.
        RecyclerView popular = (RecyclerView) d.find("recyclerViewPopular");
        // Position 1 of the popular row is Spring Mix at 15.000. Its add icon is clicked on the
        // bound holder directly, which needs that row to be laid out.
        popular.findViewHolderForAdapterPosition(1).itemView.findViewById(com.app.ahlan.R.id.imageViewAddToCart).performClick();
        d.idle(500);
        assertEquals(1, new ProductRespository().getCartCount());
        assertEquals(View.VISIBLE, d.find("relativeLayoutViewOrder").getVisibility());
        // 15.000 clears the BHD 10 threshold, so 1.000 comes off: 15.000 − 1.000 = 14.000. The old
        // total keeps the full price.
        assertEquals("BHD 14.000", text(d, "textViewTotal"));
        assertEquals("BHD 15.000", text(d, "oldTextViewTotal"));

        d.click("imageShare");
        String shared = Browse.shared(d);
        assertTrue(shared, shared.startsWith("Send flowers from Bloom Flowers\nhttps://share.example"));
        // The store id sits URL-encoded in the link, so store=301 appears as store%3D301.
        assertTrue(shared, shared.contains("store%3D301"));
        leaveWithThePanelOpen(d, popular);
    }

    /** B11: a category's products, narrowed by sub-category and by search; one added from the grid. */
    @Test
    public void categoryProducts() {
        Device d = Device.boot();
        Given.returningUser(d);
        openStore(d);
        d.clickText("Bouquets");
        d.until(StoreProductListActivity.class);
        assertEquals("Bouquets", text(d, "menu_rest_title_txt"));
        // The sub-category chips start with All. Tapping row 2 (Mixed) leaves only Spring Mix, and
        // row 0 restores All before the search.
        assertEquals(List.of("All", "Roses", "Mixed"), Screen.texts(d, "recyclerSubCategoryList", "textViewCouponTitle"));
        assertEquals(List.of("Red Roses", "White Roses", "Spring Mix"), products(d));
        d.clickRow("recyclerSubCategoryList", 2);
        assertEquals(List.of("Spring Mix"), products(d));
        d.clickRow("recyclerSubCategoryList", 0);
        d.type("textViewSearch", "white");
        // The search also narrows the chips to the sub-categories that still have a match, so only
        // Roses remains for "white".
        assertEquals(List.of("White Roses"), products(d));
        assertEquals(List.of("Roses"), Screen.texts(d, "recyclerSubCategoryList", "textViewCouponTitle"));
        d.type("textViewSearch", "lily");
        assertEquals(View.VISIBLE, d.find("relativeNoData").getVisibility());
        // Clearing the search brings back all 3 products.
        d.type("textViewSearch", "");
        assertEquals(3, products(d).size());

        RecyclerView grid = (RecyclerView) d.find("recyclerViewStoreProductList");
        // Position 1 of the grid is White Roses. At 9.000 it stays under the BHD 10 threshold, so
        // the total shows no discount.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(com.app.ahlan.R.id.imageViewAddToCart).performClick();
        d.idle(500);
        List<ProductList_Data> cart = new ProductRespository().getCartProductList();
        assertEquals("White Roses", cart.get(0).getproductName());
        assertEquals("1", text(d, "cartCount"));
        assertEquals("BHD 9.000", text(d, "textViewTotal"));
        leaveWithThePanelOpen(d, grid);
    }

    /** B12: a store product's required and optional options, priced into its cart line. */
    @Test
    public void storeProductOptions() {
        Device d = Device.boot();
        Given.returningUser(d);
        openStore(d);
        d.clickText("Bouquets");
        d.until(StoreProductListActivity.class);
        d.clickText("Red Roses");
        d.until(FlowerDetailsActivity.class);
        assertTrue(d.until(() -> d.find("linearLayoutCustomizeTitle") != null, 5000));
        d.click("relativeAddToCart");
        // Add to cart with no required option is refused with the toast. The two ticks that follow
        // make the 14.500 total.
        assertEquals("Please choose every required option", ShadowToast.getTextOfLatestToast());
        MenuTest.tick(d, "Gift box");
        MenuTest.tick(d, "Greeting card");
        assertEquals("BHD 14.500", text(d, "total_price"));
        d.type("prod_detail_spec_req_edt_txt", "Happy birthday");
        d.click("relativeAddToCart");
        d.until(StoreProductListActivity.class);
        d.idle(300);
        List<ProductList_Data> cart = new ProductRespository().getCartProductList();
        assertEquals(1, cart.size());
        assertEquals("14.500", cart.get(0).getTotal());
        assertEquals("Happy birthday", cart.get(0).getSpecialReq());
        // Each chosen option is stored as its own group in the cart line, two here.
        assertEquals(2, cart.get(0).getNewIngredientTypeList().size());
        assertEquals("1", text(d, "cartCount"));
    }

    /** From the launcher to Bloom Flowers' page through the Flowers tile. */
    static void openStore(Device d) {
        // Goes home, opens the Flowers tile and the Bloom Flowers row. It then waits up to 5
        // seconds until the category grid has at least one child, so callers can read or click it
        // at once.
        Browse.home(d);
        Browse.openTile(d, "Flowers");
        Browse.openRow(d, "restaurent_list_recycler_view", "restaurant_name", "Bloom Flowers");
        d.until(StoreListingActivity.class);
        assertTrue(d.until(() -> d.find("recyclerViewCategoryGrocery") != null
                && ((RecyclerView) d.find("recyclerViewCategoryGrocery")).getChildCount() > 0, 5000));
    }

    /** The second row's cart panel opened again, then the screen left at once: its close timer stops with it. */
    private static void leaveWithThePanelOpen(Device d, RecyclerView list) {
        // From here on, every "notifyData" local broadcast on the app's manager is collected into
        // heard.
        List<Intent> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(d.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("notifyData"));
        // Row 1's item is already in the cart at this point, so this click reopens its panel
        // rather than adding another line.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.app.ahlan.R.id.imageViewAddToCart).performClick();
        d.back();
        // Back leaves at once, and the 4-second idle gives the panel's close timer time to fire.
        // The test expects no broadcast in that time.
        d.idle(4000);
        assertEquals(0, heard.size());
    }

    /**
     * Product names in grid order, used by the filter checks.
     */
    private static List<String> products(Device d) {
        return Screen.texts(d, "recyclerViewStoreProductList", "textViewProductName");
    }
}
