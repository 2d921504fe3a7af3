/*
 * Builds the Retrofit instances the app uses and holds its web-page URL constants. Both
 * getRetrofit overloads wire things in the same order. They create an empty MyServiceHolder, build
 * the OkHttp client from OkHttpClientInstance with it, and build Retrofit on that client. Finally
 * they fill the holder with an APIService created from that Retrofit, so anything given the
 * holder, such as TokenAuthenticator, can call the API later. The holder can only be filled last
 * because the service depends on the client. aboutUsRetrofit builds a plain client with timeouts
 * and an Accept header and uses no holder.
 */
package com.app.ahlan.WebService;

import android.content.Context;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Webdata {

    public static final String aboutUS_Url = "https://release.service.example/mob-cms/about-us/";
    public static final String credit_URL = "https://release.service.example/mob-cms/ahlan-credit/";
    public static final String term_condi_Url = "https://release.service.example/mob-cms/terms-conditions/";
    public static final String privacy_policy_Url = "https://release.service.example/mob-cms/privacy-policy/";
    public static final String subscription_tos = "https://release.service.example/mob-cms/subscription-terms-conditions/";
    public static final String helpandSuppord_Url = "https://release.service.example/mob-cms/faq/";

    /**
     * Can be overridden through the api.base.url system property, otherwise the release host is
     * used; Retrofit requires a base URL that ends in "/".
     */
    private static final String BaseUrl = System.getProperty("api.base.url", "https://release.service.example/");
    /**
     * Reads the same property and default as BaseUrl, so both resolve to the same host.
     */
    public static final String aboutUsUrl = System.getProperty("api.base.url", "https://release.service.example/");

    public static DDProgressBarDialog getProgressBarDialog(Context context) {
        return new DDProgressBarDialog(context);
    }

    /**
     * The baseurl argument is not applied; the Retrofit built here always uses BaseUrl.
     */
    public static Retrofit getRetrofit(String baseurl, Context context) {
        MyServiceHolder myServiceHolder = new MyServiceHolder();

        OkHttpClient okHttpClient = new OkHttpClientInstance.Builder(context, myServiceHolder).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        // Filled only after Retrofit exists; a challenge answered before this line would find the
        // holder empty.
        myServiceHolder.set(retrofit.create(APIService.class));
        return retrofit;
    }

    /**
     * Same wiring as the other overload, but with a fixed video-player base URL.
     */
    public static Retrofit getRetrofit(Context context) {
        MyServiceHolder myServiceHolder = new MyServiceHolder();

        OkHttpClient okHttpClient = new OkHttpClientInstance.Builder(context, myServiceHolder).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://player.vimeo.com/video/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        myServiceHolder.set(retrofit.create(APIService.class));
        return retrofit;
    }

    public static Retrofit aboutUsRetrofit() {
        // Waits up to 30 seconds to connect and 60 seconds between reads.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS);
        // header() replaces any Accept header the caller set, so every request through this client
        // asks for JSON.
        httpClient.addInterceptor(chain -> {
            Request original = chain.request();
            Request request = original.newBuilder()
                    .header("Accept", "application/json")
                    .build();
            return chain.proceed(request);
        });
        OkHttpClient client = httpClient.build();


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(aboutUsUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }
}
