package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ingredient group of a product (e.g. "Choose your sauce") with the ingredients it offers.
 * The product ingredients call returns a bare array of these; a cart line read back from the
 * local store carries its chosen ingredients in the same shape. Serializable because a product
 * holds a list of these.
 */
public class IngredTypeList implements Serializable {
    @SerializedName("ingredient_type_id")
    @Expose
    private int ingredientTypeId;
    @SerializedName("ingredient_type_name")
    @Expose
    private String ingredientTypeName;
    /**
     * 1 when the user must choose from this group before adding the product.
     */
    @SerializedName("required")
    @Expose
    private int required;
    /**
     * "1" when only one ingredient of the group can be chosen; any number otherwise.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("ingredient_list")
    @Expose
    private ArrayList<IngredientList> newIngredientList;
    /**
     * Local state, not part of the JSON: true once the user has chosen from this group.
     */
    private boolean booleanValidation;

    public int getIngredientTypeId() {
        return ingredientTypeId;
    }

    public void setIngredientTypeId(int ingredientTypeId) {
        this.ingredientTypeId = ingredientTypeId;
    }

    public String getIngredientTypeName() {
        return ingredientTypeName;
    }

    public int getRequired() {
        return required;
    }

    public String getType() {
        return type;
    }

    public ArrayList<IngredientList> getNewIngredientList() {
        return newIngredientList;
    }

    public void setNewIngredientList(ArrayList<IngredientList> newIngredientList) {
        this.newIngredientList = newIngredientList;
    }

    public boolean getBooleanValidation() {
        return booleanValidation;
    }

    public void setBooleanValidation(boolean booleanValidation) {
        this.booleanValidation = booleanValidation;
    }
}
