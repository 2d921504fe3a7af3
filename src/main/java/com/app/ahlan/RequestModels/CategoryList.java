/*
 * One category with its products and child categories, parsed by Gson and Serializable so that it
 * can be passed on whole. Products can be replaced in place with setProducts, or put into a new
 * CategoryList with withProducts, which leaves the original holding its own list.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryList implements Serializable {
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("category_image")
    @Expose
    private String categoryImage;
    @SerializedName("url_key")
    @Expose
    private String urlKey;
    /**
     * Starts null and stays null when the key is missing; an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("products")
    @Expose
    private ArrayList<ProductList_Data> products = null;

    @SerializedName("child_categories")
    @Expose
    private ArrayList<ChildCategory> childCategories = null;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<ProductList_Data> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductList_Data> products) {
        this.products = products;
    }

    /**
     * A copy of this category that holds these products; this category keeps its own.
     */
    public CategoryList withProducts(ArrayList<ProductList_Data> products) {
        // The copy is built field by field, so any field added to this class must also be copied
        // here, or the copy will keep it at its default.
        CategoryList copy = new CategoryList();
        copy.categoryId = categoryId;
        copy.categoryName = categoryName;
        copy.categoryImage = categoryImage;
        copy.urlKey = urlKey;
        // Only the reference is copied, so the child category list is shared: changing it through
        // the copy also changes it for the original.
        copy.childCategories = childCategories;
        copy.products = products;
        return copy;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public ArrayList<ChildCategory> getChildCategories() {
        return childCategories;
    }
}
