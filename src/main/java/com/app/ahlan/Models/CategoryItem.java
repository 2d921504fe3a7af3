/*
 * A category parent row for the expandable RecyclerView library, holding a name, image and id plus
 * the products shown as its children. getSubfilterLists and getChildList return the same list
 * field, so whatever setSubfilterLists stores is what the library expands into.
 */
package com.app.ahlan.Models;

import com.app.ahlan.RequestModels.ProductList_Data;
import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.io.Serializable;
import java.util.List;

public class CategoryItem implements Parent<ProductList_Data>, Serializable {

    /**
     * Image and id have setters only in this class, with no getters.
     */
    private String  category_image;

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public void setCategroy_id(String categroy_id) {
        this.categroy_id = categroy_id;
    }

    private String categroy_id;


    private String categoryname;
    private List<ProductList_Data> productList_datas;

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public List<ProductList_Data> getSubfilterLists() {
        return productList_datas;
    }

    public void setSubfilterLists(List<ProductList_Data> productList_datas) {
        this.productList_datas = productList_datas;
    }

    /**
     * Returns the stored list itself, not a copy. It is null if setSubfilterLists was never
     * called.
     */
    @Override
    public List<ProductList_Data> getChildList() {
        return productList_datas;
    }

    /**
     * Every category starts collapsed.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
