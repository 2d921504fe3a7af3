package com.app.ahlan.Models.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A cuisine of the homepage's "cuisine_list". The lists put an "all cuisines" entry with id 0
 * first, built with the setters. selected is only the pick on screen; transient, so Gson skips it.
 */
public class CuisineList {

    /**
     * Boxed, so a missing id is null; comparing it with an int then throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    private transient boolean selected;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
