/*
 * Holds one opening-hours entry of a vendor as Gson reads it: a day name and number, with start
 * and end times kept as the strings sent.
 */
package com.app.ahlan.Models.store_details;

import com.google.gson.annotations.SerializedName;

public class OpenTimeItem{

	/**
	 * Times stay as text, and nothing here parses or compares them.
	 */
	@SerializedName("start_time")
	private String startTime;

	@SerializedName("vendor_id")
	private int vendorId;

	@SerializedName("end_time")
	private String endTime;

	@SerializedName("day_week")
	private int dayWeek;

	@SerializedName("id")
	private int id;

	@SerializedName("day")
	private String day;

	public String getStartTime() {
		return startTime;
	}

	public int getVendorId() {
		return vendorId;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getDayWeek() {
		return dayWeek;
	}

	public int getId() {
		return id;
	}

	public String getDay() {
		return day;
	}
}
