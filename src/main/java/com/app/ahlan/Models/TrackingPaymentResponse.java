/*
 * Gson model of an order-tracking reply: an HTTP code, a message, a payment URL and status, and a
 * list of OrderTrackingModel entries. It has getters only, so Gson fills the private fields by
 * reflection.
 */
package com.app.ahlan.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackingPaymentResponse implements Serializable {
    /**
     * Primitive int, so a reply without httpCode reads as 0.
     */
    @SerializedName("httpCode")
    private int httpCode;
    @SerializedName("message")
    private String message;
    @SerializedName("payment_url")
    private String paymentUrl;
    /**
     * The list is null, not empty, when order_tracking_data is missing. Callers must check it
     * before iterating.
     */
    @SerializedName("order_tracking_data")
    private ArrayList<OrderTrackingModel> orderTrackingModelList;
    @SerializedName("payment_status")
    private String paymentStatus;

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getMessage() {
        return message;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public ArrayList<OrderTrackingModel> getOrderTrackingModelList() {
        return orderTrackingModelList;
    }
}
