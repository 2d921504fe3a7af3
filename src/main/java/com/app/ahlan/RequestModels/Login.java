/*
 * Maps the e-mail login reply through Gson into one nested Response that holds the session tokens
 * and the profile fields. Callers read everything through getResponse(), which is null when the
 * reply lacks the "response" key. With no setters, the values stay as parsed.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the e-mail login. Wraps the "response" key.
 */
public class Login {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * The session and profile of the user. Every value is text, the http code and the
     * verification flag too: callers compare them with "200" and "0".
     */
    public static class Response {

        /**
         * Kept as a String, so a missing key leaves it null: "200".equals(httpCode) still works,
         * but httpCode.equals("200") would throw.
         */
        @SerializedName("httpCode")
        @Expose
        private String httpCode;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("user_id")
        @Expose
        private String userId;
        /**
         * Session token; like every field here, it stays null when its key is absent from the
         * reply.
         */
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
        /**
         * Phone number as the server sends it, as text with no format check.
         */
        @SerializedName("mobile")
        @Expose
        private String mobile;
        /**
         * "0" while the user's phone number is not verified.
         */
        @SerializedName("phone_verify")
        @Expose
        private String phoneVerify;

        /**
         * Plain accessors: each returns the parsed value without a default, so a null reaches the
         * caller unchanged.
         */
        public String getHttpCode() {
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

        public String getPhoneVerify() {
            return phoneVerify;
        }
    }
}
