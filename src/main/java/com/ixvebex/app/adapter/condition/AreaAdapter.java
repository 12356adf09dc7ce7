/*
 * Lists Area names as condition options and gives the row at index selected a highlight color.
 * Every getView call inflates a fresh item_condition layout with no parent, so no holder is kept
 * and convertView is never read.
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
import com.ixvebex.app.bean.condition.Area;
import util.CollectionUtils;

import java.util.List;

/**
 * 区域条件适配器
 */

public class AreaAdapter extends BaseAdapter {

    private Context context;
    private List<Area> areas;
    /**
     * Fixed at construction. Example: 0 highlights the first row, while -1 or any index at or past
     * getCount() highlights none.
     */
    private int selected;

    public AreaAdapter(Context context, List<Area> areas, int selected) {
        this.context = context;
        this.areas = areas;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // When CollectionUtils.isEmpty is true for areas the count is 0, and the list then never
        // asks getItem or getView for a position.
        return CollectionUtils.isEmpty(areas) ? 0 : areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint({"InflateParams", "ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {
        // The SuppressLint above silences the lint checks for the null parent and for not reusing
        // convertView.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_condition, null);
        TextView text = (TextView) convertView.findViewById(R.id.txt_condition);
        text.setText(areas.get(position).getName());
        if (position == selected) {
            text.setTextColor(ResourceUtils.getColor2(context, R.color.green_500));
        } else {
            text.setTextColor(ResourceUtils.getColor2(context, R.color.black_54));
        }
        return convertView;
    }

}
