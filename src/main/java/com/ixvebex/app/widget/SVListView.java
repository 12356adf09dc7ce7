package com.ixvebex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView for use inside a ScrollView: it is as tall as all its rows, so the page scrolls
 * instead of the list. setScrollEnabled(true) gives it back its own height and scrolling.
 */
public class SVListView extends ListView {
    /**
     * The default is false: full height, with no own scrolling.
     */
    private boolean scrollEnabled = false;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SVListView(Context context) {
        super(context);
    }

    public SVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * false hides the lines between the rows.
     */
    public void divideEnable(boolean enable) {
        // true leaves the current divider as it is.
        if (!enable) {
            setDivider(null);
            setDividerHeight(0);
        }
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        // Re-layout is needed for the new measure mode to apply.
        requestLayout();
    }

    /**
     * Wraps the AdapterView listener and passes only the view and position; it replaces any
     * listener set before.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(view, position);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scrollEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // AT_MOST with a huge size makes ListView measure every row and take their total
            // height. The shift keeps the size inside the 30 bits MeasureSpec leaves beside its
            // mode.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
