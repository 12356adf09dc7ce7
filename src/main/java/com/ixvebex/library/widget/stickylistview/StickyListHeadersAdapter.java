package com.ixvebex.library.widget.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter that also supplies a header view and a header id for each item position.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * Returns the header view for the given position, in the manner of
     * android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Get a header id.
     *
     *
     * @param position position.
     * @return The id of the header for the specified item.
     */
    long getHeaderId(int position);
}
