/*
 * Drives the checkout screen end to end on a booted device and checks both the labels it shows and
 * the order that the fake backend records. Each test logs in, fills a cart through the Cart
 * helpers, opens checkout, and changes where the order goes, a coupon or the credit used. It then
 * places a cash or credit-paid order so the saved order fields can be compared with the amounts
 * seen on screen. Several tests reuse PaymentTest.filledCart, whose two burgers and one cola come
 * to BHD 3.880 at checkout.
 */
package com.app.ahlan.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.CheckoutActivity;
import com.app.ahlan.activities.DeliveryInformationActivity;
import com.app.ahlan.activities.OrderTrackingListActivity;
import com.app.ahlan.activities.SendAsGiftActivity;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C4-C6: where the order goes, coupons and wallet credit at checkout. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @Test
    public void savedAddressOrGiftRecipientAndRiderInstruction() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        // Keeps the preference store returned by the delivery setup, so the test can preset and
        // later read the delivery keys.
        LoginPrefManager prefs = Cart.deliveringHome(d);
        Cart.add(d, 2001, 4);
        prefs.setStringValue("future_delivery_type", "1");
        // A delivery type of "1" with an empty saved address id leaves checkout with no address,
        // which is what makes the address sheet open on arrival.
        prefs.setStringValue("deliveryAddressId", "");
        Cart.checkout(d);
        // A store order asks where to deliver straight away.
        d.until(() -> d.find("recyclerViewAddress") != null, 5000);
        // The sheet outlives a rotation with its addresses.
        d.rotate();
        // The empty-list label is absent after the rotation, so the sheet came back with its
        // address rows.
        assertNull(d.find("textViewNoAddress"));
        d.clickRow("recyclerViewAddress", 0);
        assertEquals("Home", Screen.text(d, "selectedTitle"));
        // Picking row 0 stores that backend address's id in the preferences, not just its title on
        // screen.
        assertEquals(d.backend.state.addresses.get(0).get("address_id").getAsString(), prefs.getStringValue("deliveryAddressId"));

        // Tapping the selected address reopens the chooser, where the gift option is offered.
        d.click("llSelectedAddress");
        d.until(() -> d.find("textViewSendAsGift") != null, 5000);
        d.click("textViewSendAsGift");
        d.until(SendAsGiftActivity.class);
        d.click("textViewConfirmAndSave");
        // Confirming an empty gift form stays on the form and shows the name error instead of
        // returning to checkout.
        assertEquals(View.VISIBLE, d.find("fullNameError").getVisibility());
        d.type("editTextRecipientFullName", "Huda Ali");
        d.type("editTextRecipientMobileNumber", "36000002");
        d.type("editTextRecipientArea", "Riffa");
        d.type("editTextRecipientAddress", "Villa 12, Road 105");
        d.type("editTextCardMessage", "Happy birthday");
        d.click("textViewConfirmAndSave");
        d.until(CheckoutActivity.class);
        // Once a gift is set, the area line of the selected address shows the recipient's name.
        assertEquals("Huda Ali", Screen.text(d, "selectedArea"));

        d.click("relativeInstruction");
        d.until(DeliveryInformationActivity.class);
        d.type("editTextInstructionForRide", "Call on arrival");
        d.click("relativeLayoutSave");
        d.until(CheckoutActivity.class);
        assertEquals("Call on arrival", Screen.text(d, "del_instruction"));

        // Cash is picked before proceeding; the order then lands on the tracking list as the
        // backend's first order.
        d.click("codLayout");
        d.click("proceed_payment_but");
        d.until(OrderTrackingListActivity.class);
        JsonObject order = d.backend.state.orders.get(0);
        // The gift, card message and rider note typed on three different screens all reach the one
        // saved order.
        assertEquals(true, order.get("gift_checkout").getAsBoolean());
        assertEquals("Huda Ali", order.get("recipient_full_name").getAsString());
        assertEquals("Happy birthday", order.get("card_message").getAsString());
        assertEquals("Call on arrival", order.get("delivery_instructions").getAsString());
    }

    @Test
    public void applyOrRemoveACoupon() {
        Device d = Device.boot();
        PaymentTest.filledCart(d);
        Cart.checkout(d);
        assertEquals("BHD 3.880", Screen.text(d, "grand_total_txt"));
        d.type("editTextCouponCode", "NOPE");
        d.click("buttonApplyCoupon");
        // A rejected code only shows a toast; the total and the button text are left as they were.
        assertEquals("Invalid coupon code.", ShadowToast.getTextOfLatestToast());
        d.type("editTextCouponCode", "SUMMER5");
        d.click("buttonApplyCoupon");
        assertEquals("This coupon has expired.", ShadowToast.getTextOfLatestToast());

        d.type("editTextCouponCode", "SAVE1");
        d.click("buttonApplyCoupon");
        // An accepted code turns the button into Remove, and the same button then takes the coupon
        // off again.
        assertEquals("Remove", Screen.text(d, "buttonApplyCoupon"));
        // SAVE1 takes 1.000 off here: 3.880 - 1.000 = 2.880.
        assertEquals("BHD 2.880", Screen.text(d, "grand_total_txt"));
        d.click("buttonApplyCoupon");
        assertEquals("Apply", Screen.text(d, "buttonApplyCoupon"));
        // Removing restores the full 3.880, so the next code is applied to the undiscounted total.
        assertEquals("BHD 3.880", Screen.text(d, "grand_total_txt"));

        // 10% of 3.880
        d.type("editTextCouponCode", "TEN");
        d.click("buttonApplyCoupon");
        assertEquals("BHD 3.492", Screen.text(d, "grand_total_txt"));
        d.click("codLayout");
        d.click("proceed_payment_but");
        d.until(OrderTrackingListActivity.class);
        JsonObject order = d.backend.state.orders.get(0);
        assertEquals("TEN", order.get("coupon_code").getAsString());
        // The order keeps the code and its amount, 0.388, apart from the reduced total of 3.880 -
        // 0.388 = 3.492.
        assertEquals("0.388", order.get("coupon_amount").getAsString());
        assertEquals("3.492", order.get("total").getAsString());

        // 2.200 + 0.500 + delivery 0.500 - the burger's 20% off (0.440), to the fils.
        Cart.add(d, 1002, 1);
        Cart.add(d, 1003, 1);
        Cart.checkout(d);
        // The 2.760 has no 10% taken off, so the coupon of the order just placed is not carried
        // into the next checkout.
        assertEquals("BHD 2.760", Screen.text(d, "grand_total_txt"));
    }

    @Test
    public void spendWalletCredit() {
        Device d = Device.boot();
        State.User u = PaymentTest.filledCart(d);
        Cart.checkout(d);
        // The discounts list has three rows; row 1 spends half and row 2 spends all of what the
        // items come to, and row 0 is not used here.
        assertEquals(3, ((RecyclerView) d.find("discountsRecyclerView")).getAdapter().getItemCount());
        // Half of what the items come to after the offer: 3.380 / 2
        d.clickRow("discountsRecyclerView", 1);
        assertEquals("-BHD 1.690", Screen.text(d, "textViewAhlanCredit"));
        // The grand total falls by the credit: 3.880 - 1.690 = 2.190.
        assertEquals("BHD 2.190", Screen.text(d, "grand_total_txt"));

        // All of it: the delivery goes too, and there is nothing left to pay for.
        d.clickRow("discountsRecyclerView", 2);
        assertEquals("-BHD 3.380", Screen.text(d, "textViewAhlanCredit"));
        assertEquals("BHD 0.000", Screen.text(d, "grand_total_txt"));
        d.click("proceed_payment_but");
        d.until(OrderTrackingListActivity.class);
        JsonObject order = d.backend.state.orders.get(0);
        // The order records the credit spent, a zero delivery fee and a zero total, matching the
        // screen.
        assertEquals("3.380", order.get("credit_used").getAsString());
        assertEquals("0.000", order.get("delivery_fee").getAsString());
        assertEquals("0.000", order.get("total").getAsString());
        // 1.620 is what the user's credit holds after the 3.380 spent, and the spend is logged as
        // a single negative transaction.
        assertEquals(1.62, u.credit, 0.0001);
        assertEquals(-3.38, d.backend.state.transactions.get(0).get("amount").getAsDouble(), 0.0001);

        // Half of the next one is more than the 1.620 left: refused, and nothing comes off.
        Cart.add(d, 1001, 2);
        Cart.add(d, 1003, 1);
        Cart.checkout(d);
        d.clickRow("discountsRecyclerView", 1);
        assertEquals("You don't have enough Ahlan credit", ShadowToast.getTextOfLatestToast());
        assertEquals("BHD 3.880", Screen.text(d, "grand_total_txt"));
    }

    @Test
    public void allCreditWithNoOfferDropsTheDeliveryFromTheTotal() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        Cart.deliveringHome(d);
        // Four Colas, 2.000, which no offer takes anything off, and the delivery 0.500.
        Cart.add(d, 1003, 4);
        Cart.checkout(d);
        assertEquals("BHD 2.500", Screen.text(d, "grand_total_txt"));
        d.clickRow("discountsRecyclerView", 2);
        // Spending all the credit takes only the items' 2.000, yet the total reaches zero because
        // the 0.500 delivery fee is dropped as well.
        assertEquals("-BHD 2.000", Screen.text(d, "textViewAhlanCredit"));
        assertEquals("BHD 0.000", Screen.text(d, "grand_total_txt"));
        d.click("proceed_payment_but");
        d.until(OrderTrackingListActivity.class);
        JsonObject order = d.backend.state.orders.get(0);
        // The dropped delivery is saved on the order too, not only hidden on screen.
        assertEquals("0.000", order.get("delivery_fee").getAsString());
        assertEquals("0.000", order.get("total").getAsString());
    }
}
