/*
 * Serializable envelope of the plan-list reply; getResponse() is null when "response" is missing.
 */
package com.app.ahlan.Models.subsription.list;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionListResponse implements Serializable {

    @SerializedName("response")
    private SubscriptionResponse response;

    public SubscriptionResponse getResponse() {
        return response;
    }
}
