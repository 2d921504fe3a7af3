/*
 * Holds the nested status block of the home page reply: a message, a status code, a popup object
 * and a cuisine list. Gson maps each one from its annotated key, and getters and setters expose
 * them.
 */
package com.app.ahlan.Models.home;

import com.app.ahlan.Models.Popup;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response {

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Because this is a boxed Integer, a missing httpCode stays null, and unboxing it into an int
     * would then throw NullPointerException.
     */
    @SerializedName("httpCode")
    @Expose
    private Integer httpCode;

    @SerializedName("popup")
    @Expose
    private Popup popup;

    @SerializedName("cuisine_list")
    @Expose
    private List<CuisineList> cuisineList = null;

    public Integer getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(Integer httpCode) {
        this.httpCode = httpCode;
    }

    public List<CuisineList> getCuisineList() {
        return cuisineList;
    }

    public void setCuisineList(List<CuisineList> cuisineList) {
        this.cuisineList = cuisineList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }



    public Popup getPopup() {
        return popup;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }


}
