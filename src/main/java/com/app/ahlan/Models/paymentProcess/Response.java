/*
 * Holds the JSON reply of a payment call as Gson fills it. The reply carries receipt totals,
 * credit paid and earned, a reference number, the branch, the cash amount due and a balance, plus
 * the status, code, message and error that report how the call went. Gson sets each field from the
 * JSON key named in its @SerializedName. Every getter and setter only reads or writes its own
 * field, so nothing here computes or checks a value.
 */
package com.app.ahlan.Models.paymentProcess;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance go through Java serialization, and every field
 * is a String or a boxed type, which are serializable themselves.
 */
public class Response implements Serializable {

    /**
     * Amounts arrive and stay as text exactly as sent, so a number has to be parsed from them
     * before any arithmetic.
     */
    @SerializedName("receipt_total")
    @Expose
    private String receiptTotal;
    @SerializedName("receipt_total_after_discount")
    @Expose
    private String receipt_total_after_discount;
    @SerializedName("transaction_time")
    @Expose
    private String transaction_time;
    @SerializedName("ahlan_credit_paid")
    @Expose
    private String ahlanCreditPaid;
    @SerializedName("ahlan_credit_earned")
    @Expose
    private String ahlanCreditEarned;
    @SerializedName("ref_no")
    @Expose
    private String refNo;
    @SerializedName("branch_name")
    @Expose
    private String branchName;
    @SerializedName("amount_topay_in_cash")
    @Expose
    private String amountTopayInCash;
    /**
     * Boxed types mean a key that is missing or null in the JSON leaves null here rather than 0 or
     * false, and unboxing such a value, as in if (getStatus()), throws NullPointerException.
     */
    @SerializedName("httpCode")
    @Expose
    private Integer httpCode;
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Key matching is case-sensitive, so "Message" and "Error" must arrive capitalised as written;
     * a lowercase "message" key leaves the field null.
     */
    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("Error")
    @Expose
    private String error;
    @SerializedName("balance")
    @Expose
    private String balance;

    public String getReceiptTotal() {
        return receiptTotal;
    }

    public void setReceiptTotal(String receiptTotal) {
        this.receiptTotal = receiptTotal;
    }

    public String getAhlanCreditPaid() {
        return ahlanCreditPaid;
    }

    public void setAhlanCreditPaid(String ahlanCreditPaid) {
        this.ahlanCreditPaid = ahlanCreditPaid;
    }

    public String getAhlanCreditEarned() {
        return ahlanCreditEarned;
    }

    public void setAhlanCreditEarned(String ahlanCreditEarned) {
        this.ahlanCreditEarned = ahlanCreditEarned;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getAmountTopayInCash() {
        return amountTopayInCash;
    }

    public void setAmountTopayInCash(String amountTopayInCash) {
        this.amountTopayInCash = amountTopayInCash;
    }

    public Integer getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(Integer httpCode) {
        this.httpCode = httpCode;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
    public String getReceipt_total_after_discount() {
        return receipt_total_after_discount;
    }

    public void setReceipt_total_after_discount(String receipt_total_after_discount) {
        this.receipt_total_after_discount = receipt_total_after_discount;
    }
    public String getTransaction_time() {
        return transaction_time;
    }

    public void setTransaction_time(String transaction_time) {
        this.transaction_time = transaction_time;
    }
}
