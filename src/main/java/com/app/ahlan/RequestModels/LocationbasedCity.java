package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Wraps the "response" key of the location (zone) list of a country.
 */
public class LocationbasedCity {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * The inner http code and the zones. The list is handed to the address form as it is, and the
     * form appends its own placeholder entry to it.
     */
    public static class Response {

        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        @SerializedName("location_list")
        @Expose
        private ArrayList<LocationbasedCityDatum> locationList;

        public int getHttpCode() {
            return httpCode;
        }

        public ArrayList<LocationbasedCityDatum> getLocationList() {
            return locationList;
        }
    }
}
