/*
 * Describes one store entry in the dine-in list as Gson reads it, with each field bound to the
 * JSON key in its annotation. Coordinates, amounts and rating arrive as strings and must be parsed
 * by callers, while flags and identifiers arrive as ints. Every setter stores the given value
 * as-is and every getter returns it, so lists and strings are shared, not copied.
 */
package com.app.ahlan.Models.DineInDetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StoresListItem implements Serializable{

	@SerializedName("upload_type")
	private String uploadType;

	/**
	 * Kept as text, so numeric use needs parsing, and parsing throws on null or non-numeric input;
	 * longitude below follows the same rule.
	 */
	@SerializedName("latitude")
	private String latitude;

	@SerializedName("delivery_time")
	private String deliveryTime;

	/**
	 * An int field: a missing or JSON-null key leaves 0, which cannot be told apart from a real
	 * ranking of 0.
	 */
	@SerializedName("ranking")
	private int ranking;

	/**
	 * Amount as a string; parse it before any numeric comparison, e.g. "10.5" gives 10.5 while
	 * null throws.
	 */
	@SerializedName("minimum_order_amount")
	private String minimumOrderAmount;

	@SerializedName("contact_phone")
	private String contactPhone;

	@SerializedName("url_index")
	private String urlIndex;

	/**
	 * Filters arrive as one string, not a list; any splitting is left to callers.
	 */
	@SerializedName("filters")
	private String filters;

	@SerializedName("outlet_name")
	private String outletName;

	@SerializedName("logo_image")
	private String logoImage;

	@SerializedName("outlets_id")
	private int outletsId;

	@SerializedName("featured_upload_type")
	private String featuredUploadType;

	@SerializedName("status_text_2")
	private String statusText2;

	/**
	 * open_status, force_open and delivery_pickup_support are plain ints with no meaning fixed
	 * here; absent keys read as 0.
	 */
	@SerializedName("open_status")
	private int openStatus;

	@SerializedName("delivery_pickup_support")
	private int deliveryPickupSupport;

	@SerializedName("featured_image")
	private String featuredImage;

	/**
	 * Mapped from the key "randoo"; like the other ints it defaults to 0 when absent.
	 */
	@SerializedName("randoo")
	private int randoo;

	/**
	 * Cuisine identifiers come as a single string rather than an array, so callers split or match
	 * it themselves.
	 */
	@SerializedName("cuisine_ids")
	private String cuisineIds;

	@SerializedName("force_open")
	private int forceOpen;

	@SerializedName("sort_order")
	private int sortOrder;

	/**
	 * Stays null if the key is absent; setTimings and getTimings share this same list instance, so
	 * changes through either are visible to both.
	 */
	@SerializedName("timings")
	private ArrayList<String> timings;

	@SerializedName("longitude")
	private String longitude;

	@SerializedName("contact_address")
	private String contactAddress;

	/**
	 * Rating is a string; parse before arithmetic, as with the coordinate fields.
	 */
	@SerializedName("average_rating")
	private String averageRating;

	/**
	 * vendors_id and outlets_id are separate ints; a missing key in either leaves 0.
	 */
	@SerializedName("vendors_id")
	private int vendorsId;

	@SerializedName("status_text_1")
	private String statusText1;

	public void setUploadType(String uploadType){
		this.uploadType = uploadType;
	}

	public String getUploadType(){
		return uploadType;
	}

	public void setContactPhone(String contactPhone){
		this.contactPhone = contactPhone;
	}

	public String getContactPhone(){
		return contactPhone;
	}

	public void setUrlIndex(String urlIndex){
		this.urlIndex = urlIndex;
	}

	public String getUrlIndex(){
		return urlIndex;
	}

	public void setLatitude(String latitude){
		this.latitude = latitude;
	}

	public String getLatitude(){
		return latitude;
	}

	public void setDeliveryTime(String deliveryTime){
		this.deliveryTime = deliveryTime;
	}

	public String getDeliveryTime(){
		return deliveryTime;
	}

	public void setOutletName(String outletName){
		this.outletName = outletName;
	}

	public String getOutletName(){
		return outletName;
	}

	public void setOutletsId(int outletsId){
		this.outletsId = outletsId;
	}

	public int getOutletsId(){
		return outletsId;
	}

	public void setFeaturedUploadType(String featuredUploadType){
		this.featuredUploadType = featuredUploadType;
	}

	public String getFeaturedUploadType(){
		return featuredUploadType;
	}

	public void setOpenStatus(int openStatus){
		this.openStatus = openStatus;
	}

	public int getOpenStatus(){
		return openStatus;
	}

	public void setDeliveryPickupSupport(int deliveryPickupSupport){
		this.deliveryPickupSupport = deliveryPickupSupport;
	}

	public int getDeliveryPickupSupport(){
		return deliveryPickupSupport;
	}

	public void setRandoo(int randoo){
		this.randoo = randoo;
	}

	public int getRandoo(){
		return randoo;
	}

	public void setForceOpen(int forceOpen){
		this.forceOpen = forceOpen;
	}

	public int getForceOpen(){
		return forceOpen;
	}

	/**
	 * Stores the caller's list directly; later edits to that list show up here and in serialized
	 * output.
	 */
	public void setTimings(ArrayList<String> timings){
		this.timings = timings;
	}

	public ArrayList<String> getTimings(){
		return timings;
	}

	public void setSortOrder(int sortOrder){
		this.sortOrder = sortOrder;
	}

	public int getSortOrder(){
		return sortOrder;
	}

	public void setContactAddress(String contactAddress){
		this.contactAddress = contactAddress;
	}

	public String getContactAddress(){
		return contactAddress;
	}

	public void setVendorsId(int vendorsId){
		this.vendorsId = vendorsId;
	}

	public int getVendorsId(){
		return vendorsId;
	}

	public void setLongitude(String longitude){
		this.longitude = longitude;
	}

	public String getLongitude(){
		return longitude;
	}

	public void setCuisineIds(String cuisineIds){
		this.cuisineIds = cuisineIds;
	}

	public String getCuisineIds(){
		return cuisineIds;
	}

	public void setAverageRating(String averageRating){
		this.averageRating = averageRating;
	}

	public String getAverageRating(){
		return averageRating;
	}

	public void setFilters(String filters){
		this.filters = filters;
	}

	public String getFilters(){
		return filters;
	}

	public void setLogoImage(String logoImage){
		this.logoImage = logoImage;
	}

	public String getLogoImage(){
		return logoImage;
	}

	public void setStatusText2(String statusText2){
		this.statusText2 = statusText2;
	}

	public String getStatusText2(){
		return statusText2;
	}

	public void setFeaturedImage(String featuredImage){
		this.featuredImage = featuredImage;
	}

	public String getFeaturedImage(){
		return featuredImage;
	}

	public void setStatusText1(String statusText1){
		this.statusText1 = statusText1;
	}

	public String getStatusText1(){
		return statusText1;
	}

	public void setMinimumOrderAmount(String minimumOrderAmount){
		this.minimumOrderAmount = minimumOrderAmount;
	}

	public String getMinimumOrderAmount(){
		return minimumOrderAmount;
	}

	public void setRanking(int ranking){
		this.ranking = ranking;
	}

	public int getRanking(){
		return ranking;
	}
}
