/*
 * Saves the chosen language in the default shared preferences and applies it by building Contexts
 * whose configuration uses that locale. setLocale returns such a Context for the saved language,
 * and callers must use the returned object. changeLanguage switches between Arabic and English,
 * stores the choice, then restarts the app from SplashScreen.
 */
package com.app.ahlan.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.app.ahlan.activities.SplashScreen;

import java.util.Locale;

public class LocaleManager {

    static final String ENGLISH = "en";
    private static final String LANGUAGE_KEY = "language_key";

    public static Context setLocale(Context c) {
        return updateResources(c, getLanguagePref(c));
    }

    public static void setNewLocale(Context c, String language) {
        LoginPrefManager loginPrefManager = new LoginPrefManager(c);
        setLanguagePref(c, language);
        // Mirrors the choice as a code, "1" for English and "2" for anything else.
        loginPrefManager.setStringValue("Lang_code", language.equalsIgnoreCase("en") ? "1" : "2");
        // The returned Context is discarded, so only the default Locale and the preferences change
        // here; existing screens keep their resources until they are recreated.
        updateResources(c, language);

    }

    public static String getLanguagePref(Context c) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(c);
        // Falls back to English when no language has been saved.
        return mPrefs.getString(LANGUAGE_KEY, ENGLISH);
    }

    private static void setLanguagePref(Context c, String localeKey) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString(LANGUAGE_KEY, localeKey).apply();
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        // This changes the process-wide default, which also affects later Locale.getDefault()
        // users such as DateUtils' output.
        Locale.setDefault(locale);

        Resources res = context.getResources();
        // A copy, so the live Resources configuration is left untouched.
        Configuration configuration = new Configuration(res.getConfiguration());
        configuration.setLocale(locale);

        return context.createConfigurationContext(configuration);
    }

    public static Locale getLocale(Resources res) {
        Configuration config = res.getConfiguration();
        // From API 24 the first locale in the list is taken; older versions use the single locale
        // field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    public static void changeLanguage(Context context) {
        Locale current = getLocale(context.getResources());
        // Anything other than "ar" switches to Arabic, so "en" becomes "ar" and "ar" becomes "en".
        setNewLocale(context, current.getLanguage().equals("ar") ? ENGLISH : "ar");
        Intent intent = new Intent(context, SplashScreen.class);
        // NEW_TASK allows starting from a non-Activity context, and CLEAR_TASK removes existing
        // activities so every screen is rebuilt in the new language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
