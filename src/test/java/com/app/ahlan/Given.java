package com.app.ahlan;

import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;

/** What a test starts from: the states a user leaves the app in. */
public final class Given {
    private Given() {
    }

    /** The welcome slides were seen and English chosen: launches go straight to the home. */
    public static LoginPrefManager returningUser(Device device) {
        LoginPrefManager prefs = new LoginPrefManager(device.app);
        prefs.setBooleanValue("isIntro", true);
        prefs.setBooleanValue("isLanguageSelected", true);
        prefs.setStringValue("Lang_code", "1");
        return prefs;
    }

    /** A returning user logged in as the seed user with this e-mail, as SignInFragment leaves it. */
    public static State.User loggedIn(Device device, String email) {
        LoginPrefManager prefs = returningUser(device);
        State.User u = device.backend.state.userByEmail(email);
        String[] tokens = device.backend.state.issueTokens(u);
        prefs.setStringValue("user_id", String.valueOf(u.id));
        prefs.setStringValue("user_token", tokens[0]);
        prefs.setStringValue("refresh_token", tokens[1]);
        prefs.setStringValue("user_email", u.email);
        prefs.setStringValue("user_name", u.firstName + " " + u.lastName);
        prefs.setStringValue("user_first_name", u.firstName);
        prefs.setStringValue("user_last_name", u.lastName);
        prefs.setStringValue("user_mobile", u.mobile);
        prefs.setStringValue("user_type", "normal");
        prefs.setStringValue("login_type", "normal");
        return u;
    }
}
