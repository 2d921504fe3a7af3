package com.app.ahlan.DotsProgressBar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A row of dots that dilate one after the other, left to right, over and over, while the view is
 * attached to a window. Each dot grows to one and a half times its size and back in growthSpeed
 * milliseconds. The dots are spaced evenly across the width and sized from the height.
 */
public class DilatingDotsProgressBar extends View {

    private static final float MAX_SCALE = 1.5f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int numberOfDots = 3;
    private int growthSpeed = 300;
    private ValueAnimator animator;
    /** Animation time in dots: dot i dilates while the phase runs from i to i + 1. */
    private float phase;

    public DilatingDotsProgressBar(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
    }

    public void setNumberOfDots(int numberOfDots) {
        this.numberOfDots = Math.max(1, numberOfDots);
        restartAnimation();
    }

    /**
     * @param growthSpeed milliseconds one dot takes to grow and shrink again
     */
    public void setGrowthSpeed(int growthSpeed) {
        this.growthSpeed = Math.max(1, growthSpeed);
        restartAnimation();
    }

    public void setDotColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    private void restartAnimation() {
        stopAnimation();
        if (!isAttachedToWindow()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, numberOfDots);
        animator.setDuration((long) growthSpeed * numberOfDots);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float slot = (float) width / numberOfDots;
        // The largest dot, at MAX_SCALE, must fit both the height and its slot.
        float radius = Math.min(height / 2f, slot / 2f) / MAX_SCALE;
        float centerY = getPaddingTop() + height / 2f;
        for (int i = 0; i < numberOfDots; i++) {
            float progress = phase - i;
            float scale = 1f;
            if (progress >= 0 && progress < 1) {
                scale += (MAX_SCALE - 1f) * (float) Math.sin(Math.PI * progress);
            }
            canvas.drawCircle(getPaddingLeft() + slot * (i + 0.5f), centerY, radius * scale, paint);
        }
    }
}
