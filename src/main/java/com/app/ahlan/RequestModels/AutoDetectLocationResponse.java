package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "response" object of the location auto-detection: the zone (location) that holds the given
 * coordinates, or a message when none does.
 */
public class AutoDetectLocationResponse {

    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed, so a missing key is null.
     */
    @SerializedName("location_id")
    @Expose
    private Integer locationId;
    @SerializedName("location_name")
    @Expose
    private String locationName;

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }
}
