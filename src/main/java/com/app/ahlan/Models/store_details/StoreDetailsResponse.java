/*
 * Forms the top of the store-details reply, where Gson reads the "response" key into Response.
 */
package com.app.ahlan.Models.store_details;

import com.google.gson.annotations.SerializedName;

public class StoreDetailsResponse{

	@SerializedName("response")
	private Response response;

	public Response getResponse(){
		return response;
	}
}
