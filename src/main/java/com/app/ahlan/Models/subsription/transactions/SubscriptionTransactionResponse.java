/*
 * Outer envelope for the transactions reply; Gson maps its "response" object onto the transactions
 * Response read through getResponse.
 */
package com.app.ahlan.Models.subsription.transactions;

import com.google.gson.annotations.SerializedName;

public class SubscriptionTransactionResponse {

	@SerializedName("response")
	private Response response;

	public Response getResponse(){
		return response;
	}
}
