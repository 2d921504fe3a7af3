/*
 * Opens shared links as VIEW intents and follows the app to the screen each link leads to. Vendor
 * links of type=1 land on DeepLinkLaunchActivity, whose delivery or pickup choice then opens the
 * outlet with its id and zone saved in the preferences. The type=2 vendor link and the dine-in,
 * subscription, store and story links open their own screens. The helpers at the end build the
 * intent, wait for a vendor's name to load, and record the intents of a chosen screen as it is
 * created.
 */
package com.app.ahlan.dinein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Given;
import com.app.ahlan.RequestModels.FeaturedStoriesHome;
import com.app.ahlan.Screen;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.DeepLinkLaunchActivity;
import com.app.ahlan.activities.DineInActivity;
import com.app.ahlan.activities.DineInDetailActivity;
import com.app.ahlan.activities.HomeStoriesActivity;
import com.app.ahlan.activities.LoginOptionActivity;
import com.app.ahlan.activities.RestaurantDetailsActivity;
import com.app.ahlan.activities.StoreListingActivity;
import com.app.ahlan.activities.SubscriptionListActivity;
import com.app.ahlan.checkout.Cart;
import com.app.ahlan.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** D6: shared links, opened from outside the app as VIEW intents on DeepLinkLaunchActivity. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /**
     * The restaurant parameter of this link, 101, is what reaches the outlet screen as its
     * outlet_id extra.
     */
    static final String BURGER_HUB = "https://release.app.example/outlet?vendor=BURGERHUB&restaurant=101&type=1";

    @Test
    public void vendorLinkToDeliveryOrPickup() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        LoginPrefManager prefs = new LoginPrefManager(d.app);
        openVendor(d, BURGER_HUB, "Burger Hub");
        d.click("llDelivery");
        // Rotating before picking checks that the address sheet survives recreation with its
        // single Home row.
        d.rotate();
        RecyclerView addresses = (RecyclerView) d.find("recyclerViewAddress");
        assertEquals(Arrays.asList("Home"), Screen.texts(d, addresses, "textViewAddressTitle"));
        d.clickRow("recyclerViewAddress", 0);
        RestaurantDetailsActivity outlet = d.until(RestaurantDetailsActivity.class);
        assertEquals("101", outlet.getIntent().getStringExtra("outlet_id"));
        // Delivery opens the outlet with location_id 73, clears the pickup flag and stores the
        // chosen address's name.
        assertEquals(73, outlet.getIntent().getIntExtra("location_id", -1));
        assertFalse(prefs.getBooleanValue("isPickUpSelected"));
        assertEquals("Home", prefs.getStringValue("deliveryAddressLocationName"));

        openVendor(d, BURGER_HUB, "Burger Hub");
        // Opening the same link a second time starts a fresh sheet, this time for pickup.
        d.click("llPickUp");
        // The zones outlive a rotation.
        d.rotate();
        assertEquals(Arrays.asList("Manama"), Screen.texts(d, "recyclerViewPickupStore", "textViewStoreTitle"));
        d.clickRow("recyclerViewPickupStore", 0);
        outlet = d.until(RestaurantDetailsActivity.class);
        assertEquals("101", outlet.getIntent().getStringExtra("outlet_id"));
        assertTrue(prefs.getBooleanValue("isPickUpSelected"));
        // Pickup sets the pickup flag and saves the zone of the chosen row, 73, as the location
        // id.
        assertEquals("73", prefs.getLocID());
    }

    @Test
    public void aNewDeliveryAddressWithAnotherOutletsCartAsksFirst() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        // Sara last ordered for pickup and has a Margherita from Pizza Place in the cart.
        LoginPrefManager prefs = Given.inZone(d, "73", "Manama", true);
        Cart.add(d, 1011, 1);
        openVendor(d, BURGER_HUB, "Burger Hub");
        d.click("llDelivery");
        d.clickRow("recyclerViewAddress", 0);
        // She keeps the cart: nothing is switched, and the next tap asks again.
        ((AlertDialog) d.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        d.idle(300);
        // Declining changes no preference: pickup stays selected and no address name is saved.
        assertTrue(prefs.getBooleanValue("isPickUpSelected"));
        assertEquals("", prefs.getStringValue("deliveryAddressLocationName"));
        d.clickRow("recyclerViewAddress", 0);
        // The second tap stays on the link screen because the same question is shown again.
        assertTrue(d.current() instanceof DeepLinkLaunchActivity);
        // She clears it: the outlet opens with an empty cart, for delivery, and the sheet is gone.
        ((AlertDialog) d.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.idle(300);
        assertEquals("101", d.until(RestaurantDetailsActivity.class).getIntent().getStringExtra("outlet_id"));
        // Confirming empties the cart of the other outlet's item before the outlet opens.
        assertEquals(0, new ProductRespository().getCartCount());
        assertFalse(prefs.getBooleanValue("isPickUpSelected"));
        assertEquals("Home", prefs.getStringValue("deliveryAddressLocationName"));
        d.back();
        d.until(DeepLinkLaunchActivity.class);
        // Back from the outlet returns to the link screen with the address sheet dismissed.
        assertNull(d.find("recyclerViewAddress"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void linksToDineInSubscriptionStoreAndStory() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        // A type=2 vendor link opens the dine-in page of restaurant 6011 rather than the delivery
        // sheet.
        d.launch(link("https://release.app.example/outlet?vendor=LAYALI&restaurant=6011&type=2"));
        d.until(DineInDetailActivity.class);
        assertTrue(d.until(() -> "Layali Lounge".equals(Screen.text(d, "textViewName")), 5000));
        d.launch(link("https://release.shop.example/dinein"));
        d.until(DineInActivity.class);
        d.launch(link("https://release.shop.example/subscription"));
        d.until(SubscriptionListActivity.class);
        d.launch(link("https://release.app.example/outlet?store=201"));
        assertEquals("201", d.until(StoreListingActivity.class).getIntent().getStringExtra("outlet_id"));
        // Registered before the story link is launched, so the story screen's creation is
        // captured.
        List<Intent> stories = opened(d, HomeStoriesActivity.class);
        d.launch(link("https://share.app.example/story?id=501"));
        assertTrue(d.until(() -> !stories.isEmpty(), 5000));
        List<FeaturedStoriesHome> groups = (List<FeaturedStoriesHome>) stories.get(0).getSerializableExtra("homeStoriesList");
        // The position extra indexes the passed group list, and the group there carries the linked
        // id 501.
        assertEquals(501, (int) groups.get(stories.get(0).getIntExtra("position", -1)).getId());
    }

    @Test
    public void aLinkWaitsForLoginAndOffersOnlyWhatTheVendorServes() {
        Device d = Device.boot();
        // A user who is not logged in is sent to login first; backing out after logging in returns
        // to the waiting link.
        Given.returningUser(d);
        d.launch(link("https://release.app.example/outlet?vendor=RIFFASWEETS&restaurant=104&type=1"));
        d.until(LoginOptionActivity.class);
        Given.loggedIn(d, "sara@example.com");
        d.back();
        d.until(DeepLinkLaunchActivity.class);
        // deliveryType shows the vendor's name once the vendor has loaded.
        assertTrue(d.until(() -> "Riffa Sweets".equals(Screen.text(d, "deliveryType")), 5000));
        // Riffa Sweets doesn't deliver to Sara's home in Manama: the address can't be picked.
        d.click("llDelivery");
        d.clickRow("recyclerViewAddress", 0);
        // Tapping an address this vendor doesn't serve leaves the sheet open on the link screen.
        assertTrue(d.current() instanceof DeepLinkLaunchActivity);
        // The delivery sheet is closed before the pickup choice is tried.
        d.click("imageViewCloseDineIn");
        d.click("llPickUp");
        assertEquals(Arrays.asList("Riffa"), Screen.texts(d, "recyclerViewPickupStore", "textViewStoreTitle"));

        // Pizza Place takes no pickup orders.
        openVendor(d, "https://release.app.example/outlet?vendor=PIZZAPLACE&restaurant=102&type=1", "Pizza Place");
        // A vendor without pickup hides the pickup choice entirely.
        assertEquals(View.GONE, d.current().findViewById(Screen.id(d, "llPickUp")).getVisibility());
    }

    /** The intents of the screens of this class that open from now on. */
    static List<Intent> opened(Device d, Class<? extends Activity> screen) {
        // Filled by the callback below as matching screens are created; callers poll this same
        // list until it is non-empty.
        List<Intent> intents = new ArrayList<>();
        // The callback stays registered for the rest of the test; only creation is recorded, and
        // the other callbacks are left empty.
        d.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                // isInstance also matches subclasses of the given screen class.
                if (screen.isInstance(activity)) intents.add(activity.getIntent());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return intents;
    }

    static Intent link(String url) {
        // The URL is parsed into a VIEW intent, the form in which links arrive from outside the
        // app.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    static void openVendor(Device d, String url, String name) {
        d.launch(link(url));
        d.until(DeepLinkLaunchActivity.class);
        // Waits up to 5 seconds for the vendor name, since the link screen fills in after loading,
        // and fails the test otherwise.
        assertTrue(d.until(() -> name.equals(Screen.text(d, "deliveryType")), 5000));
    }
}
