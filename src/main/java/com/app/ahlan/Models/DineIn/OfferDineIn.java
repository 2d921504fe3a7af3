/*
 * Gson model of one dine-in offer: a title, type, description, conditions, an image, and start and
 * end dates and times, all held as Strings exactly as received. Setters and getters only store and
 * return values, with no parsing, so nothing checks that the start comes before the end or that a
 * date is well formed. A missing key leaves its field null.
 */
package com.app.ahlan.Models.DineIn;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferDineIn implements Serializable {
    @SerializedName("end_date")
    private String endDate;

    @SerializedName("image")
    private String image;

    /**
     * Date and time are kept in separate strings, start_date and start_time, and the same is true
     * for the end. Any code that needs an instant must join and parse both parts itself, using
     * whatever format the server sends.
     */
    @SerializedName("start_time")
    private String startTime;

    @SerializedName("offer_conditions")
    private String offerConditions;

    @SerializedName("end_time")
    private String endTime;

    @SerializedName("offer_title")
    private String offerTitle;

    @SerializedName("offer_type")
    private String offerType;

    @SerializedName("offer_desc")
    private String offerDesc;

    @SerializedName("start_date")
    private String startDate;

    /**
     * Each setter replaces one field with the given value, null included, and runs no check; Gson
     * sets the fields directly instead of calling these setters.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setOfferConditions(String offerConditions) {
        this.offerConditions = offerConditions;
    }

    public String getOfferConditions() {
        return offerConditions;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    /**
     * offerType is free text, so code that branches on it must compare strings and handle values
     * it does not expect.
     */
    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferDesc(String offerDesc) {
        this.offerDesc = offerDesc;
    }

    public String getOfferDesc() {
        return offerDesc;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }
}
