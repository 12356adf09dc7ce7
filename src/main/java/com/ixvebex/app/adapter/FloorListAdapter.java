package com.ixvebex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvebex.app.bean.newhouse.Floor;

import java.util.List;

/**
 * ListView form of the new-house list: rows are built and bound by FloorListAdapter2 (same item
 * layout). The list is the caller's own; changes to it show after notifyDataSetChanged.
 */
public class FloorListAdapter extends BaseAdapter {

    private final List<Floor> floors;
    private final FloorListAdapter2 rows;

    public FloorListAdapter(Context context, List<Floor> floors) {
        this(context, floors, false);
    }

    public FloorListAdapter(Context context, List<Floor> floors, boolean showAdviser) {
        this.floors = floors;
        // Rows are bound by rows, which gets the floors here. notifyDataSetChanged clears rows and
        // adds the floors again before the redraw, so edits to the caller's list show only after
        // that call.
        this.rows = new FloorListAdapter2(context, showAdviser, null);
        rows.addFloors(floors);
    }

    @Override
    public void notifyDataSetChanged() {
        rows.clear();
        rows.addFloors(floors);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return floors == null ? 0 : floors.size();
    }

    @Override
    public Object getItem(int position) {
        return floors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FloorListAdapter2.FloorViewHolder holder;
        if (convertView == null) {
            // View type 0 is passed. The holder goes in the tag so a recycled view binds without
            // being built again.
            holder = rows.onCreateViewHolder(parent, 0);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (FloorListAdapter2.FloorViewHolder) convertView.getTag();
        }
        rows.onBindViewHolder(holder, position);
        return convertView;
    }
}
