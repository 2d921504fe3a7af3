/*
 * Describes one entry in the recent-transaction list as read by Gson, with only getters so its
 * values come from the JSON. Dates and amounts stay strings for callers to format or parse.
 */
package com.app.ahlan.Models.RecentTransaction;

import com.google.gson.annotations.SerializedName;

public class Transactions{

	@SerializedName("date")
	private String date;

	@SerializedName("amount")
	private String amount;

	@SerializedName("expiry_date")
	private String expiryDate;

	/**
	 * receipt_id and order_id are ints that read 0 when their keys are absent.
	 */
	@SerializedName("receipt_id")
	private int receiptId;

	@SerializedName("outlet_name")
	private String outletName;

	@SerializedName("logo_image")
	private String logoImage;

	@SerializedName("type")
	private String type;

	@SerializedName("title")
	private String title;

	@SerializedName("expiry_text")
	private String expiryText;

	@SerializedName("order_id")
	private int orderId;

	@SerializedName("featured_image")
	private String featuredImage;

	/**
	 * Declared as Object, so Gson picks the Java type from the JSON: objects become maps, arrays
	 * lists and numbers Double; callers must check the type.
	 */
	@SerializedName("source")
	private Object source;

	public String getDate(){
		return date;
	}

	public String getAmount(){
		return amount;
	}

	public String getExpiryDate(){
		return expiryDate;
	}

	public int getReceiptId(){
		return receiptId;
	}

	public String getOutletName(){
		return outletName;
	}

	public String getLogoImage(){
		return logoImage;
	}

	public String getType(){
		return type;
	}

	public String getTitle(){
		return title;
	}

	public String getExpiryText(){
		return expiryText;
	}

	public int getOrderId(){
		return orderId;
	}

	public String getFeaturedImage(){
		return featuredImage;
	}

	public Object getSource(){
		return source;
	}
}
