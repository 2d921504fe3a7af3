/*
 * Holds the inner result of a payment status check as Gson reads it from the JSON keys Message,
 * httpCode and order_payment_status. A missing key leaves httpCode at 0 and the strings null.
 */
package com.app.ahlan.Models.benefitpay_response;

import com.google.gson.annotations.SerializedName;

public class BenefitResponse {

	@SerializedName("Message")
	private String message;

	@SerializedName("httpCode")
	private int httpCode;

	@SerializedName("order_payment_status")
	private String orderPaymentStatus;

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	public void setHttpCode(int httpCode){
		this.httpCode = httpCode;
	}

	public int getHttpCode(){
		return httpCode;
	}

	/**
	 * There is no setter, so callers cannot change this value; it is filled when Gson reads
	 * order_payment_status.
	 */
	public String getOrderPaymentStatus() {
		return orderPaymentStatus;
	}
}
