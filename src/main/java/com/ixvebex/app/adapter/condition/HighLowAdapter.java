/*
 * Lists HighLow options by their text and colors the row at index selected with green_500 and all
 * others with black_54. Rows are recycled through a HighLowHolder stored as the view tag, so
 * getView inflates only when convertView is null.
 */
package com.ixvebex.app.adapter.condition;

import app.device.ResourceUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.condition.HighLow;
import util.CollectionUtils;

import java.util.List;

/**
 * HighLow 条件适配器
 */

public class HighLowAdapter extends BaseAdapter {

    private Context context;
    private List<HighLow> highLows;
    /**
     * Fixed at construction. Example: 2 colors row 2 green_500 and rows 0, 1 and 3 black_54, while
     * -1 highlights none.
     */
    private int selected;

    public HighLowAdapter(Context context, List<HighLow> highLows, int selected) {
        this.context = context;
        this.highLows = highLows;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // When CollectionUtils.isEmpty is true the count is 0, so getItem and getView are not
        // asked for any position.
        return CollectionUtils.isEmpty(highLows) ? 0 : highLows.size();
    }

    @Override
    public Object getItem(int position) {
        return highLows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HighLowHolder holder;
        if (convertView == null) {
            holder = new HighLowHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_condition, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.txt_condition);
            convertView.setTag(holder);
        } else {
            holder = (HighLowHolder) convertView.getTag();
        }
        // Both branches set a color because a recycled row may still carry the highlight from the
        // position it showed before.
        if (position == selected) {
            holder.text.setTextColor(ResourceUtils.getColor2(context, R.color.green_500));
        } else {
            holder.text.setTextColor(ResourceUtils.getColor2(context, R.color.black_54));
        }
        holder.text.setText(highLows.get(position).getText());
        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class HighLowHolder {
        TextView text;
    }
}
