/*
 * Drives the dine-in screens end to end on a freshly booted Device and asserts what the lists,
 * sheets and dialogs show. Each test sets up a user first, either logged in or a returning guest,
 * then reaches the screen by clicks and polls with d.until before asserting on anything that loads
 * later. The claim test joins the UI to the backend: it reads the QR code from the screen, scans
 * that code through DineInApi against the same backend state, and sends a local broadcast that
 * makes the screen reload. Rotations between steps check that an open sheet keeps its content.
 */
package com.app.ahlan.dinein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.activities.DineInActivity;
import com.app.ahlan.backend.DineInApi;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** D1, D2: the dine-in places from the home, and one place's offers, coupons, outlets and hours. */
@RunWith(RobolectricTestRunner.class)
public class DineInTest {
    @Test
    public void placesNearestFirstWithCuisineFilter() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        Given.locatedAt(d, 26.2235, 50.5876);
        d.launch(ActivityDashboard.class);
        d.click("textViewDineIn");
        d.until(DineInActivity.class);
        RecyclerView list = (RecyclerView) d.find("recyclerViewDineIn");
        // The adapter fills only after the places load, so its count is polled for up to 5000 ms;
        // the order asserted next is nearest first from the spot set above.
        assertTrue(d.until(() -> list.getAdapter().getItemCount() == 3, 5000));
        assertEquals(Arrays.asList("Bean Corner", "Casa Pasta", "Layali Lounge"), Screen.texts(d, list, "textViewName"));

        // Each cuisine chip narrows the list to that cuisine. Clicking a second chip replaces the
        // filter instead of adding to it, as the single-name results show.
        d.clickText("Italian");
        assertEquals(Arrays.asList("Casa Pasta"), Screen.texts(d, list, "textViewName"));
        d.clickText("Cafe");
        assertEquals(Arrays.asList("Bean Corner"), Screen.texts(d, list, "textViewName"));
        // The row that hid Bean Corner's (absent) offers shows Layali Lounge's.
        d.clickText("Arabic");
        assertEquals(View.VISIBLE, Screen.inRow(d, "recyclerViewDineIn", 0, "offer").getVisibility());
        // Clicking the selected chip again clears the filter and brings back all three places.
        d.clickText("Arabic");
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void placeOffersCouponsOutletsAndClaim() throws Exception {
        Device d = Device.boot();
        State.User sara = Given.loggedIn(d, "sara@example.com");
        Dine.openPlace(d, "Layali Lounge");
        RecyclerView outlets = (RecyclerView) d.find("recyclerViewRestaurants");
        assertEquals(Arrays.asList("Layali Lounge Seef", "Layali Lounge Riffa"), Screen.texts(d, outlets, "outletName"));
        // The Ramadan offer and the Eid coupon have ended.
        assertEquals(2, ((RecyclerView) d.find("recyclerViewOffers")).getAdapter().getItemCount());
        // The offer line joins the titles of the live offers with ", ", in the same order as the
        // offers list.
        assertEquals("20% off the bill, Free dessert", Screen.text(d, "offer"));

        // Row 1 is the second live offer, "Free dessert", whose sheet is checked after the
        // rotation.
        d.clickRow("recyclerViewOffers", 1);
        // Each sheet outlives a rotation with what it shows.
        d.rotate();
        assertEquals("Free dessert", Screen.text(d, "offerTitle"));
        assertEquals("One per table.", Screen.text(d, "termsCondition"));
        d.click("closePopUp");

        d.click("timingOutlet");
        d.rotate();
        assertTrue(Screen.text(d, "restaurantTimings").contains("Friday: 13:00 - 23:59"));
        // The hours dialog is cancelled, and idle gives the dismissal 300 ms to settle before the
        // next click.
        d.dialog().cancel();
        d.idle(300);

        // Kept as an id name because Screen.texts and Screen.inRow look the list up by that name.
        String coupons = "recyclerViewDineInCoupon";
        assertEquals(Arrays.asList("Free Arabic coffee"), Screen.texts(d, coupons, "couponTitle"));
        d.click("details");
        d.rotate();
        assertEquals("One coupon per customer. Show the code before paying.", Screen.text(d, "coupoDetails"));
        d.click("claimPromo");
        d.rotate();
        String code = Screen.qrCode((ImageView) d.find("claimCouponQRCode"));
        // The expected code ends with the logged-in user's backend id, so for a user with id 5 it
        // would read AHLAN-C81-U5.
        assertEquals("AHLAN-C81-U" + sara.id, code);
        // The rebuilt screen no longer knows the sheets it opened: they are closed and opened again.
        d.dialog().cancel();
        d.idle(300);
        // No dialog may remain, so the two clicks below open fresh sheets on the rebuilt screen.
        assertNull(d.dialog());
        d.click("details");
        d.click("claimPromo");

        // The outlet scans the code; the app hears of it (the push's "qr_code_read") and reloads.
        assertNotNull(DineInApi.scan(d.backend.state, code, 6011));
        LocalBroadcastManager.getInstance(d.app).sendBroadcast(new Intent("qr_code_read"));
        // The broadcast only starts a reload, so the button label is polled until it reads
        // "Claimed".
        assertTrue(d.until(() -> "Claimed".equals(Screen.text(d, "claimPromo")), 5000));
        assertNull(d.dialog());
        // INVISIBLE hides the claimed row's details button while it still takes its place in the
        // layout.
        assertEquals(View.INVISIBLE, Screen.inRow(d, coupons, 0, "details").getVisibility());
        d.click("claimPromo");
        // The button of a claimed coupon opens no sheet.
        assertNull(d.dialog());
        // A second scan of the same code returns null, so a code is accepted once only.
        assertNull(DineInApi.scan(d.backend.state, code, 6011));
    }

    @Test
    public void sectionsFollowThePlaceAndAGuestCannotClaim() {
        Device d = Device.boot();
        Given.returningUser(d);
        Dine.openPlace(d, "Bean Corner");
        // Bean Corner has no offers, so the deals heading cannot be found in the view tree at all.
        assertNull(d.find("textViewDeals"));
        assertEquals(Arrays.asList("Second latte free"), Screen.texts(d, "recyclerViewDineInCoupon", "couponTitle"));
        // Claim on the list row opens nothing. The test then tries the Claim button inside the
        // details sheet.
        d.click("claimPromo");
        assertNull(d.dialog());
        d.click("details");
        d.click("claimPromo");
        // Because the user is a guest, claiming from the sheet shows no QR code and leaves the
        // label "Claim".
        assertNull(d.find("claimCouponQRCode"));
        assertEquals("Claim", Screen.text(d, "claimPromo"));
    }
}
