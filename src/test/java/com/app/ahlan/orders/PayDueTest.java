package com.app.ahlan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.activities.BenefitPaymentActivity;
import com.app.ahlan.activities.OrderTrackingListActivity;
import com.app.ahlan.activities.SplashScreen;
import com.app.ahlan.activities.SubscriptionSuccessActivity;
import com.app.ahlan.backend.State;
import com.app.ahlan.checkout.Cart;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.host.Device;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** O5: paying what is still due on a tracked order, from its Pay now button. */
@RunWith(RobolectricTestRunner.class)
public class PayDueTest {
    static void openSheet(Device d) {
        d.launch(OrderTrackingListActivity.class);
        TrackingTest.tracked(d);
        assertEquals("Payment not completed: BHD 4.100 to pay", TrackingTest.rowText(d, 0, "trackingTitle"));
        TrackingTest.inRow(d, 0, "btn_pay_now").performClick();
        d.until(() -> d.find("paymentList") != null, 3000);
    }

    /** Pays the due order with BenefitPay, the method at this row, up to the bank's page. */
    static void openBenefitPay(Device d, int row) {
        openSheet(d);
        d.clickRow("paymentList", row);
        d.click("buttonPayNow");
        d.until(BenefitPaymentActivity.class);
    }

    @Test
    public void aNewCardRefusedByTheBankThenASavedCard() {
        Device d = Device.boot();
        State.User sara = Given.loggedIn(d, "sara@example.com");
        JsonObject order = Placed.burgers(d, sara, "debit_card", "unpaid");
        openSheet(d);
        d.click("buttonPayNow");
        assertEquals("Select Payment Method", ShadowToast.getTextOfLatestToast());
        // Turned while open, the sheet still shows this order's amount and pays it below.
        d.rotate();
        assertEquals("4.1 BD - Pay now", Screen.text(d, "buttonPayNow"));

        // The fixed methods follow the saved cards (none yet): credit card, debit card, BenefitPay.
        d.clickRow("paymentList", 0);
        d.click("buttonPayNow");
        d.type("editTextCardNumber", "4111 1111");
        d.click("buttonPayNowCreditCard");
        assertEquals("The card number must have at least 14 digits", ((EditText) d.find("editTextCardNumber")).getError().toString());
        d.type("editTextCardNumber", "4111111111111111");
        Screen.pickMonth(d, 2031, 4);
        d.type("editTextCVV", "123");
        d.click("buttonPayNowCreditCard");
        SubscriptionSuccessActivity result = d.until(SubscriptionSuccessActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(com.app.ahlan.R.id.ll_failure).getVisibility());
        assertEquals("unpaid", order.get("payment_status").getAsString());

        // BenefitPay opens its page for the order; back from the bank's app unpaid, it is still due.
        openBenefitPay(d, 2);
        assertTrue(shadowOf((WebView) d.find("webview")).getLastLoadedUrl().endsWith("gateway/benefitpay?order_id=" + order.get("id").getAsString()));
        d.leaveAndReturn();
        d.until(OrderTrackingListActivity.class);
        assertEquals("unpaid", order.get("payment_status").getAsString());

        // With a saved card the bank takes: the order is paid and moves on.
        d.backend.state.paymentsPaid = true;
        Given.savedCard(d, "4111111111111111");
        openSheet(d);
        d.clickRow("paymentList", 0);
        d.click("buttonPayNow");
        result = d.until(SubscriptionSuccessActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(com.app.ahlan.R.id.ll_success).getVisibility());
        assertEquals("paid", order.get("payment_status").getAsString());
        d.launch(OrderTrackingListActivity.class);
        TrackingTest.tracked(d);
        assertEquals("Order placed", TrackingTest.rowText(d, 0, "trackingTitle"));
        assertEquals(View.GONE, TrackingTest.inRow(d, 0, "btn_pay_now").getVisibility());

        // BenefitPay paid in the bank's app: back on order tracking with no error, the order paid.
        order = Placed.burgers(d, sara, "debit_card", "unpaid");
        openBenefitPay(d, 3);
        int toasts = ShadowToast.shownToastCount();
        d.leaveAndReturn();
        d.until(OrderTrackingListActivity.class);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("paid", order.get("payment_status").getAsString());

        // The same when the app is launched again meanwhile; the cart being filled stays.
        order = Placed.burgers(d, sara, "debit_card", "unpaid");
        Cart.add(d, 1001, 1);
        openBenefitPay(d, 3);
        d.launch(SplashScreen.class);
        d.until(OrderTrackingListActivity.class);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("paid", order.get("payment_status").getAsString());
        assertEquals(1, new ProductRespository().getCartCount());

        // Two orders due: scrolled to the second card and back, Pay now on the first stops its spinner.
        Placed.burgers(d, sara, "debit_card", "unpaid");
        Placed.burgers(d, sara, "debit_card", "unpaid");
        d.launch(OrderTrackingListActivity.class);
        TrackingTest.tracked(d);
        assertEquals(View.VISIBLE, TrackingTest.inRow(d, 1, "btn_pay_now").getVisibility());
        TrackingTest.inRow(d, 0, "btn_pay_now").performClick();
        d.until(() -> d.find("paymentList") != null, 3000);
        assertEquals(View.GONE, TrackingTest.inRow(d, 0, "progress_bar").getVisibility());
    }
}
