/*
 * Tests the dialog that asks for a missing phone number or e-mail after a social login. The dialog
 * is built directly on the login options screen, and each callback is recorded as a string in a
 * list. The helper show attaches a listener whose three methods append "ok …", "<code> <message>"
 * or "cancel". Each test then checks outcomes by removing entries from the front, in the order
 * they arrived. The code passed to the dialog decides which fields appear: 0 shows only the phone
 * field, 3 only the e-mail field, and 2 both, as the checks on present and absent views show.
 */
package com.app.ahlan.account;

import static com.app.ahlan.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.ahlan.CustomViews.G_Plus_phone_no_Dialog;
import com.app.ahlan.Given;
import com.app.ahlan.activities.LoginOptionActivity;
import com.app.ahlan.host.Device;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A15: after a social login without a phone (or e-mail) the dialog asks for it and checks it with
 * the server. Nothing in the tree opens it, so the test shows it on the login options screen,
 * where a social login ends, and listens as its caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialPhoneDialogTest {

    /**
     * Builds the dialog on whatever activity is current, so a screen must be launched first. The
     * listener only appends to the list it is given, so the test must read that same list.
     */
    private static G_Plus_phone_no_Dialog show(Device d, int code, String email, List<String> outcome) {
        Activity screen = d.current();
        G_Plus_phone_no_Dialog dialog = new G_Plus_phone_no_Dialog(screen, code, email, "", "");
        dialog.FB_Login_Call_Back_Method(new G_Plus_phone_no_Dialog.GP_Login_Dialog_Interface() {
            @Override
            public void GP_Ok_Button_Method(String email_id, String phone_no) {
                outcome.add("ok " + email_id + " " + phone_no);
            }

            @Override
            public void GP_Verify_Email_Phone_Error_Method(Integer dialog_code, String email_id, String phone_no, String error_msg) {
                outcome.add(dialog_code + " " + error_msg);
            }

            @Override
            public void GP_Login_Cancel_Btn_Method() {
                outcome.add("cancel");
            }
        });
        // The short idle lets the dialog lay out before the test looks its views up by id.
        dialog.show();
        d.idle(300);
        return dialog;
    }

    @Test
    public void aMissingPhoneIsAskedForAndChecked() {
        Device d = Device.boot();
        Given.returningUser(d);
        d.launch(LoginOptionActivity.class);
        List<String> outcome = new ArrayList<>();
        show(d, 0, "new.user@example.com", outcome);
        assertEquals("Please enter your mobile number", text(d, "fb_gp_dialog_tit_txt_view"));
        assertNull("code 0 asks for the phone only", d.find("input_email_id"));
        // "3600" has four digits, fewer than the eight the error asks for. The dialog sets the
        // field error and fires no callback, which the empty list then proves.
        d.type("fb_mobile_det_txt", "3600");
        d.click("fb_info_aleart_ok_btn");
        assertEquals("Enter a valid mobile number (at least 8 digits)",
                ((TextInputLayout) d.find("fb_mobile_input_Layout")).getError());
        assertTrue(outcome.isEmpty());

        // The typed space is dropped: the accepted number below, "3900 7777", comes back as
        // +97339007777, with the +973 prefix added.
        d.type("fb_mobile_det_txt", "3600 0001");
        d.click("fb_info_aleart_ok_btn");
        // The server check answers asynchronously, so the test waits up to five seconds for any
        // callback before reading it.
        d.until(() -> !outcome.isEmpty(), 5000);
        // Removing the entry leaves the list empty again, so the next wait returns only on the
        // next callback.
        assertEquals("3 This mobile number is registered with another e-mail.", outcome.remove(0));

        d.type("fb_mobile_det_txt", "3900 7777");
        d.click("fb_info_aleart_ok_btn");
        d.until(() -> !outcome.isEmpty(), 5000);
        assertEquals("ok new.user@example.com +97339007777", outcome.remove(0));
    }

    @Test
    public void modesAskForWhatIsMissing() {
        Device d = Device.boot();
        Given.returningUser(d);
        d.launch(LoginOptionActivity.class);
        List<String> outcome = new ArrayList<>();
        // Code 3 shows only the e-mail field. The dialog is kept in a variable so it can be
        // dismissed before the next one is shown.
        G_Plus_phone_no_Dialog emailOnly = show(d, 3, "", outcome);
        assertNull(d.find("fb_mobile_det_txt"));
        d.type("input_email_id", "sara@example.com");
        d.click("fb_info_aleart_ok_btn");
        d.until(() -> !outcome.isEmpty(), 5000);
        assertEquals("4 This e-mail is registered with another mobile number.", outcome.remove(0));
        // Cancel reports through its own callback, after the error entry has already been taken
        // off the list.
        d.click("fb_info_aleart_cancel_btn");
        assertEquals("cancel", outcome.remove(0));
        emailOnly.dismiss();

        // The number in front of each error is the dialog_code the callback reports, which need
        // not match the code the dialog was built with. Here 0 gave 3 and 3 gave 4, while 2 gives
        // 2.
        show(d, 2, "", outcome);
        d.type("input_email_id", "sara@example.com");
        d.type("fb_mobile_det_txt", "36000002");
        d.click("fb_info_aleart_ok_btn");
        d.until(() -> !outcome.isEmpty(), 5000);
        assertEquals("2 This e-mail and this mobile number belong to different accounts.", outcome.remove(0));
    }
}
