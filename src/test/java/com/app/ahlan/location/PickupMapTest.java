package com.app.ahlan.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.activities.PickupMapActivity;
import com.app.ahlan.activities.RestaurantDetailsActivity;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L6: in pickup mode the restaurant list's map view lists the zone's pickup stores; a tap opens one for pickup. */
@RunWith(RobolectricTestRunner.class)
public class PickupMapTest {
    @Test
    public void pickupStoresOnMap() {
        Device d = Device.boot();
        Given.returningUser(d);
        d.launch(ActivityDashboard.class);
        d.click("buttonPickUp");
        d.clickText("Manama");
        d.until(RestaurantListingActivity.class);
        d.idle(1000);
        d.click("textViewShopNow");
        d.until(PickupMapActivity.class);
        // Manama's restaurants that offer pickup (open ones first); the delivery-only one is left out.
        RecyclerView stores = (RecyclerView) d.find("recyclerViewRestaurant");
        assertEquals(2, stores.getAdapter().getItemCount());
        d.clickText("Burger Hub Adliya");
        RestaurantDetailsActivity details = d.until(RestaurantDetailsActivity.class);
        assertEquals("101", details.getIntent().getStringExtra("outlet_id"));
        assertTrue(details.getIntent().getBooleanExtra("isPickUp", false));
    }
}
