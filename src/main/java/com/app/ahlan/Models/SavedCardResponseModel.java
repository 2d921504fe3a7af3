package com.app.ahlan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "response" object of a save-card or remove-card reply. Callers show the message and act
 * only when httpCode is 200; a missing httpCode reads as 0.
 */
public class SavedCardResponseModel implements Serializable {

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
