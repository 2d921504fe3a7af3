/*
 * Keeps one Typeface per asset file name in a static map, so each font file is read from assets at
 * most once per process and then shared by every caller.
 */
package com.app.ahlan.LocationDataBlock.CustomViews;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    /**
     * Keyed by the exact asset path string. Entries are never removed.
     */
    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = fontCache.get(fontName);

        // When loading fails, null is returned and nothing is stored. The next call with the same
        // name tries the asset again instead of caching the failure.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(fontName, typeface);
        }

        return typeface;
    }
}
