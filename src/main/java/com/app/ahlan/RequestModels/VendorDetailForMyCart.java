package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the outlet details call for the cart's outlet. Wraps the "response" key.
 */
public class VendorDetailForMyCart {
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * The http code (200, or 400/402 with a message to show) and the outlet.
     */
    public static class Response {
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("outlet_details")
        @Expose
        private OutletDetails outletDetails;

        public int getHttpCode() {
            return httpCode;
        }

        public String getMessage() {
            return message;
        }

        public OutletDetails getOutletDetails() {
            return outletDetails;
        }
    }
}
