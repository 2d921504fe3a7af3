package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the store list call. Wraps the "response" key.
 */
public class StoreList {
    @SerializedName("response")
    @Expose
    private StoreListResponse response;

    public StoreListResponse getResponse() {
        return response;
    }
}
