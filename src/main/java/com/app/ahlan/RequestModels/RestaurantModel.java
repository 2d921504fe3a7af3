package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One store (outlet) of a store list. Serializable because StoreListResponse holds these and is
 * passed to the pickup map in an Intent. Amounts stay text as sent ("1.500") and are parsed by
 * the callers. The ids are boxed, so a missing id reads null.
 */
public class RestaurantModel implements Serializable {
    @SerializedName("outlets_id")
    @Expose
    private Integer outletsId;
    @SerializedName("vendors_id")
    @Expose
    private Integer vendorsId;
    @SerializedName("outlets_name")
    @Expose
    private String outletsName;
    @SerializedName("cuisine_name")
    @Expose
    private String cuisineName;
    @SerializedName("featured_image")
    @Expose
    private String featuredImage;
    @SerializedName("second_image")
    @Expose
    private String secondImage;
    @SerializedName("offer_text")
    @Expose
    private String offerText;
    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime;
    @SerializedName("minimum_order_amount")
    @Expose
    private String minimumOrderAmount;
    @SerializedName("delivery_cost_fixed")
    @Expose
    private String deliveryCostFixed;
    /**
     * Percentage of the order given back as credit.
     */
    @SerializedName("ahlan_credit")
    @Expose
    private String ahlanCredit;
    /**
     * "0" shows the credit on a light background; any other value on red.
     */
    @SerializedName("ahlan_credit_red_flag")
    @Expose
    private String ahlanCreditRedFlag;
    /**
     * 1 while the store is open, 0 while closed (the status texts then say when it opens).
     */
    @SerializedName("open_restaurant")
    @Expose
    private int openRestaurant;
    @SerializedName("status_text_one")
    @Expose
    private String statusTextOne;
    @SerializedName("status_text_two")
    @Expose
    private String statusTextTwo;
    @SerializedName("closed_text_english")
    @Expose
    private String closedTextEnglish;
    /**
     * The ids (as text) of the cuisine chips this store belongs to.
     */
    @SerializedName("filters")
    @Expose
    private List<String> filters;
    /**
     * Java-serializing this store also needs BadgeIds to be Serializable while the list is
     * not empty.
     */
    @SerializedName("badge_ids")
    @Expose
    private ArrayList<BadgeIds> badgeIdsList;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public Integer getOutletsId() {
        return outletsId;
    }

    public Integer getVendorsId() {
        return vendorsId;
    }

    public String getOutletsName() {
        return outletsName;
    }

    public String getCuisineName() {
        return cuisineName;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public String getSecondImage() {
        return secondImage;
    }

    public String getOfferText() {
        return offerText;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    public String getDeliveryCostFixed() {
        return deliveryCostFixed;
    }

    public String getAhlanCredit() {
        return ahlanCredit;
    }

    public String getAhlanCreditRedFlag() {
        return ahlanCreditRedFlag;
    }

    public int getOpenRestaurant() {
        return openRestaurant;
    }

    public String getStatusTextOne() {
        return statusTextOne;
    }

    public String getStatusTextTwo() {
        return statusTextTwo;
    }

    public String getClosedTextEnglish() {
        return closedTextEnglish;
    }

    public List<String> getFilters() {
        return filters;
    }

    public ArrayList<BadgeIds> getBadgeIdsList() {
        return badgeIdsList;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
