/*
 * Gson model of one order's tracking entry: order and outlet, amounts and payment method, a
 * two-point map setup, animation and gif names, a status text, and button and success flags.
 * amountToPay, payNow and vendorType are primitives and read as zero when their keys are missing,
 * while clickable and every String field stay null. Only some fields have setters. amountToPay,
 * payNow, vendorType, gif and success can only be read, and get their values from Gson's
 * reflection.
 */
package com.app.ahlan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderTrackingModel implements Serializable {
    @SerializedName("order_id")
    @Expose
    private String orderId;

    /**
     * Primitive float, so a missing key leaves 0.0, which cannot be told apart from a real zero
     * amount. totalAmount below is a String, so the two amounts arrive in different forms.
     */
    @SerializedName("amount_to_pay")
    @Expose
    private float amountToPay;
    /**
     * A primitive int that is 0 when absent. Its non-zero values are defined by the server, not
     * here.
     */
    @SerializedName("pay_now")
    @Expose
    private int payNow;
    /**
     * Same as payNow: a primitive int that defaults to 0 when the key is missing.
     */
    @SerializedName("vendor_type")
    @Expose
    private int vendorType;

    @SerializedName("outlet_name")
    @Expose
    private String outletName;
    /**
     * The total is kept as text; parse it before comparing it with amountToPay.
     */
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;

    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;

    @SerializedName("animation")
    @Expose
    private String animation;
    @SerializedName("map_type")
    @Expose
    private String mapType;
    /**
     * A boxed Integer, unlike payNow and vendorType, so it can be null and needs a check before
     * unboxing.
     */
    @SerializedName("clickable")
    @Expose
    private Integer clickable;
    /**
     * The first coordinate pair, with the second pair below. All four values are strings and need
     * parsing before they can place map points.
     */
    @SerializedName("latitude_1")
    @Expose
    private String latitude1;
    @SerializedName("longitude_1")
    @Expose
    private String longitude1;
    @SerializedName("latitude_2")
    @Expose
    private String latitude2;
    @SerializedName("longitude_2")
    @Expose
    private String longitude2;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * A read-only name or URL string; no getter for animation replaces it, and the two are stored
     * separately.
     */
    @SerializedName("gif")
    @Expose
    private String gif;

    /**
     * A String rather than a boolean, so callers test its text. It is null when the key is absent.
     */
    @SerializedName("show_view_order_button")
    @Expose
    private String showViewOrderButton;

    /**
     * Also held as text, not a boolean, and it has no setter.
     */
    @SerializedName("success")
    @Expose
    private String success;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public Integer getClickable() {
        return clickable;
    }

    public void setClickable(Integer clickable) {
        this.clickable = clickable;
    }

    public String getLatitude1() {
        return latitude1;
    }

    public void setLatitude1(String latitude1) {
        this.latitude1 = latitude1;
    }

    public String getLongitude1() {
        return longitude1;
    }

    public void setLongitude1(String longitude1) {
        this.longitude1 = longitude1;
    }

    public String getLatitude2() {
        return latitude2;
    }

    public void setLatitude2(String latitude2) {
        this.latitude2 = latitude2;
    }

    public String getLongitude2() {
        return longitude2;
    }

    public void setLongitude2(String longitude2) {
        this.longitude2 = longitude2;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getShowViewOrderButton() {
        return showViewOrderButton;
    }

    public void setShowViewOrderButton(String showViewOrderButton) {
        this.showViewOrderButton = showViewOrderButton;
    }

    public int getVendorType() {
        return vendorType;
    }

    public String getGif() {
        return gif;
    }


    public int getPayNow() {
        return payNow;
    }

    public float getAmountToPay() {
        return amountToPay;
    }

    public String getSuccess() {
        return success;
    }
}
