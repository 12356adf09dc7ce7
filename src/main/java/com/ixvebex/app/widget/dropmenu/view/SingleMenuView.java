package com.ixvebex.app.widget.dropmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * One list of filter options under a DropDownMenu tab; tapping an option marks it and reports its
 * position and text. A null array gives an empty list.
 */
public class SingleMenuView extends ListView {
    private OnSingleSelectListener onSelectListener;
    /**
     * The first option shows as checked until another one is tapped.
     */
    private int checked = 0;

    public interface OnSingleSelectListener {
        void onSelect(int position, String text);
    }

    public SingleMenuView(Context context, final String[] items) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // A null array gives an empty list, so no row can be tapped and items is never indexed.
        setAdapter(new OptionAdapter(context, items == null ? new String[0] : items) {
            @Override
            boolean isChecked(int position) {
                return position == checked;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the redraw so that isChecked sees the new position when the rows
                // are rebound.
                checked = position;
                invalidateViews();
                if (onSelectListener != null) onSelectListener.onSelect(position, items[position]);
            }
        });
    }

    public void setOnSelectListener(OnSingleSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        // Caps the height at half the screen. A shorter list keeps its own height; a longer one
        // scrolls.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }

    /**
     * Rows of option texts, the checked one in green.
     */
    abstract static class OptionAdapter extends ArrayAdapter<String> {

        OptionAdapter(Context context, String[] items) {
            // Resource 0 is never inflated, because getView builds its rows itself.
            super(context, 0, items);
        }

        /**
         * Asked on every bind, so each subclass decides from its own state which row is marked.
         */
        abstract boolean isChecked(int position);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through convertView, so the text and colour below are set on every
            // bind. Otherwise a reused row would keep the previous mark.
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(getContext());
                int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
                row.setPadding(padding, padding, padding, padding);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            row.setText(getItem(position));
            row.setTextColor(isChecked(position) ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0x33, 0x33, 0x33));
            return row;
        }
    }
}
