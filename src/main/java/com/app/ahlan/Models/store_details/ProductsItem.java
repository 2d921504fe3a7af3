/*
 * Holds one product of a category as Gson reads it, with prices, names, ids, image, unit,
 * availability and time window kept as sent. Unlike the rest of the model it has two unannotated
 * fields with setters, special_req and primaryID, so a parsed product can be given extra values
 * afterwards.
 */
package com.app.ahlan.Models.store_details;

import com.google.gson.annotations.SerializedName;

public class ProductsItem{

	@SerializedName("end_time")
	private String endTime;

	/**
	 * The original and discount prices are strings, and nothing here compares them or picks which
	 * one applies.
	 */
	@SerializedName("original_price")
	private String originalPrice;

	@SerializedName("product_name")
	private String productName;

	@SerializedName("outlet_id")
	private int outletId;

	@SerializedName("weight")
	private String weight;

	@SerializedName("description")
	private String description;

	@SerializedName("product_id")
	private int productId;

	@SerializedName("discount_price")
	private String discountPrice;

	@SerializedName("outlet_name")
	private String outletName;

	@SerializedName("category_id")
	private int categoryId;

	@SerializedName("vendor_id")
	private int vendorId;

	@SerializedName("product_image")
	private String productImage;

	@SerializedName("open_restaurant")
	private int openRestaurant;

	@SerializedName("start_time")
	private String startTime;

	/**
	 * available is text, not a boolean or an int, so any check on it must compare strings.
	 */
	@SerializedName("available")
	private String available;

	@SerializedName("unit")
	private String unit;

	@SerializedName("title")
	private String title;

	@SerializedName("topping_available")
	private int toppingAvailable;

	@SerializedName("product_url")
	private String productUrl;

	@SerializedName("price_on_selection")
	private String priceOnSelection;

	private String special_req="";
	/**
	 * primaryID is likewise matched by its own name, and it stays 0 unless that key is present or
	 * setPrimaryID is called.
	 */
	private int primaryID;

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public int getToppingAvailable() {
		return toppingAvailable;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public String getProductImage() {
		return productImage;
	}

	public String getPriceOnSelection() {
		return priceOnSelection;
	}

	public String getAvailable() {
		return available;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getDescription() {
		return description;
	}

	public String getWeight() {
		return weight;
	}

	public String getTitle() {
		return title;
	}

	public String getOutletName() {
		return outletName;
	}

	public String getProductName() {
		return productName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getUnit() {
		return unit;
	}

	public int getOutletId() {
		return outletId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getProductId() {
		return productId;
	}

	public int getVendorId() {
		return vendorId;
	}

	public int getOpenRestaurant() {
		return openRestaurant;
	}

	public int getPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(int primaryID) {
		this.primaryID = primaryID;
	}
	public String getSpecial_req() {
		return special_req;
	}

	public void setSpecial_req(String special_req) {
		this.special_req = special_req;
	}
}
