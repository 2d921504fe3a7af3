/*
 * Holds the inner body of a subscription transactions reply: a status code, a status flag and the
 * list of TransactionsItem entries.
 */
package com.app.ahlan.Models.subsription.transactions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response{

	@SerializedName("httpCode")
	private int httpCode;

	/**
	 * Null, not empty, when the key is absent, so guard before iterating.
	 */
	@SerializedName("transactions")
	private List<TransactionsItem> transactions;

	@SerializedName("status")
	private boolean status;

	public int getHttpCode(){
		return httpCode;
	}

	public List<TransactionsItem> getTransactions(){
		return transactions;
	}

	public boolean isStatus(){
		return status;
	}
}
