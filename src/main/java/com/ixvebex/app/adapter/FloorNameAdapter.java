/*
 * Lists CommunityRecord entries by floor name, with an "area-address" line under each. Rows are
 * recycled through a holder kept in the view tag.
 */
package com.ixvebex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.db.CommunityRecord;

import java.util.List;

/**
 * 我的楼盘adapter
 */
public class FloorNameAdapter extends BaseAdapter {
    private Context context;
    private List<CommunityRecord> list;

    public FloorNameAdapter(Context context, List<CommunityRecord> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FloorNameViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FloorNameViewHolder();
            // Inflated with a null root, so the layout root's layout_ attributes have no parent to
            // apply to.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_floor_list, null);
            viewHolder.txtFloor = (TextView) convertView.findViewById(R.id.txt_floor);
            viewHolder.txtAreaAddress = (TextView) convertView.findViewById(R.id.txt_area_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FloorNameViewHolder) convertView.getTag();
        }

        CommunityRecord item = list.get(position);
        viewHolder.txtFloor.setText(item.getFloor());
        // An area "A" and an address "B" give "A-B"; a null part prints as "null".
        viewHolder.txtAreaAddress.setText(item.getAreaName() + "-" + item.getAddress());

        return convertView;
    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class FloorNameViewHolder {
        public TextView txtFloor;
        public TextView txtAreaAddress;
    }
}
