/*
 * Describes one offer attached to a plan or to the current subscription, decoded by Gson from each
 * element of an "offers" array. Almost every value, including dates, times, weekdays, branches and
 * id lists, stays as raw server text, so any parsing or filtering belongs to the caller. The class
 * has no setters and only exposes getters.
 */
package com.app.ahlan.Models.subsription.my_subscription;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionOffer implements Serializable {

    @SerializedName("upload_type")
    private String uploadType;

    @SerializedName("gender")
    private String gender;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("offer_cond")
    private String offerCond;

    /**
     * Int flags such as this one read 0 when the key is missing; a JSON boolean or a non-numeric
     * string in their place makes Gson throw.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("usage")
    private String usage;

    /**
     * Three separate int identifiers come from "oid", "id" and "offer_id"; they are distinct keys
     * and nothing here links them.
     */
    @SerializedName("oid")
    private int oid;

    @SerializedName("language_id")
    private int languageId;

    @SerializedName("offer_title")
    private String offerTitle;

    @SerializedName("featured_upload_type")
    private String featuredUploadType;

    @SerializedName("offer_desc")
    private String offerDesc;

    /**
     * All linked subscription ids arrive in one String; no splitting is done here.
     */
    @SerializedName("subscription_ids")
    private String subscriptionIds;

    @SerializedName("rank")
    private int rank;

    @SerializedName("id")
    private int id;

    /**
     * Start and end dates and times are four separate strings; combining them into one moment is
     * left to callers.
     */
    @SerializedName("start_date")
    private String startDate;

    @SerializedName("image")
    private String image;

    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives: a String, a Double for
     * any number, a Boolean, a List or a map; callers check the runtime type before casting.
     */
    @SerializedName("deeplink_type")
    private Object deeplinkType;

    @SerializedName("type")
    private String type;

    @SerializedName("end_time")
    private String endTime;

    @SerializedName("modified_date")
    private String modifiedDate;

    @SerializedName("branches")
    private String branches;

    @SerializedName("featured_image")
    private String featuredImage;

    /**
     * Also Object, decoded the same way as deeplinkType.
     */
    @SerializedName("vendor_code")
    private Object vendorCode;

    /**
     * Minimum order value is text, not a number.
     */
    @SerializedName("minimum_order_value")
    private String minimumOrderValue;

    @SerializedName("redemption_allowed")
    private int redemptionAllowed;

    @SerializedName("offer_id")
    private int offerId;

    @SerializedName("start_time")
    private String startTime;

    /**
     * Object as well, so a numeric outlet id arrives as a Double, e.g. 12 becomes 12.0.
     */
    @SerializedName("outlet_id")
    private Object outletId;

    @SerializedName("corporate_accounts")
    private String corporateAccounts;

    @SerializedName("meta")
    private String meta;

    /**
     * vendor_id is a String while vendor_code is an Object, so Gson reads the two differently.
     */
    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("weekdays")
    private String weekdays;

    @SerializedName("modified_by")
    private int modifiedBy;

    @SerializedName("created_date")
    private String createdDate;

    @SerializedName("offer_type")
    private String offerType;

    @SerializedName("display_on_hero_image")
    private String displayOnHeroImage;

    @SerializedName("is_featured")
    private int isFeatured;

    @SerializedName("order_type")
    private String orderType;

    public String getEndDate() {
        return endDate;
    }

    public String getDisplayOnHeroImage() {
        return displayOnHeroImage;
    }

    public String getUploadType() {
        return uploadType;
    }

    public Object getVendorCode() {
        return vendorCode;
    }

    public String getGender() {
        return gender;
    }

    public int getRedemptionAllowed() {
        return redemptionAllowed;
    }

    public String getUsage() {
        return usage;
    }

    public int getOid() {
        return oid;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public String getType() {
        return type;
    }

    public String getFeaturedUploadType() {
        return featuredUploadType;
    }

    public String getOfferDesc() {
        return offerDesc;
    }

    public String getSubscriptionIds() {
        return subscriptionIds;
    }

    public int getRank() {
        return rank;
    }

    public int getId() {
        return id;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOfferType() {
        return offerType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getImage() {
        return image;
    }

    public Object getDeeplinkType() {
        return deeplinkType;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getBranches() {
        return branches;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public int getOfferId() {
        return offerId;
    }

    public String getStartTime() {
        return startTime;
    }

    public Object getOutletId() {
        return outletId;
    }

    public String getCorporateAccounts() {
        return corporateAccounts;
    }

    public String getMeta() {
        return meta;
    }

    public String getVendorId() {
        return vendorId;
    }

    public int getModifiedBy() {
        return modifiedBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getIsFeatured() {
        return isFeatured;
    }

    public String getMinimumOrderValue() {
        return minimumOrderValue;
    }

    public String getOfferCond() {
        return offerCond;
    }

    public int getStatus() {
        return status;
    }
}
