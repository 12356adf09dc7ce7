// Stands in for the HackyViewPager of the PhotoView 1.x sample (uk.co.senab.photoview.HackyViewPager;
// the served PhotoView 1.2.4 library does not contain it): a ViewPager that ignores the
// IllegalArgumentException ViewPager throws on some multi-touch events while a photo is zoomed.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
