/*
 * A delivery slot record with id, day, time interval id and created date, mapped by Gson and fully
 * mutable through setters. The class is package-private, so only types in this package can name
 * it. The numeric fields are boxed Integer values that read as null when their keys are missing.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class DeliverySlot implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Nothing here limits the day value; it holds whatever number the server sends.
     */
    @SerializedName("day")
    @Expose
    private Integer day;
    @SerializedName("time_interval_id")
    @Expose
    private Integer timeIntervalId;
    /**
     * Kept as an unparsed string in the server's own format.
     */
    @SerializedName("created_date")
    @Expose
    private String createdDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Integer getTimeIntervalId() {
        return timeIntervalId;
    }

    /**
     * The setters take null freely, so callers that unbox these values into ints must check for
     * null first.
     */
    public void setTimeIntervalId(Integer timeIntervalId) {
        this.timeIntervalId = timeIntervalId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

}
