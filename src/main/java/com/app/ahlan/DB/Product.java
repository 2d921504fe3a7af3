package com.app.ahlan.DB;

/**
 * The cart line table of the local cart store: one row per product line, with the product fields
 * the cart screens show, the quantity, the unit price (the product's price plus its chosen
 * ingredients), and a key of the chosen ingredients so that adding the same product with the same
 * choices raises the quantity of its line instead of adding another one.
 */
public final class Product {

    public static final String TAG = "Product";

    static final String TABLE = "product";
    static final String PRIMARY_ID = "primary_id";
    static final String PRODUCT_ID = "product_id";
    static final String PRODUCT_NAME = "product_name";
    static final String PRODUCT_IMAGE = "product_image";
    static final String DESCRIPTION = "description";
    static final String ORIGINAL_PRICE = "original_price";
    static final String DISCOUNT_PRICE = "discount_price";
    static final String VENDOR_ID = "vendor_id";
    static final String OUTLET_ID = "outlet_id";
    static final String OUTLET_NAME = "outlet_name";
    static final String QUANTITY = "quantity";
    static final String PRICE = "price";
    static final String SPECIAL_REQUEST = "special_request";
    static final String INGREDIENT_KEY = "ingredient_key";

    static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
            + PRIMARY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PRODUCT_ID + " TEXT NOT NULL, "
            + PRODUCT_NAME + " TEXT, "
            + PRODUCT_IMAGE + " TEXT, "
            + DESCRIPTION + " TEXT, "
            + ORIGINAL_PRICE + " TEXT, "
            + DISCOUNT_PRICE + " TEXT, "
            + VENDOR_ID + " TEXT, "
            + OUTLET_ID + " TEXT, "
            + OUTLET_NAME + " TEXT, "
            + QUANTITY + " INTEGER NOT NULL, "
            + PRICE + " TEXT, "
            + SPECIAL_REQUEST + " TEXT NOT NULL DEFAULT '', "
            + INGREDIENT_KEY + " TEXT NOT NULL DEFAULT '')";

    private Product() {
    }
}
