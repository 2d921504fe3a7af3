/*
 * Opens the home's Delivery sheet once as a logged-in user and once as a guest. It checks what the
 * sheet offers each of them and what picking a saved address writes to the preferences. The
 * expected address id comes from the seeded backend address, so the assertion follows the seed.
 */
package com.app.ahlan.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.app.ahlan.Given;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.LoginOptionActivity;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L1: the home's Delivery choice lists the saved addresses; picking one sets the delivery location. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryPopupTest {
    @Test
    public void pickSavedAddress() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        LoginPrefManager prefs = new LoginPrefManager(d.app);
        d.launch(ActivityDashboard.class);
        d.click("buttonDelivery");
        // The address rows appear only after the saved addresses load, so their title is polled.
        assertTrue(d.until(() -> d.find("textViewAddressTitle") != null, 5000));
        // A logged-in user gets no create-account or login row.
        assertNull(d.find("relativeLayoutCreateAccountLogin"));
        // The addresses outlive a rotation.
        d.rotate();
        d.clickText("Home");
        d.until(RestaurantListingActivity.class);
        // Picking "Home" stores the seeded address's zone id and name, its block and its id, and
        // turns pickup mode off.
        assertEquals("73", prefs.getLocID());
        assertEquals("Manama", prefs.getLocName());
        assertEquals("338", prefs.getStringValue("deliveryAddressBlockNumber"));
        assertEquals(String.valueOf(d.backend.state.addresses.get(0).get("address_id").getAsInt()),
                prefs.getStringValue("deliveryAddressId"));
        assertFalse(prefs.getBooleanValue("isPickUpSelected"));
    }

    /** A guest has no saved addresses: the sheet offers the current location and logging in. */
    @Test
    public void guestIsAskedToLogIn() {
        Device d = Device.boot();
        Given.returningUser(d);
        d.launch(ActivityDashboard.class);
        d.click("buttonDelivery");
        // For a guest there is no add-address row and no saved address. The current-location row
        // and the login row remain.
        assertNull(d.find("relativeLayoutAddEditAddress"));
        assertNull(d.find("textViewAddressTitle"));
        assertNotNull(d.find("relativeLayoutCurrentLocation"));
        d.click("relativeLayoutCreateAccountLogin");
        d.until(LoginOptionActivity.class);
    }
}
