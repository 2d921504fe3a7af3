/*
 * Carries the plan-list reply: status code, message, benefits text, payment methods and the list
 * of plans, each decoded as a SubscriptionTypesItem.
 */
package com.app.ahlan.Models.subsription.list;

import com.app.ahlan.Models.ApplySpecialOffer.PaymentMethod;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriptionResponse implements Serializable {

    @SerializedName("httpCode")
    private int httpCode;

    /**
     * The getter returns this list itself, so a caller's changes show in this object; it is null
     * when the key is absent.
     */
    @SerializedName("subscription_types")
    private ArrayList<SubscriptionTypesItem> subscriptionTypes;

    @SerializedName("Message")
    private String message;

    @SerializedName("payment_methods")
    private PaymentMethod paymentMethod;

    @SerializedName("benefits_text")
    private String benefitsText;

    public String getMessage() {
        return message;
    }

    public ArrayList<SubscriptionTypesItem> getSubscriptionTypes() {
        return subscriptionTypes;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getBenefitsText() {
        return benefitsText;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }
}
