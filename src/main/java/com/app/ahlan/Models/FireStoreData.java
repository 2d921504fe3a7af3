package com.app.ahlan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One failed API call, as handed to Utils.addToFirestore: the request URL and body, the response
 * code (or the failure's message when no response came) and the error text. Only Gson reads the
 * fields, so there are setters alone.
 */
public class FireStoreData {

    @SerializedName("request_url")
    @Expose
    private String requestUrl;

    @SerializedName("request_data")
    @Expose
    private String requestData;

    @SerializedName("response_code")
    @Expose
    private String responseCode;

    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
