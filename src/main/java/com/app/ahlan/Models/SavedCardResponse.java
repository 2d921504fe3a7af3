/*
 * Wrapper for a saved-card reply whose payload sits under the "response" key. Gson builds a
 * SavedCardResponseModel from it, and getResponse returns null when that key is absent.
 */
package com.app.ahlan.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SavedCardResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private SavedCardResponseModel response;

    public SavedCardResponseModel getResponse() {
        return response;
    }

    public void setResponse(SavedCardResponseModel response) {
        this.response = response;
    }

}
