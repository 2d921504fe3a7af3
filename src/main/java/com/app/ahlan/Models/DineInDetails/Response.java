/*
 * Holds a dine-in store list reply that Gson fills by the annotated JSON keys; being Serializable,
 * it serializes together with its StoresListItem entries, which are Serializable too.
 */
package com.app.ahlan.Models.DineInDetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Response implements Serializable {

	@SerializedName("Message")
	private String message;

	@SerializedName("httpCode")
	private int httpCode;

	/**
	 * Stays null when the key is missing, so check before iterating.
	 */
	@SerializedName("stores_list")
	private ArrayList<StoresListItem> storesList;

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	public void setHttpCode(int httpCode){
		this.httpCode = httpCode;
	}

	public int getHttpCode(){
		return httpCode;
	}

	public void setStoresList(ArrayList<StoresListItem> storesList){
		this.storesList = storesList;
	}

	public ArrayList<StoresListItem> getStoresList(){
		return storesList;
	}
}
