/*
 * Robolectric tests of the cart screen and the step from it to checkout. Each test starts from
 * Cart helpers that fill the product store and the delivery preferences the way the app's screens
 * would. They check that items no longer sold are dropped when the cart opens, and that quantity
 * and removal change the subtotal and offer. They also check that a scheduled store order asks for
 * a day and slot. Checkout may be stopped by the minimum order, or sent through phone
 * verification, or through login for a guest.
 */
package com.app.ahlan.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.CartActivity;
import com.app.ahlan.activities.CheckoutActivity;
import com.app.ahlan.activities.LoginOptionActivity;
import com.app.ahlan.activities.OtpActivity;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** C1-C3: the cart, the delivery slot of a store order, and the way from the cart to checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * C1: two products go in but one is no longer sold. The rest is raised to 2 burgers, and the
     * offer row takes 20% of 3.600, which is 0.720, off. A recommended item is then added and the
     * burgers removed.
     */
    @Test
    public void editTheCart() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        Cart.deliveringHome(d);
        Cart.add(d, 1001, 1);
        Cart.add(d, 1004, 1);
        d.launch(CartActivity.class);
        d.idle(500);
        // The juice is no longer sold: the cart drops it.
        assertEquals(1, new ProductRespository().getCartProductList().size());

        Screen.tap(d, Screen.inRow(d, "restaurant_mycart_recycler_view", 0, "my_cart_increase"));
        d.idle(500);
        assertEquals("2", Screen.rowText(d, "restaurant_mycart_recycler_view", 0, "my_cart_quantity"));
        assertEquals("BHD 3.600", Screen.text(d, "restaurant_subtotal"));
        assertEquals(1, ((RecyclerView) d.find("offersRecycler")).getAdapter().getItemCount());
        assertEquals("-BHD 0.720", Screen.text(d, "textViewDiscount"));

        // A recommended Cola, then the burgers removed.
        Screen.tap(d, Screen.inRow(d, "listRecommended", 1, "imageAdd"));
        d.idle(500);
        assertEquals(2, new ProductRespository().getCartProductList().size());
        // Removing row 0 drops the burgers, so the count and subtotal now come from the 0.500
        // recommended item alone.
        Screen.tap(d, Screen.inRow(d, "restaurant_mycart_recycler_view", 0, "restaurant_remove"));
        d.idle(500);
        assertEquals(1, new ProductRespository().getCartCount());
        assertEquals("BHD 0.500", Screen.text(d, "restaurant_subtotal"));
    }

    /**
     * With every line dropped, the empty view shows and the list has no rows. Checkout then opens
     * no dialog and stays on the cart.
     */
    @Test
    public void aCartOfItemsNoLongerSoldIsEmptied() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        Cart.deliveringHome(d);
        Cart.add(d, 1004, 3);
        d.launch(CartActivity.class);
        d.idle(500);
        // The juice is no longer sold: the cart drops it and shows no lines, and Checkout goes nowhere.
        assertEquals(0, new ProductRespository().getCartCount());
        assertEquals(View.VISIBLE, d.find("relativeNoData").getVisibility());
        assertEquals(0, Screen.rows(d, "restaurant_mycart_recycler_view"));
        d.click("restaurant_check_out");
        assertNull(d.dialog());
        assertTrue(d.current() instanceof CartActivity);
    }

    /**
     * C2: with Schedule chosen but no slot, Checkout stops at the slot sheet. The sheet is rotated
     * before any choice, to check that it survives being recreated.
     */
    @Test
    public void scheduledStoreOrderTakesADayAndSlot() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        LoginPrefManager prefs = Cart.deliveringHome(d);
        Cart.add(d, 2001, 4);
        // "Schedule" was chosen on the store page, no slot yet.
        prefs.setStringValue("future_delivery_type", "3");
        d.launch(CartActivity.class);
        d.click("restaurant_check_out");
        d.until(() -> d.find("textViewDone") != null, 5000);
        d.rotate();
        // Date row 1 is expected to be two days ahead. Time row 2's label is read before its tap
        // and must be 06:00 PM, saved as 18:00:00.
        d.clickRow("recyclerViewDateTime", 1);
        String slot = Screen.rowText(d, "recyclerViewTime", 2, "textViewTime");
        d.clickRow("recyclerViewTime", 2);
        d.click("textViewDone");
        assertEquals(LocalDate.now().plusDays(2).toString(), prefs.getStringValue("delivery_date"));
        assertEquals("06:00 PM", slot);
        assertEquals("18:00:00", prefs.getStringValue("delivery_time"));
        assertEquals("3", prefs.getStringValue("future_delivery_type"));

        // With a slot saved, the second Checkout goes through and shows the slot as dd-MM-yyyy -
        // hh:mm a.
        d.click("restaurant_check_out");
        d.until(CheckoutActivity.class);
        assertEquals(LocalDate.now().plusDays(2).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " - 06:00 PM",
                Screen.text(d, "textAsap"));
    }

    /**
     * One of product 1003 is under the BHD 2.000 minimum, so a dialog stops Checkout. Three
     * increases take the quantity to 4 and past the minimum, and with the phone marked unverified,
     * Checkout then leads to the OTP screen.
     */
    @Test
    public void checkoutNeedsTheMinimumOrderAndAVerifiedPhone() {
        Device d = Device.boot();
        State.User u = Given.loggedIn(d, "sara@example.com");
        u.phoneVerified = false;
        Cart.deliveringHome(d);
        Cart.add(d, 1003, 1);
        d.launch(CartActivity.class);
        d.click("restaurant_check_out");
        assertEquals("The minimum order amount is BHD 2.000",
                ((TextView) d.dialog().findViewById(Screen.id(d, "textViewMessage"))).getText().toString());
        d.click("textViewOK");
        for (int i = 0; i < 3; i++) {
            Screen.tap(d, Screen.inRow(d, "restaurant_mycart_recycler_view", 0, "my_cart_increase"));
            d.idle(300);
        }
        d.click("restaurant_check_out");
        d.until(OtpActivity.class);
    }

    /** C3: a guest's Checkout asks for a login, then goes on to checkout. */
    @Test
    public void guestLogsInAtCheckout() {
        Device d = Device.boot();
        Given.returningUser(d);
        // Unlike the other tests, this one passes true as inZone's last argument and fills the
        // cart with no login, and Checkout is expected to open the login options.
        Given.inZone(d, "73", "Manama", true);
        Cart.add(d, 1001, 2);
        d.launch(CartActivity.class);
        d.click("restaurant_check_out");
        d.until(LoginOptionActivity.class);
        d.click("loginByEmail");
        d.type("input_email", "sara@example.com");
        d.type("input_password", "secret1");
        d.click("sign_in_btn");
        // After signing in, the app returns to the cart rather than going straight to checkout, so
        // Checkout is tapped a second time.
        d.until(CartActivity.class);
        d.click("restaurant_check_out");
        d.until(CheckoutActivity.class);
    }
}
