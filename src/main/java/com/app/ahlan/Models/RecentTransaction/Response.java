/*
 * Holds the recent-transaction reply body that Gson fills, linking the credit summary and
 * transaction list beneath a status flag and HTTP code; fields are read-only through getters.
 */
package com.app.ahlan.Models.RecentTransaction;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response{

	@SerializedName("ahlan_credit_cms")
	private String ahlanCreditCms;

	@SerializedName("httpCode")
	private int httpCode;

	@SerializedName("transactions")
	private List<Transactions> transactions;

	@SerializedName("ahlan_credit")
	private AhlanCredit ahlanCredit;

	/**
	 * Left false when the key is absent.
	 */
	@SerializedName("status")
	private boolean status;

	public String getAhlanCreditCms(){
		return ahlanCreditCms;
	}

	public int getHttpCode(){
		return httpCode;
	}

	public List<Transactions> getTransactions(){
		return transactions;
	}

	public AhlanCredit getAhlanCredit(){
		return ahlanCredit;
	}

	public boolean isStatus(){
		return status;
	}
}
