/*
 * One opening-hours row for a vendor: a day name, an int day_week, and start and end times as
 * strings, filled by Gson and editable through setters.
 */
package com.app.ahlan.Models.dineinrestaurant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenTimeItem implements Serializable {

	/**
	 * Start and end times are plain strings, so ordering them or checking whether a time falls in
	 * range needs parsing first.
	 */
	@SerializedName("start_time")
	private String startTime;

	@SerializedName("vendor_id")
	private int vendorId;

	@SerializedName("end_time")
	private String endTime;

	/**
	 * Kept as an int; a missing or null day_week gives 0, which callers cannot tell apart from a
	 * real value of 0.
	 */
	@SerializedName("day_week")
	private int dayWeek;

	@SerializedName("id")
	private int id;

	@SerializedName("day")
	private String day;

	public void setStartTime(String startTime){
		this.startTime = startTime;
	}

	public String getStartTime(){
		return startTime;
	}

	public void setVendorId(int vendorId){
		this.vendorId = vendorId;
	}

	public int getVendorId(){
		return vendorId;
	}

	public void setEndTime(String endTime){
		this.endTime = endTime;
	}

	public String getEndTime(){
		return endTime;
	}

	public void setDayWeek(int dayWeek){
		this.dayWeek = dayWeek;
	}

	public int getDayWeek(){
		return dayWeek;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setDay(String day){
		this.day = day;
	}

	public String getDay(){
		return day;
	}
}
