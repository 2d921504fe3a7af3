package com.app.ahlan.Models.subsription.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of a subscription's transaction summary: a title and its amount as display text.
 * Coupon rows are drawn in blue. Serializable because SubscriptionTypesItem and CouponDetails,
 * which hold these rows, are.
 */
public class TransactionSummaryItem implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("value")
    @Expose
    private String value;

    /**
     * A missing key reads as false.
     */
    @SerializedName("is_coupon")
    @Expose
    private boolean coupon;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isCoupon() {
        return coupon;
    }
}
