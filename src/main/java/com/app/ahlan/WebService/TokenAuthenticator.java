/*
 * Handles authentication challenges for OkHttp by trading the stored refresh token for a new
 * access token and retrying the challenged request with it. Tokens and a token timestamp are read
 * and written through LoginPrefManager. The refresh is a synchronous call on the APIService in the
 * shared MyServiceHolder, which must already hold a service when the first challenge arrives. A
 * refresh is tried only when no token time is stored or Utils.timeDifference reports false for the
 * stored and current times. If the refresh call itself gets a 401, token data are cleared, an
 * "updateView" local broadcast is sent, and the app restarts at SplashScreen.
 */
package com.app.ahlan.WebService;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ahlan.ConstantValues;
import com.app.ahlan.Models.RefreshTokenRequest;
import com.app.ahlan.Models.RefreshTokenResponse;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.activities.SplashScreen;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {
    private Context context;
    private MyServiceHolder myServiceHolder;
    private LoginPrefManager loginPrefManager;

    public TokenAuthenticator(Context context, MyServiceHolder myServiceHolder) {
        this.context = context;
        this.myServiceHolder = myServiceHolder;
    }


    @Override
    public Request authenticate( Route route,  Response response) throws IOException {
        // Without a holder there is no service to call, so returning null makes OkHttp deliver the
        // challenged response without retrying.
        if (myServiceHolder == null) {
            return null;
        }
        Request.Builder builder = null;

        LoginPrefManager loginPrefManager = new LoginPrefManager(context);

        if (loginPrefManager.getTokenTime().equals("")
                || !Utils.timeDifference(loginPrefManager.getTokenTime(), Utils.getCurrentTime())) {
            // The time is stamped before the network call, so further challenges arriving while
            // timeDifference reports true skip the refresh and return null.
            loginPrefManager.setTokenTime(Utils.getCurrentTime());


            String oldRefreshToken = loginPrefManager.getStringValue("refresh_token");
            Log.v("refreshtokenIs"," ; "+oldRefreshToken);

            // With no stored refresh token nothing is sent, and the method falls through to return
            // null.
            if (oldRefreshToken != null && !oldRefreshToken.equals("")) {

                RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest(
                        oldRefreshToken, "refresh_token",
                        "",
                        ConstantValues.clientID,
                        ConstantValues.clientSecret);
                // execute() blocks the OkHttp thread running authenticate, and a network failure
                // throws an IOException back to OkHttp.
                retrofit2.Response<RefreshTokenResponse> refreshTokenResponse = myServiceHolder.get().refreshToken(refreshTokenRequest).execute();

                if (refreshTokenResponse.isSuccessful()) {

                    RefreshTokenResponse refreshTokenResponse1 = refreshTokenResponse.body();
                    if(refreshTokenResponse1!=null) {
                        loginPrefManager.setStringValue("user_token", refreshTokenResponse1.getAccessToken() + "");
                        loginPrefManager.setStringValue("refresh_token", refreshTokenResponse1.getRefreshToken() + "");
                        // The retry copies the challenged request and replaces its Authorization
                        // header with the new bearer token.
                        builder = response.request()
                                .newBuilder()
                                .header("Authorization", "Bearer " + refreshTokenResponse1.getAccessToken())
                                .header("Accept", "Application/json")
                                .header("Content-Type", "Application/json");
                    }else {
                        System.out.println("TAGAGAA "+response.code());
                    }


                } else if (refreshTokenResponse.code() == 401) {

                    // A 401 on the refresh call means the server refused the refresh token, so the
                    // session is dropped rather than retried.
                    loginPrefManager.clearDataToken(context);
                    Intent intent1 = new Intent("updateView");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);

                    Intent intent = new Intent(context.getApplicationContext(), SplashScreen.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity
                    // context, and CLEAR_TASK drops the existing back stack so the user restarts
                    // at the splash screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }else {
                    System.out.println("TAGAGAA Failure Token");
                }
            }


        }
        // A null builder covers every failed or skipped path and tells OkHttp to stop retrying.
        return builder != null ? builder.build() : null;

    }
}
