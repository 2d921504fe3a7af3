package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the OTP verification of a new account. Wraps the "response" key.
 */
public class SendOTP {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * The inner http code and the server message to show.
     */
    public static class Response {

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
}
