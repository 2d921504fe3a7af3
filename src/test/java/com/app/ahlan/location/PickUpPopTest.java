/*
 * Opens the home's Pick up sheet as a returning user with a delivery address id preset, then
 * filters the zones and picks one. The preset id lets the test check that choosing pickup clears
 * it.
 */
package com.app.ahlan.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L2: the home's Pick up choice lists the zones of the home answer; picking one switches to pickup there. */
@RunWith(RobolectricTestRunner.class)
public class PickUpPopTest {
    @Test
    public void pickPickupZone() {
        Device d = Device.boot();
        LoginPrefManager prefs = Given.returningUser(d);
        prefs.setStringValue("deliveryAddressId", "5");
        d.launch(ActivityDashboard.class);
        d.click("buttonPickUp");
        // The zones outlive a rotation.
        d.rotate();
        RecyclerView zones = (RecyclerView) d.find("recyclerViewPickupStore");
        // Both zones are still listed after the rotation.
        assertEquals(2, zones.getAdapter().getItemCount());
        // "MAN " with capitals and a trailing space still matches Manama, leaving one row.
        d.type("editTextSearch", "MAN ");
        assertEquals(1, zones.getAdapter().getItemCount());
        d.clickText("Manama");
        d.until(RestaurantListingActivity.class);
        // Picking the zone turns pickup on, stores Manama's id 73 and empties the preset delivery
        // address id.
        assertTrue(prefs.getBooleanValue("isPickUpSelected"));
        assertEquals("73", prefs.getLocID());
        assertEquals("", prefs.getStringValue("deliveryAddressId"));
    }
}
