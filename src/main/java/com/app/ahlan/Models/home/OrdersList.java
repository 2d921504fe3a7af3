package com.app.ahlan.Models.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A past order, as listed on the homepage ("orders_list") and in My Orders, and reordered from
 * there. type "1" is a delivery and "2" a pickup. Serializable because it is passed as the
 * "order_details" extra to RateOrderActivity.
 */
public class OrdersList implements Serializable {

    /**
     * Boxed; callers call toString() and intValue() on it, so a missing id throws there.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * The order number shown to the user.
     */
    @SerializedName("order_key_formated")
    @Expose
    private String orderKeyFormated;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Date text, parsed by the screens with their own pattern.
     */
    @SerializedName("delivery_date")
    @Expose
    private String deliveryDate;

    @SerializedName("total_amount")
    @Expose
    private String totalAmount;

    @SerializedName("vendor_id")
    @Expose
    private int vendorId;

    @SerializedName("outlet_id")
    @Expose
    private int outletId;

    @SerializedName("outlet_name")
    @Expose
    private String outletName;

    @SerializedName("logo_image")
    @Expose
    private String logoImage;

    /**
     * The banner image of the homepage's previous-order card.
     */
    @SerializedName("second_image")
    @Expose
    private String secondImage;

    /**
     * Primitive, so a missing key reads as false. A guest-checkout outlet is reordered through a
     * fresh look-up of the outlet.
     */
    @SerializedName("guest_checkout")
    @Expose
    private boolean guestCheckout;

    /**
     * Zone id and name of the order's location, stored again when a pickup is reordered.
     */
    @SerializedName("zid")
    @Expose
    private String zId;

    @SerializedName("location_name")
    @Expose
    private String locationName;

    @SerializedName("tracking_enable")
    @Expose
    private String trackingEnable;

    /**
     * 1 for a delivered order the user has not rated yet.
     */
    @SerializedName("rate_enable")
    @Expose
    private int rateEnable;

    public Integer getId() {
        return id;
    }

    public String getOrderKeyFormated() {
        return orderKeyFormated;
    }

    public String getType() {
        return type;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getOutletId() {
        return outletId;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public String getSecondImage() {
        return secondImage;
    }

    public boolean getGuestCheckout() {
        return guestCheckout;
    }

    public String getzId() {
        return zId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getTrackingEnable() {
        return trackingEnable;
    }

    public int getRateEnable() {
        return rateEnable;
    }
}
