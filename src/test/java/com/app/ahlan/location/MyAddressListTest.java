/*
 * Works on the seeded saved address from My Ahlan. It lists the address, edits its building number
 * and deletes it, checking each change both on screen and in the backend's address list.
 * openSavedAddresses reaches the list through the side menu, and AddAddressTest reuses it.
 */
package com.app.ahlan.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.app.ahlan.Given;
import com.app.ahlan.R;
import com.app.ahlan.Screen;
import com.app.ahlan.activities.AddAddressActivity;
import com.app.ahlan.activities.MyAddressListActivity;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L5: My Ahlan's saved addresses: the list, editing one (the list refreshes) and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class MyAddressListTest {
    @Test
    public void listEditAndDeleteAddress() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        Given.locatedAt(d, 26.2240, 50.5868);
        openSavedAddresses(d);
        // The list loads later, so the detail row is polled before it is read.
        assertTrue(d.until(() -> d.find("textViewAddressDetail") != null, 5000));
        assertTrue(Screen.text(d, "textViewAddressDetail").contains("338"));

        // Editing needs no location access.
        shadowOf(d.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Edit opens the form filled from the stored address, with house 12.
        d.click("buttonEditAddress");
        d.until(AddAddressActivity.class);
        assertEquals("12", Screen.text(d, "building_name_edt_txt"));
        d.type("building_name_edt_txt", "14");
        d.click("buttonSave");
        d.until(MyAddressListActivity.class);
        // The list refreshes after the save; the new building number is polled for.
        assertTrue(d.until(() -> Screen.text(d, "textViewAddressDetail").contains("14"), 5000));
        assertEquals("14", d.backend.state.addresses.get(0).get("house").getAsString());
        // The stored latitude stays 26.2118 and is not replaced by the device's spot, 26.2240, set
        // at the start.
        assertEquals("26.2118", d.backend.state.addresses.get(0).get("latitude").getAsString());

        d.click("buttonDeleteAddress");
        ((AlertDialog) d.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(d.until(() -> d.find("textViewNoAddress") != null, 5000));
        // With the only address gone, the backend list is empty and the empty-list view shows.
        assertTrue(d.backend.state.addresses.isEmpty());
    }

    /** Home, side menu, My Ahlan, Saved addresses. */
    static void openSavedAddresses(Device d) {
        d.launch(ActivityDashboard.class);
        d.click("imageViewMenu");
        // The pause lets the side menu finish opening before its entry is clicked by text.
        d.idle(500);
        // Menu entries are matched by their string resources, so the helper follows the app's
        // current wording.
        d.clickText(d.app.getString(R.string.myAhlan));
        d.clickText(d.app.getString(R.string.menu_account_saved_addresses));
        d.until(MyAddressListActivity.class);
    }
}
