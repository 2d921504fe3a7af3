package com.app.ahlan.Models.ApplyCoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "response" object of a coupon reply. On 200 couponDetails describes the coupon; on an
 * error it is null and message says why. Serializable because ResponseApplyCoupon is.
 */
public class Response implements Serializable {

    @SerializedName("httpCode")
    @Expose
    private int httpCode;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("coupon_details")
    @Expose
    private CouponDetails couponDetails;

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public CouponDetails getCouponDetails() {
        return couponDetails;
    }
}
