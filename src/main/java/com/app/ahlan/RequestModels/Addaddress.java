/*
 * Wrapper for an add-address reply that maps the JSON "response" object onto AddaddressResponse.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Addaddress {

    @SerializedName("response")
    @Expose
    private AddaddressResponse response;

    public AddaddressResponse getResponse() {
        return response;
    }

}
