/*
 * Loads a bundled font from assets and hands it to replaceFont. Reflection failures are printed
 * rather than thrown, which leaves the platform default in place.
 */
package com.app.ahlan.AppControler;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class CustomFontStyle {

    public static void replaceDefaultFount(final Context context){

        // The asset name must match a file bundled in the app's assets, or createFromAsset fails
        // before any replacement happens.
        replaceFont(Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf"));
    }

    // Overwrites Typeface.DEFAULT through reflection so the given font becomes the default
    private static void replaceFont(Typeface typeface) {

        try {

            Field defaultField = Typeface.class.getDeclaredField("DEFAULT");
            defaultField.setAccessible(true);
            defaultField.set(null,typeface);

        }

        catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
