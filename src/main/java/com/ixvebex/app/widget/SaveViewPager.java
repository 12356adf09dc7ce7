package com.ixvebex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that survives the IllegalArgumentException ("pointerIndex out of range") ViewPager
 * throws on some multi-touch sequences.
 */
public class SaveViewPager extends ViewPager {

    public SaveViewPager(Context context) {
        super(context);
    }

    public SaveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ViewPager's exception is swallowed; returning false leaves the event to the
            // children.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The failed event is reported as not handled, and the pager keeps working for later
            // events.
            return false;
        }
    }
}
