/*
 * Wrapper for a location-detection reply that maps JSON "response" onto
 * AutoDetectLocationResponse; the setter allows the wrapper to be filled by hand.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoDetectLocation {

    @SerializedName("response")
    @Expose
    private AutoDetectLocationResponse response;

    public AutoDetectLocationResponse getResponse() {
        return response;
    }

    public void setResponse(AutoDetectLocationResponse response) {
        this.response = response;
    }
}
