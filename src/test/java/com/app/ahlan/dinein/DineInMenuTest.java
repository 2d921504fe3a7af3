/*
 * Walks a dine-in restaurant's pages: the details screen with its read-only menu, the share link,
 * the menu search and the outlets map with opening hours. Both tests reach the place through
 * Dine.openPlace, then open an outlet's menu either from the details button or from a map card.
 */
package com.app.ahlan.dinein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.activities.ActivityMapRestaurants;
import com.app.ahlan.activities.DineInRestDetails;
import com.app.ahlan.activities.DineInSearchActivity;
import com.app.ahlan.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** D3, D4: a dine-in restaurant's details and read-only menu, its search, and the outlets' map. */
@RunWith(RobolectricTestRunner.class)
public class DineInMenuTest {
    @Test
    public void restaurantDetailsMenuShareAndSearch() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        Dine.openPlace(d, "Layali Lounge");
        d.click("viewMenu");
        d.until(DineInRestDetails.class);
        assertTrue(d.until(() -> "Layali Lounge Seef".equals(Screen.text(d, "restaurant_name")), 5000));
        assertEquals("Arabic, Grills", Screen.text(d, "restaurant_cuisine_name"));
        assertEquals("10%", Screen.text(d, "valueAhlanCredit"));
        assertEquals("20% off the bill, Free dessert", Screen.text(d, "offerValueText"));
        String menu = "fragment_restaurant_menu_recycler_view";
        assertEquals(Arrays.asList("Starters", "Grills", "Breakfast"), Screen.texts(d, menu, "menu_category_item"));
        // Tapping the Grills category row expands it, so its products follow in the rows after it.
        Screen.tap(d, Screen.inRow(d, menu, 1, "overall_parentview"));
        assertEquals(Arrays.asList("Mixed grill", "Shish tawook"), Screen.texts(d, menu, "product_name_text"));
        assertEquals("BD 3.500", Screen.rowText(d, menu, 3, "product_price_text"));
        // A dine-in menu shows prices but no add button.
        assertEquals(View.GONE, Screen.inRow(d, menu, 3, "product_add_text").getVisibility());

        // Firebase can't shorten the link here, so the long link is shared.
        d.click("imageShare");
        assertTrue(d.until(() -> !d.outside.isEmpty(), 5000));
        // The last outside intent is a chooser; the share itself is its EXTRA_INTENT.
        Intent share = d.outside.get(d.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Book a table at Layali Lounge Seef https://links.foodapp.example"));
        // The outlet's link query travels URL-encoded inside the long link.
        assertTrue(shared, shared.contains("vendor%3DLAYALI%26restaurant%3D6011%26type%3D2"));

        d.click("searchInput");
        d.until(DineInSearchActivity.class);
        RecyclerView results = (RecyclerView) d.find("recyclerViewSearch");
        // mgr is not a plain substring of the name, yet it still finds Mixed grill alone.
        d.type("editTextSearch", "mgr");
        assertEquals(Arrays.asList("Mixed grill"), Screen.texts(d, results, "product_name_text"));
        d.type("editTextSearch", "pizza");
        assertEquals(View.VISIBLE, d.find("relativeNoData").getVisibility());
        d.click("imageViewCloseSearch");
        // Closing the search clears it and lists the products of all three categories in menu
        // order.
        assertEquals(Arrays.asList("Hummus", "Fattoush", "Mixed grill", "Shish tawook", "Balaleet"),
                Screen.texts(d, "recyclerViewSearch", "product_name_text"));
    }

    @Test
    public void outletsOnTheMapWithHoursAndMenu() {
        Device d = Device.boot();
        Given.returningUser(d);
        Dine.openPlace(d, "Layali Lounge");
        d.click("mapLayout");
        d.until(ActivityMapRestaurants.class);
        String cards = "recyclerViewRestaurant";
        assertEquals(Arrays.asList("Layali Lounge Seef", "Layali Lounge Riffa"), Screen.texts(d, cards, "outletName"));
        Screen.tap(d, Screen.inRow(d, cards, 1, "timingOutlet"));
        // The timings dialog of the Riffa card includes Friday as closed.
        assertTrue(Screen.text(d, "restaurantTimings").contains("Friday: Closed"));
        // The dialog is cancelled first so the next tap reaches the card.
        d.dialog().cancel();
        d.idle(300);
        Screen.inRow(d, cards, 1, "viewMenu").performClick();
        d.until(DineInRestDetails.class);
        assertTrue(d.until(() -> "Layali Lounge Riffa".equals(Screen.text(d, "restaurant_name")), 5000));
        RecyclerView menu = (RecyclerView) d.find("fragment_restaurant_menu_recycler_view");
        // The Riffa outlet's menu has only the Grills category, so the menu is loaded per outlet.
        assertEquals(Arrays.asList("Grills"), Screen.texts(d, menu, "menu_category_item"));
    }
}
