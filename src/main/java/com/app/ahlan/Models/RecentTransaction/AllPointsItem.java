/*
 * One entry in the credit points list: an amount and an expiry date, both kept as unparsed
 * strings.
 */
package com.app.ahlan.Models.RecentTransaction;

import com.google.gson.annotations.SerializedName;

public class AllPointsItem{

	@SerializedName("amount")
	private String amount;

	@SerializedName("expiry_date")
	private String expiryDate;

	public String getAmount(){
		return amount;
	}

	public String getExpiryDate(){
		return expiryDate;
	}
}
