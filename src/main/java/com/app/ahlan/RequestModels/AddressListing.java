/*
 * Wrapper for an address listing reply that maps the JSON "response" object onto
 * AddressListingResponse.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressListing {
    @SerializedName("response")
    @Expose
    private AddressListingResponse response;

    public AddressListingResponse getResponse() {
        return response;
    }
}
