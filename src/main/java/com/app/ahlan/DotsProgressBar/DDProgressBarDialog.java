/*
 * Shows a borderless, undimmed dialog holding a five-dot DilatingDotsProgressBar centred in a
 * transparent vertical LinearLayout. The constructors only keep the context, and all views are
 * built in onCreate, which runs the first time the dialog is created or shown. Taps outside the
 * dialog do not close it.
 */
package com.app.ahlan.DotsProgressBar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.app.ahlan.R;

public class DDProgressBarDialog extends Dialog {

    private Context context;

    public DDProgressBarDialog(Context context ) {
        super(context);
        this.context = context;
    }

    public DDProgressBarDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // create your progress bar
        DilatingDotsProgressBar mDilatingDotsProgressBar = new DilatingDotsProgressBar(context);

        mDilatingDotsProgressBar.setMinimumWidth(300);
        mDilatingDotsProgressBar.setMinimumHeight(25);
        mDilatingDotsProgressBar.setGrowthSpeed(600);
        mDilatingDotsProgressBar.setNumberOfDots(5);

        int colorBlueDark = ContextCompat.getColor(getContext(), R.color.dark_blue);
        // The ARGB int goes out to a hex string and back through parseColor. For an opaque colour
        // such as 0xFF123456 the string is "#ff123456", which parses back to the same int.
        String colorBlueDarkHex = Integer.toHexString(colorBlueDark);
        mDilatingDotsProgressBar.setDotColor(Color.parseColor("#" + colorBlueDarkHex));

        LinearLayout layout = new LinearLayout(getContext());

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.TRANSPARENT);

        layout.addView(mDilatingDotsProgressBar);

        this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Only outside taps are blocked, and the back key can still cancel the dialog because it
        // stays cancelable by default.
        this.setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent); // hide background
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // hide dim

    }
}
