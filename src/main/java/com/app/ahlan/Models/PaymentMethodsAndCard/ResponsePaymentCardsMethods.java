package com.app.ahlan.Models.PaymentMethodsAndCard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's saved cards. The screens add the fixed payment options (credit, debit, BenefitPay)
 * after these themselves.
 */
public class ResponsePaymentCardsMethods {

    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("cards")
    @Expose
    private List<Card> cards = null;

    public List<Card> getCards() {
        return cards;
    }
}
