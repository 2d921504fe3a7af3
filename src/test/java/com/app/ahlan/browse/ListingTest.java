/*
 * Tests the restaurant and store lists reached from the home tiles. It covers their cuisine chips,
 * search and list layout, the filter screen's sort and category choices, and the cuisine picker,
 * whose choice is saved and sent with the list. Each test sets a returning user and the Manama
 * delivery zone through Given, opens the home and then the needed tile. Rows are read with
 * Browse.names.
 */
package com.app.ahlan.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.RestaurantListingAdapterList;
import com.app.ahlan.Given;
import com.app.ahlan.Home.CuisineListActivity;
import com.app.ahlan.Screen;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.app.ahlan.activities.StoreFilterActivity;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** B1-B3: the restaurant and store lists with their chips, search and layouts; sorting and filters; cuisines. */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {

    /** B1: the Restaurants tile lists the zone's restaurants; chips, search and the list layout narrow and switch it. */
    @Test
    public void browseRestaurantsAndStores() {
        Device d = Device.boot();
        Given.returningUser(d);
        LoginPrefManager prefs = Given.inZone(d, "73", "Manama", false);
        Browse.home(d);
        Browse.openTile(d, "Restaurants");
        assertEquals(List.of("Burger Hub Adliya", "Pizza Place Juffair", "Shawarma Corner Hoora"), Browse.names(d));
        assertEquals(List.of("Burgers", "Pizza", "Arabic"), Screen.texts(d, "cuisineCategoryRecycler", "textView"));

        // Tapping chip 1 (Pizza) narrows the list to one row. Tapping the same chip again clears
        // the choice and brings back all three.
        d.clickRow("cuisineCategoryRecycler", 1);
        assertEquals(List.of("Pizza Place Juffair"), Browse.names(d));
        d.clickRow("cuisineCategoryRecycler", 1);
        assertEquals(3, Browse.names(d).size());

        // "shw" is not a plain substring of "Shawarma", yet it finds that row. Emptying the search
        // afterwards restores the three rows.
        d.type("searchEditText", "shw");
        assertEquals(List.of("Shawarma Corner Hoora"), Browse.names(d));
        d.type("searchEditText", "");
        // The list-layout button swaps in the list adapter and saves the choice in the prefs.
        d.click("imageViewList");
        assertTrue(((RecyclerView) d.find("restaurent_list_recycler_view")).getAdapter() instanceof RestaurantListingAdapterList);
        assertTrue(prefs.isListSelected());
        assertEquals(3, Browse.names(d).size());

        // Back on the home, the Flowers tile shows its own title in the header and its one store.
        d.back();
        Browse.openTile(d, "Flowers");
        assertEquals("Flowers", ((TextView) d.find("deliveryType")).getText().toString());
        assertEquals(List.of("Bloom Flowers"), Browse.names(d));
    }

    /** B2: sorting by rating and keeping the open restaurants re-asks the stand-in; Clear all undoes both. */
    @Test
    public void sortAndFilter() {
        Device d = Device.boot();
        Given.returningUser(d);
        Given.inZone(d, "73", "Manama", false);
        Browse.home(d);
        Browse.openTile(d, "Restaurants");

        d.click("imageViewFilter");
        d.until(StoreFilterActivity.class);
        d.click("linearLayoutRating");
        // Rating sort plus the first category row gives two places, with Pizza Place ahead of
        // Burger Hub.
        d.clickRow("filter_by_category_recycler_view", 0);
        d.click("show_restaurant");
        d.until(RestaurantListingActivity.class);
        // The idle lets the reloaded list bind before its names are read.
        d.idle(500);
        assertEquals(List.of("Pizza Place Juffair", "Burger Hub Adliya"), Browse.names(d));

        d.click("imageViewFilter");
        d.until(StoreFilterActivity.class);
        // The filter screen reopens with the rating sort still selected.
        assertTrue(d.find("imageViewRating").isSelected());
        // A category tapped beside the kept one stays ticked when its row is bound again.
        d.clickRow("filter_by_category_recycler_view", 1);
        ((RecyclerView) d.find("filter_by_category_recycler_view")).getAdapter().notifyDataSetChanged();
        d.idle(300);
        assertTrue(Screen.inRow(d, "filter_by_category_recycler_view", 0, "filter_quick_name_check_box_view").isSelected());
        assertTrue(Screen.inRow(d, "filter_by_category_recycler_view", 1, "filter_quick_name_check_box_view").isSelected());
        d.click("ingredient_done_btn");
        d.click("show_restaurant");
        d.until(RestaurantListingActivity.class);
        d.idle(500);
        // With two categories ticked, all three places return, in the same order as the unfiltered
        // list.
        assertEquals(List.of("Burger Hub Adliya", "Pizza Place Juffair", "Shawarma Corner Hoora"), Browse.names(d));
    }

    /** B3: the picked cuisines are saved, shown on the home and sent with the restaurant list. */
    @Test
    public void pickCuisines() {
        Device d = Device.boot();
        Given.returningUser(d);
        LoginPrefManager prefs = Given.inZone(d, "73", "Manama", false);
        // The picker's rows sit in a static field that can outlive a test. Nulling it means this
        // run starts without an earlier list.
        CuisineListActivity.arrayData = null;
        Browse.home(d);
        d.click("textViewCuisine");
        d.until(CuisineListActivity.class);
        RecyclerView rows = (RecyclerView) d.find("recyclerViewData");
        assertTrue(d.until(() -> rows.getAdapter().getItemCount() == 5, 5000));

        // Confirming with nothing picked shows a toast and keeps the picker open.
        d.click("cusineSelected");
        assertEquals("Please select cuisine", ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof CuisineListActivity);

        d.clickText("Pizza");
        d.clickText("Desserts");
        d.click("cusineSelected");
        d.until(ActivityDashboard.class);
        // The picked cuisines are saved as the ids "2,4", and the home label joins their names.
        assertEquals("2,4", prefs.getStringValue("cuisine"));
        assertEquals("Pizza, Desserts", ((TextView) d.find("textViewCuisine")).getText().toString());
        Browse.openTile(d, "Restaurants");
        // Only the Pizza restaurant is left, and the chips offer only Pizza.
        assertEquals(List.of("Pizza Place Juffair"), Browse.names(d));
        assertEquals(List.of("Pizza"), Screen.texts(d, "cuisineCategoryRecycler", "textView"));
    }

}
