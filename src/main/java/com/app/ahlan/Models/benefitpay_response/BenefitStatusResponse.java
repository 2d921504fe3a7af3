/*
 * Outer envelope of a status reply: Gson puts the object under the key response into a
 * BenefitResponse, or leaves it null if that key is absent.
 */
package com.app.ahlan.Models.benefitpay_response;

import com.google.gson.annotations.SerializedName;

public class BenefitStatusResponse{

	@SerializedName("response")
	private BenefitResponse benefitResponse;

	public void setBenefitResponse(BenefitResponse benefitResponse){
		this.benefitResponse = benefitResponse;
	}

	public BenefitResponse getBenefitResponse(){
		return benefitResponse;
	}
}
