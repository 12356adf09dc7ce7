/*
 * Shows Time entries as a single-choice list using the item_condition row layout. The entry at
 * index selected is drawn in green_500 and all others in black_54. Only the constructor sets that
 * index, so the adapter must be rebuilt to highlight a different entry.
 */
package com.ixvebex.app.adapter.condition.decorate;

import app.device.ResourceUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.condition.decorate.Time;
import util.CollectionUtils;

import java.util.List;

public class TimeAdapter extends BaseAdapter {
    private Context context;
    private List<Time> times;
    private int selected;

    public TimeAdapter(Context context, List<Time> times, int selected) {
        this.context = context;
        this.times = times;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // Zero rows when CollectionUtils.isEmpty treats the list as empty, which also keeps
        // getItem from being called.
        return CollectionUtils.isEmpty(times) ? 0 : times.size();
    }

    @Override
    public Object getItem(int position) {
        return times.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row without parent or recycling, which is what the
        // InflateParams and ViewHolder suppressions allow.
        View view = LayoutInflater.from(context).inflate(R.layout.item_condition, null);
        TextView txtCondition = (TextView) view.findViewById(R.id.txt_condition);
        txtCondition.setText(times.get(position).getName());
        // With selected = 2, position 2 turns green and positions 0, 1 and 3 stay black_54.
        if (position == selected) {
            txtCondition.setTextColor(ResourceUtils.getColor2(context, R.color.green_500));
        } else {
            txtCondition.setTextColor(ResourceUtils.getColor2(context, R.color.black_54));
        }
        return txtCondition;
    }
}
