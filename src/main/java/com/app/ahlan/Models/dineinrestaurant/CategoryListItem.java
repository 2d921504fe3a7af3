package com.app.ahlan.Models.dineinrestaurant;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A category of a dine-in menu and its products. It is the parent row of the expandable menu
 * lists, whose children are its products; it starts collapsed. Serializable because OutletDetail,
 * which holds it, is.
 */
public class CategoryListItem implements Parent<ProductsItem>, Serializable {

	@SerializedName("category_name")
	@Expose
	private String categoryName;

	/**
	 * Null, not empty, when the key is absent.
	 */
	@SerializedName("products")
	@Expose
	private List<ProductsItem> products;

	public String getCategoryName(){
		return categoryName;
	}

	public List<ProductsItem> getProducts(){
		return products;
	}

	/**
	 * Replaces the products, and so the rows shown under this category.
	 */
	public void setProducts(List<ProductsItem> products){
		this.products = products;
	}

	@Override
	public List<ProductsItem> getChildList(){
		return products;
	}

	@Override
	public boolean isInitiallyExpanded(){
		return false;
	}
}
