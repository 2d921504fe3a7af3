/*
 * Retrofit endpoint for reverse geocoding that sends a "lat,lng" string and an API key as query
 * parameters on the relative "json" path.
 */
package com.app.ahlan.LocationDataBlock;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterfaces {
    @GET("json?")
    Call<AddressResponse> getLocationDetails(@Query("latlng") String latlng, @Query("key") String key);
}
