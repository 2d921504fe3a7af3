/*
 * One offer attached to an outlet, mapped by Gson with one setter and one getter per field. It is
 * Serializable so it can be written along with the OutletDetail list that holds it.
 */
package com.app.ahlan.Models.dineinrestaurant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OffersItem implements Serializable {

	/**
	 * Start and end dates stay as raw strings; comparing them with a date or with each other means
	 * parsing them first.
	 */
	@SerializedName("end_date")
	private String endDate;

	@SerializedName("offer_conditions")
	private String offerConditions;

	/**
	 * Weekdays arrive as a single string, not a list, so any check for a given day has to split or
	 * parse it.
	 */
	@SerializedName("weekdays")
	private String weekdays;

	/**
	 * An int id; a missing key leaves it at 0.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("offer_title")
	private String offerTitle;

	@SerializedName("start_date")
	private String startDate;

	public void setEndDate(String endDate){
		this.endDate = endDate;
	}

	public String getEndDate(){
		return endDate;
	}

	public void setOfferConditions(String offerConditions){
		this.offerConditions = offerConditions;
	}

	public String getOfferConditions(){
		return offerConditions;
	}

	public void setWeekdays(String weekdays){
		this.weekdays = weekdays;
	}

	public String getWeekdays(){
		return weekdays;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setOfferTitle(String offerTitle){
		this.offerTitle = offerTitle;
	}

	public String getOfferTitle(){
		return offerTitle;
	}

	public void setStartDate(String startDate){
		this.startDate = startDate;
	}

	public String getStartDate(){
		return startDate;
	}
}
