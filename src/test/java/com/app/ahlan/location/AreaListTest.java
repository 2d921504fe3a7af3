/*
 * Picks a delivery zone from the home's location line as a returning user. The choice is then
 * followed into the stored location id, the home's label and the restaurant list. Each step that
 * waits on a load is polled for up to 5000 ms.
 */
package com.app.ahlan.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.Home.AreaListActivity;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L3: the home's location line opens the zone list; the picked zone reaches the home and its restaurant list. */
@RunWith(RobolectricTestRunner.class)
public class AreaListTest {
    @Test
    public void pickZoneFromHome() {
        Device d = Device.boot();
        LoginPrefManager prefs = Given.returningUser(d);
        // The field is static and outlives a test in the same process, so it is cleared before the
        // screen opens.
        AreaListActivity.arrayData = null;
        d.launch(ActivityDashboard.class);
        d.click("textViewLocation");
        d.until(AreaListActivity.class);
        RecyclerView list = (RecyclerView) d.find("recyclerViewData");
        // Two zones load.
        assertTrue(d.until(() -> list.getAdapter().getItemCount() == 2, 5000));
        // "rif" matches "Riffa" although the case differs, leaving one row.
        d.type("editTextSearch", "rif");
        assertEquals(1, list.getAdapter().getItemCount());
        d.clickText("Riffa");
        d.until(ActivityDashboard.class);
        // Riffa's location id is 74, stored when the zone is picked.
        assertEquals("74", prefs.getLocID());
        assertEquals("Delivery: Riffa", ((TextView) d.find("textViewLocation")).getText().toString());
        // The restaurants listed are the two that deliver to the picked zone.
        d.clickText("Restaurants");
        d.until(RestaurantListingActivity.class);
        RecyclerView restaurants = (RecyclerView) d.find("restaurent_list_recycler_view");
        // The restaurant list's adapter may still be null before the first answer, hence the null
        // check.
        assertTrue(d.until(() -> restaurants.getAdapter() != null && restaurants.getAdapter().getItemCount() == 2, 5000));
    }
}
