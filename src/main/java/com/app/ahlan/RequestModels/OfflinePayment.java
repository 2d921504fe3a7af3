package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the order and subscription payment calls (cash, credit card, saved card). Wraps the
 * "response" key.
 */
public class OfflinePayment {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * The inner http code (200 paid, 402 a warning to show, 400 refused), the server message, the
     * id of the order placed and an offer text to show after a card payment.
     */
    public static class Response {

        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("order_id")
        @Expose
        private String orderId;
        /**
         * Empty or null when there is no offer to show.
         */
        @SerializedName("offer")
        @Expose
        private String offer;

        public int getHttpCode() {
            return httpCode;
        }

        public String getMessage() {
            return message;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOffer() {
            return offer;
        }
    }
}
