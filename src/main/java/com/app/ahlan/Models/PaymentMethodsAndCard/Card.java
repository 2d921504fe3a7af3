/*
 * Carries one payment card's JSON fields as read by Gson, plus an image Drawable that is set in
 * code through setImgDrawable and not from JSON under Gson's default settings.
 */
package com.app.ahlan.Models.PaymentMethodsAndCard;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Card implements Serializable{
    @SerializedName("img")
    @Expose
    private String img;
    /**
     * Transient because Drawable is not Serializable; it is skipped by Java serialization and by
     * Gson's default settings, so it reads null after a round trip and must be set again.
     */
    private transient Drawable imgDrawable;
    @SerializedName("card_number")
    @Expose
    private String cardNumber;
    @SerializedName("expiry")
    @Expose
    private String expiry;
    /**
     * expiry and expiryStatus have getters but no setters here, so deserialization is what fills
     * them.
     */
    @SerializedName("expiry_status")
    @Expose
    private String expiryStatus;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("text")
    @Expose
    private String text;


    public String getImg() {
        return img;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getToken() {
        return token;
    }

    public String getText() {
        return text;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Drawable getImgDrawable() {
        return imgDrawable;
    }

    public void setImgDrawable(Drawable imgDrawable) {
        this.imgDrawable = imgDrawable;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getExpiryStatus() {
        return expiryStatus;
    }
}
