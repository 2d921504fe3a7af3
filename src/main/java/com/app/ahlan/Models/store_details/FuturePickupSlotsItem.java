/*
 * Holds one day offered for a later pickup as Gson reads it: the date as sent, its display text, a
 * week-day number and the list of slot strings for that day.
 */
package com.app.ahlan.Models.store_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FuturePickupSlotsItem{

	@SerializedName("date")
	private String date;

	@SerializedName("date_text")
	private String dateText;

	@SerializedName("week_day")
	private int weekDay;

	@SerializedName("slot")
	private List<String> slot;

	public String getDate() {
		return date;
	}

	public String getDateText() {
		return dateText;
	}

	public int getWeekDay() {
		return weekDay;
	}

	public List<String> getSlot() {
		return slot;
	}
}
