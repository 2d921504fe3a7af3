package com.app.ahlan.Models.benefitpay_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the BenefitPay request: the "response" object holds the payment page URL and the
 * order id. getResponse is null when that key is absent or JSON null.
 */
public class BenefitPayResponse{

	@SerializedName("response")
	@Expose
	private Response response;

	public Response getResponse(){
		return response;
	}
}
