package com.app.ahlan.Models.invitefriend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "response" object of the invite reply. On 200 details holds the user's invite code and the
 * screen's texts; on 400 message says why.
 */
public class InviteFriendBody implements Serializable {

    /**
     * A missing key reads as 0.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("details")
    @Expose
    private InviteFriendDetails details;

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public InviteFriendDetails getDetails() {
        return details;
    }
}
