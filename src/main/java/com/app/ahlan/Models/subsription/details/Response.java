/*
 * Holds the body of a subscription-detail reply as Gson fills it from JSON. It carries a status
 * code, a message, the payment methods, and one plan in the same SubscriptionTypesItem shape the
 * plan list uses.
 */
package com.app.ahlan.Models.subsription.details;

import com.app.ahlan.Models.ApplySpecialOffer.PaymentMethod;
import com.app.ahlan.Models.subsription.list.SubscriptionTypesItem;
import com.google.gson.annotations.SerializedName;

public class Response {

    @SerializedName("httpCode")
    private int httpCode;

    @SerializedName("data")
    private SubscriptionTypesItem subscriptionDetails;

    @SerializedName("payment_methods")
    private PaymentMethod paymentMethods;

    /**
     * Key matching is case-sensitive, so a lowercase "message" in the JSON leaves this null.
     */
    @SerializedName("Message")
    private String message;

    public PaymentMethod getPaymentMethods() {
        return paymentMethods;
    }

    public String getMessage() {
        return message;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public SubscriptionTypesItem getSubscriptionDetails() {
        return subscriptionDetails;
    }
}
