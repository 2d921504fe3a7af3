/*
 * Maps a reply carrying the keys Message, payment_id, httpCode, order_id and URL into plain fields
 * through Gson, with one setter and one getter per field.
 */
package com.app.ahlan.Models.benefitpay_response;

import com.google.gson.annotations.SerializedName;

public class Response{

	@SerializedName("Message")
	private String message;

	@SerializedName("payment_id")
	private String paymentId;

	@SerializedName("httpCode")
	private int httpCode;

	/**
	 * Declared int, so a missing or null order_id reads as 0, which looks the same as a real id of
	 * 0.
	 */
	@SerializedName("order_id")
	private int orderId;

	/**
	 * Gson matches the exact key URL; the Java field name plays no part in parsing.
	 */
	@SerializedName("URL")
	private String uRL;

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	public void setPaymentId(String paymentId){
		this.paymentId = paymentId;
	}

	public String getPaymentId(){
		return paymentId;
	}

	public void setHttpCode(int httpCode){
		this.httpCode = httpCode;
	}

	public int getHttpCode(){
		return httpCode;
	}

	public void setOrderId(int orderId){
		this.orderId = orderId;
	}

	public int getOrderId(){
		return orderId;
	}

	public void setURL(String uRL){
		this.uRL = uRL;
	}

	public String getURL(){
		return uRL;
	}
}
