package com.app.ahlan.Models.ApplySpecialOffer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An offer applied to the cart. Its id is sent back with the order; its title is shown in the
 * cart. Serializable because ResponseApplySpecialOffer travels in an Intent.
 */
public class Offer implements Serializable {

    /**
     * A missing key reads as 0.
     */
    @SerializedName("offer_id")
    @Expose
    private int offerId;

    @SerializedName("title")
    @Expose
    private String title;

    public int getOfferId() {
        return offerId;
    }

    public String getTitle() {
        return title;
    }
}
