/*
 * Wrapper for a wallet credit reply that maps JSON "response" onto AddWalletRes, with a setter for
 * filling it by hand.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditWalletReq {

    @SerializedName("response")
    @Expose
    private AddWalletRes response;

    public AddWalletRes getResponse() {
        return response;
    }

    public void setResponse(AddWalletRes response) {
        this.response = response;
    }
}
