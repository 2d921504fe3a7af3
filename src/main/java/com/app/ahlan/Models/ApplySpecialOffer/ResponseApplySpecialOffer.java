/*
 * Gson model for the reply to applying a special offer at checkout. It carries order amounts, the
 * offer list, checkout texts and banner, the payment-method flags, redemption data, unavailable
 * items and related products. Gson fills each field from its annotated key no matter where the
 * field is declared, so fields placed between getters are mapped like the rest. Lists and objects
 * stay null and ints stay 0 when their keys are missing, so readers must handle both.
 */
package com.app.ahlan.Models.ApplySpecialOffer;

import com.app.ahlan.RequestModels.ProductList_Data;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * It implements Serializable without a serialVersionUID, so the JVM computes one from the class
 * shape, and adding or changing a field alters it for instances that were already serialized.
 */
public class ResponseApplySpecialOffer implements Serializable {


    /**
     * Stored as text. Gson turns a JSON number into its text, so a minimum_order_amount of 1.5
     * arrives as "1.5", and callers must parse it before doing arithmetic.
     */
    @Expose
    @SerializedName("minimum_order_amount")
    private String minimumOrderAmount;
    @Expose
    @SerializedName("delivery_charge")
    private String deliveryCharge;
    /**
     * A primitive double: Gson parses a numeric JSON value or a quoted number such as "2.5" into
     * it, and a missing or null key leaves it at 0.0.
     */
    @Expose
    @SerializedName("total_discount")
    private double totalDiscount;
    /**
     * Declared as List, so Gson builds an ArrayList of Offer here; the field stays null, not
     * empty, when the key is absent.
     */
    @Expose
    @SerializedName("offers")
    private List<Offer> offers = null;

    /**
     * A missing or null open_status reads as 0, so the code cannot tell an absent value from an
     * explicit 0.
     */
    @Expose
    @SerializedName("open_status")
    private int openStatus;

    /**
     * Kept as a String, unlike the int flag show_subscribe_text_on_checkout, so any check on it
     * has to compare text rather than numbers.
     */
    @Expose
    @SerializedName("show_gift_option")
    private String showGiftOption;

    public String getShowGiftOption() {
        return showGiftOption;
    }

    @Expose
    @SerializedName("show_subscribe_text_on_checkout")
    private int showSubscribeTextOnCheckout;

    @Expose
    @SerializedName("subscribe_text_on_checkout")
    private String subscribeTextOnCheckout;

    public int getShowSubscribeTextOnCheckout() {
        return showSubscribeTextOnCheckout;
    }

    public String getSubscribeTextOnCheckout() {
        return subscribeTextOnCheckout;
    }

    @Expose
    @SerializedName("payment_methods")
    private PaymentMethod paymentMethods;

    @Expose
    @SerializedName("checkout_message")
    private String checkoutMessage;

    /**
     * Package-private rather than private; Gson still maps it, and other classes in this package
     * can also reach it directly.
     */
    @Expose
    @SerializedName("checkout_banner")
    CheckoutBanner checkoutBanner;

    public CheckoutBanner getCheckoutBanner() {
        return checkoutBanner;
    }

    @Expose
    @SerializedName("offer_credit_redemption_text")
    private String offerCreditRedemptionText;

    /**
     * An int that defaults to 0 when the key is missing or null, the same as an explicit 0 from
     * the server.
     */
    @Expose
    @SerializedName("redemption_allowed")
    private int redemptionAllowed;

    @Expose
    @SerializedName("acRedemption")
    private ArrayList<String> acRedemption = null;

    /**
     * This list and the related-products list below are null when their keys are missing, so
     * callers must check for null before reading their size.
     */
    @Expose
    @SerializedName("unavailable_products")
    private ArrayList<String> unavailableProducts = null;

    @Expose
    @SerializedName("related_products_list")
    private ArrayList<ProductList_Data> recommendedItems = null;

    /**
     * Returns the field itself, so a caller's edits to the list change this reply.
     */
    public ArrayList<String> getAcRedemption() {
        return acRedemption;
    }

    public void setAcRedemption(ArrayList<String> acRedemption) {
        this.acRedemption = acRedemption;
    }

    /**
     * @return The minimumOrderAmount
     */
    public String getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    /**
     * @param minimumOrderAmount The minimum_order_amount
     */
    public void setMinimumOrderAmount(String minimumOrderAmount) {
        this.minimumOrderAmount = minimumOrderAmount;
    }

    /**
     * @return The offerCreditRedemptionText
     */
    public String getOfferCreditRedemptionText() {
        return offerCreditRedemptionText;
    }

    /**
     * @param offerCreditRedemptionText The offer_credit_redemption_text
     */
    public void setOfferCreditRedemptionText(String offerCreditRedemptionText) {
        this.offerCreditRedemptionText = offerCreditRedemptionText;
    }

    /**
     * @return The redemptionAllowed
     */
    public int getRedemptionAllowed() {
        return redemptionAllowed;
    }

    /**
     * @param redemptionAllowed The redemption_allowed
     */
    public void setRedemptionAllowed(int redemptionAllowed) {
        this.redemptionAllowed = redemptionAllowed;
    }

    /**
     * @return The deliveryCharge
     */
    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    /**
     * @param deliveryCharge The delivery_charge
     */
    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    /**
     * @return The totalDiscount
     */
    public double getTotalDiscount() {
        return totalDiscount;
    }

    /**
     * @param totalDiscount The total_discount
     */
    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    /**
     * @return The offers
     */
    public List<Offer> getOffers() {
        return offers;
    }

    /**
     * @param offers The offers
     */
    public void setOffers(List<Offer> offers) {
        this.offers = offers;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public ArrayList<String> getUnavailableProducts() {
        return unavailableProducts;
    }

    public PaymentMethod getPaymentMethods() {
        return paymentMethods;
    }

    public ArrayList<ProductList_Data> getRecommendedItems() {
        return recommendedItems;
    }

    public String getCheckoutMessage() {
        return checkoutMessage;
    }
}
