// Stands in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout.SwipeToLoadLayout, not served):
// holds the child with id swipe_target (and an optional swipe_load_more_footer); pulling the
// target up past its end shows the footer and calls onLoadMore until setLoadingMore(false).
package com.aspsine.swipetoloadlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeToLoadLayout extends FrameLayout {

    private final int touchSlop;
    private final int triggerDistance;
    private View target;
    private View footer;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;
    private int completeDelay = 300;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private boolean pulling;
    private float offset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (56 * context.getResources().getDisplayMetrics().density);
        FrameLayout box = new FrameLayout(context);
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        box.addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
        footer = box;
    }

    private View childNamed(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = childNamed("swipe_target");
        if (target == null && getChildCount() > 0) {
            target = getChildAt(0);
        }
        View own = childNamed("swipe_load_more_footer");
        if (own != null) {
            footer = own;
        } else {
            addView(footer);
        }
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.BOTTOM));
        applyOffset(0f);
    }

    /**
     * The flag is only stored, because this stub has no pull-down refresh. SwipeToLoadLayout
     * itself refreshes when its header is pulled down.
     */
    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** How long the footer stays after loading finishes, in ms. */
    public void setLoadMoreCompleteDelayDuration(int millis) {
        this.completeDelay = millis;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** true shows the footer and calls onLoadMore; false hides it after the complete delay. */
    public void setLoadingMore(boolean loading) {
        if (loading == loadingMore) {
            return;
        }
        loadingMore = loading;
        if (loading) {
            animateOffset(-triggerDistance);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else {
            postDelayed(() -> animateOffset(0f), completeDelay);
        }
    }

    private boolean canLoadMore() {
        return loadMoreEnabled && !loadingMore && target != null && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY < -touchSlop && canLoadMore()) {
                    pulling = true;
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                applyOffset(Math.min(0f, (ev.getY() - downY) / 2f));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (-offset >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setLoadingMore(true);
                } else {
                    animateOffset(0f);
                }
                return true;
            default:
                return true;
        }
    }

    private void applyOffset(float value) {
        offset = value;
        if (target != null) {
            target.setTranslationY(value);
        }
        if (footer.getParent() == null) {
            return;
        }
        footer.setTranslationY(value + triggerDistance);
        footer.setVisibility(value < 0f ? VISIBLE : INVISIBLE);
    }

    private void animateOffset(float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(a -> applyOffset((float) a.getAnimatedValue()));
        animator.start();
    }
}
