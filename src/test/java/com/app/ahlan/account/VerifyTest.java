/*
 * Tests the phone verification screen, reached by a mobile login as the seed user whose number is
 * unverified. The tests read the codes the backend keeps per number and type both wrong and right
 * ones. Every test starts with toCodeScreen, then finishes verification one of three ways: a
 * resent code after the countdown, a code from an SMS the user agrees to share, or a new number
 * entered partway whose code is then typed. Success means the backend user's phoneVerified flag is
 * set and the app has left both the code screen and the mobile login screen.
 */
package com.app.ahlan.account;

import static com.app.ahlan.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.app.ahlan.Given;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.LoginOptionActivity;
import com.app.ahlan.activities.MobileLoginActivity;
import com.app.ahlan.activities.NewChangeMobileNumberActivity;
import com.app.ahlan.activities.OtpActivity;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A5, A6: the phone verification screen, reached by logging in with an unverified number. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    /**
     * The key the backend's code map uses for this user: the +973 prefix followed by the eight
     * digits typed at login.
     */
    private static final String OMAR = "+97336000002";

    /** Mobile login as the seed user whose number is not verified: the code screen opens. */
    private static State.User toCodeScreen(Device d) {
        Given.returningUser(d);
        d.launch(LoginOptionActivity.class);
        d.click("loginByMobile");
        d.type("mob_check_phone", "36000002");
        d.type("mob_check_password", "secret2");
        d.click("mobile_check_submit_btn");
        d.until(OtpActivity.class);
        // Waits for the code to be stored as well as for the screen to open, since each test reads
        // it from the map right away.
        d.until(() -> d.backend.state.codes.containsKey(OMAR), 5000);
        return d.backend.state.userByEmail("omar@example.com");
    }

    @Test
    public void verifyThePhoneWithAResentCode() {
        Device d = Device.boot();
        State s = d.backend.state;
        State.User omar = toCodeScreen(d);
        assertTrue(text(d, "textViewSubTitle").endsWith("0002"));
        // Reach.wrong changes only the first digit, adding one and wrapping 9 to 0, so 4821
        // becomes 5821. The result has the same length and is never the right code. No button is
        // clicked; the rejection shows up only as a toast and the flag stays false.
        d.type("editTextCode", Reach.wrong(s.codes.get(OMAR)));
        assertTrue(Reach.toast(d, "The code is not valid."));
        assertFalse(omar.phoneVerified);

        assertNull("resend waits for the countdown", d.find("textViewResendCode"));
        // The resend link stays hidden during a countdown. Advancing the main looper by 121
        // seconds runs the countdown to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        // Clearing the map means the wait below passes only on the code the resend produces, not
        // the first one.
        s.codes.clear();
        d.click("textViewResendCode");
        d.until(() -> s.codes.containsKey(OMAR), 5000);
        d.type("editTextCode", s.codes.get(OMAR));
        // While either screen is still current, verification has not finished.
        d.until(() -> !(d.current() instanceof OtpActivity) && !(d.current() instanceof MobileLoginActivity), 5000);
        assertTrue(omar.phoneVerified);
    }

    /** SmsBroadcastReceiver: the code can come from the SMS the user agrees to share. */
    @Test
    public void theCodeCanComeFromASharedSms() {
        Device d = Device.boot();
        State s = d.backend.state;
        State.User omar = toCodeScreen(d);
        Activity screen = d.current();
        // The app is expected to start this intent itself; the device records it in outside
        // instead of opening it.
        Intent consent = new Intent("com.google.android.gms.auth.api.phone.USER_CONSENT");
        // The broadcast is sent as Play services would send it, with its permission granted to the
        // app.
        shadowOf(d.app).grantPermissions(SmsRetriever.SEND_PERMISSION); // Play services sends it
        d.app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent));
        d.idle(300);
        assertTrue("the consent prompt is Play services' own screen", d.outside.contains(consent));
        // Replays the consent screen's answer: RESULT_OK with a whole SMS sentence, from which the
        // app has to pick out the code.
        shadowOf(screen).receiveResult(consent, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your Ahlan code is " + s.codes.get(OMAR) + "."));
        d.until(() -> omar.phoneVerified, 5000);
        assertTrue(omar.phoneVerified);
    }

    @Test
    public void changeTheNumberWhileVerifying() {
        Device d = Device.boot();
        State s = d.backend.state;
        State.User omar = toCodeScreen(d);
        d.click("openChangeNumberScreen");
        d.until(NewChangeMobileNumberActivity.class);
        // "123" is refused with a toast before any request is sent.
        d.type("mob_check_phone", "123");
        d.click("buttonDone");
        assertTrue(Reach.toast(d, "Please Enter Phone Number"));

        // Another account's number (Sara's) is refused: the screen stays open and nothing is stored.
        NewChangeMobileNumberActivity screen = (NewChangeMobileNumberActivity) d.current();
        d.type("mob_check_phone", "3600 0001");
        d.click("buttonDone");
        // The progress dialog closing marks the server's answer, after which the screen must still
        // be current and not finishing.
        d.until(() -> !screen.progressDialog.isShowing(), 5000);
        assertTrue(d.current() == screen && !screen.isFinishing());
        assertNotEquals("+97336000001", new LoginPrefManager(d.app).getStringValue("user_mobile"));

        d.type("mob_check_phone", "3900 5555");
        d.click("buttonDone");
        d.until(OtpActivity.class);
        // The backend stores the bare eight digits, while codes and lookups by number use the +973
        // form.
        assertEquals("39005555", omar.mobile);
        assertTrue(text(d, "textViewSubTitle").endsWith("5555"));
        d.type("editTextCode", s.codes.get("+97339005555"));
        d.until(() -> !(d.current() instanceof OtpActivity) && !(d.current() instanceof MobileLoginActivity), 5000);
        assertTrue(omar.phoneVerified);
        assertEquals(omar, s.userByMobile("+97339005555"));
    }
}
