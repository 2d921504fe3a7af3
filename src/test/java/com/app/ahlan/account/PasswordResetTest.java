/*
 * Walks both password reset paths from the login options and checks the backend's records. The
 * e-mail path records a code under the address, and the SMS path records one under the full phone
 * number; on the SMS path, entering that code then changes the stored password.
 */
package com.app.ahlan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.ahlan.Given;
import com.app.ahlan.activities.ActivityVerifyPin;
import com.app.ahlan.activities.ForgotPassowordActivity;
import com.app.ahlan.activities.LoginOptionActivity;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A7, A8: resetting a forgotten password by e-mail, or by a code sent to the phone. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    @Test
    public void forgotPasswordByEmail() {
        Device d = Device.boot();
        Given.returningUser(d);
        State s = d.backend.state;
        d.launch(LoginOptionActivity.class);
        d.click("loginByEmail");
        d.click("sign_in_reset_passsword");
        d.until(ForgotPassowordActivity.class);
        // An unknown address is reported by a toast, and the screen stays open so it can be
        // corrected.
        d.type("input_email", "nobody@example.com");
        d.click("btn_submit");
        assertTrue(Reach.toast(d, "We can't find a user with that e-mail address or mobile number."));
        assertTrue(d.current() instanceof ForgotPassowordActivity);

        // A known address closes the screen, shows the sent-link toast, and leaves a code recorded
        // under that address.
        d.type("input_email", "sara@example.com");
        d.click("btn_submit");
        d.until(() -> !(d.current() instanceof ForgotPassowordActivity), 5000);
        assertTrue(Reach.toast(d, "We have e-mailed your password reset link."));
        assertTrue(s.codes.containsKey("sara@example.com"));
    }

    @Test
    public void resetThePasswordWithAnSmsCode() {
        Device d = Device.boot();
        Given.returningUser(d);
        State s = d.backend.state;
        State.User sara = s.userByEmail("sara@example.com");
        d.launch(LoginOptionActivity.class);
        d.click("loginByMobile");
        d.click("sign_in_reset_passsword");
        // The number goes in without the country code or space; the backend keys the sent code by
        // +97336000001.
        d.type("mob_check_phone_forgot", "36000001");
        d.click("buttonOK");
        d.until(ActivityVerifyPin.class);
        String code = s.codes.get("+97336000001");
        // The screen rejects the value Reach.wrong derives from the sent code, and the
        // new-password field stays hidden.
        d.type("editTextCode", Reach.wrong(code));
        assertTrue(Reach.toast(d, "The code is not valid."));
        assertNull(d.find("editTextPassword"));

        // The right code reveals the new-password field.
        d.type("editTextCode", code);
        d.until(() -> d.find("editTextPassword") != null, 5000);
        d.type("editTextPassword", "newpass1");
        d.click("buttonOk");
        // Submitting closes the screen, changes the user's password in the backend, and removes
        // the code from the map.
        d.until(() -> !(d.current() instanceof ActivityVerifyPin), 5000);
        assertEquals("newpass1", sara.password);
        assertNull("the code is spent", s.codes.get("+97336000001"));
    }
}
