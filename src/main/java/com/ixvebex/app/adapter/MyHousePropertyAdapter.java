/*
 * Lists estate entries as rows, each showing a description, a monthly price, two change figures
 * coloured by direction and an average price. Tapping a row opens HousePropertyActivity with the
 * entry's gujiaId. addItems is the only way to change the list: it appends and redraws every row.
 */
package com.ixvebex.app.adapter;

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

import java.util.ArrayList;
import java.util.List;

public class MyHousePropertyAdapter extends RecyclerView.Adapter<MyHousePropertyAdapter.Item7RecyclerViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Only grows, since no method here removes entries.
     */
    private List<MediaEstateList> items;


    public MyHousePropertyAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void addItems(List<MediaEstateList> datas) {
        items.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Item7RecyclerViewHolder holder, int position) {
        final MediaEstateList item = items.get(position);
        // The description is "【city】 floor，area，frame" with full-width brackets and commas: city
        // "C", floor "F", area "A" and frame "H" give "【C】 F，A，H".
        holder.mDescV.setText("【" + item.getCityName() + "】 " + item.getFloor() + "，" + item.getBuildArea() + "，" + item.getHouseFrame());
        holder.mPriceV.setText(item.getMonthPrice());
        // Flags 1, 0 and -1 select the red_rise, black_flat and green_fall colours. Any other
        // value sets no colour, so the reused view keeps the colour from its previous bind.
        if (item.getPriceDifferenceFlag() == 1) {
            holder.mChangeV.setTextColor(ContextCompat.getColor(context, R.color.red_rise));
        } else if (item.getPriceDifferenceFlag() == 0) {
            holder.mChangeV.setTextColor(ContextCompat.getColor(context, R.color.black_flat));
        } else if (item.getPriceDifferenceFlag() == -1) {
            holder.mChangeV.setTextColor(ContextCompat.getColor(context, R.color.green_fall));
        }
        holder.mChangeV.setText(item.getPriceDifference());
        // The same flag-to-colour mapping, applied to the monthly change figure.
        if (item.getIncrementFlag() == 1) {
            holder.mMonthChangeV.setTextColor(ContextCompat.getColor(context, R.color.red_rise));
        } else if (item.getIncrementFlag() == 0) {
            holder.mMonthChangeV.setTextColor(ContextCompat.getColor(context, R.color.black_flat));
        } else if (item.getIncrementFlag() == -1) {
            holder.mMonthChangeV.setTextColor(ContextCompat.getColor(context, R.color.green_fall));
        }
        holder.mMonthChangeV.setText(item.getIncrement());
        // Each bind replaces the row's listener with one that captures this item. The id is passed
        // under the extra key "gujiaId".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(context, HousePropertyActivity.class);
                intent.putExtra("gujiaId", item.getGujiaId());
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.mAvegPrice.setText(item.getAveragePrice());
    }

    @Override
    public Item7RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent's layout params apply while RecyclerView attaches
        // the row itself.
        View view = inflater.inflate(R.layout.my_house_property_item, parent, false);
        return new Item7RecyclerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Field names and ids must match MyHousePropertyAdapter$Item7RecyclerViewHolder_ViewBinding,
     * which ButterKnife.bind uses to fill them.
     */
    static class Item7RecyclerViewHolder extends RecyclerView.ViewHolder {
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
