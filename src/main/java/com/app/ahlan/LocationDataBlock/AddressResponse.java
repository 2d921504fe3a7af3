package com.app.ahlan.LocationDataBlock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of a reverse geocoding answer: the status ("OK" when results were found, otherwise
 * a word such as "ZERO_RESULTS" or "REQUEST_DENIED") and the results, best match first.
 */
public class AddressResponse {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("results")
    private ArrayList<AddressResult> results;

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return The results
     */
    public ArrayList<AddressResult> getResults() {
        return results;
    }
}
