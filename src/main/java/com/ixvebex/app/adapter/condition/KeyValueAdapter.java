/*
 * Lists KeyValue options by key and colors the row at index selected green_500, the rest black_54.
 * Rows are recycled through a KeyValueHolder stored as the view tag, so inflation happens only
 * when convertView is null.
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
import com.ixvebex.app.bean.condition.KeyValue;
import util.CollectionUtils;

import java.util.List;

/**
 * KeyValue 条件适配器
 */

public class KeyValueAdapter extends BaseAdapter {

    private Context context;
    private List<KeyValue> keyValues;
    /**
     * Fixed at construction. Example: 0 highlights the first row, while -1 or an index past the
     * last row highlights none.
     */
    private int selected;

    public KeyValueAdapter(Context context, List<KeyValue> keyValues, int selected) {
        this.context = context;
        this.keyValues = keyValues;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // When CollectionUtils.isEmpty is true the count is 0, and the list makes no position
        // calls.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyValueHolder holder;
        if (convertView == null) {
            holder = new KeyValueHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_condition, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.txt_condition);
            convertView.setTag(holder);
        } else {
            holder = (KeyValueHolder) convertView.getTag();
        }
        // Both branches set a color so that a recycled row drops any highlight left from an
        // earlier position.
        if (position == selected) {
            holder.text.setTextColor(ResourceUtils.getColor2(context, R.color.green_500));
        } else {
            holder.text.setTextColor(ResourceUtils.getColor2(context, R.color.black_54));
        }
        // Only the key is shown; getItem still returns the whole KeyValue.
        holder.text.setText(keyValues.get(position).getKey());
        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class KeyValueHolder {
        TextView text;
    }
}
