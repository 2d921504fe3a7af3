package com.app.ahlan.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.SelectedIngredient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The local cart (table Product, with the chosen ingredients in table Ingredient). The cart holds
 * the lines of one outlet at a time: screens check getOutLetID before adding and clear the cart
 * when the user switches outlets.
 */
public class ProductRespository {

    /**
     * Told the primary id of the cart line that an insert wrote or raised.
     */
    public interface primaryIDCallback {
        void setPrimaryID(int primaryID);
    }

    private primaryIDCallback listener;
    private final IngredientRepository ingredientRepository = new IngredientRepository();

    public void setListener(primaryIDCallback listener) {
        this.listener = listener;
    }

    /**
     * @return whether the cart holds any line
     */
    public boolean checkForTables() {
        return DatabaseUtils.queryNumEntries(db(), Product.TABLE) > 0;
    }

    /**
     * @return the number of units in the cart, all lines together
     */
    public int getCartCount() {
        return (int) DatabaseUtils.longForQuery(db(),
                "SELECT COALESCE(SUM(" + Product.QUANTITY + "), 0) FROM " + Product.TABLE, null);
    }

    /**
     * @return the number of units of this product in the cart, all its lines together
     */
    public int getCartCountProduct(String productId) {
        return (int) DatabaseUtils.longForQuery(db(),
                "SELECT COALESCE(SUM(" + Product.QUANTITY + "), 0) FROM " + Product.TABLE
                        + " WHERE " + Product.PRODUCT_ID + " = ?", new String[]{productId});
    }

    /**
     * @return the number of cart lines of this product (one per choice of ingredients)
     */
    public int getItemInCart(String productId) {
        return (int) DatabaseUtils.queryNumEntries(db(), Product.TABLE,
                Product.PRODUCT_ID + " = ?", new String[]{productId});
    }

    /**
     * @return the cart total, quantity times unit price over all lines, as English-digit text that
     * Float.parseFloat reads ("0.000" for an empty cart)
     */
    public String totalPrice() {
        double total = 0;
        try (Cursor cursor = db().query(Product.TABLE, new String[]{Product.QUANTITY, Product.PRICE},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                total += cursor.getInt(0) * parsePrice(cursor.getString(1));
            }
        }
        return String.format(Locale.ENGLISH, "%.3f", total);
    }

    /**
     * @return the outlet name of the cart, or "" when the cart is empty
     */
    public String getOutletName() {
        try (Cursor cursor = db().query(Product.TABLE, new String[]{Product.OUTLET_NAME},
                null, null, null, null, Product.PRIMARY_ID, "1")) {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        }
    }

    /**
     * @return whether the cart holds a line of this outlet
     */
    public boolean getOutLetID(String outletId) {
        return DatabaseUtils.queryNumEntries(db(), Product.TABLE,
                Product.OUTLET_ID + " = ?", new String[]{outletId}) > 0;
    }

    /**
     * @return [0] the vendor id and [1] the outlet id of the cart, or an empty list when the cart is
     * empty
     */
    public ArrayList<String> getVendorID() {
        ArrayList<String> ids = new ArrayList<>();
        try (Cursor cursor = db().query(Product.TABLE, new String[]{Product.VENDOR_ID, Product.OUTLET_ID},
                null, null, null, null, Product.PRIMARY_ID, "1")) {
            if (cursor.moveToFirst()) {
                ids.add(cursor.getString(0));
                ids.add(cursor.getString(1));
            }
        }
        return ids;
    }

    /**
     * @return the cart lines in the order they were added: each a product with its primary id, its
     * quantity as cart count, its unit price as total, its special request and its chosen
     * ingredients as ingredient type list
     */
    public ArrayList<ProductList_Data> getCartProductList() {
        ArrayList<ProductList_Data> products = new ArrayList<>();
        try (Cursor cursor = db().query(Product.TABLE, null, null, null, null, null, Product.PRIMARY_ID)) {
            while (cursor.moveToNext()) {
                ProductList_Data product = new ProductList_Data();
                int primaryId = cursor.getInt(cursor.getColumnIndexOrThrow(Product.PRIMARY_ID));
                product.setPrimaryID(primaryId);
                product.setProductId(Integer.parseInt(string(cursor, Product.PRODUCT_ID)));
                product.setproductName(string(cursor, Product.PRODUCT_NAME));
                product.setProductImage(string(cursor, Product.PRODUCT_IMAGE));
                product.setDescription(string(cursor, Product.DESCRIPTION));
                product.setOriginalPrice(string(cursor, Product.ORIGINAL_PRICE));
                product.setDiscountPrice(string(cursor, Product.DISCOUNT_PRICE));
                product.setOutletId(Integer.parseInt(string(cursor, Product.OUTLET_ID)));
                product.setOutletName(string(cursor, Product.OUTLET_NAME));
                product.setCartCount(cursor.getInt(cursor.getColumnIndexOrThrow(Product.QUANTITY)));
                product.setTotal(string(cursor, Product.PRICE));
                product.setSpecialReq(string(cursor, Product.SPECIAL_REQUEST));
                product.setNewIngredientTypeList(ingredientRepository.getIngredientTypes(primaryId));
                products.add(product);
            }
        }
        return products;
    }

    /**
     * Empties the cart: every line and every chosen ingredient. The context is not needed: the
     * store reaches its database through the application.
     */
    public void ClearCart(Context context) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(Product.TABLE, null, null);
            db.delete(Ingredient.TABLE, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds the product as a new cart line of product.getCartCount() units at the unit price price.
     */
    public void insert(ProductList_Data product, ArrayList<SelectedIngredient> selectedIngredients,
                       String vendorId, String price) {
        notifyPrimaryId(insertLine(product, product.getCartCount(), selectedIngredients, vendorId, price));
    }

    /**
     * Adds qty units of the product. When the cart already has a line of this product with the same
     * ingredients and special request, that line's quantity goes up by qty (its price stays);
     * otherwise a new line is written at the unit price price. The callers' own cartCount is not
     * needed for that.
     */
    public void insertProductData(ProductList_Data product, int qty, ArrayList<SelectedIngredient> selectedIngredients,
                                  String vendorId, String price, int cartCount) {
        long primaryId = -1;
        try (Cursor cursor = db().query(Product.TABLE, new String[]{Product.PRIMARY_ID},
                Product.PRODUCT_ID + " = ? AND " + Product.INGREDIENT_KEY + " = ? AND " + Product.SPECIAL_REQUEST + " = ?",
                new String[]{String.valueOf(product.getProductId()), ingredientKey(selectedIngredients),
                        specialRequest(product)},
                null, null, Product.PRIMARY_ID, "1")) {
            if (cursor.moveToFirst()) {
                primaryId = cursor.getLong(0);
            }
        }
        if (primaryId == -1) {
            primaryId = insertLine(product, qty, selectedIngredients, vendorId, price);
        } else {
            changeQuantity(Product.PRIMARY_ID, String.valueOf(primaryId), qty);
        }
        notifyPrimaryId(primaryId);
    }

    public void deleteBasedOnProductId(String productId) {
        db().delete(Product.TABLE, Product.PRODUCT_ID + " = ?", new String[]{productId});
    }

    public void deleteBasedOnPrimaryID(String primaryId) {
        db().delete(Product.TABLE, Product.PRIMARY_ID + " = ?", new String[]{primaryId});
    }

    /**
     * One unit less of the product (callers remove the product instead of going down to 0).
     */
    public void DecreaseCartBasedOnProductId(String productId) {
        changeQuantity(Product.PRODUCT_ID, productId, -1);
    }

    /**
     * One unit less on the cart line (callers remove the line instead of going down to 0).
     */
    public void DecreaseCartBasedOnPrimaryID(String primaryId) {
        changeQuantity(Product.PRIMARY_ID, primaryId, -1);
    }

    /**
     * One unit more on the cart line.
     */
    public void updateBasedOnPrimaryID(String primaryId) {
        changeQuantity(Product.PRIMARY_ID, primaryId, 1);
    }

    private void changeQuantity(String column, String value, int change) {
        db().execSQL("UPDATE " + Product.TABLE + " SET " + Product.QUANTITY + " = " + Product.QUANTITY + " + ?"
                + " WHERE " + column + " = ?", new Object[]{change, value});
    }

    private long insertLine(ProductList_Data product, int qty, ArrayList<SelectedIngredient> selectedIngredients,
                            String vendorId, String price) {
        String productId = String.valueOf(product.getProductId());
        ContentValues values = new ContentValues();
        values.put(Product.PRODUCT_ID, productId);
        values.put(Product.PRODUCT_NAME, product.getproductName());
        values.put(Product.PRODUCT_IMAGE, product.getProductImage());
        values.put(Product.DESCRIPTION, product.getDescription());
        values.put(Product.ORIGINAL_PRICE, product.getOriginalPrice());
        values.put(Product.DISCOUNT_PRICE, product.getDiscountPrice());
        values.put(Product.VENDOR_ID, vendorId);
        values.put(Product.OUTLET_ID, String.valueOf(product.getOutletId()));
        values.put(Product.OUTLET_NAME, product.getOutletName());
        values.put(Product.QUANTITY, qty);
        values.put(Product.PRICE, price);
        values.put(Product.SPECIAL_REQUEST, specialRequest(product));
        values.put(Product.INGREDIENT_KEY, ingredientKey(selectedIngredients));
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            long primaryId = db.insertOrThrow(Product.TABLE, null, values);
            ingredientRepository.insert(db, primaryId, productId, selectedIngredients);
            db.setTransactionSuccessful();
            return primaryId;
        } finally {
            db.endTransaction();
        }
    }

    private void notifyPrimaryId(long primaryId) {
        if (listener != null) {
            listener.setPrimaryID((int) primaryId);
        }
    }

    /**
     * The chosen ingredients as one comparable text: "typeId:ingredientId" pairs, sorted, joined by
     * commas; "" for none.
     */
    private static String ingredientKey(ArrayList<SelectedIngredient> selectedIngredients) {
        List<String> pairs = new ArrayList<>();
        if (selectedIngredients != null) {
            for (SelectedIngredient selected : selectedIngredients) {
                if (selected.getIngredientLists() == null) {
                    continue;
                }
                for (IngredientList ingredient : selected.getIngredientLists()) {
                    pairs.add(selected.getIngredientTypeId() + ":" + ingredient.getIngredientId());
                }
            }
        }
        Collections.sort(pairs);
        return TextUtils.join(",", pairs);
    }

    private static String specialRequest(ProductList_Data product) {
        return product.getSpecialReq() == null ? "" : product.getSpecialReq();
    }

    private static String string(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static double parsePrice(String price) {
        return price == null ? 0 : Double.parseDouble(price);
    }

    private static SQLiteDatabase db() {
        return CartDatabase.get().getWritableDatabase();
    }
}
