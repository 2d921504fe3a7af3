package com.app.ahlan.RequestModels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's choice in one ingredient group: the group's id, name, required flag and type, and
 * the ingredients chosen in it. Built by the app, not parsed. Serializable because it is sent in
 * the "ingredient_receiver" broadcast.
 */
public class SelectedIngredient implements Serializable {
    private int ingredientTypeId;
    private String ingredientTypeName;
    private int required;
    private String type;
    private ArrayList<IngredientList> ingredientLists;

    public int getIngredientTypeId() {
        return ingredientTypeId;
    }

    public void setIngredientTypeId(int ingredientTypeId) {
        this.ingredientTypeId = ingredientTypeId;
    }

    public void setIngredientTypeName(String ingredientTypeName) {
        this.ingredientTypeName = ingredientTypeName;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<IngredientList> getIngredientLists() {
        return ingredientLists;
    }

    public void setIngredientLists(ArrayList<IngredientList> ingredientLists) {
        this.ingredientLists = ingredientLists;
    }
}
