package com.app.ahlan.DB;

/**
 * The chosen-ingredient table of the local cart store: one row per ingredient chosen for a cart
 * line, under its ingredient type, tied to the line by its primary id (and to the product by its
 * id).
 */
public final class Ingredient {

    public static final String TAG = "Ingredient";

    static final String TABLE = "ingredient";
    static final String ID = "id";
    static final String PRIMARY_ID = "primary_id";
    static final String PRODUCT_ID = "product_id";
    static final String INGREDIENT_TYPE_ID = "ingredient_type_id";
    static final String INGREDIENT_ID = "ingredient_id";
    static final String INGREDIENT_NAME = "ingredient_name";
    static final String PRICE = "price";

    static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PRIMARY_ID + " INTEGER NOT NULL, "
            + PRODUCT_ID + " TEXT NOT NULL, "
            + INGREDIENT_TYPE_ID + " TEXT, "
            + INGREDIENT_ID + " TEXT, "
            + INGREDIENT_NAME + " TEXT, "
            + PRICE + " TEXT)";

    private Ingredient() {
    }
}
