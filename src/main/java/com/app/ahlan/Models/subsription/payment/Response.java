/*
 * Holds the inner body of a subscription debit-pay reply, which Gson fills from the JSON keys
 * named on each field; nothing here is set after parsing.
 */
package com.app.ahlan.Models.subsription.payment;

import com.google.gson.annotations.SerializedName;

public class Response{

	@SerializedName("httpCode")
	private int httpCode;

	@SerializedName("Message")
	private String message;

	@SerializedName("URL")
	private String url;

	/**
	 * Kept as raw text, so callers compare the string themselves; a missing key leaves it null.
	 */
	@SerializedName("skip_payment")
	private String skip_payment;

	public String getMessage(){
		return message;
	}

	public int getHttpCode(){
		return httpCode;
	}

	public String getURL() {
		return url;
	}

	public String getSkip_payment() {
		return skip_payment;
	}
}
