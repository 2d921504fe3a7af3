package com.app.ahlan.LocationDataBlock;

import java.io.Serializable;

/**
 * The parts of a picked map location that the address form fills in for the user: block and road
 * (as the geocoder names them, e.g. "Block 338" and "Road 3803"; the form keeps only their digits)
 * and the coordinates as text. It travels as the Serializable extra "obj" into AddAddressActivity.
 */
public class ExtractedAddressData implements Serializable {

    private final String blockNumber;
    private final String roadNumber;
    private final String lat;
    private final String lang;

    public ExtractedAddressData(String blockNumber, String roadNumber, String lat, String lang) {
        this.blockNumber = blockNumber;
        this.roadNumber = roadNumber;
        this.lat = lat;
        this.lang = lang;
    }

    public String getBlockNumber() {
        return blockNumber;
    }

    public String getRoadNumber() {
        return roadNumber;
    }

    public String getLat() {
        return lat;
    }

    /**
     * @return the longitude
     */
    public String getLang() {
        return lang;
    }
}
