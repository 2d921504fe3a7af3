package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One zone (location) of the city list, with the city and country it belongs to. Serializable
 * because the list and the chosen zone travel between the address form and the city picker as
 * intent extras. The ids are boxed, so a missing key gives null.
 */
public class LocationbasedCityDatum implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("zone_name")
    @Expose
    private String zoneName;
    @SerializedName("city_id")
    @Expose
    private Integer cityId;
    @SerializedName("country_id")
    @Expose
    private Integer countryId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public Integer getCityId() {
        return cityId;
    }

    public Integer getCountryId() {
        return countryId;
    }

    /**
     * The zone name, as the address form's spinner shows it.
     */
    @Override
    public String toString() {
        return zoneName;
    }
}
