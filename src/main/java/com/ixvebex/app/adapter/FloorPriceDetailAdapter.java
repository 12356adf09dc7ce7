/*
 * Lists the historical Price rows of a project. Each row shows the update time, the house type and
 * the price as the Price getters return them. Views are recycled through a FloorPriceViewHolder
 * kept in the row tag, and the adapter keeps the caller's list as given.
 */
package com.ixvebex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.newhouse.Price;

import java.util.List;

/**
 * 楼盘历史价格
 */
public class FloorPriceDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Price> priceList;

    public FloorPriceDetailAdapter(Context context, List<Price> priceList) {
        this.context = context;
        this.priceList = priceList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return priceList.size();
    }

    @Override
    public Object getItem(int position) {
        return priceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FloorPriceViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new FloorPriceViewHolder();
            // Inflated with a null root, so the layout root's layout_ attributes have no parent to
            // apply to.
            convertView = inflater.inflate(R.layout.item_price, null);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.txtHouseType = (TextView) convertView.findViewById(R.id.txt_housetype);
            viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FloorPriceViewHolder) convertView.getTag();
        }
        // Each call rebinds all three fields, so nothing from the row's previous item stays
        // visible.
        viewHolder.txtTime.setText(priceList.get(position).getUpdateTime());
        viewHolder.txtHouseType.setText(priceList.get(position).getHouseType());
        viewHolder.txtPrice.setText(priceList.get(position).getPrice());
        return convertView;
    }

    static class FloorPriceViewHolder {
        private TextView txtTime;
        private TextView txtPrice;
        private TextView txtHouseType;
    }
}
