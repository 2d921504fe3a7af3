/*
 * Pays for the same filled cart in each of the checkout's payment ways and checks where the app
 * ends up, what the fake backend records and whether the local cart is emptied. The backend's
 * paymentsPaid flag decides each charge. Tests that set it to true see a paid order and an empty
 * cart, while those that leave it unset see the refusal toast, an unpaid order or a failure screen
 * with the three cart items kept. Web gateway pages are driven through the device's loadPages, and
 * the card forms through typing and the month picker.
 */
package com.app.ahlan.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.BenefitPaymentActivity;
import com.app.ahlan.activities.CartActivity;
import com.app.ahlan.activities.CheckoutActivity;
import com.app.ahlan.activities.OrderConfirmationActivity;
import com.app.ahlan.activities.OrderTrackingListActivity;
import com.app.ahlan.activities.ProceedToPayment;
import com.app.ahlan.activities.SplashScreen;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C7-C11: paying for the order in cash, by debit or credit card and BenefitPay, and the results. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /** Sara, delivering home, with two Classic Burgers and a Cola from Burger Hub. */
    static State.User filledCart(Device d) {
        // Returns the logged-in user so callers can read its credit after an order; the cart holds
        // three items, two of product 1001 and one of 1003.
        State.User u = Given.loggedIn(d, "sara@example.com");
        Cart.deliveringHome(d);
        Cart.add(d, 1001, 2);
        Cart.add(d, 1003, 1);
        return u;
    }

    @Test
    public void cashOrder() {
        Device d = Device.boot();
        filledCart(d);
        Cart.checkout(d);
        String shown = Screen.text(d, "grand_total_txt");
        // Proceeding before any payment way is picked keeps the checkout screen open.
        d.click("proceed_payment_but");
        assertTrue(d.current() instanceof CheckoutActivity);
        d.click("codLayout");
        d.click("proceed_payment_but");
        d.until(OrderTrackingListActivity.class);

        JsonObject order = d.backend.state.orders.get(0);
        // A cash order's payment_status is the string cash rather than paid or unpaid.
        assertEquals("cash", order.get("payment_status").getAsString());
        // 2 x 1.800 + 0.500, the burgers' 20% off (0.720), the delivery fee 0.500
        assertEquals("4.100", order.get("subtotal").getAsString());
        assertEquals("0.720", order.get("offer_discount").getAsString());
        assertEquals("0.500", order.get("delivery_fee").getAsString());
        // The total read before ordering matches the saved one, so screen and backend agree on
        // 4.100 - 0.720 + 0.500 = 3.880.
        assertEquals("BHD 3.880", shown);
        assertEquals("3.880", order.get("total").getAsString());
        // A placed order empties the local cart database.
        assertEquals(0, new ProductRespository().getCartCount());
    }

    @Test
    public void debitCardPaidOnTheGatewayPage() throws Exception {
        Device d = Device.boot();
        filledCart(d);
        Cart.checkout(d);
        d.click("llDebitCard");
        d.click("proceed_payment_but");
        d.until(ProceedToPayment.class);
        // Set before the gateway pages load, so the gateway reports the charge as paid when the
        // web view follows it back.
        d.backend.state.paymentsPaid = true;
        // loadPages takes the web view with id webview through its pending pages, which is where
        // the app learns the outcome.
        d.loadPages("webview");
        d.until(OrderTrackingListActivity.class);
        JsonObject order = d.backend.state.orders.get(0);
        assertEquals("debit_card", order.get("payment_type").getAsString());
        assertEquals("paid", order.get("payment_status").getAsString());
        assertEquals(0, new ProductRespository().getCartCount());
    }

    @Test
    public void creditCardNewOrSavedAndRemovingOne() {
        Device d = Device.boot();
        filledCart(d);
        Given.savedCard(d, "5555555555554444");
        Cart.checkout(d);

        d.click("llCreditCard");
        d.click("proceed_payment_but");
        // Paying with an empty form sets an error on the card number field and sends nothing.
        d.click("buttonPayNow");
        assertEquals("Please enter the card number", "" + ((EditText) d.find("editTextCardNumber")).getError());
        d.type("editTextCardNumber", "4111111111111111");
        Screen.pickMonth(d, 2031, 0);
        d.type("editTextCVV", "123");
        // paymentsPaid is never set in this test, so each charge below is refused; counting the
        // orders first shows a refusal adds none.
        int orders = d.backend.state.orders.size();
        d.click("buttonPayNow");
        assertEquals("Payment not completed. Your card was not charged.", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, d.backend.state.orders.size());

        // Cancelling closes the card form and goes back to the payment ways, where row 0 is the
        // saved card.
        d.click("buttonCancel");
        Screen.tap(d, Screen.inRow(d, "recycler_view_payment_methods", 0, "textViewTitle"));
        d.click("proceed_payment_but");
        assertEquals("Payment not completed. Your card was not charged.", ShadowToast.getTextOfLatestToast());

        // Deleting asks for confirmation; only removeButton takes the card off the backend and the
        // list.
        Screen.tap(d, Screen.inRow(d, "recycler_view_payment_methods", 0, "deleteIcon"));
        d.click("removeButton");
        assertTrue(d.backend.state.cards.isEmpty());
        assertEquals(orders, d.backend.state.orders.size());
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) d.find("recycler_view_payment_methods")).getAdapter().getItemCount());
    }

    @Test
    public void newCardAfterARefusedSavedCard() {
        Device d = Device.boot();
        filledCart(d);
        Given.savedCard(d, "5555555555554444");
        Cart.checkout(d);
        d.clickRow("recycler_view_payment_methods", 0);
        d.click("proceed_payment_but");
        // The saved card is refused like any charge while paymentsPaid is unset.
        assertEquals("Payment not completed. Your card was not charged.", ShadowToast.getTextOfLatestToast());

        // Another card, typed in this time, goes through.
        d.backend.state.paymentsPaid = true;
        d.click("llCreditCard");
        d.click("proceed_payment_but");
        d.type("editTextCardNumber", "4111111111111111");
        Screen.pickMonth(d, 2031, 0);
        d.type("editTextCVV", "123");
        d.click("buttonPayNow");
        d.until(OrderTrackingListActivity.class);
        // The order after the refusal is still the backend's first, so the refused card created
        // none.
        assertEquals("credit_card", d.backend.state.orders.get(0).get("payment_type").getAsString());
        assertEquals(0, new ProductRespository().getCartCount());
    }

    @Test
    public void benefitPayUnpaidWhenTheUserComesBack() {
        Device d = Device.boot();
        filledCart(d);
        Cart.checkout(d);
        d.click("layoutBenefit");
        d.click("proceed_payment_but");
        d.until(BenefitPaymentActivity.class);
        // Waits for the gateway page to load before its URL is checked.
        d.idle(500);
        // The gateway page is opened with the order id in its query, and that order is then found
        // in the backend as unpaid.
        assertTrue(shadowOf((WebView) d.find("webview")).getLastLoadedUrl().contains("gateway/benefitpay?order_id="));
        // Leaving the app and coming back with the charge still unpaid ends on the confirmation
        // screen's failure layout.
        d.leaveAndReturn();
        d.until(OrderConfirmationActivity.class);
        assertEquals(View.VISIBLE, d.find("layoutFailure").getVisibility());
        assertEquals("unpaid", d.backend.state.orders.get(0).get("payment_status").getAsString());
        // The unpaid order leaves all three items, two burgers and a cola, in the cart.
        assertEquals(3, new ProductRespository().getCartCount());
    }

    @Test
    public void benefitPayResumedWhenTheAppIsLaunchedAgain() {
        Device d = Device.boot();
        State.User u = filledCart(d);
        Cart.checkout(d);
        d.click("layoutBenefit");
        d.click("proceed_payment_but");
        d.until(BenefitPaymentActivity.class);
        d.idle(500);
        // Paid in the bank's app meanwhile; the app is launched again from the launcher.
        d.backend.state.paymentsPaid = true;
        // Relaunching from the splash screen checks the pending order again and, now paid,
        // finishes it.
        d.launch(SplashScreen.class);
        d.until(OrderTrackingListActivity.class);
        assertEquals("paid", d.backend.state.orders.get(0).get("payment_status").getAsString());
        assertEquals("benefit_pay", d.backend.state.orders.get(0).get("payment_type").getAsString());
        assertEquals(0, new ProductRespository().getCartCount());
        // A finished order also clears the saved delivery address id.
        assertEquals("", new LoginPrefManager(d.app).getStringValue("deliveryAddressId"));
    }

    @Test
    public void failedPaymentScreenRetriesFromTheCart() throws Exception {
        Device d = Device.boot();
        filledCart(d);
        Cart.checkout(d);
        d.click("llDebitCard");
        d.click("proceed_payment_but");
        ProceedToPayment payment = d.until(ProceedToPayment.class);
        // The gateway page names its return address; only the page it returns to decides.
        WebView gateway = (WebView) d.find("webview");
        // Simulates the web view starting the gateway URL; the payment screen staying open shows
        // that a page start alone is not taken as the outcome.
        shadowOf(gateway).getWebViewClient().onPageStarted(gateway, shadowOf(gateway).getLastLoadedUrl(), null);
        assertFalse(payment.isFinishing());
        d.loadPages("webview");
        d.until(OrderConfirmationActivity.class);
        assertEquals(View.VISIBLE, d.find("layoutFailure").getVisibility());
        // A failed payment offers no view-order button, only a retry.
        assertNull(d.find("buttonViewOrder"));
        assertEquals("unpaid", d.backend.state.orders.get(0).get("payment_status").getAsString());
        d.click("buttonViewTryAgain");
        // Try again returns to the cart with its three items kept for another checkout.
        d.until(CartActivity.class);
        assertEquals(3, new ProductRespository().getCartCount());
    }
}
