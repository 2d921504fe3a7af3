/*
 * Body of the my-subscription reply: status code, a message under a capital-M key, and the
 * MySubscriptionData under "data", which is null if that key is absent.
 */
package com.app.ahlan.Models.subsription.my_subscription;

import com.google.gson.annotations.SerializedName;

public class Response {

    @SerializedName("httpCode")
    private int httpCode;

    @SerializedName("data")
    private MySubscriptionData data;

    @SerializedName("Message")
    private String message;

    public String getMessage() {
        return message;
    }

    public MySubscriptionData getData() {
        return data;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
