package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the store review (rating) submit. Wraps the "response" key.
 */
public class StoRettingRes {
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * The http code (200 saved, 400 refused) and the message to show.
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
