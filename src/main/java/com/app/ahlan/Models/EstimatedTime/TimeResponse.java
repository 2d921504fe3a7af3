package com.app.ahlan.Models.EstimatedTime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "response" object of GetTimeEstimatedResponse, also the reply to the app-language update:
 * the drawer switches the locale only when httpCode is 200 and otherwise shows the message.
 */
public class TimeResponse implements Serializable {

    /**
     * A missing key reads as 0.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;

    @SerializedName("Message")
    @Expose
    private String message;

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }
}
