/*
 * Shows a list of AreaCommunity entries as rows, putting getFloor in the name view and getPrice in
 * the price view, and passes row taps to one optional OnItemClickListener. getView reuses rows
 * through a view holder kept in each row's tag, so the two findViewById lookups run once per
 * inflated row. The listener can be set or replaced at any time, and taps made before
 * setOnItemClickListener is called do nothing.
 */
package com.ixvebex.app.adapter.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.community.AreaCommunity;

import java.util.List;

public class MapCommunityListAdapter extends BaseAdapter {

    private Context context;
    private List<AreaCommunity> areaCommunityList;
    private OnItemClickListener onItemClickListener;

    public MapCommunityListAdapter(Context context, List<AreaCommunity> areaCommunityList) {
        this.context = context;
        this.areaCommunityList = areaCommunityList;
    }

    @Override
    public int getCount() {
        return areaCommunityList.size();
    }

    @Override
    public Object getItem(int position) {
        return areaCommunityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // community.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MapCommunityViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated with no parent, which is what the InflateParams suppression
            // above covers.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_map_community_list, null);
            viewHolder = new MapCommunityViewHolder();

            viewHolder.communityName = (TextView) convertView.findViewById(R.id.txt_community);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.txt_price);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MapCommunityViewHolder) convertView.getTag();
        }

        viewHolder.communityName.setText(areaCommunityList.get(position).getFloor());
        viewHolder.priceText.setText(areaCommunityList.get(position).getPrice());
        // A fresh click listener is attached on every bind so that a recycled row reports the
        // position it now shows, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A tap on a row: its view and position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the two TextViews of one row; it is stored as the row's tag and read back when the row
     * is reused.
     */
    static class MapCommunityViewHolder {
        TextView communityName;
        TextView priceText;
    }

}
