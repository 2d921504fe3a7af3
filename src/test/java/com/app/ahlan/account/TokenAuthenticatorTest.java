/*
 * Exercises the token authenticator with real HTTP calls from the app's Retrofit client to the
 * test backend. The backend clock is first pushed five minutes past the access token's life, so
 * the next request meets a 401. The first two tests go through the change-password screen. With a
 * valid refresh token, new tokens are stored and the retried request succeeds. With a refresh
 * token the server never issued, the login is cleared and the app lands on the splash. The third
 * test calls the API directly to see when the authenticator skips a refresh.
 */
package com.app.ahlan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.app.ahlan.Given;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.ChangePasswordActivity;
import com.app.ahlan.activities.SplashScreen;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/**
 * A14: WebService.TokenAuthenticator on real OkHttp calls to the stand-in. An
 * expired access token is refreshed and the call retried; a refused refresh token signs out and
 * restarts at SplashScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenAuthenticatorTest {

    /**
     * The same new password goes into both the new and confirm fields, so the screen's own checks
     * pass and the request reaches the server.
     */
    private static void changePassword(Device d, String from, String to) {
        d.type("editTextOldPassword", from);
        d.type("editTextNewPassword", to);
        d.type("editTextConfirmPassword", to);
        d.click("buttonUpdatePassword");
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallRetried() {
        Device d = Device.boot();
        State.User sara = Given.loggedIn(d, "sara@example.com");
        LoginPrefManager prefs = new LoginPrefManager(d.app);
        // Both tokens are read before the clock moves, so they can be compared with what the
        // refresh stores.
        String access = prefs.getStringValue("user_token"), refresh = prefs.getStringValue("refresh_token");
        d.launch(ChangePasswordActivity.class);
        // The screen stayed open past the access token's life.
        d.backend.state.advance(State.TOKEN_LIFE.plusMinutes(5));
        changePassword(d, "secret1", "newpass1");
        // Leaving the screen shows the retried request came back; the server user's password then
        // proves the retry was applied.
        d.until(() -> !(d.current() instanceof ChangePasswordActivity), 5000);
        assertEquals("newpass1", sara.password);
        assertNotEquals(access, prefs.getStringValue("user_token"));
        assertNotEquals(refresh, prefs.getStringValue("refresh_token"));
        // A refresh token works only once: the backend state returns null for the one already
        // exchanged.
        assertNull("the old refresh token was spent", d.backend.state.refresh(refresh));
    }

    @Test
    public void aRefusedRefreshTokenSignsOutToTheSplash() {
        Device d = Device.boot();
        State.User sara = Given.loggedIn(d, "sara@example.com");
        LoginPrefManager prefs = new LoginPrefManager(d.app);
        // Stored before the screen opens, so the first 401 leads to a refresh the server rejects.
        prefs.setStringValue("refresh_token", "not-a-token-the-server-issued");
        d.launch(ChangePasswordActivity.class);
        d.backend.state.advance(State.TOKEN_LIFE.plusMinutes(5));
        changePassword(d, "secret1", "newpass1");
        d.until(SplashScreen.class);
        // After the sign-out, the user id and access token read back empty, and the server still
        // holds the old password.
        assertEquals("", prefs.getStringValue("user_id"));
        assertEquals("", prefs.getStringValue("user_token"));
        assertEquals("secret1", sara.password);
    }

    /**
     * One refresh attempt a minute at most; without a refresh token the 401 stands and the login
     * stays; otherwise the call is retried with the new token.
     */
    @Test
    public void refreshRules() throws Exception {
        Device d = Device.boot();
        State.User sara = Given.loggedIn(d, "sara@example.com");
        LoginPrefManager prefs = new LoginPrefManager(d.app);
        // Calls go straight through the app's Retrofit client with no screen involved, so each
        // response code can be read directly.
        APIService api = Webdata.getRetrofit("", d.app).create(APIService.class);
        d.backend.state.advance(State.TOKEN_LIFE.plusMinutes(5));
        String refresh = prefs.getStringValue("refresh_token");
        // Marking the token as refreshed just now makes the authenticator skip the refresh. The
        // 401 is returned as is and the stored refresh token stays the same.
        prefs.setTokenTime(Utils.getCurrentTime());
        Response<?> refused = api.user_Profile_Details("", String.valueOf(sara.id)).execute();
        assertEquals(401, refused.code());
        assertEquals("refreshed just now: not again", refresh, prefs.getStringValue("refresh_token"));

        // Clearing the token time lifts the one-a-minute limit, but with an empty refresh token
        // the 401 still stands. The stored user_id shows the login is kept.
        prefs.setTokenTime("");
        prefs.setStringValue("refresh_token", "");
        assertEquals(401, api.user_Profile_Details("", String.valueOf(sara.id)).execute().code());
        assertEquals(String.valueOf(sara.id), prefs.getStringValue("user_id"));

        // With no recent token time and the real refresh token back in place, the authenticator
        // refreshes and retries, turning the 401 into a 200.
        prefs.setTokenTime("");
        prefs.setStringValue("refresh_token", refresh);
        Response<?> retried = api.user_Profile_Details("", String.valueOf(sara.id)).execute();
        assertEquals(200, retried.code());
    }
}
