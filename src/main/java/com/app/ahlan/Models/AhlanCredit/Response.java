/*
 * Gson model for the inner response object of a credit reply. Gson fills its four fields from the
 * JSON keys named in @SerializedName, and callers read them through the getters or overwrite them
 * through the setters. The boxed Integer and Boolean fields, the nested object and the string each
 * stay null when their key is missing from the JSON.
 */
package com.app.ahlan.Models.AhlanCredit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

    /**
     * Boxed, so it can be null; unboxing getHttpCode() into an int after the key was absent throws
     * NullPointerException.
     */
    @SerializedName("httpCode")
    @Expose
    private Integer httpCode;
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("ahlan_credit")
    @Expose
    private AhlanCredit ahlanCredit;
    @SerializedName("ahlan_credit_cms")
    @Expose
    private String ahlanCreditCMS;

    /**
     * 
     * @return
     *     The httpCode
     */
    public Integer getHttpCode() {
        return httpCode;
    }

    /**
     * 
     * @param httpCode
     *     The httpCode
     */
    public void setHttpCode(Integer httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * 
     * @return
     *     The status
     */
    public Boolean getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * 
     * @return
     *     The ahlanCredit
     */
    public AhlanCredit getAhlanCredit() {
        return ahlanCredit;
    }

    /**
     * 
     * @param ahlanCredit
     *     The ahlan_credit
     */
    public void setAhlanCredit(AhlanCredit ahlanCredit) {
        this.ahlanCredit = ahlanCredit;
    }

    /**
     * @return The ahlanCreditCMS
     */
    public String getAhlanCreditCMS() {
        return ahlanCreditCMS;
    }

    /**
     * @param ahlanCreditCMS
     *     The ahlan_credit_cms
     */
    public void setAhlanCreditCMS(String ahlanCreditCMS) {
        this.ahlanCreditCMS = ahlanCreditCMS;
    }
}
