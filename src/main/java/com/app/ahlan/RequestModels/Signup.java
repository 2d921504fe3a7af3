package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the mobile-number login (which signs the number up when it is new). Wraps the
 * "response" key.
 */
public class Signup {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * The session and profile of the user, with the flags that decide whether the OTP step
     * follows.
     */
    public static class Response {

        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("token")
        @Expose
        private String token;
        @SerializedName("refresh_token")
        @Expose
        private String refreshToken;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        /**
         * "1" when the number is new, so it has to be verified by OTP first.
         */
        @SerializedName("mobile_checkout_type")
        @Expose
        private String mobileCheckoutType;
        /**
         * 0 while the phone number is not verified.
         */
        @SerializedName("phone_verify")
        @Expose
        private int phoneVerify;

        public int getHttpCode() {
            return httpCode;
        }

        public String getMessage() {
            return message;
        }

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMobileCheckoutType() {
            return mobileCheckoutType;
        }

        public int getPhoneVerify() {
            return phoneVerify;
        }
    }
}
