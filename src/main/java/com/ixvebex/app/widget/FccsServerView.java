package com.ixvebex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 房产服务: lays out every item of its adapter in rows of two, inside the home page's scrolling
 * content (so it does not scroll itself).
 */
public class FccsServerView extends LinearLayout {

    private static final int COLUMNS = 2;

    public FccsServerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FccsServerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the rows with the adapter's views; null leaves the view empty.
     */
    public void setAdapter(ListAdapter adapter) {
        // Earlier rows are cleared first, so each call replaces the content instead of adding to
        // it.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new row starts every COLUMNS items. An odd last item gets the whole row width,
            // because its weight is shared with no second item.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Without a convertView, every item is a fresh view. The row is passed as parent for
            // the item's layout params.
            View item = adapter.getView(i, null, row);
            row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
