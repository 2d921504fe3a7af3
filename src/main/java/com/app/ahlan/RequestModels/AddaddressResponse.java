package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "response" object of the store/update address calls: the inner http code, the server
 * message and the address as saved.
 */
public class AddaddressResponse {

    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("address")
    @Expose
    private AddressList address;

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public AddressList getAddress() {
        return address;
    }
}
