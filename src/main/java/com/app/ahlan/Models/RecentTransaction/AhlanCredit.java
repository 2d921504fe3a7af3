/*
 * Holds the credit summary Gson reads from the recent-transaction reply: amounts as strings plus a
 * list of AllPointsItem entries. It has only getters, so its values come from deserialization.
 */
package com.app.ahlan.Models.RecentTransaction;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AhlanCredit{

	/**
	 * Null when the key is absent; check before iterating.
	 */
	@SerializedName("all_points")
	private List<AllPointsItem> allPoints;

	@SerializedName("amount")
	private String amount;

	@SerializedName("balance")
	private String balance;

	@SerializedName("points_to_expire")
	private String pointsToExpire;

	@SerializedName("total")
	private String total;

	@SerializedName("used")
	private String used;

	public String getTotal(){
		return total;
	}

	public String getAmount(){
		return amount;
	}

	public String getBalance(){
		return balance;
	}

	public String getPointsToExpire(){
		return pointsToExpire;
	}

	public String getUsed(){
		return used;
	}

	public List<AllPointsItem> getAllPoints(){
		return allPoints;
	}
}
