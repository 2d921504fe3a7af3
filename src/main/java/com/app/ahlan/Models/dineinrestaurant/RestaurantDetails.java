/*
 * Gson fills the message, status code and nested outlet detail from the annotated JSON keys, and
 * the setters and getters simply store and return them.
 */
package com.app.ahlan.Models.dineinrestaurant;

import com.google.gson.annotations.SerializedName;

public class RestaurantDetails {

    @SerializedName("Message")
    private String message;

    /**
     * This is a primitive int, so a reply without httpCode reads as 0 rather than null.
     */
    @SerializedName("httpCode")
    private int httpCode;

    @SerializedName("outlet_detail")
    private  OutletDetail outletDetail;

    public void setMessage(String message){
        this.message = message;
    }

    public String getMessage(){
        return message;
    }

    public void setHttpCode(int httpCode){
        this.httpCode = httpCode;
    }

    public int getHttpCode(){
        return httpCode;
    }

    public void setOutletDetail(OutletDetail outletDetail){
        this.outletDetail = outletDetail;
    }

    public OutletDetail getOutletDetail(){
        return outletDetail;
    }
}
