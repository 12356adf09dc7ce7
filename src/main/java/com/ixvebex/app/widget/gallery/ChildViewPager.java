package com.ixvebex.app.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager inside another ViewPager: it keeps the drag to itself while it can still turn in
 * that direction, and lets the outer pager take over at its first and last page.
 */
public class ChildViewPager extends ViewPager {
    private float downX;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // On touch down this view claims the gesture, so the outer pager can't intercept
                // before the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving right drags toward the previous page (-1). At the first or last
                // page canScrollHorizontally is false, which lets the outer pager intercept.
                int direction = ev.getX() > downX ? -1 : 1;
                getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(direction));
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
