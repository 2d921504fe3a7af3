/*
 * Wraps the object found under the JSON key "response" as a TimeResponse; Gson fills it, and it
 * stays null if that key is absent.
 */
package com.app.ahlan.Models.EstimatedTime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetTimeEstimatedResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private TimeResponse response;

    public TimeResponse getResponse() {
        return response;
    }

    public void setResponse(TimeResponse response) {
        this.response = response;
    }
}
