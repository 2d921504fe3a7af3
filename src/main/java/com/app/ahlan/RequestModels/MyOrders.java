package com.app.ahlan.RequestModels;

import com.app.ahlan.Models.home.OrdersList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the order history call. Wraps the "response" key.
 */
public class MyOrders {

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
         * The user's orders, newest first as the server sends them.
         */
        @SerializedName("order_list")
        @Expose
        private ArrayList<OrdersList> orderList;

        public int getHttpCode() {
            return httpCode;
        }

        public ArrayList<OrdersList> getOrderList() {
            return orderList;
        }
    }
}
