/*
 * Checks the account hub and the screens it opens, starting each test from a user logged in
 * through Given.loggedIn and reaching the hub from the side menu's header. The hub is shown inside
 * the home's container, so leaving any screen it opens returns to ActivityDashboard. Rows of the
 * hub's list are tapped by position: 0 to 6 open the screens listed in the first test, and 7 asks
 * to log out. Results are checked both on screen and on the backend's user record, whose fields
 * the edits change on the same object the test holds.
 */
package com.app.ahlan.account;

import static com.app.ahlan.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.ChangePasswordActivity;
import com.app.ahlan.activities.MyAddressListActivity;
import com.app.ahlan.activities.MyAhlanFragment;
import com.app.ahlan.activities.MyOrdersListActivity;
import com.app.ahlan.activities.NewProfileActivity;
import com.app.ahlan.activities.NotificationsActivity;
import com.app.ahlan.activities.RecentTransactionsActivity;
import com.app.ahlan.activities.SavedCardActivity;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;
import com.app.ahlan.menu.FragmentDashboard;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A10-A13: the My Ahlan hub and what it leads to, reached from the side menu's header. */
@RunWith(RobolectricTestRunner.class)
public class MyAhlanTest {

    /**
     * Waits up to three seconds for the account name view before a test reads the hub.
     */
    private static void toMyAhlan(Device d) {
        Reach.accountHeader(d);
        d.until(() -> d.find("my_accounts_name_txt_view") != null, 3000);
    }

    @Test
    public void hubShowsTheAccountAndItsRowsOpenTheirScreens() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        toMyAhlan(d);
        assertEquals("Hello, Sara", text(d, "customerName"));
        assertEquals("Sara Ali", text(d, "my_accounts_name_txt_view"));
        assertEquals("sara@example.com", text(d, "my_accounts_email_txt_view"));
        // The credit is filled in after the hub opens, so the test waits for its currency prefix
        // before checking that the amount starts with 5.
        d.until(() -> text(d, "textViewAhlanCredit").startsWith("BHD "), 3000);
        assertTrue(text(d, "textViewAhlanCredit").startsWith("BHD 5"));

        // The screens opened by positions 0 to 6 of the hub's list, in that order.
        List<Class<? extends Activity>> rows = List.of(MyOrdersListActivity.class, NotificationsActivity.class,
                NewProfileActivity.class, MyAddressListActivity.class, RecentTransactionsActivity.class,
                SavedCardActivity.class, ChangePasswordActivity.class);
        for (int i = 0; i < rows.size(); i++) {
            d.clickRow("my_account_recycler_view", i);
            d.until(rows.get(i));
            // Back returns to the home that hosts the hub, so the next row is tapped on the same
            // list.
            d.back();
            d.until(ActivityDashboard.class);
        }
    }

    @Test
    public void editTheProfileAndChangeThePassword() {
        Device d = Device.boot();
        State.User sara = Given.loggedIn(d, "sara@example.com");
        toMyAhlan(d);
        d.clickRow("my_account_recycler_view", 2);
        d.until(NewProfileActivity.class);
        // A single space counts as no first name.
        d.type("editTextFirstName", " ");
        d.click("buttonSave");
        assertEquals("Enter your first name", ((TextInputLayout) d.find("inputLayoutFirstName")).getError());
        d.type("editTextFirstName", "Sarah");
        d.type("editTextEmail", "sarah@example.com");
        // Saving returns to the home; both the backend's user record and the name on the hub show
        // the change.
        d.click("buttonSave");
        d.until(ActivityDashboard.class);
        assertEquals("Sarah", sara.firstName);
        assertEquals("sarah@example.com", sara.email);
        assertEquals("Sarah Ali", text(d, "my_accounts_name_txt_view"));

        d.clickRow("my_account_recycler_view", 6);
        d.until(ChangePasswordActivity.class);
        // A wrong current password is refused with a toast and leaves the stored password as it
        // was.
        d.type("editTextOldPassword", "secret2");
        d.type("editTextNewPassword", "newpass1");
        d.type("editTextConfirmPassword", "newpass1");
        d.click("buttonUpdatePassword");
        assertTrue(Reach.toast(d, "The current password is incorrect."));
        assertEquals("secret1", sara.password);
        d.type("editTextOldPassword", "secret1");
        d.click("buttonUpdatePassword");
        d.until(ActivityDashboard.class);
        assertEquals("newpass1", sara.password);
    }

    @Test
    public void customerCodeShowsAsAQrCode() throws Exception {
        Device d = Device.boot();
        State.User sara = Given.loggedIn(d, "sara@example.com");
        toMyAhlan(d);
        // The QR image is drawn after the screen opens, so the test waits until the view holds a
        // bitmap.
        d.click("imgScan");
        d.until(() -> d.find("imageViewQRCode") != null
                && ((ImageView) d.find("imageViewQRCode")).getDrawable() instanceof BitmapDrawable, 5000);
        String shown = Screen.qrCode((ImageView) d.find("imageViewQRCode"));

        // The app's own API client asks the backend for this user's customer code, and the text
        // decoded from the QR image must equal it.
        String issued = Webdata.getRetrofit("", d.app).create(APIService.class)
                .getCustomerUUID("1", String.valueOf(sara.id)).execute().body().getCode();
        assertEquals(issued, shown);
        assertEquals("Hello, Sara", text(d, "userName"));
    }

    @Test
    public void logOutFromTheSideMenuAndFromMyAhlan() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        LoginPrefManager prefs = new LoginPrefManager(d.app);
        d.launch(ActivityDashboard.class);
        // Opening the side menu shows the logged-in name in its header; the menu's last row logs
        // out.
        d.click("imageViewMenu");
        d.idle(500);
        assertEquals("Sara Ali", text(d, "textViewUserName"));
        android.widget.ListView menu = (android.widget.ListView) d.find("nav_view");
        d.clickRow("nav_view", menu.getCount() - 1);
        // button1 is the dialog's positive button: confirming clears the token and puts the home
        // dashboard back in the container.
        d.dialog().findViewById(android.R.id.button1).performClick();
        d.idle(300);
        assertEquals("", prefs.getStringValue("user_token"));
        assertTrue(Screen.container(d) instanceof FragmentDashboard);
        d.click("imageViewMenu");
        d.idle(500);
        // Once logged out, the header's action reads Sign in.
        assertEquals("Sign in", text(d, "textViewLogout"));

        // Writing the login back into preferences is enough for the header to open the hub,
        // without relaunching.
        Given.loggedIn(d, "sara@example.com");
        d.click("linearAccountInfo");
        d.until(() -> Screen.container(d) instanceof MyAhlanFragment, 3000);
        // Row 7 of the hub asks to log out; button2, the negative button, cancels.
        d.clickRow("my_account_recycler_view", 7);
        d.dialog().findViewById(android.R.id.button2).performClick();
        d.idle(300);
        assertTrue("cancel keeps the login", !prefs.getStringValue("user_token").isEmpty());
        d.clickRow("my_account_recycler_view", 7);
        // Confirming clears both the token and the user id and returns the container to the
        // dashboard.
        d.dialog().findViewById(android.R.id.button1).performClick();
        d.idle(500);
        assertEquals("", prefs.getStringValue("user_token"));
        assertEquals("", prefs.getStringValue("user_id"));
        assertTrue(Screen.container(d) instanceof FragmentDashboard);
    }

    @Test
    public void deleteTheAccount() {
        Device d = Device.boot();
        State s = d.backend.state;
        Given.loggedIn(d, "sara@example.com");
        LoginPrefManager prefs = new LoginPrefManager(d.app);
        toMyAhlan(d);
        // Kept so the test can tell the home that deletion opens apart from the one shown now.
        Activity before = d.current();
        d.click("llDelete");
        // No closes the confirmation, so its Yes button is gone, and the account stays in the
        // backend.
        d.click("btnNo");
        assertNull(d.find("btnYes"));
        assertNotNull(s.userByEmail("sara@example.com"));

        d.click("llDelete");
        d.click("btnYes");
        // Yes removes the user from the backend, clears the token, and opens a new home instance
        // along with a toast.
        d.until(() -> d.current() != before && d.current() instanceof ActivityDashboard, 5000);
        assertNull(s.userByEmail("sara@example.com"));
        assertEquals("", prefs.getStringValue("user_token"));
        assertTrue(Reach.toast(d, "Account deleted"));
    }
}
