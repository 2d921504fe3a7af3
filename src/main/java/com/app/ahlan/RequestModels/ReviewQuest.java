package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the review questions call. Wraps the "response" key.
 */
public class ReviewQuest {
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * The http code and the questions to rate, in the order they are shown.
     */
    public static class Response {
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        @SerializedName("review_questions")
        @Expose
        private ArrayList<ReviewQuestion> reviewQuestions;

        public int getHttpCode() {
            return httpCode;
        }

        public ArrayList<ReviewQuestion> getReviewQuestions() {
            return reviewQuestions;
        }
    }
}
