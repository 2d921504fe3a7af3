package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One ingredient (add-on) a product can take. Serializable because the chosen ones travel inside
 * a SelectedIngredient in a broadcast, and inside a product in an Intent. The price is text
 * ("0.500") and is parsed by the caller.
 */
public class IngredientList implements Serializable {
    @SerializedName("ingredient_id")
    @Expose
    private int ingredientId;
    @SerializedName("ingredient_name")
    @Expose
    private String ingredientName;
    @SerializedName("price")
    @Expose
    private String price;

    public int getIngredientId() {
        return ingredientId;
    }

    public void setIngredientId(int ingredientId) {
        this.ingredientId = ingredientId;
    }

    public String getIngredientName() {
        return ingredientName;
    }

    public void setIngredientName(String ingredientName) {
        this.ingredientName = ingredientName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
