package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "response" object of the store list: the open stores, the other (closed) stores and the
 * cuisine chips to filter them by. Serializable because it is passed to the pickup map in an
 * Intent. The lists are null when the server leaves them out.
 */
public class StoreListResponse implements Serializable {
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("open_store_list")
    @Expose
    private ArrayList<RestaurantModel> openStoreList;
    @SerializedName("store_list")
    @Expose
    private ArrayList<RestaurantModel> storeList;
    @SerializedName("available_filters")
    @Expose
    private ArrayList<AvailableFilterItem> availableFilters;

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<RestaurantModel> getOpenStoreList() {
        return openStoreList;
    }

    public ArrayList<RestaurantModel> getStoreList() {
        return storeList;
    }

    public ArrayList<AvailableFilterItem> getAvailableFilters() {
        return availableFilters;
    }
}
