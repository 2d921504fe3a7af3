package com.app.ahlan.Models.DineIn;

import com.app.ahlan.RequestModels.AvailableFilterItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the dine-in list reply: the dine-in vendors near the given location.
 */
public class Response {

    /**
     * Boxed, so a missing key is null; callers check for null before comparing.
     */
    @SerializedName("httpCode")
    @Expose
    private Integer httpCode;

    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    /**
     * The cuisine filter chips of the dine-in list; a place matches a chip when its "filters"
     * hold the chip's id. Null when the key is absent.
     */
    @SerializedName("available_filters")
    @Expose
    private List<AvailableFilterItem> availableFilters = null;

    public Integer getHttpCode() {
        return httpCode;
    }

    public List<Datum> getData() {
        return data;
    }

    public List<AvailableFilterItem> getAvailableFilters() {
        return availableFilters;
    }
}
