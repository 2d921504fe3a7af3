/*
 * Wrapper for a Benefit payment reply that maps JSON "response" onto BenefitResponse, which lives
 * in the Models package.
 */
package com.app.ahlan.RequestModels;

import com.app.ahlan.Models.BenefitResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BenefitPayment {
    @SerializedName("response")
    @Expose
    private BenefitResponse response;

    public BenefitResponse getResponse() {
        return response;
    }

    public void setResponse(BenefitResponse response) {
        this.response = response;
    }
}
