package com.app.ahlan.Interface;

import com.app.ahlan.CustomViews.StoreInfoScrollView;

/**
 * Gets StoreInfoScrollView scroll offsets: x and y are current, oldx and oldy previous.
 */
public interface StoreInfoScrollViewListener {
    /**
     * Method for scrolling StoreInfoScroll view page.
     * @method    onScrollChanged
     * @param     scrollView
     * @param     x
     * @param     y
     * @param     oldx
     * @param     oldy
     */
    void onScrollChanged(StoreInfoScrollView scrollView, int x, int y,
                         int oldx, int oldy);
}
