package com.app.ahlan.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.app.ahlan.Interface.StoreInfoScrollViewListener;

/**
 * ScrollView that reports every scroll change to a StoreInfoScrollViewListener, so a store page
 * can react to the offset (e.g. fade its header in).
 */
public class StoreInfoScrollView extends ScrollView {

    private StoreInfoScrollViewListener scrollViewListener = null;

    public StoreInfoScrollView(Context context) {
        super(context);
    }

    public StoreInfoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreInfoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null listener stops the reports.
     */
    public void setScrollViewListener(StoreInfoScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
