/*
 * Gson model of one featured vendor or outlet listing: name, images, contact details, location,
 * delivery and payment settings, open status and times, cuisines, and closed texts in English and
 * Arabic. Each field is filled from the JSON key in its annotation and left null when the key is
 * missing. Because of that, every numeric flag is boxed, and callers must null-check before
 * unboxing. Rating, delivery cost and minimum order arrive as strings and are never parsed here.
 * The vendors_id field has two getters, getVendors_id and getVendorId, that return the same value.
 */
package com.app.ahlan.Models;

import com.app.ahlan.Models.dineinrestaurant.OpenTimeItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeatureModel implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("second_image")
    @Expose
    private String secondImage;
    @SerializedName("featured_image")
    @Expose
    private String featuredImage;
    /**
     * Kept as raw text exactly as the server sends it; no unit or format is enforced.
     */
    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime;
    /**
     * Stored as a String, not a number. Parsing it with Double.parseDouble throws on null or on
     * text that is not a number.
     */
    @SerializedName("average_rating")
    @Expose
    private String averageRating;
    /**
     * Integer code whose values are interpreted by callers, not by this class. It is null when the
     * key is absent.
     */
    @SerializedName("delivery_pickup_support")
    @Expose
    private Integer deliveryPickupSupport;
    @SerializedName("featured_phone")
    @Expose
    private String featuredPhone;
    /**
     * Contact fields are independent of each other; any of them may be null.
     */
    @SerializedName("featured_email")
    @Expose
    private String featuredEmail;
    @SerializedName("featured_whatsapp")
    @Expose
    private String featuredWhatsapp;
    @SerializedName("featured_website")
    @Expose
    private String featuredWebsite;
    /**
     * Latitude and longitude are strings and must be converted to numbers before any map or
     * distance use. Text that does not parse throws NumberFormatException.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * A money amount kept as text, so arithmetic on it needs parsing first.
     */
    @SerializedName("delivery_cost_fixed")
    @Expose
    private String deliveryCostFixed;
    /**
     * Boxed Integer: a missing key gives null, not 0, so "days ahead" logic must handle null.
     */
    @SerializedName("future_delivery_days")
    @Expose
    private Integer futureDeliveryDays;
    /**
     * A numeric flag rather than a Boolean. Callers compare it to a number and must handle null
     * first.
     */
    @SerializedName("future_delivery_enabled")
    @Expose
    private Integer futureDeliveryEnabled;
    /**
     * Raw payment-mode text; no set of allowed values is checked here.
     */
    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;
    /**
     * Numeric open flag, null when absent, so unboxing it without a check throws.
     */
    @SerializedName("open_status")
    @Expose
    private Integer openStatus;
    /**
     * Like the delivery cost, this is a string that has to be parsed before comparing it with an
     * order total.
     */
    @SerializedName("minimum_order_amount")
    @Expose
    private String minimumOrderAmount;
    @SerializedName("featured_landmark")
    @Expose
    private String featuredLandmark;
    @SerializedName("featured_description")
    @Expose
    private String featuredDescription;
    /**
     * Initialized to null, not an empty list, and Gson leaves it null when the key is missing.
     * Check it before iterating.
     */
    @SerializedName("images")
    @Expose
    private List<String> images = null;
    @SerializedName("ahlan_credit")
    @Expose
    private String ahlanCredit;
    /**
     * Named in snake case to match its JSON key. It is read by both getVendors_id and getVendorId.
     */
    @SerializedName("vendors_id")
    @Expose
    private Integer vendors_id;
    @SerializedName("offer_text")
    @Expose
    private String offerText;

    /**
     * These accessors appear before the fields they use; Java allows that, and the order has no
     * effect.
     */
    public String getClosedTextEnglish() {
        return closedTextEnglish;
    }

    public void setClosedTextEnglish(String closedTextEnglish) {
        this.closedTextEnglish = closedTextEnglish;
    }

    public String getClosedTextArabic() {
        return closedTextArabic;
    }

    public void setClosedTextArabic(String closedTextArabic) {
        this.closedTextArabic = closedTextArabic;
    }

    /**
     * The two closed texts are separate fields with no fallback between them. Each getter returns
     * only its own value, null if its key was absent.
     */
    @SerializedName("closed_text_english")
    @Expose
    private String closedTextEnglish;
    @SerializedName("closed_text_arabic")
    @Expose
    private String closedTextArabic;

    public Integer getVendors_id() {
        return vendors_id;
    }

    public void setVendors_id(Integer vendors_id) {
        this.vendors_id = vendors_id;
    }

    public String getOfferText() {
        return offerText;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    /**
     * Also null when absent. For Java serialization of this object to succeed, OpenTimeItem must
     * itself be Serializable.
     */
    @SerializedName("open_time")
    @Expose
    private List<OpenTimeItem> openTime = null;
    /**
     * Separate from vendors_id: the outlet and the vendor are distinct ids, and both are boxed
     * Integers.
     */
    @SerializedName("outlet_id")
    @Expose
    private Integer outletId;
    /**
     * A single string, not a list, so splitting it into individual cuisines is up to the caller.
     */
    @SerializedName("cuisines")
    @Expose
    private String cuisines;

    /**
     * Returns the stored list itself, so changes made through the returned list alter this model.
     */
    public List<OpenTimeItem> getOpenTime() {
        return openTime;
    }

    public void setOpenTime(List<OpenTimeItem> openTime) {
        this.openTime = openTime;
    }

    public Integer getOutletId() {
        return outletId;
    }

    public void setOutletId(Integer outletId) {
        this.outletId = outletId;
    }

    public String getCuisines() {
        return cuisines;
    }

    public void setCuisines(String cuisines) {
        this.cuisines = cuisines;
    }

    public String getAhlanCredit() {
        return ahlanCredit;
    }

    public void setAhlanCredit(String ahlanCredit) {
        this.ahlanCredit = ahlanCredit;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecondImage() {
        return secondImage;
    }

    public void setSecondImage(String secondImage) {
        this.secondImage = secondImage;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public Integer getDeliveryPickupSupport() {
        return deliveryPickupSupport;
    }

    public void setDeliveryPickupSupport(Integer deliveryPickupSupport) {
        this.deliveryPickupSupport = deliveryPickupSupport;
    }

    public String getFeaturedPhone() {
        return featuredPhone;
    }

    public void setFeaturedPhone(String featuredPhone) {
        this.featuredPhone = featuredPhone;
    }

    public String getFeaturedEmail() {
        return featuredEmail;
    }

    public void setFeaturedEmail(String featuredEmail) {
        this.featuredEmail = featuredEmail;
    }

    public String getFeaturedWhatsapp() {
        return featuredWhatsapp;
    }

    public void setFeaturedWhatsapp(String featuredWhatsapp) {
        this.featuredWhatsapp = featuredWhatsapp;
    }

    public String getFeaturedWebsite() {
        return featuredWebsite;
    }

    public void setFeaturedWebsite(String featuredWebsite) {
        this.featuredWebsite = featuredWebsite;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDeliveryCostFixed() {
        return deliveryCostFixed;
    }

    public void setDeliveryCostFixed(String deliveryCostFixed) {
        this.deliveryCostFixed = deliveryCostFixed;
    }

    public Integer getFutureDeliveryDays() {
        return futureDeliveryDays;
    }

    public void setFutureDeliveryDays(Integer futureDeliveryDays) {
        this.futureDeliveryDays = futureDeliveryDays;
    }

    public Integer getFutureDeliveryEnabled() {
        return futureDeliveryEnabled;
    }

    public void setFutureDeliveryEnabled(Integer futureDeliveryEnabled) {
        this.futureDeliveryEnabled = futureDeliveryEnabled;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public Integer getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(Integer openStatus) {
        this.openStatus = openStatus;
    }

    public String getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    public void setMinimumOrderAmount(String minimumOrderAmount) {
        this.minimumOrderAmount = minimumOrderAmount;
    }

    public String getFeaturedLandmark() {
        return featuredLandmark;
    }

    public void setFeaturedLandmark(String featuredLandmark) {
        this.featuredLandmark = featuredLandmark;
    }

    public String getFeaturedDescription() {
        return featuredDescription;
    }

    public void setFeaturedDescription(String featuredDescription) {
        this.featuredDescription = featuredDescription;
    }

    /**
     * Returns the same list object that Gson or setImages stored.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Reads the same field as getVendors_id, so a value passed to setVendors_id shows up through
     * both getters.
     */
    public Integer getVendorId() {
        return vendors_id;
    }
}
