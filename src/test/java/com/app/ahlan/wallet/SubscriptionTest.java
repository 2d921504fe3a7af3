/*
 * Walks the subscription flows against the backend state: listing plans, checking out with a
 * coupon and with each payment method, viewing payments, and managing an existing subscription.
 * The private helpers share steps. checkout reaches the payment screen of a named plan, result
 * checks whether the success or the failure layout shows, pickExpiry fills the card date, and
 * mySubscription opens the manage screen. In the paying tests the first attempt is refused, and a
 * retry through Try again succeeds once the test sets paymentsPaid on the backend state.
 * Assertions read the backend's subscription JSON records, so changes made through the screens
 * show on those same objects.
 */
package com.app.ahlan.wallet;

import static com.app.ahlan.Screen.inRow;
import static com.app.ahlan.Screen.pickMonth;
import static com.app.ahlan.Screen.rowText;
import static com.app.ahlan.Screen.rows;
import static com.app.ahlan.Screen.text;
import static com.app.ahlan.wallet.Wallet.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.app.ahlan.Given;
import com.app.ahlan.activities.BenefitPaymentActivity;
import com.app.ahlan.activities.MySubscriptionActivity;
import com.app.ahlan.activities.SubscriptionCheckOutActivity;
import com.app.ahlan.activities.SubscriptionDetailActivity;
import com.app.ahlan.activities.SubscriptionListActivity;
import com.app.ahlan.activities.SubscriptionSuccessActivity;
import com.app.ahlan.activities.SubscriptionTransactionActivity;
import com.app.ahlan.activities.WebViewActivity;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;

/** W3 plans and a plan's details, W4 paying a subscription, W5 its payments, W6 my subscription. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /** From the home's subscription row to the checkout of the plan shown with this name. */
    private static void checkout(Device d, String plan) {
        Wallet.home(d);
        d.click("textViewSubscription");
        d.until(SubscriptionListActivity.class);
        // The test waits until the list holds exactly three plans, so clickText finds the named
        // plan row instead of running before the list loads.
        assertTrue(d.until(() -> rows(d, "subscriptionList") == 3, 5_000));
        d.clickText(plan);
        d.click("proceed");
        d.until(SubscriptionCheckOutActivity.class);
        // The payment methods load after the screen opens, so callers pick one only once at least
        // one row is present.
        assertTrue(d.until(() -> rows(d, "paymentList") > 0, 5_000));
    }

    private static void result(Device d, boolean success) {
        d.until(SubscriptionSuccessActivity.class);
        // Exactly one layout may exist: success passes only with ll_success present and ll_failure
        // absent, and failure needs the reverse.
        assertNotNull(d.find(success ? "ll_success" : "ll_failure"));
        assertNull(d.find(success ? "ll_failure" : "ll_success"));
    }

    /** Picks the card's expiry month in the card sheet's month picker: December 2039. */
    private static void pickExpiry(Device d) {
        // The month argument is zero-based, so 11 is shown as 12 in the expiry field's MM/YY text.
        pickMonth(d, 2039, 11);
        assertEquals("12/39", text(d, "editTextExpireDay"));
    }

    /** Opens My subscription from the home, as a subscribed user does. */
    private static void mySubscription(Device d) {
        Wallet.home(d);
        // A subscribed user's home row reads My subscription instead of Subscriptions. Waiting for
        // that text makes sure the subscription has loaded before the click.
        Wallet.waitText(d, "textViewSubscription", "My subscription");
        d.click("textViewSubscription");
        d.until(MySubscriptionActivity.class);
    }

    @Test
    public void plansAndAPlansDetails() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        Wallet.home(d);
        assertEquals("Subscriptions", text(d, "textViewSubscription"));
        d.click("textViewSubscription");
        d.until(SubscriptionListActivity.class);
        assertTrue(d.until(() -> rows(d, "subscriptionList") == 3, 5_000));
        assertEquals("Ahlan Plus Monthly", rowText(d, "subscriptionList", 0, "subscriptionName"));
        assertEquals("BD 2.900", rowText(d, "subscriptionList", 0, "subscriptionRate"));
        assertEquals("7 days free trial", rowText(d, "subscriptionList", 2, "subscriptionDays"));
        // Proceed with no plan picked only raises a toast and stays on the list.
        d.click("proceed");
        assertEquals("Select Subscription", ShadowToast.getTextOfLatestToast());

        // Each row's details link opens that row's plan, and row 1 is the yearly plan.
        inRow(d, "subscriptionList", 1, "details").performClick();
        d.until(SubscriptionDetailActivity.class);
        Wallet.waitText(d, "subscriptionType", "Ahlan Plus Yearly");
        assertEquals("BD 29.000/year", text(d, "subscriptionPeriod"));
        assertTrue(text(d, "subscriptionDetails").contains("Two months free"));
        d.click("subscribeNow");
        d.until(SubscriptionCheckOutActivity.class);
        // With no saved card there are three payment methods. The saved-card test below sees four.
        assertTrue(d.until(() -> rows(d, "paymentList") == 3, 5_000));
        assertEquals("Ahlan Plus Yearly", text(d, "subscriptionName"));
        assertEquals("BD 29.000", rowText(d, "transactionList", 1, "transactionAmount"));
    }

    @Test
    public void payWithACouponAndANewCard() {
        Device d = Device.boot();
        State s = d.backend.state;
        Given.loggedIn(d, "sara@example.com");
        checkout(d, "Ahlan Plus Monthly");
        d.type("editTextCouponCode", "SPRING");
        d.click("buttonApplyCoupon");
        assertEquals("This coupon has expired.", ShadowToast.getTextOfLatestToast());
        // The expired coupon is refused with a toast and the field is typed again. A valid code
        // turns the apply button into Remove.
        d.type("editTextCouponCode", "PLUS50");
        d.click("buttonApplyCoupon");
        Wallet.waitText(d, "buttonApplyCoupon", "Remove");
        // The coupon takes BD 1.450 off the monthly BD 2.900, leaving a total of BD 1.450. That is
        // the amount later recorded as the payment.
        assertEquals("- BD 1.450", rowText(d, "transactionList", 1, "transactionAmount"));
        assertEquals("BD 1.450", rowText(d, "transactionList", 2, "transactionAmount"));

        // Paying before a method is picked only raises a toast.
        d.click("subscribeNow");
        assertEquals("Select Payment Method", ShadowToast.getTextOfLatestToast());
        d.clickText("Credit card");
        d.click("subscribeNow");
        // Turned while the card sheet is open, it still pays this plan with the coupon (below).
        d.rotate();
        // Pay now with an empty card number is stopped by a field error on the number before any
        // charge.
        d.click("buttonPayNow");
        assertEquals("Please enter the card number", ((EditText) d.find("editTextCardNumber")).getError().toString());
        d.type("editTextCardNumber", Wallet.CARD);
        pickExpiry(d);
        d.type("editTextCVV", "123");
        d.click("buttonPayNow");
        // The billing stand-in refuses the charge: nothing is subscribed.
        result(d, false);
        assertTrue(s.subscriptions.isEmpty());

        // After Try again the test presses Pay now at once, without typing the card again, and
        // with paymentsPaid set the charge goes through.
        d.click("tryAgain");
        d.until(SubscriptionCheckOutActivity.class);
        s.paymentsPaid = true;
        d.click("buttonPayNow");
        result(d, true);
        // The record keeps the coupon code, and its first payment holds the reduced 1.45.
        JsonObject sub = s.subscriptions.get(0);
        assertEquals("Ongoing", sub.get("status").getAsString());
        assertEquals("PLUS50", sub.get("coupon_code").getAsString());
        assertEquals(1.45, sub.getAsJsonArray("payments").get(0).getAsJsonObject().get("amount").getAsDouble(), 0.0001);
    }

    @Test
    public void payWithASavedCardOrADebitCard() throws IOException {
        Device d = Device.boot();
        State s = d.backend.state;
        Given.loggedIn(d, "sara@example.com");
        Given.savedCard(d, "5555555555554444");
        checkout(d, "Ahlan Plus Yearly");
        // The saved card adds a fourth row to the three methods.
        assertEquals(4, rows(d, "paymentList"));
        d.clickText("Mastercard ending 4444");
        d.click("subscribeNow");
        // With paymentsPaid still unset, the saved card's charge is refused.
        result(d, false);
        d.click("tryAgain");
        d.until(SubscriptionCheckOutActivity.class);
        // The chosen card deleted, paying asks for a method again.
        d.clickText("Mastercard ending 4444");
        // The saved card sits in row 0. Deleting it leaves the three methods and drops the
        // selection, so paying needs a method again.
        inRow(d, "paymentList", 0, "deleteIcon").performClick();
        assertTrue(d.until(() -> rows(d, "paymentList") == 3, 5_000));
        d.click("subscribeNow");
        assertEquals("Select Payment Method", ShadowToast.getTextOfLatestToast());

        d.clickText("Debit card");
        d.click("subscribeNow");
        // Debit card pays through a web page. loadPages drives the bank pages, which end on the
        // result screen.
        d.until(WebViewActivity.class);
        // The bank refuses on its page; Try again goes back to the checkout.
        d.loadPages("webview");
        result(d, false);
        d.click("tryAgain");
        d.until(SubscriptionCheckOutActivity.class);
        // Setting paymentsPaid before the second attempt lets the bank page accept the full yearly
        // BD 29.000.
        s.paymentsPaid = true;
        d.click("subscribeNow");
        d.until(WebViewActivity.class);
        d.loadPages("webview");
        result(d, true);
        JsonObject sub = s.subscriptions.get(0);
        assertEquals("Ongoing", sub.get("status").getAsString());
        assertEquals("debitcard", sub.get("payment_type").getAsString());
        assertEquals(29.0, sub.getAsJsonArray("payments").get(0).getAsJsonObject().get("amount").getAsDouble(), 0.0001);
    }

    @Test
    public void payWithBenefitPay() {
        Device d = Device.boot();
        State s = d.backend.state;
        Given.loggedIn(d, "sara@example.com");
        checkout(d, "Ahlan Plus Monthly");
        d.clickText("BenefitPay");
        d.click("subscribeNow");
        d.until(BenefitPaymentActivity.class);
        // The user pays in the bank's app, then comes back; BenefitPay's status is asked for.
        d.leaveAndReturn();
        // Unlike the card paths, the refused payment through the bank's app already leaves a
        // subscription record, marked unpaid.
        result(d, false);
        assertEquals("unpaid", s.subscriptions.get(0).get("status").getAsString());

        d.click("tryAgain");
        d.until(SubscriptionCheckOutActivity.class);
        // On retry that same first record becomes Ongoing once paymentsPaid is set.
        s.paymentsPaid = true;
        d.click("subscribeNow");
        d.until(BenefitPaymentActivity.class);
        d.leaveAndReturn();
        result(d, true);
        assertEquals("Ongoing", s.subscriptions.get(0).get("status").getAsString());
        assertEquals("benefitpay", s.subscriptions.get(0).get("payment_type").getAsString());
    }

    @Test
    public void subscriptionPaymentHistory() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        // Wallet.subscribed sets up a paid subscription before the screens open, so one payment is
        // listed.
        Wallet.subscribed(d, 1);
        mySubscription(d);
        d.click("subscriptionPayments");
        d.until(SubscriptionTransactionActivity.class);
        assertTrue(d.until(() -> rows(d, "transactionList") == 1, 5_000));
        assertEquals("BD 2.900", rowText(d, "transactionList", 0, "subscriptionRate"));
        // The payment date is the backend clock's day, formatted by Wallet.day the way the row
        // shows it.
        assertEquals(day(d.backend.state.now()), rowText(d, "transactionList", 0, "subscriptionDate"));
    }

    @Test
    public void mySubscriptionChangeThePaymentMethodThenUnsubscribe() throws IOException {
        Device d = Device.boot();
        State s = d.backend.state;
        Given.loggedIn(d, "sara@example.com");
        // The returned object is the backend's own record. After the screens change it, sub shows
        // the new payment type, renewal date and cancellation.
        JsonObject sub = Wallet.subscribed(d, 1);
        Instant renews = Instant.parse(sub.get("renews_at").getAsString());
        mySubscription(d);
        assertEquals("Ahlan Plus Monthly", text(d, "subscriptionType2"));
        assertEquals("BD 2.900/month", text(d, "subscriptionPeriod2"));
        assertEquals("Visa ending 1111", text(d, "paymentMethod"));
        assertEquals("Renews on", text(d, "endtitle"));
        assertEquals(day(renews), text(d, "renewalText"));

        d.click("visaCardNumber");
        // Turned while open, the sheet still shows the amount and changes this subscription.
        d.rotate();
        // The sheet offers the plan's monthly 2.9 BD charge, and choosing debit card pays it
        // through the bank page.
        assertEquals("2.9 BD - Pay now", text(d, "buttonPayNow"));
        d.clickText("Debit card");
        d.click("buttonPayNow");
        d.until(WebViewActivity.class);
        s.paymentsPaid = true;
        d.loadPages("webview");
        result(d, true);
        assertEquals("debitcard", sub.get("payment_type").getAsString());
        // The paid change moves the renewal forward. The check only needs it more than 27 days
        // past the old date, not an exact period.
        assertTrue(Instant.parse(sub.get("renews_at").getAsString()).isAfter(renews.plus(Duration.ofDays(27))));

        d.click("goToHomePage");
        d.until(ActivityDashboard.class);
        mySubscription(d);
        assertEquals("Debit card", text(d, "paymentMethod"));
        // A saved card is charged at once.
        Given.savedCard(d, "5555555555554444");
        d.click("visaCardNumber");
        d.clickText("Mastercard ending 4444");
        d.click("buttonPayNow");
        result(d, true);
        d.click("goToHomePage");
        mySubscription(d);
        assertEquals("Mastercard ending 4444", text(d, "paymentMethod"));
        d.click("btnUnsubscribeText");
        // Unsubscribing sets cancellation_initiated while the status stays Ongoing.
        d.click("unsubscribe");
        assertNotNull(d.find("ll_success"));
        assertTrue(sub.get("cancellation_initiated").getAsBoolean());
        assertEquals("Ongoing", sub.get("status").getAsString());
    }

    @Test
    public void mySubscriptionFollowsTheClock() {
        Device d = Device.boot();
        State s = d.backend.state;
        Given.loggedIn(d, "sara@example.com");
        JsonObject sub = Wallet.subscribed(d, 1);
        Instant renews = Instant.parse(sub.get("renews_at").getAsString());
        // The renewal charge is refused: the subscription waits to be renewed.
        s.advance(Duration.between(s.now(), renews).plusDays(1));
        Given.loggedIn(d, "sara@example.com");
        mySubscription(d);
        assertEquals("We could not renew your subscription on " + day(renews) + ".", text(d, "paymentFailedText"));
        // After a failed renewal the actions change: the payment row reads Renew now, unsubscribe
        // is gone, and Manage subscription leads to the plan list.
        assertEquals("Renew now", text(d, "visaCardNumber"));
        assertNull(d.find("btnUnsubscribeText"));
        assertNotNull(d.find("btnManageSubscription"));
        d.click("btnManageSubscription");
        d.until(SubscriptionListActivity.class);

        // A free trial shows when it ends, and can't take a coupon.
        Given.loggedIn(d, "omar@example.com");
        checkout(d, "Ahlan Plus Trial");
        assertNull(d.find("relativeLayoutCoupon"));
        // The trial offers a single payment method, and its total row shows BD 0.000.
        assertEquals(1, rows(d, "paymentList"));
        assertEquals("BD 0.000", rowText(d, "transactionList", 2, "transactionAmount"));
        d.clickText("Credit card");
        d.click("subscribeNow");
        d.type("editTextCardNumber", Wallet.CARD);
        pickExpiry(d);
        d.type("editTextCVV", "123");
        d.click("buttonPayNow");
        result(d, true);
        d.click("goToHomePage");
        mySubscription(d);
        // The end date is seven days after the backend clock's now, matching the plan's 7 days
        // free trial.
        assertEquals("Your free trial ends on " + day(s.now().plus(Duration.ofDays(7))), text(d, "paymentFailedText"));
    }
}
