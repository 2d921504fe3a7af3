/*
 * Outer envelope for the debit-pay reply; Gson places the JSON "response" object into the payment
 * Response returned by getResponse.
 */
package com.app.ahlan.Models.subsription.payment;

import com.google.gson.annotations.SerializedName;

public class SubsriptionDebitPayResponse {

	@SerializedName("response")
	private Response response;

	public Response getResponse(){
		return response;
	}
}
