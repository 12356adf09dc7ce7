// Stands in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.SmartRefreshLayout (not
// served): wraps one scrolling content view; pulling it down past its top refreshes, pulling it up
// past its end loads more, each calling its listener until the caller says it has finished.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final int triggerDistance;
    private View content;
    private View header;
    private final View footer;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private int pullDirection; // 1 down (refresh), -1 up (load more), 0 none
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes from XML are not read, so the layout always starts with refresh and load-more
     * enabled; SmartRefreshLayout reads its srl attributes from attrs.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        FrameLayout footerFrame = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        footerFrame.addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        footer = footerFrame;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                header = child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            header = new MaterialHeader(getContext());
        } else {
            removeView(header);
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.BOTTOM));
        applyOffset(0f);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header);
        }
        header = newHeader.getView();
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.TOP));
        applyOffset(offset);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (refreshing) {
            refreshing = false;
            animateOffset(0f);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /**
     * As with finishRefresh, success is ignored here, while the library hands it to the footer.
     */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (loading) {
            loading = false;
            animateOffset(0f);
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    private boolean canPullDown() {
        return enableRefresh && refreshListener != null && content != null
                && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return enableLoadMore && !noMoreData && loadMoreListener != null && content != null
                && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loading || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    pullDirection = 1;
                } else if (dy < -touchSlop && canPullUp()) {
                    pullDirection = -1;
                }
                if (pullDirection != 0) {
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
        if (pullDirection == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) / 2f;
                applyOffset(pullDirection > 0 ? Math.max(0f, dy) : Math.min(0f, dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = pullDirection;
                pullDirection = 0;
                if (Math.abs(offset) >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (direction > 0) {
                        refreshing = true;
                        animateOffset(triggerDistance);
                        refreshListener.onRefresh(this);
                    } else {
                        loading = true;
                        animateOffset(-triggerDistance);
                        loadMoreListener.onLoadMore(this);
                    }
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
        if (content != null) {
            content.setTranslationY(value);
        }
        if (header != null) {
            header.setTranslationY(value - triggerDistance);
            header.setVisibility(value > 0f ? VISIBLE : INVISIBLE);
        }
        footer.setTranslationY(value + triggerDistance);
        footer.setVisibility(value < 0f ? VISIBLE : INVISIBLE);
    }

    private void animateOffset(float target) {
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> applyOffset((float) a.getAnimatedValue()));
        animator.start();
    }
}
