/*
 * Holds one currency entry that Gson fills from the general settings answer; with no setters, its
 * fields stay as parsed.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One currency of the general settings answer.
 */
public class Currency {

    /**
     * Primitive, so a missing key reads as 0; the default currency is picked by comparing this
     * with default_currency.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("currency_symbol")
    @Expose
    private String currencySymbol;
    @SerializedName("currency_name")
    @Expose
    private String currencyName;
    @SerializedName("currency_code")
    @Expose
    private String currencyCode;

    public int getId() {
        return id;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
