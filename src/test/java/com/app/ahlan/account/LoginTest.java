/*
 * Drives the login screens the way a user does and checks the result in two places: the
 * preferences the app keeps the login in, read through LoginPrefManager, and the backend's records
 * of users and sent codes, reached through the Device. Each test boots its own device and makes it
 * a returning user, so launches skip the welcome slides. It then either reaches the login options
 * from the side menu's header or launches LoginOptionActivity directly. Codes a screen asks for
 * are read from the backend's code map, keyed by the full phone number, and typed back in as the
 * user would type them.
 */
package com.app.ahlan.account;

import static com.app.ahlan.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricManager;

import com.app.ahlan.Given;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.activities.LoginOptionActivity;
import com.app.ahlan.activities.MobileLoginActivity;
import com.app.ahlan.activities.OtpActivity;
import com.app.ahlan.activities.RestaurantSignInSignUpActivity;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** A1-A4 and A9: the ways in, from the login options. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginOptionsOpenEachWayIn() {
        Device d = Device.boot();
        Given.returningUser(d);
        // With nobody logged in, the side menu's account header leads to the login options, not to
        // the account hub.
        Reach.accountHeader(d);
        d.until(LoginOptionActivity.class);
        // The fingerprint row appears only once a sign-in has been saved on the device;
        // fingerprintLogsInWithTheSavedSignIn saves one first and then taps the row.
        assertNull("no saved sign-in: no fingerprint row", d.find("loginBioMetric"));

        d.click("loginByMobile");
        d.until(MobileLoginActivity.class);
        // Back from the mobile login returns to the options, so each way in is opened from the
        // same screen.
        d.back();
        d.until(LoginOptionActivity.class);
        d.click("loginByEmail");
        d.until(RestaurantSignInSignUpActivity.class);
        assertNotNull(d.find("sign_in_btn"));
        d.back();
        // E-mail sign-in and registration open the same activity; only the button shown and the
        // title tell them apart.
        d.click("register");
        d.until(RestaurantSignInSignUpActivity.class);
        assertNotNull(d.find("sign_up_btn"));
        assertEquals("Register", text(d, "menu_rest_title_txt"));
    }

    @Test
    public void mobileNumberAndPasswordLogIn() {
        Device d = Device.boot();
        LoginPrefManager prefs = Given.returningUser(d);
        State.User sara = d.backend.state.userByEmail("sara@example.com");
        d.launch(LoginOptionActivity.class);
        d.click("loginByMobile");
        // The number is typed without the country code and with a space; the right password later
        // logs in the user with the e-mail looked up above, so the app reaches that account from
        // this local form.
        d.type("mob_check_phone", "3600 0001");
        d.type("mob_check_password", "wrong1");
        d.click("mobile_check_submit_btn");
        // A wrong password is reported in a message dialog rather than a toast, and the dialog is
        // dismissed with OK before the form is used again.
        d.until(() -> d.find("textViewMessage") != null, 5000);
        assertEquals("The mobile number or password is incorrect.", text(d, "textViewMessage"));
        d.click("textViewOK");
        // A failed login leaves the token unset.
        assertEquals("", prefs.getStringValue("user_token"));

        d.type("mob_check_password", "secret1");
        d.click("mobile_check_submit_btn");
        // Success shows as the mobile login screen closing; the stored id and first name then tell
        // which account was logged in.
        d.until(() -> !(d.current() instanceof MobileLoginActivity), 5000);
        assertEquals(String.valueOf(sara.id), prefs.getStringValue("user_id"));
        assertEquals("Sara", prefs.getStringValue("user_first_name"));
        assertFalse(prefs.getStringValue("user_token").isEmpty());
        // The saved sign-in, which the fingerprint row uses, holds the e-mail even after a login
        // by mobile number.
        assertEquals("sara@example.com", Utils.get(d.app, "userName"));
    }

    @Test
    public void emailSignInVerifiesAnUnverifiedPhoneFirst() {
        Device d = Device.boot();
        LoginPrefManager prefs = Given.returningUser(d);
        State s = d.backend.state;
        State.User omar = s.userByEmail("omar@example.com");
        d.launch(LoginOptionActivity.class);
        d.click("loginByEmail");
        // The address has no domain, so the form shows an error under the field.
        d.type("input_email", "omar@");
        d.type("input_password", "secret2");
        d.click("sign_in_btn");
        assertEquals("Enter a valid e-mail address", ((TextInputLayout) d.find("input_layout_email")).getError());

        d.type("input_email", "omar@example.com");
        d.click("sign_in_btn");
        // The sign-in does not finish here: it first asks for a code sent to the user's phone,
        // read from the backend's map under that full number.
        d.until(() -> d.find("editTextOtpCode") != null, 5000);
        d.type("editTextOtpCode", s.codes.get("+97336000002"));
        d.until(() -> !(d.current() instanceof RestaurantSignInSignUpActivity), 5000);
        // Entering the code marks the phone verified and completes the login in the same step.
        assertTrue(omar.phoneVerified);
        assertEquals(String.valueOf(omar.id), prefs.getStringValue("user_id"));
        assertEquals("omar@example.com", Utils.get(d.app, "userName"));
    }

    @Test
    public void registerANewNumberAndVerifyIt() {
        Device d = Device.boot();
        LoginPrefManager prefs = Given.returningUser(d);
        State s = d.backend.state;
        d.launch(LoginOptionActivity.class);
        d.click("register");
        d.type("input_sign_up_mobile", "3900 1234");
        // The password is 3 characters, under the 5 the sign-up form requires, so no user exists
        // yet for the number.
        d.type("input_sign_up_password", "abc");
        d.click("sign_up_btn");
        assertEquals("The password must be at least 5 characters",
                ((TextInputLayout) d.find("input_layout_sign_up_password")).getError());
        assertNull(s.userByMobile("+97339001234"));

        d.type("input_sign_up_password", "newpass1");
        d.click("sign_up_btn");
        // The account exists as soon as the code screen opens, holding the password as typed and
        // an unverified phone; the typed 3900 1234 is stored as +97339001234.
        d.until(OtpActivity.class);
        State.User u = s.userByMobile("+97339001234");
        assertEquals("newpass1", u.password);
        assertFalse(u.phoneVerified);
        d.until(() -> s.codes.containsKey("+97339001234"), 5000);
        d.type("editTextCode", s.codes.get("+97339001234"));
        d.until(() -> !(d.current() instanceof OtpActivity), 5000);
        // The phone counts as verified, and the new user becomes the logged-in one, only after the
        // code is entered.
        assertTrue(u.phoneVerified);
        assertEquals(String.valueOf(u.id), prefs.getStringValue("user_id"));
    }

    @Test
    public void fingerprintLogsInWithTheSavedSignIn() {
        Device d = Device.boot();
        LoginPrefManager prefs = Given.returningUser(d);
        State.User sara = d.backend.state.userByEmail("sara@example.com");
        // Left by an earlier sign-in on this device (SignInFragment saves it).
        Utils.put(d.app, "userName", "sara@example.com");
        Utils.put(d.app, "userPassword", "secret1");
        // A device with an enrolled fingerprint.
        ShadowBiometricManager sensor = Shadow.extract(d.app.getSystemService(BiometricManager.class));
        sensor.setCanAuthenticate(true);
        d.launch(LoginOptionActivity.class);
        d.click("loginBioMetric");
        // A failed scan only shows a toast and stores no token, so the same prompt can be scanned
        // again.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        assertTrue(Reach.toast(d, "Authentication failed"));
        assertEquals("", prefs.getStringValue("user_token"));

        // A successful scan signs in with the saved credentials; the token appears first, and the
        // options screen closes after it.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        d.until(() -> !prefs.getStringValue("user_token").isEmpty(), 5000);
        assertEquals(String.valueOf(sara.id), prefs.getStringValue("user_id"));
        d.until(() -> !(d.current() instanceof LoginOptionActivity), 3000);
    }

    /** SignInFragment: a mobile number signs in too; a wrong password is told and stores nothing. */
    @Test
    public void signInRules() {
        Device d = Device.boot();
        LoginPrefManager prefs = Given.returningUser(d);
        d.launch(LoginOptionActivity.class);
        d.click("loginByEmail");
        d.type("input_email", "sara@example.com");
        // This is not the user's password, so a toast reports it and no user id is stored.
        d.type("input_password", "secret9");
        d.click("sign_in_btn");
        assertTrue(Reach.toast(d, "The e-mail or password is incorrect."));
        assertEquals("", prefs.getStringValue("user_id"));

        // The e-mail field also takes a full mobile number with its country code; the stored
        // e-mail shows that the number reached the same account.
        d.type("input_email", "+97336000001");
        d.type("input_password", "secret1");
        d.click("sign_in_btn");
        d.until(() -> !(d.current() instanceof RestaurantSignInSignUpActivity), 5000);
        assertEquals("sara@example.com", prefs.getStringValue("user_email"));
    }
}
