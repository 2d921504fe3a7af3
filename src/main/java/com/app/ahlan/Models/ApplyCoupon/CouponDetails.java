package com.app.ahlan.Models.ApplyCoupon;

import com.app.ahlan.Models.subsription.details.TransactionSummaryItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An applied coupon. offerType says how it works: 1 a fixed amount off (offerAmount), 3 free
 * delivery (totalAfterCopon is the new total), 4 a credit boost (ahlanCreditBoost percent), any
 * other value a percentage off (offerPercentage). Amounts are strings; parse them before
 * arithmetic. A subscription coupon also carries the recomputed transaction summary.
 */
public class CouponDetails implements Serializable {

    /**
     * Sent with the order, together with couponType. A missing key reads as 0.
     */
    @SerializedName("coupon_id")
    @Expose
    private int couponId;

    @SerializedName("coupon_type")
    @Expose
    private String couponType;

    /**
     * Primitive, so a missing key reads as 0 and falls to the percentage case.
     */
    @SerializedName("offer_type")
    @Expose
    private int offerType;

    @SerializedName("offer_amount")
    @Expose
    private String offerAmount;

    @SerializedName("offer_percentage")
    @Expose
    private String offerPercentage;

    /**
     * The discount the coupon gives. Parsed with Double.parseDouble, so it must be present and
     * numeric.
     */
    @SerializedName("coupon_amount")
    @Expose
    private String couponAmount;

    /**
     * The key keeps the server's spelling.
     */
    @SerializedName("total_after_copon")
    @Expose
    private String totalAfterCopon;

    @SerializedName("ahlan_credit_boost")
    @Expose
    private String ahlanCreditBoost;

    @SerializedName("transaction_summary")
    @Expose
    private ArrayList<TransactionSummaryItem> transactionSummary;

    public int getCouponId() {
        return couponId;
    }

    public String getCouponType() {
        return couponType;
    }

    public int getOfferType() {
        return offerType;
    }

    public String getOfferAmount() {
        return offerAmount;
    }

    public String getOfferPercentage() {
        return offerPercentage;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getTotalAfterCopon() {
        return totalAfterCopon;
    }

    public String getAhlanCreditBoost() {
        return ahlanCreditBoost;
    }

    public ArrayList<TransactionSummaryItem> getTransactionSummary() {
        return transactionSummary;
    }
}
