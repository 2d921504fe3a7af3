package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the reorder call. Wraps the "response" key as a ReOrdResp.
 */
public class ReOrderReq {

    @SerializedName("response")
    @Expose
    private ReOrdResp response;

    public ReOrdResp getResponse() {
        return response;
    }
}
