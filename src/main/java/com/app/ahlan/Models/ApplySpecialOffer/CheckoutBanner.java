package com.app.ahlan.Models.ApplySpecialOffer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The banner shown on the checkout screen: an image and its text. Serializable because
 * ResponseApplySpecialOffer travels in an Intent.
 */
public class CheckoutBanner implements Serializable {

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("title")
    @Expose
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
