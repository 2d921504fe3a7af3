/*
 * Gson model of one dine-in vendor entry: identity and name fields, images, rating, categories,
 * cuisines, credit text, filter strings, and nested lists of OfferDineIn and Coupons objects. Gson
 * fills each field from its annotated key, and the getters and setters read or replace the stored
 * values directly, without copying or validation. The fixed serialVersionUID keeps instances
 * written with Java serialization readable after compatible field changes. Every nested list
 * element type shown here is Serializable too, so the whole tree can be serialized.
 */
package com.app.ahlan.Models.DineIn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Datum  implements Serializable {

    @Expose
    @SerializedName("code")
    private String code;
    /**
     * Typed as Object, so Gson stores whatever JSON it finds: a string stays a String, a number
     * becomes a Double (3 becomes 3.0), true or false becomes a Boolean, and an object or array
     * becomes a map or a list.
     */
    @Expose
    @SerializedName("upload_type")
    private Object uploadType;
    @Expose
    @SerializedName("vendor_name")
    private String vendorName;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("logo_image")
    private String logoImage;
    /**
     * Also typed as Object, with the same Gson rules as upload_type, so callers must check the
     * runtime type before they cast it.
     */
    @Expose
    @SerializedName("vendors_delivery_time")
    private Object vendorsDeliveryTime;
    /**
     * All category ids come in one String; any splitting into separate ids happens outside this
     * class.
     */
    @Expose
    @SerializedName("category_ids")
    private String categoryIds;
    @Expose
    @SerializedName("vendors_average_rating")
    private String vendorsAverageRating;
    /**
     * A boxed Integer, so it is null when the key is missing, and unboxing it in that case throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("offers")
    private ArrayList<OfferDineIn> dineInOfferList;

    /**
     * Here ahlan_credit is read as a String, whereas the credit reply maps the same key to an
     * object; if a JSON object arrived under this key, Gson would throw instead of reading it.
     */
    @Expose
    @SerializedName("ahlan_credit")
    private String ahlanCredit;

    @Expose
    @SerializedName("cuisines")
    private String cuisines;

    /**
     * Filters can only be read, through getFilters, because there is no setter; the field is null
     * when the key is absent.
     */
    @Expose
    @SerializedName("filters")
    private ArrayList<String> filters;

    /**
     * Gson builds an ArrayList of Coupons from the coupons array, so each element follows the
     * Coupons mapping.
     */
    @Expose
    @SerializedName("coupons")
    private ArrayList<Coupons> couponsList;

    @Expose
    @SerializedName("coupon_image")
    private String couponImage;

    /**
     * A fixed value, so serialized Datum objects stay readable after field changes that Java
     * serialization treats as compatible; changing this number makes them unreadable.
     */
    private static final long serialVersionUID = -3993669826976787331L;

    /**
     *
     * @return
     * The id
     */
    public Integer getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The code
     */
    public String getCode() {
        return code;
    }

    /**
     *
     * @param code
     * The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     *
     * @return
     * The uploadType
     */
    public Object getUploadType() {
        // The result may be a String, Double, Boolean, map, list or null, depending on the JSON
        // sent.
        return uploadType;
    }

    /**
     *
     * @param uploadType
     * The upload_type
     */
    public void setUploadType(Object uploadType) {
        this.uploadType = uploadType;
    }


    /**
     *
     * @return
     * The vendorName
     */
    public String getVendorName() {
        return vendorName;
    }

    /**
     *
     * @param vendorName
     * The vendor_name
     */
    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     *
     * @return
     * The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     *
     * @param firstName
     * The first_name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     *
     * @return
     * The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     *
     * @param lastName
     * The last_name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     *
     * @return
     * The logoImage
     */
    public String getLogoImage() {
        return logoImage;
    }

    /**
     *
     * @param logoImage
     * The logo_image
     */
    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    /**
     *
     * @return
     * The vendorsDeliveryTime
     */
    public Object getVendorsDeliveryTime() {
        return vendorsDeliveryTime;
    }

    /**
     *
     * @param vendorsDeliveryTime
     * The vendors_delivery_time
     */
    public void setVendorsDeliveryTime(Object vendorsDeliveryTime) {
        this.vendorsDeliveryTime = vendorsDeliveryTime;
    }

    /**
     *
     * @return
     * The categoryIds
     */
    public String getCategoryIds() {
        return categoryIds;
    }

    /**
     *
     * @param categoryIds
     * The category_ids
     */
    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    /**
     *
     * @return
     * The vendorsAverageRating
     */
    public String getVendorsAverageRating() {
        return vendorsAverageRating;
    }

    /**
     *
     * @param vendorsAverageRating
     * The vendors_average_rating
     */
    public void setVendorsAverageRating(String vendorsAverageRating) {
        this.vendorsAverageRating = vendorsAverageRating;
    }

    /**
     * @return The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param imageUrl The image_url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this Datum.
     */
    public ArrayList<OfferDineIn> getDineInOfferList() {
        return dineInOfferList;
    }

    public void setDineInOfferList(ArrayList<OfferDineIn> dineInOfferList) {
        this.dineInOfferList = dineInOfferList;
    }

    public String getAhlanCredit() {
        return ahlanCredit;
    }

    public void setAhlanCredit(String ahlanCredit) {
        this.ahlanCredit = ahlanCredit;
    }

    public String getCuisines() {
        return cuisines;
    }

    public void setCuisines(String cuisines) {
        this.cuisines = cuisines;
    }

    public ArrayList<Coupons> getCouponsList() {
        return couponsList;
    }

    /**
     * Replaces the reference without copying, so the caller and this object then share one list.
     */
    public void setCouponsList(ArrayList<Coupons> couponsList) {
        this.couponsList = couponsList;
    }

    public String getCouponImage() {
        return couponImage;
    }

    public void setCouponImage(String couponImage) {
        this.couponImage = couponImage;
    }

    public ArrayList<String> getFilters() {
        return filters;
    }
}
