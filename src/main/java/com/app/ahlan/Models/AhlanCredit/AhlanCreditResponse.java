/*
 * Gson model that wraps the JSON object under the key response; getResponse returns it, or null
 * when that key is missing.
 */
package com.app.ahlan.Models.AhlanCredit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AhlanCreditResponse {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }
}
