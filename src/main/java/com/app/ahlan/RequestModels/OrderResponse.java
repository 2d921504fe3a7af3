package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One order in detail: the order, outlet and delivery data (a one-element vendor info list), the
 * ordered items, the server time and whether the order may be placed again.
 */
public class OrderResponse {

    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("vendor_info")
    @Expose
    private ArrayList<VendorInfo> vendorInfo;
    @SerializedName("order_items")
    @Expose
    private ArrayList<OrderItem> orderItems;
    /**
     * The server's time, "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("current_time")
    @Expose
    private String currentTime;
    /**
     * 0 when the order cannot be placed again.
     */
    @SerializedName("reorder_option")
    @Expose
    private int reorderOption;

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<VendorInfo> getVendorInfo() {
        return vendorInfo;
    }

    public ArrayList<OrderItem> getOrderItems() {
        return orderItems;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public int getReorderOption() {
        return reorderOption;
    }
}
