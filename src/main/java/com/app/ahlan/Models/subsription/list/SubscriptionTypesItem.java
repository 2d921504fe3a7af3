/*
 * Describes one subscription plan as Gson decodes it, used both for each entry of the plan list
 * and for the single plan in the detail reply. Fields are set only by Gson's reflection, since
 * there are no setters or constructors, and each getter returns the stored value as is.
 */
package com.app.ahlan.Models.subsription.list;

import com.app.ahlan.Models.subsription.details.TransactionSummaryItem;
import com.app.ahlan.Models.subsription.my_subscription.SubscriptionOffer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriptionTypesItem implements Serializable {

    @SerializedName("upload_type")
    private String uploadType;

    @SerializedName("benefits")
    private String benefits;

    @SerializedName("image")
    private String image;

    /**
     * Primitive int: a missing key leaves 0, and Gson throws if the JSON value is not numeric.
     */
    @SerializedName("active_status")
    private int activeStatus;

    @SerializedName("transaction_summary")
    private ArrayList<TransactionSummaryItem> transactionSummary;

    /**
     * Price is kept as text and not parsed here; arithmetic or comparison with priceBeforeDiscount
     * needs the caller to convert both.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("name")
    private String name;

    /**
     * Decoded as int here, whereas MySubscriptionData reads the same "interval" key as a String.
     */
    @SerializedName("interval")
    private int interval;

    @SerializedName("id")
    private int id;

    @SerializedName("priority")
    private int priority;

    @SerializedName("interval_type")
    private String intervalType;

    @SerializedName("price_before_discount")
    private String priceBeforeDiscount;

    /**
     * Date kept as the raw server string; no format is checked.
     */
    @SerializedName("discount_valid_until")
    private String discountValidUntil;

    @SerializedName("subscription_status")
    private int subscriptionStatus;

    /**
     * Same SubscriptionOffer type as the offer list in MySubscriptionData.
     */
    @SerializedName("offers")
    private ArrayList<SubscriptionOffer> offerList;

    @Expose
    @SerializedName("button_text")
    private String buttonText;

    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("trial_status")
    private int trialStatus;

    @Expose
    @SerializedName("trial_period_in_days")
    private String trialPeriodInDays;

    @Expose
    @SerializedName("discount_percentage")
    private int discountPercentage;

    public String getBenefits() {
        return benefits;
    }

    public String getImage() {
        return image;
    }

    public String getUploadType() {
        return uploadType;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public String getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getInterval() {
        return interval;
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public String getIntervalType() {
        return intervalType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getColor() {
        return color;
    }

    public int getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public String getPriceBeforeDiscount() {
        return priceBeforeDiscount;
    }

    public String getDiscountValidUntil() {
        return discountValidUntil;
    }

    public ArrayList<TransactionSummaryItem> getTransactionSummary() {
        return transactionSummary;
    }

    public int getTrialStatus() {
        return trialStatus;
    }

    public String getTrialPeriodInDays() {
        return trialPeriodInDays;
    }

    public int getDiscountPercentage() {
        return discountPercentage;
    }

    public ArrayList<SubscriptionOffer> getOfferList() {
        return offerList;
    }
}
