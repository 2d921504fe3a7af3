// Stand-in for jp.shts.android:storiesprogressview (StoriesProgressView), which no registry
// reachable here serves. It has only what the app's code uses: a row of story bars that times each
// story and tells its StoriesListener when to move on.
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * One thin bar per story, side by side. The bar of the running story fills up over the story
 * duration; earlier bars are full and later ones empty. When a story's time is up (or skip is
 * called) the listener gets onNext, or onComplete after the last story. reverse restarts the
 * previous story and calls onPrev (at the first story it restarts that one).
 */
public class StoriesProgressView extends View {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private static final int GAP_DP = 4;
    private static final int HEIGHT_DP = 3;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int storiesCount;
    private long storyDuration = 2000;
    private StoriesListener storiesListener;
    private int current = -1;
    private float currentProgress;
    /** How often the running story's bar moves on. */
    private static final long TICK_MS = 50;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = this::tick;
    /** Time the running story has been shown before its clock last started. */
    private long elapsed;
    /** Uptime when the running story's clock last started; -1 while it is stopped (paused). */
    private long resumedAt = -1;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        fullPaint.setColor(Color.WHITE);
    }

    public void setStoriesCount(int storiesCount) {
        this.storiesCount = storiesCount;
        invalidate();
    }

    public void setStoryDuration(long storyDuration) {
        this.storyDuration = storyDuration;
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    /**
     * Starts timing the story at index from; the bars before it show as seen.
     */
    public void startStories(int from) {
        if (from < 0 || from >= storiesCount) {
            return;
        }
        play(from);
    }

    /**
     * Ends the running story now, as if its time were up.
     */
    public void skip() {
        if (current < 0) {
            return;
        }
        finishCurrent();
    }

    /**
     * Goes back one story (or restarts the first) and calls onPrev.
     */
    public void reverse() {
        if (current < 0) {
            return;
        }
        play(Math.max(0, current - 1));
        if (storiesListener != null) {
            storiesListener.onPrev();
        }
    }

    public void pause() {
        if (resumedAt >= 0) {
            stopTiming();
        }
    }

    public void resume() {
        if (current >= 0 && resumedAt < 0) {
            startTiming();
        }
    }

    /**
     * Stops the timing for good; no listener call follows.
     */
    public void destroy() {
        stopTiming();
        current = -1;
    }

    private void play(int index) {
        stopTiming();
        current = index;
        currentProgress = 0;
        elapsed = 0;
        startTiming();
        invalidate();
    }

    /** Moves the running story's bar on; when its time is up, the next story (or the end) follows. */
    private void tick() {
        if (resumedAt < 0) {
            return;
        }
        long shown = elapsed + SystemClock.uptimeMillis() - resumedAt;
        currentProgress = Math.min(1f, shown / (float) storyDuration);
        invalidate();
        if (shown >= storyDuration) {
            finishCurrent();
        } else {
            handler.postDelayed(ticker, TICK_MS);
        }
    }

    private void finishCurrent() {
        stopTiming();
        if (current + 1 < storiesCount) {
            play(current + 1);
            if (storiesListener != null) {
                storiesListener.onNext();
            }
        } else {
            currentProgress = 1f;
            invalidate();
            if (storiesListener != null) {
                storiesListener.onComplete();
            }
        }
    }

    private void startTiming() {
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(ticker, TICK_MS);
    }

    /** Stops the clock of the running story, keeping the time it has been shown. */
    private void stopTiming() {
        if (resumedAt >= 0) {
            elapsed += SystemClock.uptimeMillis() - resumedAt;
            resumedAt = -1;
        }
        handler.removeCallbacks(ticker);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(HEIGHT_DP * getResources().getDisplayMetrics().density)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (storiesCount <= 0) {
            return;
        }
        float gap = GAP_DP * getResources().getDisplayMetrics().density;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float barWidth = (getWidth() - left - getPaddingRight() - gap * (storiesCount - 1)) / storiesCount;
        for (int i = 0; i < storiesCount; i++) {
            float start = left + i * (barWidth + gap);
            canvas.drawRect(start, top, start + barWidth, bottom, emptyPaint);
            float filled = i < current ? 1f : i == current ? currentProgress : 0f;
            if (filled > 0) {
                canvas.drawRect(start, top, start + barWidth * filled, bottom, fullPaint);
            }
        }
    }
}
