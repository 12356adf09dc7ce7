/*
 * Shows hot activities as tiles, each with a rounded image and a title. A tap on a tile opens
 * WebActivity on that activity's URL. Every tile is a third of the width passed to the
 * constructor, so three tiles span that width. The adapter reads the caller's list in place, so
 * changes to it show only after the caller notifies the adapter.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.media.NewDeploy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.RoundCropTransformation;

import java.util.List;

public class Item5RecyclerAdapter extends RecyclerView.Adapter<Item5RecyclerAdapter.Item5RecyclerViewHolder> {

    /**
     * Kept by reference, not copied. It must not be null, because getItemCount reads its size
     * without a check.
     */
    List<NewDeploy.HotActivity> hotActivities;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the full width passed in; onBindViewHolder divides it by three for each tile.
     */
    private int itemWidth;

    public Item5RecyclerAdapter(List<NewDeploy.HotActivity> hotActivities, Context context, int screenWidth) {
        this.hotActivities = hotActivities;
        this.context = context;
        itemWidth = screenWidth;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Item5RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item5_recycler_item, parent, false);
        return new Item5RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Item5RecyclerViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.item5Rela.getLayoutParams();
        // Integer division: a width of 1080 gives tiles of 360, while 1000 gives 333, leaving one
        // pixel uncovered.
        layoutParams.width = itemWidth / 3;
        holder.item5Rela.setLayoutParams(layoutParams);
        // Declared final so the click listener below captures this row's activity instead of
        // reading the list when the tap happens.
        final NewDeploy.HotActivity hotActivity = hotActivities.get(position);
        holder.itemDesc.setText(hotActivity.getTitle());
        ((RequestBuilder) Glide.with(context).load(hotActivity.getPic()).
                transform(new RoundCropTransformation(context, 2))).into(holder.mImageView);
        holder.item5Rela.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                // The address travels under the "URL" key, the same key Item6RecyclerAdapter uses
                // when it opens WebActivity.
                bundle.putString("URL", hotActivity.getUrl());
                intent.putExtras(bundle);
                context.startActivity(intent);
                // The analytics tracking of the tap runs after the activity has been started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public int getItemCount() {
        return hotActivities.size();
    }


    static class Item5RecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item5_recycler_item_img)
         ImageView mImageView;
        @BindView(R.id.item5_recycler_item_desc)
         TextView itemDesc;

        @BindView(R.id.item5_recycler_item_rela)
        RelativeLayout item5Rela;

        public Item5RecyclerViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
