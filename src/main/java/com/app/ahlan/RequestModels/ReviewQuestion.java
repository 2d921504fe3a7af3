package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One rating question of the rate-order screen. selected_rating is the user's answer, kept as
 * float text ("4.0"); it is not part of the JSON and stays null until a bar is moved.
 */
public class ReviewQuestion {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("question")
    @Expose
    private String question;

    private String selected_rating;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getSelected_rating() {
        return selected_rating;
    }

    public void setSelected_rating(String selected_rating) {
        this.selected_rating = selected_rating;
    }
}
