/*
 * Lists plain string labels as condition options and colors the label at index selected green_500,
 * the others black_54. getView inflates a new item_condition layout on every call with no parent
 * and no holder.
 */
package com.ixvebex.app.adapter.condition;

import app.device.ResourceUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;

/**
 * 文字标签条件适配器
 */

public class LabelAdapter extends BaseAdapter {
    private Context context;
    private String[] labels;
    /**
     * Fixed at construction. Example: 0 highlights labels[0], while -1 highlights nothing.
     */
    private int selected;

    public LabelAdapter(Context context, String[] labels, int selected) {
        this.context = context;
        this.labels = labels;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, and so does an empty one, so getItem and getView are
        // not called in either case.
        return labels == null ? 0 : labels.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label string itself, the same text getView shows.
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint({"InflateParams", "ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {
        // The SuppressLint above covers the null parent and the unused convertView.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_condition, null);
        TextView text = (TextView) convertView.findViewById(R.id.txt_condition);
        text.setText(labels[position]);
        if (position == selected) {
            text.setTextColor(ResourceUtils.getColor2(context, R.color.green_500));
        } else {
            text.setTextColor(ResourceUtils.getColor2(context, R.color.black_54));
        }
        return convertView;
    }

}
