package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the store reviews call. Wraps the "response" key.
 */
public class Review {
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * The rating breakdown per question and the written reviews of one outlet. The lists are
     * null when the server leaves them out.
     */
    public static class Response {
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        @SerializedName("review_question_info")
        @Expose
        private List<ReviewQuestionInfo> reviewQuestionInfo;
        @SerializedName("review_list")
        @Expose
        private List<ReviewList> reviewList;
        @SerializedName("review_count")
        @Expose
        private int reviewCount;

        public int getHttpCode() {
            return httpCode;
        }

        public List<ReviewQuestionInfo> getReviewQuestionInfo() {
            return reviewQuestionInfo;
        }

        public List<ReviewList> getReviewList() {
            return reviewList;
        }

        public int getReviewCount() {
            return reviewCount;
        }
    }

    /**
     * One written review: who wrote it, when, the average of their ratings and their text.
     */
    public static class ReviewList {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("ratings")
        @Expose
        private String ratings;
        @SerializedName("comments")
        @Expose
        private String comments;
        @SerializedName("created_date")
        @Expose
        private String createdDate;

        public String getName() {
            return name;
        }

        public String getRatings() {
            return ratings;
        }

        public String getComments() {
            return comments;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
