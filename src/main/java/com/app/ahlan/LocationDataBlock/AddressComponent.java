/*
 * Gson model for one part of a geocoded address: its long and short names and its type tags, each
 * read from the JSON key named in SerializedName.
 */
package com.app.ahlan.LocationDataBlock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressComponent implements Serializable {

    @Expose
    @SerializedName("long_name")
    private String longName;
    @Expose
    @SerializedName("short_name")
    private String shortName;
    @Expose
    @SerializedName("types")
    private final ArrayList<String> types = null;

    /**
     * @return The longName
     */
    public String getLongName() {
        return longName;
    }

    /**
     * @return The types
     */
    public ArrayList<String> getTypes() {
        return types;
    }

}
