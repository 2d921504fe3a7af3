/*
 * Animates a view's layout width in a straight line from its width at construction to a target
 * width, re-laying out the view on every frame.
 */
package com.app.ahlan.Utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeWidthAnimation extends Animation {
    private int mWidth;
    private int mStartWidth;
    private View mView;

    public ResizeWidthAnimation(View view, int width) {
        mView = view;
        mWidth = width;
        // Read when the animation is built, so the view should already be laid out. Before layout
        // getWidth returns 0 and the growth starts from zero.
        mStartWidth = view.getWidth();

    }

    /**
     * For example, start 100, target 300 and interpolatedTime 0.5 set the width to 200.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        //to support decent animation, change new width gradually on Transformation change
        mView.getLayoutParams().width = mStartWidth + (int) ((mWidth - mStartWidth) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Reports a bounds change to the animation framework, since the layout width is altered.
        return true;
    }
}
