package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ingredient chosen for an order line, as the order details return it. The price is text
 * ("0.500") and is parsed by the caller.
 */
public class IngredientDetail {
    @SerializedName("ingredient_name")
    @Expose
    private String ingredientName;
    @SerializedName("ingredient_price")
    @Expose
    private String ingredientPrice;

    public String getIngredientName() {
        return ingredientName;
    }

    public String getIngredientPrice() {
        return ingredientPrice;
    }
}
