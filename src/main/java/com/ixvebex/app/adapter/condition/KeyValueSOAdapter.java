/*
 * Lists KeyValueSO options by key and colors the row at index selected green_500, the rest
 * black_54. Each getView call inflates a new item_condition layout with no parent, so no holder
 * exists and convertView is not read.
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
import com.ixvebex.app.bean.condition.KeyValueSO;
import util.CollectionUtils;

import java.util.List;

/**
 * KeyValueSO 条件适配器
 */

public class KeyValueSOAdapter extends BaseAdapter {
    private Context context;
    private List<KeyValueSO> keyValues;
    /**
     * Fixed at construction. Example: 1 highlights the second row, while -1 or an index past the
     * end leaves all rows black_54.
     */
    private int selected;

    public KeyValueSOAdapter(Context context, List<KeyValueSO> keyValues, int selected) {
        this.context = context;
        this.keyValues = keyValues;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // When CollectionUtils.isEmpty is true the count is 0, and getItem and getView are not
        // reached.
        return CollectionUtils.isEmpty(keyValues) ? 0 : keyValues.size();
    }

    @Override
    public Object getItem(int position) {
        return keyValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint({"InflateParams", "ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {
        // The SuppressLint above covers both the null parent and the ignored convertView.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_condition, null);
        TextView text = (TextView) convertView.findViewById(R.id.txt_condition);
        // Only the key is displayed; getItem returns the whole KeyValueSO.
        text.setText(keyValues.get(position).getKey());
        if (position == selected) {
            text.setTextColor(ResourceUtils.getColor2(context, R.color.green_500));
        } else {
            text.setTextColor(ResourceUtils.getColor2(context, R.color.black_54));
        }
        return convertView;
    }

}
