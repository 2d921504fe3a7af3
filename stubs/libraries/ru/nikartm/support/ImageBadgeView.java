// Stand-in for ru.nikartm:image-badge-view (ImageBadgeView), which no registry reachable here
// serves. It has only what the app's code uses: an image with a count badge, setBadgeValue and
// setLimitBadgeValue, both returning the view so calls can be chained.
package ru.nikartm.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that draws a red circle with a white count in its top right corner. A count of 0 or
 * less draws no badge. With the limit on, counts above 99 read "99+".
 */
public class ImageBadgeView extends AppCompatImageView {

    private static final int LIMIT = 99;

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeValue;
    private boolean limitBadgeValue;

    public ImageBadgeView(Context context) {
        this(context, null);
    }

    public ImageBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public ImageBadgeView setBadgeValue(int badgeValue) {
        this.badgeValue = badgeValue;
        invalidate();
        return this;
    }

    public ImageBadgeView setLimitBadgeValue(boolean limitBadgeValue) {
        this.limitBadgeValue = limitBadgeValue;
        invalidate();
        return this;
    }

    /**
     * @return the text the badge shows, or "" when no badge is drawn
     */
    private String getBadgeText() {
        if (badgeValue <= 0) {
            return "";
        }
        return limitBadgeValue && badgeValue > LIMIT ? LIMIT + "+" : String.valueOf(badgeValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getBadgeText();
        if (text.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        textPaint.setTextSize(radius * (text.length() > 2 ? 0.9f : 1.2f));
        float halfWidth = Math.max(radius, textPaint.measureText(text) / 2f + radius / 3f);
        float centerX = getWidth() - halfWidth;
        float centerY = radius;
        canvas.drawRoundRect(centerX - halfWidth, 0, centerX + halfWidth, 2 * radius, radius, radius, badgePaint);
        canvas.drawText(text, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
