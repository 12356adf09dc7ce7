/*
 * Lists property valuations, one row per MediaEstateList. Each row shows a composed description,
 * the monthly price, the average price and two change values colored by direction: flags 1, 0 and
 * -1 give red, black and green. A tap on a row opens HousePropertyActivity for that estate's
 * gujiaId. The list given to the constructor is read in place, not copied.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.HousePropertyActivity;
import com.ixvebex.app.bean.media.MediaEstateList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class Item7RecyclerAdapter extends RecyclerView.Adapter<Item7RecyclerAdapter.Item7RecyclerViewHolder>{


/**
 * Held by reference. It must be non-null, because getItemCount reads its size directly.
 */
private List<MediaEstateList> estates;
private Context context;
private LayoutInflater inflater;
public Item7RecyclerAdapter(Context context, List<MediaEstateList> estates) {
        this.context = context;
        this.estates = estates;

        inflater = LayoutInflater.from(context);
        }

@Override
public Item7RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the fragment_house_property layout, and the holder binds its ids.
        View view = inflater.inflate(R.layout.fragment_house_property, parent, false);

        return new Item7RecyclerViewHolder(view);
        }

@Override
public void onBindViewHolder(Item7RecyclerViewHolder holder, int position) {
final MediaEstateList estate = estates.get(position);

        // Produces text such as 【city】 floor，area，frame, with full-width commas between the parts.
        // A null value prints as the word null.
        holder.mDescV.setText(
        "【" + estate.getCityName() + "】 " + estate.getFloor() + "，" + estate.getBuildArea() + "，" + estate.getHouseFrame()

        );
        holder.mPriceV.setText(estate.getMonthPrice());
        // Flag 1 shows red, 0 black and -1 green. Any other value sets no color, so a recycled row
        // keeps the color of the estate it showed before.
        if (estate.getPriceDifferenceFlag() == 1) {
        holder.mChangeV.setTextColor(ContextCompat.getColor(context, R.color.red_rise));
        } else if (estate.getPriceDifferenceFlag() == 0) {
        holder.mChangeV.setTextColor(ContextCompat.getColor(context, R.color.black_flat));
        } else if (estate.getPriceDifferenceFlag() == -1) {
        holder.mChangeV.setTextColor(ContextCompat.getColor(context, R.color.green_fall));
        }

        holder.mChangeV.setText(estate.getPriceDifference());
        // Same color rule as above, applied to the monthly change through getIncrementFlag.
        if (estate.getIncrementFlag() == 1) {
        holder.mMonthChangeV.setTextColor(ContextCompat.getColor(context, R.color.red_rise));
        } else if (estate.getIncrementFlag() == 0) {
        holder.mMonthChangeV.setTextColor(ContextCompat.getColor(context, R.color.black_flat));
        } else if (estate.getIncrementFlag() == -1) {
        holder.mMonthChangeV.setTextColor(ContextCompat.getColor(context, R.color.green_fall));
        }
        holder.mMonthChangeV.setText(estate.getIncrement());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
@Override
@SensorsDataInstrumented
public void onClick(View v) {
        Intent intent = new Intent(context, HousePropertyActivity.class);
        // HousePropertyActivity receives the estate's id under the "gujiaId" extra key.
        intent.putExtra("gujiaId", estate.getGujiaId());
        context.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        });
        holder.mAvegPrice.setText(estate.getAveragePrice());
        }

@Override
public int getItemCount() {
        return estates.size();
        }
static class Item7RecyclerViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.frag_property_desc)
         TextView mDescV;
        @BindView(R.id.frag_property_price)
         TextView mPriceV;
        @BindView(R.id.frag_property_change)
         TextView mChangeV;
        @BindView(R.id.frag_property_month_change)
         TextView mMonthChangeV;
        @BindView(R.id.frag_house_aveg_price)
         TextView mAvegPrice;

        public Item7RecyclerViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                }
        }
}
