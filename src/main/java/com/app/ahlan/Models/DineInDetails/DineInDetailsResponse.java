package com.app.ahlan.Models.DineInDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope of a dine-in vendor's details. Serializable because DineInDetailActivity passes it to
 * ActivityMapRestaurants as the "responseDetail" extra.
 */
public class DineInDetailsResponse implements Serializable {

	@SerializedName("response")
	@Expose
	private Response response;

	public Response getResponse(){
		return response;
	}
}
