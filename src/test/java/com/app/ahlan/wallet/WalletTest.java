package com.app.ahlan.wallet;

import static com.app.ahlan.Screen.text;
import static com.app.ahlan.wallet.Wallet.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.activities.AhlanCreditActivity;
import com.app.ahlan.activities.RecentTransactionsActivity;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.Instant;

/** W1 wallet balance and expiring credit, W2 credit history, W7 invite friends. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Test
    public void walletShowsBalanceAndCreditExpiringNext() {
        Device d = Device.boot();
        State s = d.backend.state;
        State.User u = Given.loggedIn(d, "sara@example.com");
        // With the seeded balance this makes 8.000 (5.000 + 3.000). The new 3.000 is the credit
        // expiring next, 90 days from now.
        s.credit(u, 3.0, "Credit on order", null);
        Instant expires = s.now().plus(Duration.ofDays(90));

        Wallet.home(d);
        assertEquals("Ahlan Credit: BHD 8.000", text(d, "textViewAhlanCredit"));
        d.click("textViewAhlanCredit");
        d.until(AhlanCreditActivity.class);
        Wallet.waitText(d, "textViewAccountCredit", "8.000");
        assertEquals("Sara Ali", text(d, "my_accounts_name_txt_view"));
        // Only the end of the text is checked, so any words before the amount pass. On failure the
        // full text is shown as the message.
        assertTrue(text(d, "textViewExpiringPoints"), text(d, "textViewExpiringPoints").endsWith("3.000"));
        assertEquals("to expire on " + day(expires), text(d, "textViewExpiringDate"));
    }

    @Test
    public void historyListsEarningSpendingAndExpiredCredit() {
        Device d = Device.boot();
        State s = d.backend.state;
        // The user is looked up without a session so that the history can be built on the backend
        // first.
        State.User u = s.userByEmail("sara@example.com");
        s.credit(u, 3.0, "Credit on order", null);
        s.advance(Duration.ofDays(40));
        s.credit(u, 2.0, "Credit on order", null);
        Instant second = s.now();
        s.credit(u, -1.0, "Spent on order", null);
        // The first 3.000 less the 1.000 spent from it expire at 90 days.
        s.advance(Duration.ofDays(55));
        // The login comes after the clock has moved 95 days, so the session is issued at the final
        // time.
        Given.loggedIn(d, "sara@example.com");

        Wallet.home(d);
        Screen.menu(d, "Ahlan Credit");
        d.until(RecentTransactionsActivity.class);
        // 5.000 seeded + 3.000 + 2.000 − 1.000 spent − 2.000 expired gives 7.000.
        Wallet.waitText(d, "creditAvailable", "7.000");
        // The second credit was earned on day 40, so it expires on day 130. It is the next to
        // lapse once the first credit has expired at day 90.
        assertEquals("2.000 to expire on " + day(second.plus(Duration.ofDays(90))), text(d, "creditExpiry"));
        assertEquals(4, Screen.rows(d, "recent_transaction_recycler_view"));
        // The rows are newest first: the expiry on day 95, then the spending and the two credits.
        String[][] rows = {{"Credit expired", "-2.000"}, {"Spent on order", "-1.000"}, {"Credit on order", "+2.000"}, {"Credit on order", "+3.000"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], Screen.rowText(d, "recent_transaction_recycler_view", i, "textViewTransactionType"));
            assertEquals(rows[i][1], Screen.rowText(d, "recent_transaction_recycler_view", i, "textViewTransactionCredit"));
        }
        // The spending row has no expiry block.
        assertEquals(View.GONE, Screen.inRow(d, "recent_transaction_recycler_view", 1, "relativeLayoutExpiryDate").getVisibility());
        // Row 3 is the first credit, which is past its 90 days.
        assertEquals("Expired on", Screen.rowText(d, "recent_transaction_recycler_view", 3, "textViewCreditExpDateTitle"));
        // The backend's own balance agrees with the screen; the tolerance allows for double
        // rounding.
        assertEquals(7.0, u.credit, 0.0001);

        d.click("imageViewInfo");
        WebView info = (WebView) d.find("webViewAhlanCredit");
        // The info icon loads HTML into the web view, which the Robolectric shadow keeps for
        // reading here.
        assertTrue(shadowOf(info).getLastLoadDataWithBaseURL().data.contains("Credit expires 90 days after you earn it"));
    }

    @Test
    public void emptyHistoryOffersTheWayHome() {
        Device d = Device.boot();
        Given.loggedIn(d, "omar@example.com");
        Wallet.home(d);
        Screen.menu(d, "Ahlan Credit");
        d.until(RecentTransactionsActivity.class);
        // The empty view only appears once the history answer arrives, so the test polls for it
        // for up to five seconds.
        assertTrue(d.until(() -> d.find("relativeNoData") != null, 5_000));
        assertEquals("0.000", text(d, "creditAvailable"));
        d.click("relativeLayoutGoToHome");
        d.until(com.app.ahlan.menu.ActivityDashboard.class);
    }

    @Test
    public void inviteFriendsShowsCopiesAndSharesTheUsersCode() {
        Device d = Device.boot();
        State.User u = Given.loggedIn(d, "sara@example.com");
        Wallet.home(d);
        Screen.menu(d, "Invite Friends");
        assertTrue(d.until(() -> d.find("userCode") != null, 5_000));
        assertEquals(u.inviteCode, text(d, "userCode"));
        assertEquals("Invite your friends to Ahlan", text(d, "referLabel"));

        d.click("userCode");
        ClipboardManager clipboard = (ClipboardManager) d.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(u.inviteCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        d.click("shareMyInvite");
        // The last intent sent out of the app is the chooser, and the share intent itself sits
        // inside its EXTRA_INTENT.
        Intent chooser = d.outside.get(d.outside.size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(u.inviteCode));
    }
}
