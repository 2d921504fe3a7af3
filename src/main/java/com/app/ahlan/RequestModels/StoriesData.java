package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One story (an image with a title and a text). Serializable because story lists travel in
 * Intents. storyFrom is the start date as "yyyy-MM-dd HH:mm:ss", used to show its age.
 */
public class StoriesData implements Serializable {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("story_from")
    @Expose
    private String storyFrom;
    /**
     * The store the story is about; null for stories of no store.
     */
    @SerializedName("vendor")
    @Expose
    private Vendor vendor;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStoryFrom() {
        return storyFrom;
    }

    public Vendor getVendor() {
        return vendor;
    }

    /**
     * The store a story belongs to, by name.
     */
    public static class Vendor implements Serializable {
        @SerializedName("vendor_name")
        @Expose
        private String vendorName;

        public String getVendorName() {
            return vendorName;
        }
    }
}
