package com.ixvebex.library.widget.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Shows each row of a StickyListHeadersAdapter, with the row's header above it when the row is
 * the first of its header group.
 */
class AdapterWrapper extends BaseAdapter {
    private final Context context;
    final StickyListHeadersAdapter delegate;

    AdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
        this.context = context;
        this.delegate = delegate;
        // Forwards the delegate's change events, so the list rebuilds the wrapped rows whenever
        // the data changes.
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    boolean isFirstOfGroup(int position) {
        // A row starts a group at position 0 or when its header id differs from the row above.
        // Equal ids on rows that are not adjacent form separate groups.
        return position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1);
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public Object getItem(int position) {
        return delegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return delegate.getItemId(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return delegate.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout wrapper;
        View oldItem = null, oldHeader = null;
        // Only a wrapper made by this adapter is reused; the tag check rejects any other
        // convertView.
        if (convertView instanceof LinearLayout && convertView.getTag() == this) {
            wrapper = (LinearLayout) convertView;
            // The old header and item are read from tags before removeAllViews, so the delegate
            // can recycle them.
            oldHeader = (View) wrapper.getTag(com.ixvebex.app.R.id.sticky_header);
            oldItem = (View) wrapper.getTag(com.ixvebex.app.R.id.sticky_item);
            wrapper.removeAllViews();
        } else {
            wrapper = new LinearLayout(context);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            wrapper.setTag(this);
        }
        // Rows that continue a group get no header, and their cached header is not handed back.
        if (isFirstOfGroup(position)) {
            View header = delegate.getHeaderView(position, oldHeader, wrapper);
            wrapper.setTag(com.ixvebex.app.R.id.sticky_header, header);
            wrapper.addView(header);
        }
        View item = delegate.getView(position, oldItem, wrapper);
        wrapper.setTag(com.ixvebex.app.R.id.sticky_item, item);
        wrapper.addView(item);
        return wrapper;
    }
}
