package com.app.ahlan.RequestModels.notification;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the notification list call. The "response" key is null when the server omits it.
 */
public class NotificationResponse{

	@SerializedName("response")
	private Response response;

	public Response getResponse(){
		return response;
	}

	/**
	 * The user's notifications. The list is null when the "data" key is absent.
	 */
	public static class Response{

		@SerializedName("data")
		private ArrayList<DataItem> data;

		public ArrayList<DataItem> getData(){
			return data;
		}
	}
}
