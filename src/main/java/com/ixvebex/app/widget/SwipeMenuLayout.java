package com.ixvebex.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单: a list row whose first child is the content and whose other children form a menu
 * (e.g. a delete button) hidden beside it. A sideways swipe reveals the menu; swiping back hides
 * it. With left swipe the menu sits on the right, otherwise on the left. In iOS mode a tap on the
 * content of an open row only closes the menu.
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int touchSlop;
    /**
     * By default iOS mode is on and the menu sits on the right.
     */
    private boolean ios = true;
    private boolean leftSwipe = true;
    private int menuWidth;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuLayout setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        // The menu moves to the other side, so any open scroll would have the wrong sign; the row
        // is closed.
        scrollTo(0, 0);
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // menuWidth is rebuilt on every measure from the visible menu children; it limits how far
        // the row can scroll.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // The content always fills the full width, and its height becomes the row's
                // height.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                // A menu child may be at most the row's width.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
                menuWidth += child.getMeasuredWidth();
            }
        }
        // The menu takes the content's height.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Menu children sit just beyond the right edge, in order, and are revealed by a positive
        // scrollX up to menuWidth.
        int right = r - l;
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            if (i == 0) {
                child.layout(0, 0, childWidth, child.getMeasuredHeight());
            } else if (leftSwipe) {
                child.layout(right, 0, right + childWidth, child.getMeasuredHeight());
                right += childWidth;
            } else {
                // Otherwise they stack leftward beyond the left edge, revealed by scrollX down to
                // -menuWidth.
                child.layout(left - childWidth, 0, left, child.getMeasuredHeight());
                left -= childWidth;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downX anchors the slop test; lastX follows each move for step-by-step scrolling.
                downX = lastX = ev.getX();
                dragging = false;
                // In iOS mode a down on the content of an open row is taken from the children, so
                // their clicks do not fire; the up in onTouchEvent then closes the row.
                if (ios && getScrollX() != 0 && isOnContent(ev.getX())) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A sideways move past the slop takes the gesture from the children. The parent
                // list is told not to intercept, so it does not turn the gesture into a vertical
                // scroll.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking the down keeps later events coming here when no child wanted the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // When no child took the down, the drag starts here instead of in
                // onInterceptTouchEvent.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Moving the finger left raises scrollX. The value is clamped so the row never
                    // scrolls past the menu or the wrong way.
                    int scroll = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(leftSwipe ? Math.max(0, Math.min(scroll, menuWidth))
                            : Math.min(0, Math.max(scroll, -menuWidth)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Released past half the menu, the row snaps open, otherwise shut. For
                    // example, with menuWidth 200, 120 opens and 80 closes.
                    boolean open = Math.abs(getScrollX()) > menuWidth / 2;
                    scrollTo(open ? (leftSwipe ? menuWidth : -menuWidth) : 0, 0);
                } else {
                    // A tap on the content of an open row closes it.
                    scrollTo(0, 0);
                }
                // Reset so the next gesture must pass the slop again.
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnContent(float x) {
        // Touch x is shifted by scrollX into content coordinates, where the content covers 0 to
        // the row's width.
        float contentX = x + getScrollX();
        return contentX >= 0 && contentX <= getWidth();
    }
}
