/*
 * Gson model of five payment-method values read as ints from a JSON object. There are no setters,
 * so the values come only from deserialization, and a key that is missing or null leaves its field
 * at 0.
 */
package com.app.ahlan.Models.ApplySpecialOffer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethod implements Serializable {
    @SerializedName("apple_pay")
    private int applePay;

    @SerializedName("benefit_pay")
    private int benefitPay;

    @SerializedName("cash")
    private int cash;

    @SerializedName("credit_card")
    private int creditCard;

    @SerializedName("debit_card")
    private int debitCard;

    public int getApplePay() {
        return applePay;
    }

    public int getCreditCard() {
        return creditCard;
    }

    public int getBenefitPay() {
        return benefitPay;
    }

    public int getCash() {
        return cash;
    }

    public int getDebitCard() {
        return debitCard;
    }
}
