package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The "response" object of the saved-address list: the inner http code and the user's addresses.
 */
public class AddressListingResponse {

    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("address_list")
    @Expose
    private ArrayList<AddressList> addressList;

    public int getHttpCode() {
        return httpCode;
    }

    public ArrayList<AddressList> getAddressList() {
        return addressList;
    }
}
