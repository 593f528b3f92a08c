/*
 * A horizontal scroller that drifts its content back and forth on the main looper. scrollRunnable
 * moves one pixel every 32 ms, stops for a second at either edge, reverses direction and reposts
 * itself. Attach, touch and visibility changes restart or stop the loop through scheduleScroll.
 * scheduleScroll clears every pending handler message before posting, which keeps a single loop
 * alive.
 */
package pdfreader.pdfviewer.tool.docreader.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import kotlin.jvm.internal.Intrinsics;

public final class HorizontalAutoScrollView extends HorizontalScrollView {
    public final long scrollInterval = 32L;
    public final int scrollStep = 1;
    public boolean touchIdle = true;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean scrollForward = true;
    /**
     * Set on the tick that reaches an edge, so the next tick, still at that edge, moves away
     * instead of pausing again. At the right end the tick pauses and turns backward. After the
     * pause the tick skips the edge test, steps -1 and clears the flag.
     */
    public boolean pausedAtEdge;
    public boolean paused;
    public final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // During a pause the tick neither moves nor reposts, so the loop stops until
            // resumeAfterPause schedules it again.
            if (!HorizontalAutoScrollView.this.paused && touchIdle) {
                if (HorizontalAutoScrollView.this.isScrolledToRightEnd() && !pausedAtEdge) {
                    pausedAtEdge = true;
                    HorizontalAutoScrollView.this.scrollForward = false;
                    HorizontalAutoScrollView.this.pauseTemporarily();
                } else if (HorizontalAutoScrollView.this.isAtLeftEdge() && !pausedAtEdge) {
                    pausedAtEdge = true;
                    HorizontalAutoScrollView.this.scrollForward = true;
                    HorizontalAutoScrollView.this.pauseTemporarily();
                } else {
                    pausedAtEdge = false;

                    int step = HorizontalAutoScrollView.this.scrollForward ? HorizontalAutoScrollView.this.scrollStep : -HorizontalAutoScrollView.this.scrollStep;

                    HorizontalAutoScrollView.this.scrollBy(step, 0);
                }
                HorizontalAutoScrollView.this.handler.postDelayed(this, scrollInterval);
            }
        }
    };

    public boolean isScrolledToRightEnd() {
        // Expects a child at index 0. For example, with content 1000 px wide, a view 400 px wide
        // and scrollX at 600, 600 + 400 >= 1000 gives true.
        int contentWidth = getChildAt(0).getMeasuredWidth();
        int visibleWidth = getWidth();
        int currentScrollX = getScrollX();
        return currentScrollX + visibleWidth >= contentWidth;
    }

    public boolean isAtLeftEdge() {
        return getScrollX() <= 0;
    }

    public HorizontalAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks and any pending resume are dropped, so paused is reset as well. Otherwise
        // scheduleScroll would return early after reattaching.
        handler.removeCallbacksAndMessages(null);
        touchIdle = true;
        paused = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Integer action = ev != null ? ev.getAction() : null;
        // Only UP and CANCEL count as idle. DOWN, MOVE or a null event stop the loop, and lifting
        // the finger restarts it. scheduleScroll runs only when the state flips.
        boolean isIdle = (action != null && action == MotionEvent.ACTION_UP) || (action != null && action == MotionEvent.ACTION_CANCEL);
        if (isIdle != touchIdle) {
            touchIdle = isIdle;
            scheduleScroll();
        }
        return super.onTouchEvent(ev);
    }

    public void pauseTemporarily() {
        paused = true;
        handler.postDelayed(() -> resumeAfterPause(this), 1000L);
    }

    public void scheduleScroll() {
        // While paused it returns before clearing messages, so the pending resume callback
        // survives.
        if (paused) return;
        handler.removeCallbacksAndMessages(null);
        if (touchIdle && getVisibility() == View.VISIBLE) {
            handler.postDelayed(scrollRunnable, scrollInterval);
        }
    }

    public static void resumeAfterPause(HorizontalAutoScrollView scrollView) {
        Intrinsics.checkNotNullParameter(scrollView, "this$0");
        scrollView.paused = false;
        scrollView.scheduleScroll();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the view cancels the pending tick without reposting, and showing it restarts the
        // loop.
        scheduleScroll();
    }
}
