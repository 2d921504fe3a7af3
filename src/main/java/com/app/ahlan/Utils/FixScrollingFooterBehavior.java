/*
 * A CoordinatorLayout behavior for the scrolling view under an AppBarLayout that also sets the
 * view's bottom padding to the app bar's remaining scroll distance, so content at the bottom stays
 * reachable while the bar is partly expanded.
 */
package com.app.ahlan.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {
    private AppBarLayout appBarLayout;

    public FixScrollingFooterBehavior() {
        super();
    }

    /**
     * Needed when the behavior is named in a layout XML attribute.
     */
    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Keeps the first dependency; later calls reuse it.
        if (appBarLayout == null) appBarLayout = (AppBarLayout) dependency;
        boolean res = super.onDependentViewChanged(parent, child, dependency);

        final int expectedBottomPadding = calculateBottomPadding(appBarLayout);
        // Padding is changed only when it differs, so an unchanged scroll step does not trigger
        // another layout pass.
        final boolean canResizeChild = expectedBottomPadding != child.getPaddingBottom();
        if (canResizeChild) {
            child.setPadding(child.getPaddingStart(), child.getPaddingTop(), child.getPaddingEnd(), expectedBottomPadding);
            child.requestLayout();
        }

        // True if either the padding or the superclass's positioning changed the child.
        return canResizeChild || res;
    }

    /**
     * For example, a scroll range of 200 gives 200 when the bar is fully expanded (top 0) and 0
     * when fully collapsed (top -200).
     */
    private int calculateBottomPadding(AppBarLayout appBarLayout) {
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }
}
