package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One story group of the home page (its ring in the stories strip) with the stories it plays.
 * Serializable because the whole list is passed to HomeStoriesActivity in an Intent.
 */
public class FeaturedStoriesHome implements Serializable {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Sticky groups show a star on their ring.
     */
    @SerializedName("is_sticky")
    @Expose
    private boolean sticky;
    /**
     * 1 once the user has watched the group; any other value shows the unread ring.
     */
    @SerializedName("is_read")
    @Expose
    private int isRead;
    @SerializedName("stories")
    @Expose
    private ArrayList<StoriesData> stories;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isSticky() {
        return sticky;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public ArrayList<StoriesData> getStories() {
        return stories;
    }
}
