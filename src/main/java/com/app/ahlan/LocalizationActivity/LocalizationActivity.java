/*
 * Base activity that gives each subclass a font override, a preference manager, the two
 * repositories and a progress dialog. It also wraps the base context in the locale from
 * LocaleManager.
 */
package com.app.ahlan.LocalizationActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.app.ahlan.AppControler.CustomFontStyle;
import com.app.ahlan.DB.IngredientRepository;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.Utils.LocaleManager;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.BaseClassActivity;

import java.util.Locale;

/**
 * @class LocalizationActivity
 *
 * Description - LocalizationActivity activity is used for all the major
 * activity of the application
 *
 */
public class LocalizationActivity extends BaseClassActivity {
    public LoginPrefManager loginPrefManager;
    public Activity activity;
    public ProductRespository productRespository;
    public IngredientRepository ingredientRepository;
    /**
     * These fields are only set once onCreate has run, so subclasses can use them only after
     * calling super.onCreate.
     */
    public DDProgressBarDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so the font replacement is in place ahead of the base class
        // setup.
        CustomFontStyle.replaceDefaultFount(this);
        super.onCreate(savedInstanceState);
        productRespository = new ProductRespository();
        ingredientRepository = new IngredientRepository();
        loginPrefManager = new LoginPrefManager(this);
        progressDialog = Webdata.getProgressBarDialog(this);


    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the context here, before any resources are loaded, makes strings and layouts
        // follow the locale that LocaleManager supplies.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    public final Locale getLocale() {
        return LocaleManager.getLocale(getResources());
    }
}
