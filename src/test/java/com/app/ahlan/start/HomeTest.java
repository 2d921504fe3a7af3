/*
 * Robolectric tests of the home dashboard reached from SplashScreen. They compare the home's
 * sections with the seed in State for a logged-in user, check that a guest gets no personal
 * sections and must choose an area before restaurants, and check that the update prompt and the
 * campaign popup appear once per launch. Shell.homeFilled waits for the home and returns a count
 * that two of the tests compare with 3. Update prompts are counted across all dialogs shown so
 * far, so that count only grows as the launches repeat.
 */
package com.app.ahlan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.ahlan.Given;
import com.app.ahlan.R;
import com.app.ahlan.Screen;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.app.ahlan.activities.SplashScreen;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** S3: the home, filled from the stand-in's home answer, and what its parts open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeOfALoggedInUser() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        d.launch(SplashScreen.class);
        d.until(ActivityDashboard.class);
        assertEquals(3, Shell.homeFilled(d));

        // Offers running today; the welcome offer is for customers without orders (Sara has some).
        int running = 0;
        for (JsonElement e : d.backend.state.seed.getAsJsonArray("special_offers")) {
            JsonObject o = e.getAsJsonObject();
            // ISO date strings sort like dates, so the string compareTo works; the strict > leaves
            // out an offer ending today. Any offer carrying new_users_only is skipped, whatever
            // its value.
            if (o.get("end_date").getAsString().compareTo(LocalDate.now().toString()) > 0 && !o.has("new_users_only")) running++;
        }
        assertEquals(running, ((ViewPager) d.find("viewPagerOffers")).getAdapter().getCount());
        assertEquals("the story groups still running", 2, Screen.rows(d, "recyclerViewStories"));
        assertEquals("her orders", 3, Screen.rows(d, "recyclerViewPreviousOrders"));
        RecyclerView orders = (RecyclerView) d.find("recyclerViewPreviousOrders");
        assertEquals("Burger Hub Adliya", ((TextView) orders.getChildAt(0).findViewById(R.id.textViewName)).getText().toString());
        assertEquals("Ahlan Credit: BHD 5.000", ((TextView) d.find("textViewAhlanCredit")).getText().toString());
        assertNotNull("the contest banner", d.find("imageViewGame"));
        // The vlogs and the dine-in strip load after the rest of the home, so these poll for up to
        // 5 s instead of asserting at once.
        assertTrue("the vlogs running today", d.until(() -> Screen.rows(d, "recyclerViewVlogs") == 2, 5_000));
        assertTrue("the dine-in strip", d.until(() -> Screen.rows(d, "recyclerViewDineIn") > 0, 5_000));
        // The logged-in user's invite status is "ON"; the guest below gets "OFF".
        assertEquals("ON", new LoginPrefManager(d.app).getStringValue("inviteFriendStatus"));

        d.clickText("Groceries");
        RestaurantListingActivity list = d.until(RestaurantListingActivity.class);
        // The Groceries tile passes vendorType "2" as a string extra.
        assertEquals("2", list.getIntent().getStringExtra("vendorType"));
        d.back();
        d.until(ActivityDashboard.class);
        d.click("buttonPickUp");
        // Choosing pickup replaces the content with the list of pickup zones.
        assertEquals("the pickup zones", 2, Screen.rows(d, "recyclerViewPickupStore"));
    }

    /** A guest: no orders, credit or contest; restaurants need an area first, stores don't. */
    @Test
    public void guestHomeAndVendorTypes() {
        Device d = Device.boot();
        LoginPrefManager prefs = Given.returningUser(d);
        d.launch(SplashScreen.class);
        d.until(ActivityDashboard.class);
        assertEquals("the inactive pharmacy is left out", 3, Shell.homeFilled(d));
        assertNull(d.find("textViewPreviousOrders"));
        assertNull(d.find("textViewAhlanCredit"));
        assertNull(d.find("imageViewGame"));
        assertEquals("OFF", prefs.getStringValue("inviteFriendStatus"));

        d.clickText("Restaurants");
        // With no area saved, Restaurants opens the delivery choice instead of the listing.
        assertNotNull("no area yet: the delivery choice", d.find("relativeLayoutCreateAccountLogin"));
        d.click("imageViewCloseDineIn");
        // Once a location id and name are saved, the same tap goes straight to the listing.
        prefs.setLocIDandName("73", "Manama");
        d.clickText("Restaurants");
        d.until(RestaurantListingActivity.class);
    }

    /** The update prompt and the campaign popup show once per launch. */
    @Test
    public void updatePromptAndPopupOncePerLaunch() {
        Device d = Device.boot();
        Given.returningUser(d);
        JsonObject seed = d.backend.state.seed;
        // The version is raised in the seed so that the launch sees an update and prompts for it.
        seed.addProperty("android_version", "20.1");
        // The popup runs from yesterday to tomorrow, so it is live on whatever day the test runs.
        seed.getAsJsonObject("home_popup").addProperty("start_date", LocalDate.now().minusDays(1).toString());
        seed.getAsJsonObject("home_popup").addProperty("ends_date", LocalDate.now().plusDays(1).toString());
        d.launch(SplashScreen.class);
        d.until(ActivityDashboard.class);
        Shell.homeFilled(d);
        assertEquals("Ramadan Kareem", ((TextView) d.find("textViewPopupTitle")).getText().toString());
        assertEquals(1, updatePrompts());
        d.click("buttonPopupClose");
        assertNull(d.find("textViewPopupTitle"));

        // Going back to Home through the menu stays within the same launch.
        Screen.menu(d, "Home");
        Shell.homeFilled(d);
        assertNull("not again in this launch", d.find("textViewPopupTitle"));
        assertEquals(1, updatePrompts());

        // Launching SplashScreen again counts as a new launch; the shown-dialog list keeps the
        // earlier prompt, so the count becomes 2.
        d.launch(SplashScreen.class);
        d.until(ActivityDashboard.class);
        Shell.homeFilled(d);
        assertNotNull("again on the next launch", d.find("textViewPopupTitle"));
        assertEquals(2, updatePrompts());
    }

    /**
     * Counts only AlertDialogs whose message starts with "A new version"; other alerts and
     * non-alert dialogs are ignored.
     */
    private static int updatePrompts() {
        int n = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                // The message view may be missing or not a TextView, which the instanceof check
                // below covers.
                View message = dialog.findViewById(android.R.id.message);
                if (message instanceof TextView && ((TextView) message).getText().toString().startsWith("A new version")) n++;
            }
        }
        return n;
    }
}
