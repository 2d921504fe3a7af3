/*
 * A child category entry holding id, name and url key as strings. It has both Gson mapping and
 * public setters, so it can be parsed or built and edited by hand.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChildCategory implements Serializable{

    @SerializedName("id")
    private String id;

    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("url_key")
    private String urlKey;

    /**
     * The explicit no-arg constructor lets Gson and hand-built code create an empty instance
     * before the setters fill it.
     */
    public ChildCategory() {
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getId() {
        return id;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }
}
