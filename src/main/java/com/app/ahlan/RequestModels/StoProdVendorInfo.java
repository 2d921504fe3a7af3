package com.app.ahlan.RequestModels;

import com.app.ahlan.Models.home.VendorsList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the store info call: one outlet with its menu, and its stories. Wraps the "response"
 * key.
 */
public class StoProdVendorInfo {
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * The http code (200, or another code with a message to show), the outlet, its stories and
     * its vendor type (whose template id picks the store page layout). The outlet, the stories
     * and the vendor type are null when the server leaves them out.
     */
    public static class Response {
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("outlet_detail")
        @Expose
        private StoInfoOutletDetails stoInfoOutletDetails;
        @SerializedName("story_list")
        @Expose
        private ArrayList<StoriesData> storyList;
        @SerializedName("vendor_type")
        @Expose
        private VendorsList vendorType;

        public int getHttpCode() {
            return httpCode;
        }

        public String getMessage() {
            return message;
        }

        public StoInfoOutletDetails getStoInfoOutletDetails() {
            return stoInfoOutletDetails;
        }

        public ArrayList<StoriesData> getStoryList() {
            return storyList;
        }

        public VendorsList getVendorType() {
            return vendorType;
        }
    }
}
