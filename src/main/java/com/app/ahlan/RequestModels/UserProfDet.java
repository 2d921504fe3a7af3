package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the user profile details call, read by the cart to check that the phone is verified
 * before checkout. Wraps the "response" key.
 */
public class UserProfDet {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {

        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * Boxed, so a missing key is null.
         */
        @SerializedName("status")
        @Expose
        private Boolean status;
        /**
         * The profile as a one-element list.
         */
        @SerializedName("user_data")
        @Expose
        private ArrayList<UserData> userData;

        public int getHttpCode() {
            return httpCode;
        }

        public Boolean getStatus() {
            return status;
        }

        public ArrayList<UserData> getUserData() {
            return userData;
        }
    }

    public static class UserData {

        @SerializedName("mobile")
        @Expose
        private String mobile;
        /**
         * 1 once the phone number is verified.
         */
        @SerializedName("phone_verify")
        @Expose
        private int phoneVerify;

        public String getMobile() {
            return mobile;
        }

        public int getPhoneVerify() {
            return phoneVerify;
        }
    }
}
