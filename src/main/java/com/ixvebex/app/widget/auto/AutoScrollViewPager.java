package com.ixvebex.app.widget.auto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to the next page every interval, and from the last page back to the
 * first. Touching it pauses the turning until the finger is lifted. With slide border mode 1 a
 * drag past the first or last page goes round to the other end.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    /**
     * Time between turns in milliseconds. It is also the first delay when startAutoScroll() is
     * called without an argument.
     */
    private long interval = 3000;
    private int slideBorderMode;
    private boolean autoScroll;
    private boolean pausedByTouch;
    private float downX;
    private ScaledScroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // Ends the chain when scrolling is stopped, there is no adapter, or there are fewer
            // than two pages. startAutoScroll must be called again to resume.
            if (!autoScroll || adapter == null || adapter.getCount() <= 1) return;
            // Wraps to the first page. For example, with 5 pages, page 4 goes to (4 + 1) % 5 = 0.
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        startAutoScroll((int) interval);
    }

    /**
     * The first turn comes after delayTimeInMills, the later ones every interval.
     */
    public void startAutoScroll(int delayTimeInMills) {
        autoScroll = true;
        // Drops any pending turn first, so two chains of turns never run at once.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, delayTimeInMills);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(turn);
    }

    /**
     * Makes each page turn take factor times as long as ViewPager's own.
     */
    public void setScrollFactor(double factor) {
        if (scroller == null) {
            try {
                // Puts a ScaledScroller into ViewPager's private mScroller field by reflection. If
                // that fails, the factor is ignored and scroller stays null, so the next call
                // tries again.
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                scroller = new ScaledScroller(getContext(), new DecelerateInterpolator());
                field.set(this, scroller);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                return;
            }
        }
        scroller.setScale(factor);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Only a running auto scroll is paused. pausedByTouch records this so that lifting
                // the finger resumes only what the touch paused.
                if (autoScroll) {
                    pausedByTouch = true;
                    stopAutoScroll();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                PagerAdapter adapter = getAdapter();
                if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE && adapter != null && adapter.getCount() > 1) {
                    int last = adapter.getCount() - 1;
                    // Cycle mode: dragging more than a third of the width past the first page
                    // jumps to the last page without animation, and the reverse at the last page.
                    // downX is reset so later movement is measured from the jump.
                    if (getCurrentItem() == 0 && ev.getX() - downX > getWidth() / 3f) {
                        setCurrentItem(last, false);
                        downX = ev.getX();
                    } else if (getCurrentItem() == last && downX - ev.getX() > getWidth() / 3f) {
                        setCurrentItem(0, false);
                        downX = ev.getX();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pausedByTouch) {
                    pausedByTouch = false;
                    // Resumes with a full interval before the next turn.
                    startAutoScroll();
                }
                break;
        }
        // Only bookkeeping is done above; every event still reaches ViewPager's own handling.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn but leaves autoScroll set, so onAttachedToWindow starts the
        // turning again.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) startAutoScroll();
    }
}
