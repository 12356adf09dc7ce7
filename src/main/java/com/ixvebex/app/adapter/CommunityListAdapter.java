/*
 * Shows Community projects in a ListView row by row: the name taken from getFloor(), the price, a
 * distance or address line, a second-hand listing count and a photo. Views are recycled through a
 * CommunityViewHolder kept in each row's tag. All row values are read from the list at bind time,
 * and the adapter keeps the caller's list without copying it.
 */
package com.ixvebex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.community.Community;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

/**
 * 项目列表
 */
public class CommunityListAdapter extends BaseAdapter {
    private List<Community> communityList;
    private Context context;

    public CommunityListAdapter(Context context, List<Community> communityList) {
        this.context = context;
        this.communityList = communityList;
    }

    @Override
    public int getCount() {
        return communityList.size();
    }

    @Override
    public Object getItem(int position) {
        return communityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CommunityViewHolder();
            // Inflated with a null root, which the SuppressLint covers; the layout root's layout_
            // attributes then have no parent to apply to.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_list, null);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.txtAddress = (TextView) convertView.findViewById(R.id.txt_address);
            viewHolder.txtCount = (TextView) convertView.findViewById(R.id.txt_count);
            viewHolder.imgCommunity = (RoundedImageView) convertView.findViewById(R.id.img_community);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommunityViewHolder) convertView.getTag();
        }
        viewHolder.txtName.setText(communityList.get(position).getFloor());
        viewHolder.txtPrice.setText(communityList.get(position).getPrice());
        // Distance wins whenever it is non-empty; a null or empty distance falls back to the
        // address, and both end up in the same txtAddress view.
        if (!TextUtils.isEmpty(communityList.get(position).getDistance())) {
            viewHolder.txtAddress.setText(communityList.get(position).getDistance());
        } else {
            viewHolder.txtAddress.setText(communityList.get(position).getAddress());
        }
        // A sale count of 12 renders as "二手房：12套".
        viewHolder.txtCount.setText("二手房：" + communityList.get(position).getSaleCount() + "套");

        // Called on every bind so that a recycled row loads the new photo; bg_gallery_default
        // serves as both placeholder and error image.
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default)
                .error(R.drawable.bg_gallery_default).load(context,
                communityList.get(position).getPhoto(), viewHolder.imgCommunity);
        return convertView;
    }

    static class CommunityViewHolder {
        private TextView txtName;
        private TextView txtPrice;
        private TextView txtAddress;
        private TextView txtCount;
        private RoundedImageView imgCommunity;
    }
}
