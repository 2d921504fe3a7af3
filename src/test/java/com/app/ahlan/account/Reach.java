package com.app.ahlan.account;

import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;

import org.robolectric.shadows.ShadowToast;

/** How the account screens are reached from the home, and what they show. */
final class Reach {
    private Reach() {
    }

    /**
     * Home, then the side menu's account header: the login options for a guest, My Ahlan for a
     * user.
     */
    static void accountHeader(Device d) {
        d.launch(ActivityDashboard.class);
        d.click("imageViewMenu");
        d.idle(500);
        d.click("linearAccountInfo");
        d.idle(500);
    }

    /** Waits until the latest toast says this. */
    static boolean toast(Device d, String message) {
        return d.until(() -> message.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** Another code of the same length: what a user mistypes. */
    static String wrong(String code) {
        char c = code.charAt(0) == '9' ? '0' : (char) (code.charAt(0) + 1);
        return c + code.substring(1);
    }
}
