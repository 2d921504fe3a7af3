package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the check of the e-mail and phone that a social-login user typed. Wraps the "response"
 * key.
 */
public class SocUserCredReqResp {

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
         * Which input the server refused, so the dialog asks again in that mode: 2 both, 3 the
         * e-mail, 4 the phone.
         */
        @SerializedName("code")
        @Expose
        private int code;
        @SerializedName("message")
        @Expose
        private String message;

        public int getHttpCode() {
            return httpCode;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
