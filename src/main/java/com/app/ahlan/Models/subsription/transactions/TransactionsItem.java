/*
 * One subscription transaction row as parsed by Gson from a transactions reply, exposed through
 * read-only getters. Amounts, statuses and timestamps stay as the server's strings with no parsing
 * or formatting. The int ids fall back to 0 when their keys are missing, while the string fields
 * fall back to null.
 */
package com.app.ahlan.Models.subsription.transactions;

import com.google.gson.annotations.SerializedName;

public class TransactionsItem{

	/**
	 * Text rather than a number, so any arithmetic or currency display must parse it first.
	 */
	@SerializedName("total_amount")
	private String totalAmount;

	@SerializedName("card_label")
	private String cardLabel;

	@SerializedName("subscription_type_id")
	private int subscriptionTypeId;

	@SerializedName("icon_url")
	private String iconUrl;

	@SerializedName("payment_gateway_id")
	private int paymentGatewayId;

	@SerializedName("payment_status")
	private String paymentStatus;

	@SerializedName("transaction_id")
	private String transactionId;

	@SerializedName("payment_type")
	private String paymentType;

	@SerializedName("id")
	private int id;

	@SerializedName("cycle_type")
	private String cycleType;

	@SerializedName("name")
	private String name;

	/**
	 * Unparsed timestamp text; its format is whatever the server sends.
	 */
	@SerializedName("created_at")
	private String createdAt;

	public String getCardLabel(){
		return cardLabel;
	}

	public String getTransactionId(){
		return transactionId;
	}

	public String getIconUrl(){
		return iconUrl;
	}

	public String getPaymentType(){
		return paymentType;
	}

	public String getTotalAmount(){
		return totalAmount;
	}

	public String getPaymentStatus(){
		return paymentStatus;
	}

	public String getName() {
		return name;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	/**
	 * A primitive int, so a missing key reads as 0 and cannot be told apart from an id of 0.
	 */
	public int getSubscriptionTypeId() {
		return subscriptionTypeId;
	}

	public int getId() {
		return id;
	}

	public String getCycleType() {
		return cycleType;
	}

	public int getPaymentGatewayId() {
		return paymentGatewayId;
	}
}
