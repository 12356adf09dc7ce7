/*
 * Shows a list of Community records as RecyclerView rows. Each row has a photo, a name, a price,
 * an address and a second-hand listing count. onCreateViewHolder inflates the row layout, and the
 * holder binds its views with ButterKnife. onBindViewHolder fills the row and sets a click handler
 * that opens CommunityDetailActivity for that community. The adapter reads the list passed to its
 * constructor directly and has no methods of its own to change it.
 */
package com.ixvebex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.community.Community;
import com.ixvebex.app.activity.CommunityDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SearchEmptyAdapter extends RecyclerView.Adapter<SearchEmptyAdapter.SearchEmptyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Community> communities;

    /**
     * The list is kept by reference and read by getItemCount and onBindViewHolder, so it must be
     * non-null.
     */
    public SearchEmptyAdapter(Context context, List<Community> communities) {
        this.context = context;
        this.communities = communities;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(SearchEmptyViewHolder holder, int position) {
        // The record is final so the click listener below can capture it. Glide shows the default
        // gallery drawable while loading and again if loading fails.
        final Community community = communities.get(position);
        ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                .load(community.getPhoto())
                .placeholder(R.drawable.bg_gallery_default))
                .error(R.drawable.bg_gallery_default))
                .into(holder.mImageView);
        holder.mFloorV.setText(community.getFloor());
        // The price and sale count get fixed labels around the raw values. For example, a sale
        // count of 12 renders as "二手房：12套".
        holder.mPriceV.setText("住宅：" + community.getPrice());
        holder.mPlaceV.setText(community.getAddress());
        holder.mNumberV.setText("二手房：" + community.getSaleCount() + "套");

        // A new listener replaces the old one on every bind. A recycled row therefore always opens
        // the community it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(context, CommunityDetailActivity.class);
                // The detail screen receives the community's floor id and its floor name under the
                // keys "floorId" and "floor".
                intent.putExtra("floorId", community.getFloorId());
                intent.putExtra("floor", community.getFloor());
                context.startActivity(intent);
                // The click is reported to the Sensors Data tracker after the activity is started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public SearchEmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        View itemView = inflater.inflate(R.layout.item_newhouse_search_community, parent, false);
        return new SearchEmptyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return communities.size();
    }

    static class SearchEmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_community_img)
        ImageView mImageView;
        @BindView(R.id.search_community_floor)
        TextView mFloorV;
        @BindView(R.id.search_community_price)
        TextView mPriceV;
        @BindView(R.id.search_community_place)
        TextView mPlaceV;
        @BindView(R.id.search_community_number)
        TextView mNumberV;

        public SearchEmptyViewHolder(View view) {
            super(view);
            // Binding fills the annotated fields from the row view, so they are usable as soon as
            // the constructor returns.
            ButterKnife.bind(this, view);
        }
    }

}
