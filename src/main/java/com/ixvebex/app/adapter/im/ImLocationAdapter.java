/*
 * Lists Baidu map points of interest in a RecyclerView, with one selected row marked by a visible,
 * checked box. The list lives inside the adapter and is filled through addLocation or
 * addLocations, and each of these resets the selection to the first row. A row tap reports the
 * PoiInfo to the listener and moves the selection there. Every row is then redrawn, so only one
 * check box stays visible.
 */
package com.ixvebex.app.adapter.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ixvebex.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ImLocationAdapter extends RecyclerView.Adapter<ImLocationAdapter.LoactionViewHolder> {

    private List<PoiInfo> locations;
    private LayoutInflater inflater;
    private Context context;
    private LocationItemClickListener itemClickListener;
    /**
     * Index of the marked row; it starts at 0, so the first entry is selected as soon as one
     * exists.
     */
    private int selectedPosition=0;
    public ImLocationAdapter(Context context) {
        this.context = context;
        locations = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void clear(){
        locations.clear();
        notifyDataSetChanged();
    }

    public void addLocation(PoiInfo poi) {
        locations.add(poi);
        // Adding items moves the mark back to row 0 rather than keeping an earlier choice.
        selectedPosition=0;
        notifyDataSetChanged();
    }

    public  void addLocations(List<PoiInfo> poiList){
        locations.addAll(poiList);
        selectedPosition=0;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final LoactionViewHolder holder,final  int position) {
        final PoiInfo location = locations.get(position);
        holder.mSiteV.setText(location.name);
        holder.mAddressV.setText(location.address);
        // Only the selected row shows the box; other rows just hide it, since holders are reused
        // across positions.
        if(position==selectedPosition){
            if(holder.mCheckBox.getVisibility()==View.GONE) {
                holder.mCheckBox.setVisibility(View.VISIBLE);
            }
            holder.mCheckBox.setChecked(true);
        }else {
            if(holder.mCheckBox.getVisibility()==View.VISIBLE) {
                holder.mCheckBox.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(location);
                    // The selection moves only when a listener is set; with none, a tap changes
                    // nothing except the tracking call below.
                    selectedPosition=position;
                    // A full refresh lets the previously marked row hide its box and the newly
                    // marked row show its box.
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public LoactionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.im_location_item, viewGroup, false);
        return new LoactionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }


    static class LoactionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.im_location_site)
        TextView mSiteV;
        @BindView(R.id.im_location_address)
        TextView mAddressV;
        @BindView(R.id.im_location_item_check)
        CheckBox mCheckBox;


        public LoactionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(LocationItemClickListener listener){
        this.itemClickListener=listener;
    }

    public interface LocationItemClickListener{
        void onItemClick(PoiInfo location);
    }
}
