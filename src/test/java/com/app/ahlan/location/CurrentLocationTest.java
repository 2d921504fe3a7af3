package com.app.ahlan.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.ahlan.BottomSheets.DeliveryPopup;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Given;
import com.app.ahlan.R;
import com.app.ahlan.Screen;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.AddAddressActivity;
import com.app.ahlan.activities.MapActivity;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.app.ahlan.checkout.Cart;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** L7: detecting where the user is: the spot's block and road, and its delivery zone. */
@RunWith(RobolectricTestRunner.class)
public class CurrentLocationTest {
    /**
     * "Use my current location" opens the map at the device's spot, reverse-geocoded to block and
     * road; a cart is emptied for it only once the user agrees.
     */
    @Test
    public void currentLocationIsReverseGeocoded() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        Given.locatedAt(d, 26.1172, 50.5415);
        Cart.add(d, 1011, 1);
        d.launch(ActivityDashboard.class);
        d.click("buttonDelivery");
        assertTrue(d.until(() -> d.find("relativeLayoutCurrentLocation") != null, 5000));
        d.click("relativeLayoutCurrentLocation");
        ((AlertDialog) d.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        d.idle(300);
        assertEquals(1, new ProductRespository().getCartCount());
        d.click("relativeLayoutCurrentLocation");
        ((AlertDialog) d.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.until(MapActivity.class);
        assertEquals(0, new ProductRespository().getCartCount());
        assertTrue(d.until(() -> Screen.text(d, "textViewAddress").equals("Block 929, Road 2911"), 5000));
        d.click("buttonConfirmLocation");
        d.until(AddAddressActivity.class);
        assertEquals("929", Screen.text(d, "block_name_edt_txt"));
        assertEquals("2911", Screen.text(d, "road_name_edt_txt"));
    }

    /** A spot the geocoder knows nothing near: the map says so and the form's block and road stay empty. */
    @Test
    public void spotWithoutAddress() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        Given.locatedAt(d, 25.2854, 51.5310);
        d.launch(ActivityDashboard.class);
        d.click("buttonDelivery");
        assertTrue(d.until(() -> d.find("relativeLayoutCurrentLocation") != null, 5000));
        d.click("relativeLayoutCurrentLocation");
        d.until(MapActivity.class);
        String notAvailable = d.app.getString(R.string.service_not_available);
        assertTrue(d.until(() -> Screen.text(d, "textViewAddress").equals(notAvailable), 5000));
        d.click("buttonConfirmLocation");
        d.until(AddAddressActivity.class);
        assertEquals("", Screen.text(d, "block_name_edt_txt"));
    }

    /**
     * The sheet's first fused-location fix (Play services only) calls LocationApiRequest with the
     * spot; the test makes that call: outside every zone the server's message shows, inside one
     * that zone becomes the location and the restaurant list opens.
     */
    @Test
    public void detectedZoneBecomesTheLocation() throws Exception {
        Device d = Device.boot();
        LoginPrefManager prefs = Given.returningUser(d);
        prefs.setStringValue("deliveryAddressId", "9");
        d.launch(ActivityDashboard.class);
        d.click("buttonDelivery");
        DeliveryPopup sheet = (DeliveryPopup) ((FragmentActivity) d.current()).getSupportFragmentManager().findFragmentByTag("delivery");

        firstFix(sheet, 25.2854, 51.5310);
        d.idle(1000);
        Dialog alert = d.dialog();
        assertEquals("Sorry, we do not deliver to your location yet",
                ((TextView) alert.findViewById(R.id.textViewMessage)).getText().toString());
        alert.dismiss();

        firstFix(sheet, 26.1172, 50.5415);
        d.until(RestaurantListingActivity.class);
        assertEquals("74", prefs.getLocID());
        assertEquals("Riffa", prefs.getLocName());
        assertEquals("", prefs.getStringValue("deliveryAddressId"));
    }

    private static void firstFix(DeliveryPopup sheet, double latitude, double longitude) throws Exception {
        for (String name : new String[]{"latitude", "longitude"}) {
            Field f = DeliveryPopup.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setDouble(sheet, name.equals("latitude") ? latitude : longitude);
        }
        Method request = DeliveryPopup.class.getDeclaredMethod("LocationApiRequest");
        request.setAccessible(true);
        request.invoke(sheet);
    }
}
