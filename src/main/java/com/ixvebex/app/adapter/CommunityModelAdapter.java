/*
 * Binds CommunityModel floor plans to RecyclerView cards that show a picture, the frame and area
 * joined together, and the house number. Clicking a card reports the view and its bound position
 * to an optional OnItemClickCallback. That callback can be set or replaced at any time, because it
 * is read only when a click happens.
 */
package com.ixvebex.app.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.community.CommunityModel;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

/**
 * 项目户型列表
 */
public class CommunityModelAdapter extends RecyclerView.Adapter<CommunityModelAdapter.CommunityModelViewHolder> {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<CommunityModel> communityModelList;
    // item点击回调
    private OnItemClickCallback callback;

    public CommunityModelAdapter(Context context, List<CommunityModel> communityModelList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.communityModelList = communityModelList;
    }

    @Override
    public int getItemCount() {
        return communityModelList.size();
    }

    @Override
    public void onBindViewHolder(CommunityModelViewHolder holder, final int position) {
        // Only a placeholder is given; no error drawable is set for this image.
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).load(context, communityModelList.get
                (position).getPic(), holder.imgModel);
        // Frame and area are joined by one space; a null part prints as "null" through string
        // concatenation.
        holder.txtFrame.setText(communityModelList.get(position).getHouseFrame() + " " +
                communityModelList.get(position).getHouseArea());
        holder.txtNo.setText(communityModelList.get(position).getHouseNo());

        // The listener is replaced on each bind and captures that bind's position; a null callback
        // makes the click do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public CommunityModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommunityModelViewHolder(layoutInflater.inflate(R.layout.item_community_model,
                parent, false));
    }

    /**
     * item点击回调
     */
    public interface OnItemClickCallback {
        /**
         * position is the adapter position captured when the row was bound.
         */
        void onItemClick(View view, int position);
    }

    /**
     * 设置点击回调
     *
     * @param callback 点击回调
     */
    public void setOnItemClickCallback(OnItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * 项目户型viewHolder
     */
    public static class CommunityModelViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgModel;
        private TextView txtFrame;
        private TextView txtNo;

        public CommunityModelViewHolder(View itemView) {
            super(itemView);
            imgModel = (ImageView) itemView.findViewById(R.id.img_model);
            txtFrame = (TextView) itemView.findViewById(R.id.txt_frame);
            txtNo = (TextView) itemView.findViewById(R.id.txt_no);
        }
    }
}
