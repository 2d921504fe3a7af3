/*
 * Gson model for a coupon-apply reply: a nested response object and an acRedemption list of
 * strings, each left null when its key is missing. It is Serializable, but writing it with Java
 * serialization also writes response, so that runtime object must be Serializable as well.
 */
package com.app.ahlan.Models.ApplyCoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseApplyCoupon implements Serializable {

    @SerializedName("response")
    @Expose
    private Response response;

    @Expose
    @SerializedName("acRedemption")
    private ArrayList<String> acRedemption = null;

    /**
     * Returns the field itself rather than a copy, so changes a caller makes to the list also
     * change this object.
     */
    public ArrayList<String> getAcRedemption() {
        return acRedemption;
    }

    public void setAcRedemption(ArrayList<String> acRedemption) {
        this.acRedemption = acRedemption;
    }

    /**
     * 
     * @return
     *     The response
     */
    public Response getResponse() {
        return response;
    }

    /**
     * 
     * @param response
     *     The response
     */
    public void setResponse(Response response) {
        this.response = response;
    }
}
