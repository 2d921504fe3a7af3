/*
 * Holds the three server-supplied texts shown for a failed payment, nested in MySubscriptionData
 * under "failed_payment_data"; all are plain Strings with no parsing, and a missing key leaves its
 * field null.
 */
package com.app.ahlan.Models.subsription.my_subscription;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FailedPaymentData implements Serializable {

    @SerializedName("failed_payment_date_text")
    private String failedPaymentDateText;

    @SerializedName("failed_payment_detailed_text")
    private String failedPaymentDetailedText;

    @SerializedName("failed_payment_text")
    private String failedPaymentText;

    public String getFailedPaymentDateText() {
        return failedPaymentDateText;
    }

    public String getFailedPaymentDetailedText() {
        return failedPaymentDetailedText;
    }

    public String getFailedPaymentText() {
        return failedPaymentText;
    }
}
