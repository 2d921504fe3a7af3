/*
 * Writes and reads the ingredient rows of the cart lines through the shared CartDatabase helper.
 * insert takes the caller's open database so its rows are written in the same transaction as their
 * line, while the two deletes open the writable database themselves. getIngredientTypes rebuilds
 * the chosen ingredients of one line, grouped per type, from the rows insert wrote.
 */
package com.app.ahlan.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.ahlan.RequestModels.IngredTypeList;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.SelectedIngredient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chosen ingredients of the cart lines (table Ingredient). ProductRespository writes and reads
 * them with their line; screens remove them when they remove a line.
 */
public class IngredientRepository {

    /**
     * Removes the ingredient rows of every line of the product; the product table is untouched, so
     * the lines themselves must be removed separately.
     */
    public void deleteBasedOnProductId(String productId) {
        CartDatabase.get().getWritableDatabase().delete(Ingredient.TABLE,
                Ingredient.PRODUCT_ID + " = ?", new String[]{productId});
    }

    public void deleteBasedOnPrimaryID(String primaryId) {
        CartDatabase.get().getWritableDatabase().delete(Ingredient.TABLE,
                Ingredient.PRIMARY_ID + " = ?", new String[]{primaryId});
    }

    /**
     * Stores every ingredient of every chosen type for the cart line primaryId.
     */
    void insert(SQLiteDatabase db, long primaryId, String productId, ArrayList<SelectedIngredient> selectedIngredients) {
        // A null list writes no rows, and the line later reads back an empty type list.
        if (selectedIngredients == null) {
            return;
        }
        for (SelectedIngredient selected : selectedIngredients) {
            // A type without an ingredient list adds nothing, so it also does not appear on
            // reading.
            if (selected.getIngredientLists() == null) {
                continue;
            }
            for (IngredientList ingredient : selected.getIngredientLists()) {
                // One row per ingredient, each repeating its type id, which is how the reader
                // regroups them.
                ContentValues values = new ContentValues();
                values.put(Ingredient.PRIMARY_ID, primaryId);
                values.put(Ingredient.PRODUCT_ID, productId);
                // Ids are stored as text and parsed back with Integer.parseInt in
                // getIngredientTypes.
                values.put(Ingredient.INGREDIENT_TYPE_ID, String.valueOf(selected.getIngredientTypeId()));
                values.put(Ingredient.INGREDIENT_ID, String.valueOf(ingredient.getIngredientId()));
                values.put(Ingredient.INGREDIENT_NAME, ingredient.getIngredientName());
                values.put(Ingredient.PRICE, ingredient.getPrice());
                db.insert(Ingredient.TABLE, null, values);
            }
        }
    }

    /**
     * The chosen ingredients of the cart line primaryId, grouped by ingredient type in the order
     * they were chosen. A line without ingredients gives an empty list.
     */
    ArrayList<IngredTypeList> getIngredientTypes(int primaryId) {
        // The LinkedHashMap keeps types in first-seen order; with rows read by id, rows (type 2,
        // a), (type 5, b), (type 2, c) give [type 2: a, c], [type 5: b].
        Map<String, IngredTypeList> types = new LinkedHashMap<>();
        // Ordering by the autoincrement id replays the rows in the order insert wrote them;
        // try-with-resources closes the cursor.
        try (Cursor cursor = CartDatabase.get().getReadableDatabase().query(Ingredient.TABLE, null,
                Ingredient.PRIMARY_ID + " = ?", new String[]{String.valueOf(primaryId)},
                null, null, Ingredient.ID)) {
            while (cursor.moveToNext()) {
                String typeId = cursor.getString(cursor.getColumnIndexOrThrow(Ingredient.INGREDIENT_TYPE_ID));
                IngredTypeList type = types.get(typeId);
                if (type == null) {
                    type = new IngredTypeList();
                    type.setIngredientTypeId(Integer.parseInt(typeId));
                    type.setNewIngredientList(new ArrayList<>());
                    types.put(typeId, type);
                }
                IngredientList ingredient = new IngredientList();
                ingredient.setIngredientId(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(Ingredient.INGREDIENT_ID))));
                ingredient.setIngredientName(cursor.getString(cursor.getColumnIndexOrThrow(Ingredient.INGREDIENT_NAME)));
                ingredient.setPrice(cursor.getString(cursor.getColumnIndexOrThrow(Ingredient.PRICE)));
                type.getNewIngredientList().add(ingredient);
            }
        }
        // Copies the grouped types into a new list, as the cart line object expects an ArrayList.
        return new ArrayList<>(types.values());
    }
}
