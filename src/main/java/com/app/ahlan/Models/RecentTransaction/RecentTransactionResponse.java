/*
 * Top-level wrapper whose single field holds the object under the JSON key "response".
 */
package com.app.ahlan.Models.RecentTransaction;

import com.google.gson.annotations.SerializedName;

public class RecentTransactionResponse{

	@SerializedName("response")
	private Response response;

	public Response getResponse(){
		return response;
	}
}
