/*
 * Shows Floor search results in a RecyclerView and reports row taps by position. The search
 * keyword is marked with a colored span wherever it appears in the floor name, the filing text or
 * the address. onCreateViewHolder inflates the row, and the holder binds its views through
 * ButterKnife. onBindViewHolder then fills those views for one position, reading the keyword
 * shared by all rows. setFloors redraws every row, but setKeyword only stores the text, so rows
 * already on screen keep their old highlight until they are bound again.
 */
package com.ixvebex.app.adapter.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.newhouse.Floor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listener.OnItemSelectListener;

import java.util.List;

public class FloorSearchAdapter extends RecyclerView.Adapter<FloorSearchAdapter.SecondSearchViewHolder> {

    /**
     * This is null until setFloors is called. getItemCount returns 0 while it is null, so
     * onBindViewHolder never reads it in that state.
     */
    private List<Floor> floors;
    private Context context;
    private String keyword;
    private OnItemSelectListener itemClickListener;

    public FloorSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(SecondSearchViewHolder holder, final int position) {
        final Floor floor = floors.get(position);
        String floorName = floor.getFloor();
        // The name is shown as plain text when the keyword is empty or does not appear in it.
        // Otherwise the first match found by indexOf is colored. Example: name "Sunrise Court"
        // with keyword "Court" gives index 8, so the span covers 8 to 13.
        if (TextUtils.isEmpty(keyword) || !floorName.contains(keyword)) {
            holder.mTvFloor.setText(floorName);
        } else {
            int index1 = floorName.indexOf(keyword);
            SpannableString spannable = new SpannableString(floorName);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#1DA838")),
                    index1, index1 + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvFloor.setText(spannable);
        }

        String floorFiling = floor.getFloorFiling();
        if (TextUtils.isEmpty(floorFiling)) {
            holder.mTvFloorFiling.setVisibility(View.GONE);
        } else {
            holder.mTvFloorFiling.setVisibility(View.VISIBLE);
            // The filing is shown inside full-width brackets, so the colored range has to skip the
            // opening bracket. Example: filing "A12" with keyword "12": indexOf returns 1, and the
            // span covers 2 to 4 of "（A12）", which is exactly "12".
            if (floorFiling.contains(keyword)) {
                // shifted by one for the leading bracket
                int index1 = floorFiling.indexOf(keyword) + 1;
                SpannableString spannable = new SpannableString(String.format("（%s）", floorFiling));
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#1DA838")),
                        index1, index1 + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTvFloorFiling.setText(spannable);
            } else {
                holder.mTvFloorFiling.setText(String.format("（%s）", floorFiling));
            }
        }

        // Both visibilities are set on every bind, so a recycled row never keeps the sale count
        // shown or the price hidden.
        holder.mTvSaleCount.setVisibility(View.GONE);
        holder.mTvAveragePrice.setVisibility(View.VISIBLE);
        holder.mTvAveragePrice.setText(floor.getPrice());

        String address = floor.getAddress();
        // The address gets the same first-match highlight as the name.
        if (address.contains(keyword)) {
            int index1 = address.indexOf(keyword);
            SpannableString spannable = new SpannableString(address);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#1DA838")),
                    index1, index1 + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvAddress.setText(spannable);
        } else {
            holder.mTvAddress.setText(floor.getAddress());
        }
        // Each bind creates a new listener that captures the position of that bind. The analytics
        // call runs after the callback, even when no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public SecondSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves it to RecyclerView to add the row to parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_community, parent, false);
        return new SecondSearchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (floors == null)
            return 0;
        return floors.size();
    }

    /**
     * Stores the given list reference and redraws every row.
     */
    public void setFloors(List<Floor> floors) {
        this.floors = floors;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItemClickListener(OnItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the five row TextViews, which ButterKnife.bind fills from itemView in the constructor.
     */
    static class SecondSearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_community_floor_tv)
        TextView mTvFloor;
        @BindView(R.id.search_community_sale_count_tv)
        TextView mTvSaleCount;
        @BindView(R.id.search_community_average_price_tv)
        TextView mTvAveragePrice;
        @BindView(R.id.search_community_floor_filing_tv)
        TextView mTvFloorFiling;
        @BindView(R.id.search_community_address_tv)
        TextView mTvAddress;

        SecondSearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
