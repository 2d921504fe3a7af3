/*
 * Outer envelope of the my-subscription reply; Response here resolves to this package's class, not
 * the detail one.
 */
package com.app.ahlan.Models.subsription.my_subscription;

import com.google.gson.annotations.SerializedName;

public class MySubscriptionResponse {

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }
}
