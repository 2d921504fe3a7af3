package com.app.ahlan.menu;

import android.graphics.drawable.Drawable;

/**
 * One row of the side menu: its label and its icon. FragmentDrawer routes a tap by the label, so
 * the text must be the string resource itself.
 */
public class Menu {

    private final String text;
    private final Drawable icon;

    public Menu(String text, Drawable icon) {
        this.text = text;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public Drawable getIcon() {
        return icon;
    }
}
