// Stand-in for com.wang.avi:library (AVLoadingIndicatorView), which no registry reachable here
// serves. It has only what the app's code and layouts use: a loading indicator view that is shown
// and hidden with setVisibility.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * An indeterminate loading indicator: it animates for as long as it is visible.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
