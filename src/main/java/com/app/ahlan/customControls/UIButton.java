package com.app.ahlan.customControls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button, used from layouts (com.app.ahlan.customControls.UIButton). It is a plain
 * AppCompatButton, so the theme's button style applies.
 */
public class UIButton extends AppCompatButton {

    public UIButton(Context context) {
        super(context);
    }

    public UIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
