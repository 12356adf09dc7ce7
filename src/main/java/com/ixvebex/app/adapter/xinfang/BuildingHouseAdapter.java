/*
 * Shows the Sale list passed to the constructor as one row per entry, with four values written as
 * text. A row tap sends the tapped view and its position to a listener. The list reference is kept
 * as given and read on every count and bind. Changes to it only appear in the RecyclerView after a
 * notify call.
 */
package com.ixvebex.app.adapter.xinfang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.newhouse.Sale;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listener.OnViewItemClickListener;

import java.util.List;

public class BuildingHouseAdapter extends RecyclerView.Adapter<BuildingHouseAdapter.BuildingHouseViewHolder> {

    private LayoutInflater inflater;
    private OnViewItemClickListener itemClickListener;
    /**
     * getItemCount calls size() on this list with no null check, so the constructor must receive a
     * non-null list.
     */
    private List<Sale> sales;

    public BuildingHouseAdapter(Context context, List<Sale> sales) {
        this.sales = sales;
        // The inflater is created once from the context and reused by every onCreateViewHolder
        // call.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(BuildingHouseViewHolder holder, final int position) {
        Sale sale = sales.get(position);
        // Appending "" turns each getter's value into its String form, so setText shows the value
        // itself whatever type the getter returns.
        holder.mTvLayerNumber.setText(sale.getLayerNumber() + "");
        holder.mTvLayerPrice.setText(sale.getLayerPrice() + "");
        holder.mTvHouseArea.setText(sale.getHouseArea() + "");
        holder.mTvLayerTotalPrice.setText(sale.getLayerTotalPrice() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The callback gets both the tapped row view and the position captured at this
                // bind. Tracking runs whether or not a listener is set.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BuildingHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BuildingHouseViewHolder(inflater.inflate(R.layout.item_building_house, parent, false));
    }

    @Override
    public int getItemCount() {
        return sales.size();
    }

    /**
     * Holds the four sale row TextViews, which ButterKnife.bind fills from itemView in the
     * constructor.
     */
    static class BuildingHouseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_layer_number_tv)
        TextView mTvLayerNumber;

        @BindView(R.id.item_house_area_tv)
        TextView mTvHouseArea;

        @BindView(R.id.item_layer_price_tv)
        TextView mTvLayerPrice;

        @BindView(R.id.item_layer_total_price_tv)
        TextView mTvLayerTotalPrice;

        BuildingHouseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
