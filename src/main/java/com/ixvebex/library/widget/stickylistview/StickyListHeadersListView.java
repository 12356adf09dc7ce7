package com.ixvebex.library.widget.stickylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A list whose rows are grouped under headers; the header of the group at the top stays pinned
 * above the list while the group scrolls.
 */
public class StickyListHeadersListView extends FrameLayout {
    private final ListView list;
    private AdapterWrapper adapter;
    private View pinnedHeader;
    /**
     * Long.MIN_VALUE marks that no header is pinned; it is reset for each new adapter.
     */
    private long pinnedHeaderId = Long.MIN_VALUE;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        list = new ListView(context);
        list.setVerticalScrollBarEnabled(false);
        // The list is added first, so a pinned header added later draws on top of it.
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedHeader(firstVisibleItem);
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter delegate) {
        adapter = delegate instanceof SectionIndexer
                ? new SectionIndexerAdapterWrapper(getContext(), delegate)
                : new AdapterWrapper(getContext(), delegate);
        pinnedHeaderId = Long.MIN_VALUE;
        list.setAdapter(adapter);
        // Pins the first row's header at once, before any scroll event arrives.
        updatePinnedHeader(0);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void setSelection(int position) {
        list.setSelection(position);
    }

    private void updatePinnedHeader(int firstVisibleItem) {
        // With no adapter or no rows the header is hidden, not removed, so it can be reused later.
        if (adapter == null || adapter.getCount() == 0) {
            if (pinnedHeader != null) pinnedHeader.setVisibility(GONE);
            return;
        }
        long headerId = adapter.delegate.getHeaderId(firstVisibleItem);
        // The top row is still in the same group, so the header view is not rebuilt.
        if (headerId == pinnedHeaderId && pinnedHeader != null) return;
        pinnedHeaderId = headerId;
        // Passing the current header lets the delegate reuse it; if it returns a different view,
        // that view replaces the old child.
        View header = adapter.delegate.getHeaderView(firstVisibleItem, pinnedHeader, this);
        if (header != pinnedHeader) {
            if (pinnedHeader != null) removeView(pinnedHeader);
            pinnedHeader = header;
            addView(pinnedHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        pinnedHeader.setVisibility(VISIBLE);
    }
}
