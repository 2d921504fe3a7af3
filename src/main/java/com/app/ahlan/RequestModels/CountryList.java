/*
 * Wrapper for a country list reply that maps JSON "response" onto CountryListResponse, with a
 * setter for filling it by hand.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryList {

    @SerializedName("response")
    @Expose
    private CountryListResponse response;

    public CountryListResponse getResponse() {
        return response;
    }

    public void setResponse(CountryListResponse response) {
        this.response = response;
    }
}
