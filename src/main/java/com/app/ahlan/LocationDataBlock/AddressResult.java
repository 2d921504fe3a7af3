/*
 * Gson model for one geocoding result, holding the formatted address, its address components and
 * its type tags. It is Serializable, so the address service can put a list of results into a
 * Bundle.
 */
package com.app.ahlan.LocationDataBlock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressResult  implements Serializable {
    @Expose
    @SerializedName("formatted_address")
    private String formattedAddress;
    @Expose
    @SerializedName("address_components")
    private final ArrayList<AddressComponent> addressComponents = null;
    @Expose
    @SerializedName("types")
    private final ArrayList<String> types = null;

    /**
     * @return The addressComponents
     */
    public ArrayList<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    /**
     * @return The types
     */
    public ArrayList<String> getTypes() {
        return types;
    }

}
