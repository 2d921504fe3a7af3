package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The outlet of the cart, as the outlet details call returns it, together with the order being
 * checked out from it: the checkout screen fills the totals, coupon, delivery and payment choices
 * before passing it on to payment and to the order result screens. Serializable because it
 * travels in Intents; the benefit payment screen also keeps it in the preferences as JSON, so
 * every field survives a Gson round trip. Amounts are text ("3.500").
 */
public class OutletDetails implements Serializable {
    @SerializedName("outlets_id")
    @Expose
    private int outletsId;
    @SerializedName("outlet_name")
    @Expose
    private String outletName;
    @SerializedName("contact_address")
    @Expose
    private String contactAddress;
    @SerializedName("contact_email")
    @Expose
    private String contactEmail;
    @SerializedName("tax_percentage")
    @Expose
    private String taxPercentage;
    @SerializedName("tax_label_name")
    @Expose
    private String taxLabelName;
    /**
     * 1 delivery only, 2 pickup only, 3 both.
     */
    @SerializedName("delivery_pickup_support")
    @Expose
    private int deliveryPickupSupport;
    /**
     * 1 when orders can be scheduled for later.
     */
    @SerializedName("future_delivery_enabled")
    @Expose
    private int futureDeliveryEnabled;
    /**
     * 0 while the outlet is closed.
     */
    @SerializedName("open_status")
    @Expose
    private int openStatus;
    /**
     * Minutes until a pickup order is ready.
     */
    @SerializedName("pickup_time")
    @Expose
    private String pick_up_time;
    /**
     * The outlet's delivery time; checkout replaces it with the time the order is placed.
     */
    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime;
    /**
     * Checkout replaces the outlet's value with the chosen payment type ("1" cash).
     */
    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;
    /**
     * Checkout replaces the outlet's value with the wallet credit spent on the order.
     */
    @SerializedName("ahlan_credit")
    @Expose
    private String ahlanCredit;

    // The order being checked out, filled by the checkout screen.
    private String subTotal;
    private String grandTotal;
    private String serviceTax;
    private String deliveryCost;
    /**
     * "" until checkout sets the chosen address, so the order falls back to the saved one.
     */
    private String deliveryAddressID = "";
    private String deliveryAddress;
    private String deliveryInstruction;
    /**
     * Scheduled date and time; "" for as soon as possible.
     */
    private String delivery_on_date;
    private String delivery_on_time;
    private String deliveryOnSelectedRadioValue;
    private boolean cutleried;
    private boolean applyCoupon;
    private String couponType;
    private String couponId;
    private String couponAmount;

    public int getOutletsId() {
        return outletsId;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getTaxPercentage() {
        return taxPercentage;
    }

    public String getTaxLabelName() {
        return taxLabelName;
    }

    public int getDeliveryPickupSupport() {
        return deliveryPickupSupport;
    }

    public int getFutureDeliveryEnabled() {
        return futureDeliveryEnabled;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public String getPick_up_time() {
        return pick_up_time;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getAhlanCredit() {
        return ahlanCredit;
    }

    public void setAhlanCredit(String ahlanCredit) {
        this.ahlanCredit = ahlanCredit;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getServiceTax() {
        return serviceTax;
    }

    public void setServiceTax(String serviceTax) {
        this.serviceTax = serviceTax;
    }

    public String getDeliveryCost() {
        return deliveryCost;
    }

    public void setDeliveryCost(String deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public String getDeliveryAddressID() {
        return deliveryAddressID;
    }

    public void setDeliveryAddressID(String deliveryAddressID) {
        this.deliveryAddressID = deliveryAddressID;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryInstruction() {
        return deliveryInstruction;
    }

    public void setDeliveryInstruction(String deliveryInstruction) {
        this.deliveryInstruction = deliveryInstruction;
    }

    public String getDelivery_on_date() {
        return delivery_on_date;
    }

    public void setDelivery_on_date(String delivery_on_date) {
        this.delivery_on_date = delivery_on_date;
    }

    public String getDelivery_on_time() {
        return delivery_on_time;
    }

    public void setDelivery_on_time(String delivery_on_time) {
        this.delivery_on_time = delivery_on_time;
    }

    public void setDeliveryOnSelectedRadioValue(String deliveryOnSelectedRadioValue) {
        this.deliveryOnSelectedRadioValue = deliveryOnSelectedRadioValue;
    }

    public boolean isCutleried() {
        return cutleried;
    }

    public void setCutleried(boolean cutleried) {
        this.cutleried = cutleried;
    }

    public boolean getApplyCoupon() {
        return applyCoupon;
    }

    public void setApplyCoupon(boolean applyCoupon) {
        this.applyCoupon = applyCoupon;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }
}
