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

	public CategoryListItem() {
	}

	/**
	 * A category holding only the given products, e.g. the matches of a menu search; the
	 * outlet's own category is left whole.
	 */
	public CategoryListItem(String categoryName, List<ProductsItem> products) {
		this.categoryName = categoryName;
		this.products = products;
	}

	public String getCategoryName(){
		return categoryName;
	}

	public List<ProductsItem> getProducts(){
		return products;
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
