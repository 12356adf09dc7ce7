/*
 * Backs a single-choice list of IdName entries. getCount sizes the list, and getView builds each
 * row from item_condition and shows the entry's name. The row whose index equals selected is
 * colored green_500 and every other row black_54. The selected index is set only in the
 * constructor, so moving the highlight means building a new adapter.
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
import com.ixvebex.app.bean.condition.decorate.IdName;
import util.CollectionUtils;

import java.util.List;

public class IdNameAdapter extends BaseAdapter {
    private Context context;
    private List<IdName> idNames;
    private int selected;

    public IdNameAdapter(Context context, List<IdName> idNames, int selected) {
        this.context = context;
        this.idNames = idNames;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // Returns zero when CollectionUtils.isEmpty reports the list empty, so the list view never
        // asks getView for a row in that case.
        return CollectionUtils.isEmpty(idNames) ? 0 : idNames.size();
    }

    @Override
    public Object getItem(int position) {
        return idNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id follows the slot rather than the entry when the list
        // changes.
        return position;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused; the two lint
        // suppressions cover this and the null parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_condition, null);
        TextView txtCondition = (TextView) view.findViewById(R.id.txt_condition);
        txtCondition.setText(idNames.get(position).getName());
        if (position == selected) {
            txtCondition.setTextColor(ResourceUtils.getColor2(context, R.color.green_500));
        } else {
            txtCondition.setTextColor(ResourceUtils.getColor2(context, R.color.black_54));
        }
        return txtCondition;
    }
}
