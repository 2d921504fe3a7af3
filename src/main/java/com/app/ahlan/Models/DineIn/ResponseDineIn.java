package com.app.ahlan.Models.DineIn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the dine-in list reply; getResponse() is null when the "response" key is absent.
 */
public class ResponseDineIn {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }
}
