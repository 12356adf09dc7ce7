/*
 * Shows community search results in a RecyclerView, one row per CommunityRecord, and colours the
 * first match of the search keyword in the floor and address text. Callers set the keyword,
 * display mode and click listener, then hand over the list through setRecords. Its
 * notifyDataSetChanged makes RecyclerView call onBindViewHolder for each visible row. The display
 * mode decides which of the count, average price and address views a row shows. A row tap reports
 * the bound position to the OnItemSelectListener, then to the Sensors Data click tracker.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.db.CommunityRecord;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listener.OnItemSelectListener;

import java.util.List;

public class CommunitySearchAdapter extends RecyclerView.Adapter<CommunitySearchAdapter.SecondSearchViewHolder> {

    /**
     * Null until setRecords is called. getItemCount treats null as empty, so the adapter can be
     * attached before any data arrives.
     */
    private List<CommunityRecord> records;

    /**
     * A null or empty keyword turns highlighting off for every row.
     */
    private String keyword;
    private Context context;

    // Selects which of sale count, average price and address are shown (20 to 25)
    private int displayMode = 20;

    /**
     * May stay null; taps are then only tracked.
     */
    private OnItemSelectListener itemClickListener;

    public CommunitySearchAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SecondSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false applies the RecyclerView's layout params but leaves
        // attaching the row to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_community, parent, false);
        return new SecondSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SecondSearchViewHolder holder, int position) {
        // records is non-null here, because getItemCount returns 0 while it is null and
        // RecyclerView binds nothing.
        CommunityRecord record = records.get(position);

        String floor = record.getFloor();

        // Matching is case-sensitive, and only the first occurrence is coloured. For example,
        // floor "Sunrise Garden" with keyword "Garden" gives startIndex 8 and a green span from 8
        // to 14.
        if (TextUtils.isEmpty(keyword) || !floor.contains(keyword)) {
            holder.mTvFloor.setText(floor);
        } else {
            int startIndex = floor.indexOf(keyword);
            SpannableString spannableString = new SpannableString(floor);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1DA838")), startIndex, startIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvFloor.setText(spannableString);
        }

        String floorFiling = record.getFloorFiling();
        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // the previous row's state.
        if (TextUtils.isEmpty(floorFiling)) {
            holder.mTvFloorFiling.setVisibility(View.GONE);
        } else {
            holder.mTvFloorFiling.setVisibility(View.VISIBLE);
            // Wraps the value in full-width parentheses, so "A2" is shown as "（A2）".
            holder.mTvFloorFiling.setText(String.format("（%s）", floorFiling));
        }

        // The price text is written in every mode; the switch below only decides whether it is
        // visible.
        holder.mTvAveragePrice.setText(record.getAveragePrice());

        // Mode 20 shows the sale count and 25 the lease count, both in the same view. Modes 21 and
        // 22 show the average price, and 23 and 24 hide count, price and address. Any other value
        // changes no visibility, so the holder keeps what its last bind set.
        switch (displayMode) {
            case 20:
                holder.mTvSaleCount.setText(String.format("约%d条", record.getSaleCount()));
                holder.mTvSaleCount.setVisibility(View.VISIBLE);
                holder.mTvAveragePrice.setVisibility(View.GONE);
                break;
            case 21:
                holder.mTvSaleCount.setVisibility(View.GONE);
                holder.mTvAveragePrice.setVisibility(View.VISIBLE);
                break;
            case 22:
                holder.mTvSaleCount.setVisibility(View.GONE);
                holder.mTvAveragePrice.setVisibility(View.VISIBLE);
                break;
            case 23:
                holder.mTvSaleCount.setVisibility(View.GONE);
                holder.mTvAveragePrice.setVisibility(View.GONE);
                holder.mTvAddress.setVisibility(View.GONE);
                break;
            case 24:
                holder.mTvSaleCount.setVisibility(View.GONE);
                holder.mTvAveragePrice.setVisibility(View.GONE);
                holder.mTvAddress.setVisibility(View.GONE);
                break;

            case 25:
                holder.mTvSaleCount.setText(String.format("约%d条", record.getLeaseCount()));
                holder.mTvSaleCount.setVisibility(View.VISIBLE);
                holder.mTvAveragePrice.setVisibility(View.GONE);
                break;
        }

        // Uses the same first-match highlight as the floor. It runs after the switch, so the text
        // is set even in modes that hide the address.
        String address = record.getAddress();
        if (TextUtils.isEmpty(keyword) || !address.contains(keyword)) {
            holder.mTvAddress.setText(address);
        } else {
            int startIndex = address.indexOf(keyword);
            SpannableString spannableString = new SpannableString(address);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1DA838")), startIndex, startIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvAddress.setText(spannableString);
        }

        // The listener captures position at bind time and replaces the one from the holder's
        // previous bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(position);
                }
                // Tracking runs after the listener call, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == records ? 0 : records.size();
    }

    /**
     * Keeps the caller's list as is and rebinds all rows, which also applies any keyword or
     * display mode set earlier.
     */
    public void setRecords(List<CommunityRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh rows. A new keyword appears only on rows bound later, so set it before
     * setRecords.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnItemClickListener(OnItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Like setKeyword, this takes effect only on later binds, for example after the next
     * setRecords.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Holds the row's five text views, filled in when ButterKnife.bind runs the generated binding
     * in the constructor. The returned Unbinder is not kept, so the views stay bound for the
     * holder's lifetime.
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

        SecondSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
