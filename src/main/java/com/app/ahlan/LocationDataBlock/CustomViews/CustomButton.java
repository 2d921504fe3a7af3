/*
 * A button that swaps its typeface for a font file read from the app's assets through FontCache.
 * All three constructors call applyCustomFont after super, so the font is set whether the button
 * is inflated from XML or built in code.
 */
package com.app.ahlan.LocationDataBlock.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CustomButton extends AppCompatButton {
    public CustomButton(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    /**
     * The asset name is fixed here. If FontCache cannot load the file it returns null, and that
     * null is passed straight to setTypeface.
     */
    private void applyCustomFont(Context context) {
        String fontName = "ArbFONTS-Cairo-Light.ttf";
        Typeface customFont = FontCache.getTypeface(fontName, context);
        setTypeface(customFont);
    }
}
