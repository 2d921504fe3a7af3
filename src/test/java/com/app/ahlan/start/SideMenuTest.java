/*
 * Drives the home screen's side menu on a booted device. Each test boots a fresh Device, seeds a
 * user through Given, and launches either the splash or the dashboard. Menu rows are picked by
 * their visible label through Screen.menu. A row either starts another activity, checked by
 * waiting on its class, or swaps the fragment in the home's container, checked through
 * Screen.container. A language switch restarts the app at the splash, so each switch is followed
 * by waiting for a new dashboard and its vendor types before any label is read.
 */
package com.app.ahlan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.ahlan.Fragments.ChatNowFragment;
import com.app.ahlan.Fragments.FragmentAboutApp;
import com.app.ahlan.Fragments.FragmentInviteFriend;
import com.app.ahlan.Fragments.FragmentSetting;
import com.app.ahlan.Fragments.SpecialOffersFragment;
import com.app.ahlan.Given;
import com.app.ahlan.R;
import com.app.ahlan.Screen;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.LoginOptionActivity;
import com.app.ahlan.activities.MyAhlanFragment;
import com.app.ahlan.activities.NotificationsActivity;
import com.app.ahlan.activities.PageDetailActivity;
import com.app.ahlan.activities.RecentTransactionsActivity;
import com.app.ahlan.activities.SplashScreen;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;
import com.app.ahlan.menu.FragmentDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S4 side menu, S5 switch language, S8 about pages, S9 settings, S10 call us and chat now. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    @Test
    public void rowsOpenTheirScreens() {
        Device d = Device.boot();
        // The returning user here is not signed in: the menu lacks Invite Friends, and
        // Notifications leads to the login options instead of the notifications list.
        Given.returningUser(d);
        d.launch(SplashScreen.class);
        d.until(ActivityDashboard.class);
        Shell.homeFilled(d);
        assertFalse(Screen.menuRows().contains("Invite Friends"));
        Screen.menu(d, "Notifications");
        d.until(LoginOptionActivity.class);

        // Signed in from there, the home is the user's own: the credit row and Invite Friends.
        d.click("loginByMobile");
        d.type("mob_check_phone", "3600 0001");
        d.type("mob_check_password", "secret1");
        d.click("mobile_check_submit_btn");
        d.until(ActivityDashboard.class);
        // The row may not be there as soon as the dashboard returns, so it is polled for up to
        // three seconds instead of checked once.
        assertTrue("the home switched the row on", d.until(() -> Screen.menuRows().contains("Invite Friends"), 3_000));
        assertEquals("Ahlan Credit: BHD 5.000", ((TextView) d.find("textViewAhlanCredit")).getText().toString());
        assertEquals("Sara Ali", ((TextView) d.current().findViewById(R.id.textViewUserName)).getText().toString());
        Screen.menu(d, "Notifications");
        d.until(NotificationsActivity.class);
        // Back returns from each started activity to the dashboard, so the next row is picked from
        // the home's menu again.
        d.back();
        d.until(ActivityDashboard.class);
        Screen.menu(d, "Ahlan Credit");
        d.until(RecentTransactionsActivity.class);
        d.back();
        d.until(ActivityDashboard.class);
        // These four rows start no activity: each one replaces the fragment in the home's
        // container, and Home puts the dashboard fragment back.
        Screen.menu(d, "My Ahlan");
        assertTrue(Screen.container(d) instanceof MyAhlanFragment);
        Screen.menu(d, "Invite Friends");
        assertTrue(Screen.container(d) instanceof FragmentInviteFriend);
        Screen.menu(d, "Offers");
        assertTrue(Screen.container(d) instanceof SpecialOffersFragment);
        Screen.menu(d, "Home");
        assertTrue(Screen.container(d) instanceof FragmentDashboard);
    }

    /** S5: the app restarts at the splash in Arabic (the home's delivery/pickup labels and the menu rows too), and back in English. */
    @Test
    public void switchLanguage() {
        Device d = Device.boot();
        Given.returningUser(d);
        d.launch(SplashScreen.class);
        d.until(ActivityDashboard.class);
        Shell.homeFilled(d);
        // The label is read once from resources, while the app is in English, and is reused to
        // reach the same row after the switch to Arabic.
        String row = d.app.getString(R.string.switchLanguage);

        Screen.menu(d, row);
        d.click("arabicBtn");
        // Choosing a language restarts the app through the splash, so the test waits for a new
        // dashboard and its vendor types before reading any text.
        d.until(ActivityDashboard.class);
        Shell.homeFilled(d);
        // Lang_code holds 2 after Arabic is picked, while firstRunThenStraightToHome finds 1 after
        // English.
        assertEquals("2", new com.app.ahlan.Utils.LoginPrefManager(d.app).getStringValue("Lang_code"));
        assertEquals("المطاعم", ((TextView) d.find("vendorTypeName")).getText().toString());
        assertEquals("توصيل", ((TextView) d.find("buttonDelivery")).getText().toString());
        assertEquals("استلام", ((TextView) d.find("buttonPickUp")).getText().toString());
        assertTrue(Screen.menuRows().contains("الرئيسية"));
        // Once the app is in Arabic, menu rows are matched by their Arabic labels, so the settings
        // row is picked by its translated text.
        Screen.menu(d, "الضبط");
        assertTrue(Screen.container(d) instanceof FragmentSetting);

        Screen.menu(d, row);
        d.click("englishBtn");
        d.until(ActivityDashboard.class);
        Shell.homeFilled(d);
        assertEquals("Restaurants", ((TextView) d.find("vendorTypeName")).getText().toString());
        assertTrue(Screen.menuRows().contains("Home"));
    }

    /** S5, logged in: the choice is sent to the backend first, then the app restarts in Arabic. */
    @Test
    public void switchLanguageLoggedIn() {
        Device d = Device.boot();
        // loggedIn returns the backend's record of the user, so its language field shows what the
        // app sent before it restarted.
        State.User sara = Given.loggedIn(d, "sara@example.com");
        d.launch(SplashScreen.class);
        d.until(ActivityDashboard.class);
        Shell.homeFilled(d);

        Screen.menu(d, d.app.getString(R.string.switchLanguage));
        d.click("arabicBtn");
        d.until(ActivityDashboard.class);
        Shell.homeFilled(d);
        // The code sent for Arabic is 2, the same value that switchLanguage finds stored locally
        // as Lang_code.
        assertEquals("the backend was told", "2", sara.language);
        assertEquals("المطاعم", ((TextView) d.find("vendorTypeName")).getText().toString());
    }

    /** S8: About Us lists four pages; each opens in the page screen in the app's language. */
    @Test
    public void aboutPages() {
        Device d = Device.boot();
        Given.returningUser(d);
        // Launching the dashboard directly skips the splash, and this test opens the menu without
        // waiting for the vendor types.
        d.launch(ActivityDashboard.class);
        Screen.menu(d, "About Us");
        assertTrue(Screen.container(d) instanceof FragmentAboutApp);
        assertEquals(4, Screen.rows(d, "recycler_view"));
        // Row 1 is the FAQ page. Its URL is the help base address with the language code appended,
        // here 1 for English.
        d.clickRow("recycler_view", 1);
        d.until(PageDetailActivity.class);
        assertEquals("FAQ", ((TextView) d.find("textViewTitle")).getText().toString());
        assertEquals(Webdata.helpandSuppord_Url + "1", shadowOf((WebView) d.find("webview")).getLastLoadedUrl());
        // The page screen's menu icon returns to the dashboard.
        d.click("imageViewMenu");
        d.until(ActivityDashboard.class);
    }

    /** S9: the settings list: the language row, and the privacy policy row opens that page. */
    @Test
    public void settingsList() {
        Device d = Device.boot();
        Given.returningUser(d);
        // The launched activity is kept so that the last check can tell a restart, which would be
        // a new instance, from staying on this one.
        ActivityDashboard home = (ActivityDashboard) d.launch(ActivityDashboard.class);
        Screen.menu(d, "Settings");
        assertTrue(Screen.container(d) instanceof FragmentSetting);
        assertEquals(2, Screen.rows(d, "recycler_view"));

        // Row 1 is the privacy policy. Its URL ends in the same language code, 1, as the about
        // pages.
        d.clickRow("recycler_view", 1);
        d.until(PageDetailActivity.class);
        assertEquals("Privacy Policy", ((TextView) d.find("textViewTitle")).getText().toString());
        assertTrue(shadowOf((WebView) d.find("webview")).getLastLoadedUrl().endsWith("/privacy-policy/1"));
        d.back();

        // Row 0 is the language row. Picking English while already in English must leave this very
        // dashboard in place, compared by identity with assertSame.
        d.clickRow("recycler_view", 0);
        d.click("englishBtn");
        assertSame("the language in use: nothing restarts", home, d.current());
    }

    /** S10: Call Us dials once the phone permission is given; Chat Now shows the chat page. */
    @Test
    public void callUsAndChatNow() {
        Device d = Device.boot();
        Given.returningUser(d);
        d.launch(ActivityDashboard.class);
        // The CALL_PHONE grant is made before the row is picked, so the call intent goes out
        // without a permission prompt.
        shadowOf(d.app).grantPermissions(Manifest.permission.CALL_PHONE);
        Screen.menu(d, "Call Us");
        // Intents the app sends outside itself collect in d.outside. The test waits for at least
        // one and checks the latest, a direct call to the configured number.
        assertTrue(d.until(() -> !d.outside.isEmpty(), 3_000));
        Intent call = d.outside.get(d.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+10000000000", call.getDataString());

        Screen.menu(d, "Chat Now");
        assertTrue(Screen.container(d) instanceof ChatNowFragment);
        WebView chat = (WebView) d.find("webView");
        String page = shadowOf(chat).getLastLoadedUrl();
        assertEquals("https://chat.socialintents.com/c/Ahlan", page);
        // Window flags are a bitmask. Masking with FLAG_NOT_TOUCHABLE and comparing with zero
        // tests only that bit, which is set while the chat page is loading.
        int flags = d.current().getWindow().getAttributes().flags;
        assertTrue("touches wait for the page", (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        // The shadow WebView loads nothing, so the page start is triggered by hand through the
        // client set on the WebView. That callback clears the flag.
        shadowOf(chat).getWebViewClient().onPageStarted(chat, page, null);
        flags = d.current().getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Opened again, and left with Back before its page starts: the app takes touches again.
        Screen.menu(d, "Chat Now");
        // Back leaves the chat fragment for the dashboard fragment. The flag set when chat opened
        // must not stay on the activity window the two share.
        d.back();
        assertTrue(Screen.container(d) instanceof FragmentDashboard);
        flags = d.current().getWindow().getAttributes().flags;
        assertEquals("touches work on the home", 0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
