package com.app.ahlan.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.ahlan.AppControler.AppController;

/**
 * The SQLite file of the local cart store (tables Product and Ingredient). The repositories are
 * built without a Context, so it opens through the running application.
 */
class CartDatabase extends SQLiteOpenHelper {

    private static final String NAME = "ahlan_cart.db";
    private static final int VERSION = 1;

    private static CartDatabase instance;
    private static Context instanceContext;

    private CartDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * One helper per application: a new application (a new process, or a new test) gets its own.
     */
    static synchronized CartDatabase get() {
        Context context = AppController.getInstance();
        if (instance == null || instanceContext != context) {
            instance = new CartDatabase(context);
            instanceContext = context;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Product.CREATE_TABLE);
        db.execSQL(Ingredient.CREATE_TABLE);
    }

    /**
     * The cart is short-lived, so a new schema simply starts with an empty cart.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Product.TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + Ingredient.TABLE);
        onCreate(db);
    }
}
