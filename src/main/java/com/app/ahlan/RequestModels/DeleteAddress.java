/*
 * Wrapper for a delete-address reply that maps JSON "response" onto DeleteAddressResponse, with a
 * setter for filling it by hand.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteAddress {
    @SerializedName("response")
    @Expose
    private DeleteAddressResponse response;

    public DeleteAddressResponse getResponse() {
        return response;
    }

    public void setResponse(DeleteAddressResponse response) {
        this.response = response;
    }
}
