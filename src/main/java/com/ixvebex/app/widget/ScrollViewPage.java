/*
 * A ViewPager that only takes over a drag once the finger has moved at least distance pixels (3
 * dp) sideways from where it went down; smaller moves are left to child views.
 */
package com.ixvebex.app.widget;

import app.device.DeviceUtils;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;


/**
 * 滑动ViewPage
 */
public class ScrollViewPage extends ViewPager {

    private final float MINIMUM_DISTANCE = 3.0f; // 最小滑动误差
    private int distance;
    private float xPosition; // X坐标

    public ScrollViewPage(Context context) {
        super(context);
        distance = DeviceUtils.dp2px(context, MINIMUM_DISTANCE);
    }

    public ScrollViewPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        distance = DeviceUtils.dp2px(context, MINIMUM_DISTANCE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down point is recorded and the event still goes to super. Moves are decided only by
        // horizontal distance, so vertical motion is ignored.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            xPosition = ev.getX();
        }

        // 滑动距离大于一定距离时才拦截事件
        return ev.getAction() == MotionEvent.ACTION_MOVE ? !(Math.abs(ev.getX() - xPosition) < distance) : super.onInterceptTouchEvent(ev);
    }
}
