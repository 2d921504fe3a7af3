package com.app.ahlan.Models.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One content page of the about-us list (a bare JSON array). PageDetailActivity shows the title
 * of the page whose id it was given.
 */
public class AboutUsModel {

    /**
     * A missing key reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("title")
    @Expose
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
