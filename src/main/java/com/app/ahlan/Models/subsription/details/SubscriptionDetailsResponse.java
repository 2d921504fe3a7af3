/*
 * Outer envelope of the detail reply; getResponse() is null when the JSON has no "response" key.
 */
package com.app.ahlan.Models.subsription.details;

import com.google.gson.annotations.SerializedName;

public class SubscriptionDetailsResponse {

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }
}
