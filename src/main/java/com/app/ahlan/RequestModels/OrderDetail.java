package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the order detail call. Wraps the "response" key as an OrderResponse.
 */
public class OrderDetail {

    @SerializedName("response")
    @Expose
    private OrderResponse response;

    public OrderResponse getResponse() {
        return response;
    }
}
