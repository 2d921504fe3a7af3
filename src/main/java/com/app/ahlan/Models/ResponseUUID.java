package com.app.ahlan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's own code, shown as a QR code for dine-in (DineInPopUp). Null when the key is
 * absent.
 */
public class ResponseUUID {

    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }
}
