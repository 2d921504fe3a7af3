/*
 * Gson model of one coupon: its text fields, icon URL, expiry date and an int status, each read
 * from the key in @SerializedName. Every field is read-only, since values are set only by
 * deserialization. None carries @Expose, so a Gson instance that excludes unexposed fields would
 * leave the strings null and status at 0.
 */
package com.app.ahlan.Models.DineIn;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coupons implements Serializable {

    @SerializedName("qrcode")
    private String qrcode;
    @SerializedName("description")
    private String description;
    @SerializedName("terms")
    private String terms;
    /**
     * Kept as the raw text the server sends; this class does no date parsing or checking.
     */
    @SerializedName("expiry_date")
    private String expiryDate;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("status_text")
    private String statusText;

    @SerializedName("title")
    private String title;

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * A primitive int, so a missing or null status reads as 0; statusText is a separate string
     * that this class does not derive from this number.
     */
    @SerializedName("status")
    private int status;

    public String getTerms() {
        return terms;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getDescription() {
        return description;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }
}
