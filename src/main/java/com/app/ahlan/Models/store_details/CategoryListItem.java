/*
 * Holds one category of a store's menu as Gson reads it: its name, image, id, url key and the
 * products listed under it.
 */
package com.app.ahlan.Models.store_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListItem{

	@SerializedName("category_image")
	private String categoryImage;

	@SerializedName("category_name")
	private String categoryName;

	/**
	 * Because this is a primitive int, a missing category_id reads as 0 rather than null.
	 */
	@SerializedName("category_id")
	private int categoryId;


	public String getUrlKey() {
		return urlKey;
	}

	@SerializedName("url_key")
	private String urlKey;

	@SerializedName("products")
	private List<ProductsItem> products;

	public String getCategoryImage() {
		return categoryImage;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public List<ProductsItem> getProducts() {
		return products;
	}
}
