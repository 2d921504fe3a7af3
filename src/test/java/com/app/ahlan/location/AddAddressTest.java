/*
 * Adds addresses through the map and the address form. The block and road that the map
 * reverse-geocodes prefill the form, and the area is picked on a separate list screen that returns
 * to the form. Each save attempt is checked against a toast or a field error and against the
 * backend's address count, which starts at the one seeded address. A save that succeeds leads
 * either to the restaurant listing, with the delivery preferences updated, or back to the
 * saved-address list. error reads a TextInputLayout's error for the field checks.
 */
package com.app.ahlan.location;

import static com.app.ahlan.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.ahlan.Given;
import com.app.ahlan.Home.AddressLocationActivity;
import com.app.ahlan.R;
import com.app.ahlan.Screen;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.AddAddressActivity;
import com.app.ahlan.activities.MapActivity;
import com.app.ahlan.activities.MyAddressListActivity;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * L4: "Add a new address" in the delivery sheet opens the map at the device's spot, whose block and
 * road fill the form; the area comes from the city list, and saving makes it the delivery address.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAddressTest {
    @Test
    public void addAddressFromDeliverySheet() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        Given.locatedAt(d, 26.2112, 50.5926);
        // Created before launch and read after the save, so it sees what the app stored through
        // LoginPrefManager.
        LoginPrefManager prefs = new LoginPrefManager(d.app);
        d.launch(ActivityDashboard.class);
        d.click("buttonDelivery");
        assertTrue(d.until(() -> d.find("relativeLayoutAddEditAddress") != null, 5000));
        d.click("relativeLayoutAddEditAddress");
        d.until(MapActivity.class);
        // Reverse geocoding finishes later, so the map's address line is polled for up to 5000 ms.
        assertTrue(d.until(() -> text(d, "textViewAddress").equals("Block 338, Road 3803"), 5000));
        d.click("buttonConfirmLocation");
        d.until(AddAddressActivity.class);
        assertEquals("338", text(d, "block_name_edt_txt"));
        assertEquals("3803", text(d, "road_name_edt_txt"));
        d.type("addr_name_edt_txt", "Office");
        d.type("building_name_edt_txt", "7");
        d.type("flat_name_edt_txt", "21");

        // Saving before an area is picked only warns.
        d.click("buttonSave");
        assertEquals(d.app.getString(R.string.err_msg_select_a_country_txt), ShadowToast.getTextOfLatestToast());
        // The count is still the one seeded address, so the refused save sent nothing to the
        // backend.
        assertEquals(1, d.backend.state.addresses.size());

        d.click("textViewselectedCity");
        d.until(AddressLocationActivity.class);
        // The area list offers the two cities in this order.
        assertEquals(List.of("Manama", "Riffa"), Screen.texts(d, "recyclerViewData", "location_name"));
        d.clickText("Manama");
        // The cusineSelected button confirms the picked city and returns to the form.
        d.click("cusineSelected");
        d.until(AddAddressActivity.class);
        assertEquals("Manama", text(d, "textViewselectedCity"));
        d.click("buttonSave");
        d.until(RestaurantListingActivity.class);

        // Index 1 is the new address, stored after the one already seeded.
        JsonObject saved = d.backend.state.addresses.get(1);
        assertEquals("Office", saved.get("address_type").getAsString());
        // The five fields are joined into one string so one assertion checks them all. The last,
        // 73, matches the location id stored for Manama below.
        assertEquals("338 3803 7 21 73", saved.get("block").getAsString() + " " + saved.get("street").getAsString() + " "
                + saved.get("house").getAsString() + " " + saved.get("flat").getAsString() + " " + saved.get("location_id").getAsInt());
        // The latitude is the one given to the map, 26.2112, kept as a string.
        assertEquals("26.2112", saved.get("latitude").getAsString());
        // Saving makes the new address the delivery address by storing its id.
        assertEquals(saved.get("address_id").getAsString(), prefs.getStringValue("deliveryAddressId"));
        assertEquals("73", prefs.getLocID());
    }

    /**
     * The form's checks, from My Ahlan's "Add new address": a name is needed, flat and block have
     * length limits, and the server refuses a block that lies in another area than the one picked;
     * a saved address then shows in the list.
     */
    @Test
    public void addressFormChecks() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        Given.locatedAt(d, 26.2238, 50.5872);
        MyAddressListTest.openSavedAddresses(d);
        d.click("buttonAddAddress");
        d.until(MapActivity.class);
        assertTrue(d.until(() -> text(d, "textViewAddress").equals("Block 305, Road 383"), 5000));
        d.click("buttonConfirmLocation");
        d.until(AddAddressActivity.class);
        d.type("building_name_edt_txt", "9");
        // An eight-digit flat does not stop this first save, which fails on the missing name. The
        // flat length check rejects it later.
        d.type("flat_name_edt_txt", "12345678");
        d.click("buttonSave");
        // The name is checked before the area: this toast shows although no area is picked yet.
        assertEquals(d.app.getString(R.string.err_msg_select_address_type), ShadowToast.getTextOfLatestToast());

        d.type("addr_name_edt_txt", "Work");
        d.click("textViewselectedCity");
        d.clickText("Riffa");
        d.click("cusineSelected");
        d.until(AddAddressActivity.class);
        d.click("buttonSave");
        // The flat limit reports through the field's TextInputLayout instead of a toast, so
        // error() reads it.
        assertEquals(d.app.getString(R.string.err_msg_flat), error(d, "flat_name_txt_input_layout"));
        d.type("flat_name_edt_txt", "3");
        // With the flat fixed, a six-digit block fails the block length check.
        d.type("block_name_edt_txt", "123456");
        d.click("buttonSave");
        assertEquals(d.app.getString(R.string.err_msg_block), error(d, "block_name_txt_input_layout"));
        d.type("block_name_edt_txt", "305");
        d.click("buttonSave");
        // Block 305 passes the local checks, but the server refuses it for Riffa. Its message
        // arrives as a toast after the request, so it is polled.
        assertTrue(d.until(() -> "Block 305 is not in Riffa".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Still one address: the refused save stored nothing.
        assertEquals(1, d.backend.state.addresses.size());

        d.click("textViewselectedCity");
        d.clickText("Manama");
        d.click("cusineSelected");
        d.until(AddAddressActivity.class);
        // With Manama picked, the same block 305 saves and the app returns to the saved-address
        // list.
        d.click("buttonSave");
        d.until(MyAddressListActivity.class);
        assertTrue(d.until(() -> d.findText("Work") != null, 5000));
        assertEquals(2, d.backend.state.addresses.size());
    }

    /**
     * Returns the layout's error as a String, or null when no error is set, so tests can compare
     * it with assertEquals.
     */
    static String error(Device d, String layoutId) {
        CharSequence error = ((TextInputLayout) d.find(layoutId)).getError();
        return error == null ? null : error.toString();
    }
}
