/*
 * Describes the user's current subscription as Gson decodes it from the "data" object of the
 * my-subscription reply. It mixes values such as cost, renewal date and status with many
 * ready-made display texts, a list of SubscriptionOffer entries and a FailedPaymentData block.
 * Fields are filled only by Gson's reflection; there are no setters, and getters hand back the
 * stored references unchanged.
 */
package com.app.ahlan.Models.subsription.my_subscription;

import com.app.ahlan.Models.ApplySpecialOffer.PaymentMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MySubscriptionData implements Serializable {

    @SerializedName("benefits")
    private String benefits;

    @SerializedName("subscription_id")
    private int subscriptionId;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Cost and the initial payment are text, not numbers; callers parse them before any
     * arithmetic.
     */
    @SerializedName("subscription_cost")
    private String subscriptionCost;

    @SerializedName("initial_paid")
    private String initialPaid;

    @SerializedName("renewal_date")
    private String renewalDate;

    @SerializedName("renewal_text")
    private String renewalText;

    @SerializedName("subscribed_info_text")
    private String subscribedInfoText;

    @SerializedName("subscription_type")
    private String subscriptionType;

    @Expose
    @SerializedName("manage_membership_text")
    private String manageMembershipText;

    /**
     * A missing or null key leaves this false, the same as an explicit false from the server.
     */
    @SerializedName("cancellation_initiated")
    private boolean cancellationInitiated;

    @SerializedName("interval_type")
    private String intervalType;

    /**
     * Read as a String here, although SubscriptionTypesItem reads "interval" as int; values from
     * the two classes need converting before comparison.
     */
    @SerializedName("interval")
    private String interval;

    @SerializedName("payment_method_label")
    private String paymentMethodLabel;

    /**
     * Single int from "payment_method", distinct from the "payment_methods" object held in
     * paymentMethod; the two keys differ only by the trailing s.
     */
    @SerializedName("payment_method")
    private int currentPaymentMethod;

    /**
     * A String here, but an int in SubscriptionTypesItem for the same key.
     */
    @SerializedName("subscription_status")
    private String subscriptionStatus;

    @SerializedName("offers")
    private ArrayList<SubscriptionOffer> offerList;

    @SerializedName("payment_methods")
    private PaymentMethod paymentMethod;

    @SerializedName("change_payment_method_available")
    private boolean changePaymentMethodAvailable;

    @SerializedName("change_payment_method_text")
    private String changePaymentMethodText;

    /**
     * Kept apart from failedPaymentData; the class does not check that one is set only together
     * with the other.
     */
    @SerializedName("payment_failed")
    private boolean paymentFailed;

    @SerializedName("failed_payment_data")
    private FailedPaymentData failedPaymentData;

    @SerializedName("auto_debit_text")
    private String autoDebitText;

    @SerializedName("benefits_text")
    private String benefitsText;

    /**
     * Raw text from the server, not parsed as a date.
     */
    @SerializedName("subscription_renewal_or_end_date")
    private String subscriptionRenewalEndDate;

    @SerializedName("unsubscribe_text")
    private String unsubscribeText;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("button_text")
    private String buttonText;

    @Expose
    @SerializedName("color")
    private String color;

    /**
     * Int status, while the trial length beside it is text; a missing key leaves 0.
     */
    @Expose
    @SerializedName("trial_status")
    private int trialStatus;

    @Expose
    @SerializedName("trial_period_in_days")
    private String trialPeriodInDays;

    @Expose
    @SerializedName("termination_message")
    private String terminationMessage;

    public String getUnsubscribeText() {
        return unsubscribeText;
    }

    public boolean isPaymentFailed() {
        return paymentFailed;
    }

    public String getChangePaymentMethodText() {
        return changePaymentMethodText;
    }

    public FailedPaymentData getFailedPaymentData() {
        return failedPaymentData;
    }

    public String getAutoDebitText() {
        return autoDebitText;
    }

    public String getBenefitsText() {
        return benefitsText;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public String getSubscriptionCost() {
        return subscriptionCost;
    }

    public String getInitialPaid() {
        return initialPaid;
    }

    public String getRenewalDate() {
        return renewalDate;
    }

    public String getSubscribedInfoText() {
        return subscribedInfoText;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public String getRenewalText() {
        return renewalText;
    }

    public boolean isCancellationInitiated() {
        return cancellationInitiated;
    }

    public String getIntervalType() {
        return intervalType;
    }

    public String getInterval() {
        return interval;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPaymentMethodLabel() {
        return paymentMethodLabel;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public ArrayList<SubscriptionOffer> getOfferList() {
        return offerList;
    }

    public boolean isChangePaymentMethodAvailable() {
        return changePaymentMethodAvailable;
    }

    public String getName() {
        return name;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getColor() {
        return color;
    }

    public int getCurrentPaymentMethod() {
        return currentPaymentMethod;
    }

    public String getBenefits() {
        return benefits;
    }

    public String getManageMembershipText() {
        return manageMembershipText;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public int getTrialStatus() {
        return trialStatus;
    }

    public String getTrialPeriodInDays() {
        return trialPeriodInDays;
    }

    public String getSubscriptionRenewalEndDate() {
        return subscriptionRenewalEndDate;
    }

    public String getTerminationMessage() {
        return terminationMessage;
    }
}
