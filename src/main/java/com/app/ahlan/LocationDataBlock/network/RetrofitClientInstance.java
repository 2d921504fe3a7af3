package com.app.ahlan.LocationDataBlock.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the reverse geocoding service. ApiInterfaces asks for "json?...", which
 * resolves against the base URL below. The base URL can be changed with the system property
 * "geocode.base.url" (tests point it at a local stand-in); it must end with "/".
 */
public class RetrofitClientInstance {

    private static final String BASE_URL = "https://maps.googleapis.com/maps/api/geocode/";
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    /**
     * One client per base URL: it is built again only when the property has changed.
     */
    public static synchronized Retrofit getRetrofitInstance() {
        String baseUrl = System.getProperty("geocode.base.url", BASE_URL);
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
