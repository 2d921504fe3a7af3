package com.app.ahlan.RequestModels;

import com.app.ahlan.Models.dineinrestaurant.OpenTimeItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One outlet (restaurant or store) as the store info call returns it, with its menu, opening
 * hours and delivery and pickup slots. Serializable because it is passed to the menu, search,
 * information and review screens in Intents and Bundles. Amounts stay text ("1.500") and are
 * parsed by the callers; the ids are boxed, so a missing id reads null.
 */
public class StoInfoOutletDetails implements Serializable {
    @SerializedName("outlets_id")
    @Expose
    private Integer outletsId;
    @SerializedName("vendors_id")
    @Expose
    private Integer vendorsId;
    /**
     * Used in the outlet's share link.
     */
    @SerializedName("vendor_code")
    @Expose
    private String vendorCode;
    @SerializedName("outlet_name")
    @Expose
    private String outletName;
    /**
     * Text put before the outlet's name when it is shared.
     */
    @SerializedName("deeplink_description")
    @Expose
    private String deeplinkDescription;
    @SerializedName("cuisine_name")
    @Expose
    private String cuisineName;
    @SerializedName("logo_image")
    @Expose
    private String logoImage;
    @SerializedName("featured_image")
    @Expose
    private String featuredImage;
    /**
     * More pictures shown after the logo in the slider.
     */
    @SerializedName("outlet_gallery")
    @Expose
    private List<String> outletGallery;
    @SerializedName("offer_text")
    @Expose
    private String offerText;
    @SerializedName("status_text_one")
    @Expose
    private String statusTextOne;
    @SerializedName("status_text_two")
    @Expose
    private String statusTextTwo;
    /**
     * A whole number as text, e.g. "4".
     */
    @SerializedName("average_rating")
    @Expose
    private String averageRating;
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
    @SerializedName("minimum_order_amount")
    @Expose
    private String minimumOrderAmount;
    @SerializedName("delivery_cost_fixed")
    @Expose
    private String deliveryCostFixed;
    /**
     * Minutes; the store page replaces it with the time for the chosen address.
     */
    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime;
    /**
     * Minutes until a pickup order is ready.
     */
    @SerializedName("pickup_time")
    @Expose
    private String pickupTime;
    /**
     * The accepted payment types as comma-separated codes: "1" cash, "2" credit card,
     * "3" debit card.
     */
    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;
    /**
     * 1 while the outlet is open now.
     */
    @SerializedName("open_restaurant")
    @Expose
    private int openRestaurant;
    /**
     * 1 while the outlet takes orders for now; otherwise only slots can be booked.
     */
    @SerializedName("open_status")
    @Expose
    private int openStatus;
    /**
     * "1" when orders can be delivered or picked up as soon as possible.
     */
    @SerializedName("asap_flag")
    @Expose
    private String asapFlag;
    /**
     * "1" when orders can be scheduled for a slot.
     */
    @SerializedName("future_delivery_enabled")
    @Expose
    private String futureDeliveryEnabled;
    /**
     * "1" delivery only, "2" pickup only, "3" both.
     */
    @SerializedName("delivery_pickup_support")
    @Expose
    private String deliveryPickupSupport;
    @SerializedName("future_delivery_slots")
    @Expose
    private ArrayList<AvailableSlots> futureDeliverySlots;
    @SerializedName("future_pickup_slots")
    @Expose
    private ArrayList<AvailableSlots> futurePickSlots;
    /**
     * The opening hours, one entry per day and period.
     */
    @SerializedName("open_time")
    @Expose
    private List<OpenTimeItem> openTime;
    /**
     * The menu: categories with their products.
     */
    @SerializedName("category_list")
    @Expose
    private ArrayList<CategoryList> categoryList;

    public Integer getOutletsId() {
        return outletsId;
    }

    public Integer getVendorsId() {
        return vendorsId;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getDeeplinkDescription() {
        return deeplinkDescription;
    }

    public String getCuisineName() {
        return cuisineName;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public List<String> getOutletGallery() {
        return outletGallery;
    }

    public String getOfferText() {
        return offerText;
    }

    public String getStatusTextOne() {
        return statusTextOne;
    }

    public String getStatusTextTwo() {
        return statusTextTwo;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public String getAhlanCredit() {
        return ahlanCredit;
    }

    public String getAhlanCreditRedFlag() {
        return ahlanCreditRedFlag;
    }

    public String getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    public String getDeliveryCostFixed() {
        return deliveryCostFixed;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public int getOpenRestaurant() {
        return openRestaurant;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public String getAsapFlag() {
        return asapFlag;
    }

    public String getFutureDeliveryEnabled() {
        return futureDeliveryEnabled;
    }

    public String getDeliveryPickupSupport() {
        return deliveryPickupSupport;
    }

    public ArrayList<AvailableSlots> getFutureDeliverySlots() {
        return futureDeliverySlots;
    }

    public ArrayList<AvailableSlots> getFuturePickSlots() {
        return futurePickSlots;
    }

    public List<OpenTimeItem> getOpenTime() {
        return openTime;
    }

    public ArrayList<CategoryList> getCategoryList() {
        return categoryList;
    }
}
