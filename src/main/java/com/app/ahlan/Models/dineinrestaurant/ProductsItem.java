/*
 * One product row from a restaurant listing, mapped by Gson with a setter and getter per field.
 * Prices, availability, weight and the open_restaurant value are strings, while the outlet,
 * category, product and vendor ids are ints that read 0 when missing. Being Serializable, a
 * product can also be written out on its own with Java serialization.
 */
package com.app.ahlan.Models.dineinrestaurant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductsItem implements Serializable {

	/**
	 * Original and discount prices are both strings; showing a saving means parsing both, for
	 * example "3.000" and "2.500" give a difference of 0.5.
	 */
	@SerializedName("original_price")
	private String originalPrice;

	@SerializedName("product_url")
	private String productUrl;

	@SerializedName("discount_price")
	private String discountPrice;

	@SerializedName("outlet_name")
	private String outletName;

	/**
	 * Start and end times are plain strings; this class does not parse or compare them.
	 */
	@SerializedName("start_time")
	private String startTime;

	@SerializedName("unit")
	private String unit;

	/**
	 * The ids are ints, so a missing or null key leaves 0, which cannot be told apart from a real
	 * id of 0.
	 */
	@SerializedName("outlet_id")
	private int outletId;

	@SerializedName("category_id")
	private int categoryId;

	@SerializedName("product_id")
	private int productId;

	@SerializedName("vendor_id")
	private int vendorId;

	@SerializedName("product_image")
	private String productImage;

	/**
	 * Kept as text; nothing here converts it to a boolean or a number.
	 */
	@SerializedName("price_on_selection")
	private String priceOnSelection;

	/**
	 * Availability is a string rather than a boolean, so callers have to compare its text.
	 */
	@SerializedName("available")
	private String available;

	@SerializedName("end_time")
	private String endTime;

	/**
	 * Free text, stored and returned unchanged.
	 */
	@SerializedName("description")
	private String description;

	/**
	 * Weight and unit are two separate strings; combining them for display is left to the caller.
	 */
	@SerializedName("weight")
	private String weight;

	@SerializedName("title")
	private String title;

	@SerializedName("product_name")
	private String productName;

	/**
	 * open_restaurant is text as well; this class does not check its values.
	 */
	@SerializedName("open_restaurant")
	private String openRestaurant;

	/**
	 * Each setter replaces one field with no validation, so a caller can overwrite any parsed
	 * value.
	 */
	public void setOriginalPrice(String originalPrice){
		this.originalPrice = originalPrice;
	}

	public String getOriginalPrice(){
		return originalPrice;
	}

	public void setProductUrl(String productUrl){
		this.productUrl = productUrl;
	}

	public String getProductUrl(){
		return productUrl;
	}

	public void setDiscountPrice(String discountPrice){
		this.discountPrice = discountPrice;
	}

	public String getDiscountPrice(){
		return discountPrice;
	}

	public void setProductImage(String productImage){
		this.productImage = productImage;
	}

	public String getProductImage(){
		return productImage;
	}

	public void setPriceOnSelection(String priceOnSelection){
		this.priceOnSelection = priceOnSelection;
	}

	public String getPriceOnSelection(){
		return priceOnSelection;
	}

	public void setAvailable(String available){
		this.available = available;
	}

	public String getAvailable(){
		return available;
	}

	public void setEndTime(String endTime){
		this.endTime = endTime;
	}

	public String getEndTime(){
		return endTime;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public void setWeight(String weight){
		this.weight = weight;
	}

	public String getWeight(){
		return weight;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	public void setOutletName(String outletName){
		this.outletName = outletName;
	}

	public String getOutletName(){
		return outletName;
	}

	public void setProductName(String productName){
		this.productName = productName;
	}

	public String getProductName(){
		return productName;
	}

	public void setStartTime(String startTime){
		this.startTime = startTime;
	}

	public String getStartTime(){
		return startTime;
	}

	public void setUnit(String unit){
		this.unit = unit;
	}

	public String getUnit(){
		return unit;
	}

	public void setOutletId(int outletId){
		this.outletId = outletId;
	}

	public int getOutletId(){
		return outletId;
	}

	public void setCategoryId(int categoryId){
		this.categoryId = categoryId;
	}

	public int getCategoryId(){
		return categoryId;
	}

	public void setProductId(int productId){
		this.productId = productId;
	}

	public int getProductId(){
		return productId;
	}

	public void setVendorId(int vendorId){
		this.vendorId = vendorId;
	}

	public int getVendorId(){
		return vendorId;
	}

	public void setOpenRestaurant(String openRestaurant){
		this.openRestaurant = openRestaurant;
	}

	public String getOpenRestaurant(){
		return openRestaurant;
	}
}
