/*
 * Forms the middle layer of the store-details reply, holding a message, a code and the
 * OutletDetail; a missing httpCode key reads as 0, not null.
 */
package com.app.ahlan.Models.store_details;

import com.google.gson.annotations.SerializedName;

public class Response{

	@SerializedName("Message")
	private String message;

	@SerializedName("outlet_detail")
	private OutletDetail outletDetail;

	@SerializedName("httpCode")
	private int httpCode;

	public String getMessage(){
		return message;
	}

	public int getHttpCode(){
		return httpCode;
	}

	public OutletDetail getOutletDetail() {
		return outletDetail;
	}
}
