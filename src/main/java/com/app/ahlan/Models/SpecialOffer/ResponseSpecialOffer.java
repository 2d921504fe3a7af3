package com.app.ahlan.Models.SpecialOffer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One special offer. The offers list arrives as a bare JSON array of these, and the homepage
 * slider ("offers_slider") uses the same shape. type "1" is an order-online offer and "2" a
 * dine-in one. A slider entry with a deeplink type ("online_orders" or "dine_in") opens that
 * vendor through its vendor code and outlet id.
 */
public class ResponseSpecialOffer {

    @SerializedName("id")
    @Expose
    private int id;

    /**
     * Compared with equals, so a missing type throws where it is read.
     */
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("offer_title")
    @Expose
    private String offerTitle;

    @SerializedName("offer_desc")
    @Expose
    private String offerDesc;

    @SerializedName("usage")
    @Expose
    private String usage;

    /**
     * The terms, shown on their own screen.
     */
    @SerializedName("offer_conditions")
    @Expose
    private String offerConditions;

    /**
     * Date and time as text; the lists read it with the pattern "yyyy-MM-dd HH:m:s".
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    /**
     * The card image of the offers list.
     */
    @SerializedName("image")
    @Expose
    private String image;

    /**
     * The banner image of the homepage slider.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("deeplink_type")
    @Expose
    private String deeplinkType;

    @SerializedName("vendor_code")
    @Expose
    private String vendorCode;

    /**
     * Kept as a String, like Popup's outletID.
     */
    @SerializedName("outlet_id")
    @Expose
    private String outletID;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public String getOfferDesc() {
        return offerDesc;
    }

    public String getUsage() {
        return usage;
    }

    public String getOfferConditions() {
        return offerConditions;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDeeplinkType() {
        return deeplinkType;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getOutletID() {
        return outletID;
    }
}
