/*
 * One saved address as parsed by Gson from an address listing, covering contact, location ids and
 * names, street-level parts, delivery charge, status and coordinates. Apart from the selected
 * flag, which the app sets itself, every field is filled only during parsing and read through
 * getters. The ids are boxed Integer values, so an absent key leaves them null rather than 0. The
 * class is Serializable, so an address can be handed on through Java serialization.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressList implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Unboxing a null Integer into an int throws NullPointerException, so check these ids before
     * assigning them to primitives.
     */
    @SerializedName("address_id")
    @Expose
    private Integer addressId;
    @SerializedName("address_type")
    @Expose
    private String addressType;
    @SerializedName("country_id")
    @Expose
    private Integer countryId;
    @SerializedName("city_id")
    @Expose
    private Integer cityId;
    @SerializedName("location_id")
    @Expose
    private Integer locationId;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("road")
    @Expose
    private String road;
    @SerializedName("landmark")
    @Expose
    private String landmark;
    @SerializedName("house")
    @Expose
    private String house;
    @SerializedName("flat_number")
    @Expose
    private String flatNumber;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    /**
     * Text, not a number; callers parse it before doing any arithmetic.
     */
    @SerializedName("delivery_charge")
    @Expose
    private String deliveryCharge;
    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("location_name")
    @Expose
    private String locationName;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Both coordinates are strings and must be parsed before any map or distance use; the JSON key
     * for longitude is spelled exactly as the server sends it.
     */
    @SerializedName("user_address_latitude")
    @Expose
    private String latitude;
    @SerializedName("user_address_longtitude")
    @Expose
    private String longtitude;
    @SerializedName("flat")
    @Expose
    private String flat;
    @SerializedName("block")
    @Expose
    private String block;
    boolean selected;

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only mutator, letting the app mark one address as chosen without touching the parsed
     * data.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getFlat() {
        return flat;
    }

    public String getBlock() {
        return block;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getStreet() {
        return street;
    }

    public String getName() {
        return name;
    }

    public String getHouse() {
        return house;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Prints only companyName, landmark, flat, name and status; null fields appear as the word
     * null, for example AddressList{companyName='null', ...}.
     */
    @Override
    public String toString() {
        return "AddressList{" +
                "companyName='" + companyName + '\'' +
                ", landmark='" + landmark + '\'' +
                ", flat='" + flat + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
