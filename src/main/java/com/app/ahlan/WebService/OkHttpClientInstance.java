package com.app.ahlan.WebService;

import android.content.Context;

import com.app.ahlan.Utils.LoginPrefManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Builds the OkHttp client behind every APIService: it signs each request with the stored user
 * token and refreshes that token through TokenAuthenticator after a 401.
 */
public class OkHttpClientInstance {

    public static class Builder {
        private final Context context;
        private final MyServiceHolder myServiceHolder;

        /**
         * The holder may still be empty here. Webdata fills it once the service exists, before
         * any request can fail.
         */
        public Builder(Context context, MyServiceHolder myServiceHolder) {
            this.context = context;
            this.myServiceHolder = myServiceHolder;
        }

        /**
         * Same timeouts as Webdata.aboutUsRetrofit: 60 s read and write, 30 s connect.
         */
        public OkHttpClient build() {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS);

            // The token is read for every request, so a token saved after login or by a refresh
            // is used at once. Guests have no token and send no Authorization header.
            httpClient.addInterceptor(chain -> {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Accept", "application/json");
                String token = new LoginPrefManager(context).getStringValue("user_token");
                if (token != null && !token.equals("")) {
                    requestBuilder.header("Authorization", "Bearer " + token);
                }
                return chain.proceed(requestBuilder.build());
            });

            httpClient.authenticator(new TokenAuthenticator(context, myServiceHolder));
            return httpClient.build();
        }
    }
}
