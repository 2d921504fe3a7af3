package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bar of an outlet's rating breakdown: a review question and the share of the best rating
 * it got, as a whole percentage (0 to 100).
 */
public class ReviewQuestionInfo {
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("percentage")
    @Expose
    private int percentage;

    public String getQuestion() {
        return question;
    }

    public int getPercentage() {
        return percentage;
    }
}
