package com.app.ahlan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.LoginOptionActivity;
import com.app.ahlan.activities.MyAhlanFragment;
import com.app.ahlan.activities.NotificationsActivity;
import com.app.ahlan.activities.PageDetailActivity;
import com.app.ahlan.activities.RecentTransactionsActivity;
import com.app.ahlan.activities.SplashScreen;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;
import com.app.ahlan.menu.FragmentDashboard;
import com.app.ahlan.menu.FragmentDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** S4 side menu, S5 switch language, S8 about pages, S9 settings, S10 call us and chat now. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    @Test
    public void rowsOpenTheirScreens() {
        Device d = Device.boot();
        Given.returningUser(d);
        d.launch(SplashScreen.class);
        d.until(ActivityDashboard.class);
        Shell.homeFilled(d);
        assertFalse(rows().contains("Invite Friends"));
        Shell.menu(d, "Notifications");
        d.until(LoginOptionActivity.class);

        Given.loggedIn(d, "sara@example.com");
        d.launch(SplashScreen.class);
        d.until(ActivityDashboard.class);
        Shell.homeFilled(d);
        assertTrue("the home switched the row on", d.until(() -> rows().contains("Invite Friends"), 3_000));
        assertEquals("Sara Ali", ((TextView) d.current().findViewById(R.id.textViewUserName)).getText().toString());
        Shell.menu(d, "Notifications");
        d.until(NotificationsActivity.class);
        d.back();
        d.until(ActivityDashboard.class);
        Shell.menu(d, "Ahlan Credit");
        d.until(RecentTransactionsActivity.class);
        d.back();
        d.until(ActivityDashboard.class);
        Shell.menu(d, "My Ahlan");
        assertTrue(Shell.container(d) instanceof MyAhlanFragment);
        Shell.menu(d, "Invite Friends");
        assertTrue(Shell.container(d) instanceof FragmentInviteFriend);
        Shell.menu(d, "Offers");
        assertTrue(Shell.container(d) instanceof SpecialOffersFragment);
        Shell.menu(d, "Home");
        assertTrue(Shell.container(d) instanceof FragmentDashboard);
    }

    /** S5: the app restarts at the splash in Arabic, and back in English. */
    @Test
    public void switchLanguage() {
        Device d = Device.boot();
        Given.returningUser(d);
        d.launch(SplashScreen.class);
        d.until(ActivityDashboard.class);
        Shell.homeFilled(d);
        String row = d.app.getString(R.string.switchLanguage);

        Shell.menu(d, row);
        d.click("arabicBtn");
        d.until(ActivityDashboard.class);
        Shell.homeFilled(d);
        assertEquals("2", new com.app.ahlan.Utils.LoginPrefManager(d.app).getStringValue("Lang_code"));
        assertEquals("المطاعم", ((TextView) d.find("vendorTypeName")).getText().toString());
        assertTrue(rows().contains("الرئيسية"));

        Shell.menu(d, row);
        d.click("englishBtn");
        d.until(ActivityDashboard.class);
        Shell.homeFilled(d);
        assertEquals("Restaurants", ((TextView) d.find("vendorTypeName")).getText().toString());
        assertTrue(rows().contains("Home"));
    }

    /** S8: About Us lists four pages; each opens in the page screen in the app's language. */
    @Test
    public void aboutPages() {
        Device d = Device.boot();
        Given.returningUser(d);
        d.launch(ActivityDashboard.class);
        Shell.menu(d, "About Us");
        assertTrue(Shell.container(d) instanceof FragmentAboutApp);
        assertEquals(4, Shell.rows(d, "recycler_view"));
        d.clickRow("recycler_view", 1);
        d.until(PageDetailActivity.class);
        assertEquals("FAQ", ((TextView) d.find("textViewTitle")).getText().toString());
        assertEquals(Webdata.helpandSuppord_Url + "1", shadowOf((WebView) d.find("webview")).getLastLoadedUrl());
        d.click("imageViewMenu");
        d.until(ActivityDashboard.class);
    }

    /** S9: the settings list: the language row, and the privacy policy row opens that page. */
    @Test
    public void settingsList() {
        Device d = Device.boot();
        Given.returningUser(d);
        ActivityDashboard home = (ActivityDashboard) d.launch(ActivityDashboard.class);
        // As the side menu's "Settings" case does (no row carries that text).
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragmentSetting()).commitAllowingStateLoss();
        d.idle(300);
        assertEquals(2, Shell.rows(d, "recycler_view"));

        d.clickRow("recycler_view", 1);
        d.until(PageDetailActivity.class);
        assertEquals("Privacy Policy", ((TextView) d.find("textViewTitle")).getText().toString());
        assertTrue(shadowOf((WebView) d.find("webview")).getLastLoadedUrl().endsWith("/privacy-policy/1"));
        d.back();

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
        shadowOf(d.app).grantPermissions(Manifest.permission.CALL_PHONE);
        Shell.menu(d, "Call Us");
        assertTrue(d.until(() -> !d.outside.isEmpty(), 3_000));
        Intent call = d.outside.get(d.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+10000000000", call.getDataString());

        Shell.menu(d, "Chat Now");
        assertTrue(Shell.container(d) instanceof ChatNowFragment);
        WebView chat = (WebView) d.find("webView");
        String page = shadowOf(chat).getLastLoadedUrl();
        assertEquals("https://chat.socialintents.com/c/Ahlan", page);
        int flags = d.current().getWindow().getAttributes().flags;
        assertTrue("touches wait for the page", (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        shadowOf(chat).getWebViewClient().onPageStarted(chat, page, null);
        flags = d.current().getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < FragmentDrawer.adapter.getCount(); i++) rows.add(FragmentDrawer.adapter.getItem(i).getText());
        return rows;
    }
}
