package com.ixvebex.pulltouprecycleview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.loadmore2.LoadMoreAdapter;

/**
 * A RecyclerView that asks its listener for more rows when it is scrolled to the end, showing a
 * footer while they load. The owner calls loadMoreComplete when they are in, or loadMoreEnd when
 * there are none left, which stops further requests.
 */
public class RecyclerViewUpRefresh extends RecyclerView {
    private LoadingMoreFooter footer;
    private LoadMoreListener loadMoreListener;
    /**
     * Stays false until setCanloadMore(true), so no load is requested before the owner allows it.
     */
    private boolean canLoadMore;
    private boolean loading;

    public RecyclerViewUpRefresh(Context context) {
        this(context, null);
    }

    public RecyclerViewUpRefresh(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewUpRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footer = new LoadingMoreFooter(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Wraps the given adapter together with the footer, so getAdapter returns the
        // LoadMoreAdapter, not the one passed in.
        super.setAdapter(new LoadMoreAdapter(this, footer, adapter));
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setCanloadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void loadMoreComplete() {
        loading = false;
        footer.showComplete();
    }

    public void loadMoreEnd() {
        loading = false;
        canLoadMore = false;
        footer.showEnd();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checked only when scrolling stops. loading blocks a second request until
        // loadMoreComplete or loadMoreEnd.
        if (state != SCROLL_STATE_IDLE || !canLoadMore || loading || loadMoreListener == null) return;
        // Triggers only when the list cannot scroll further down; an item count of 0 or 1 never
        // loads.
        if (!canScrollVertically(1) && getAdapter() != null && getAdapter().getItemCount() > 1) {
            loading = true;
            footer.showLoading();
            loadMoreListener.onLoadMore();
        }
    }
}
