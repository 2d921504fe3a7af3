package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "response" object of the country list call: the inner http code and the server message.
 */
public class CountryListResponse {

    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    @SerializedName("message")
    @Expose
    private String message;

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }
}
