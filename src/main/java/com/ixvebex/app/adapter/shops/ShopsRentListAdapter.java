/*
 * Binds rental listings to the shared second-hand row layout, filling title, house frame, price,
 * layer with decoration degree, floor name, build area and photo. The layout's label and collect
 * icon are hidden on every bind because this list uses neither. A view holder kept in each row's
 * tag lets recycled rows skip the view lookups.
 */
package com.ixvebex.app.adapter.shops;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.rent.Rent;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

/**
 * 商铺出租数据适配器
 */

public class ShopsRentListAdapter extends BaseAdapter {

    /**
     * Held by reference, and row count and contents follow whatever the caller's list holds when
     * the view refreshes.
     */
    private List<Rent> rentList;
    private Context context;

    public ShopsRentListAdapter(Context context, List<Rent> rentList) {
        this.context = context;
        this.rentList = rentList;
    }

    @Override
    public int getCount() {
        return rentList.size();
    }

    @Override
    public Object getItem(int position) {
        return rentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShopsRentViewHolder viewHolder;

        // Only a newly inflated row does the lookups, and recycled rows take their holder from the
        // tag.
        if(convertView == null) {
            viewHolder = new ShopsRentViewHolder();

            // Reuses the second-hand list layout, which is why the label and collect views are
            // looked up only to be hidden.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_second_list, null);

            viewHolder.labelText = (TextView) convertView.findViewById(R.id.txt_label);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.houseFrameText = (TextView) convertView.findViewById(R.id.txt_house_frame);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.layerText = (TextView) convertView.findViewById(R.id.txt_layer);
            viewHolder.communityText = (TextView) convertView.findViewById(R.id.txt_community);
            viewHolder.areaText = (TextView) convertView.findViewById(R.id.txt_area);
            viewHolder.rentImage = (RoundedImageView) convertView.findViewById(R.id.img_second);
            viewHolder.collectIcon = (ImageView) convertView.findViewById(R.id.img_collect);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ShopsRentViewHolder) convertView.getTag();
        }

        // Hidden on each bind so that no recycled row can show the label.
        viewHolder.labelText.setVisibility(View.GONE);

        viewHolder.titleText.setText(rentList.get(position).getTitle());

        viewHolder.houseFrameText.setText(rentList.get(position).getHouseFrame());

        viewHolder.priceText.setText(rentList.get(position).getPrice());

        // Layer and decoration degree share one line joined by a single space, and a null value
        // would appear as the text null through string concatenation.
        viewHolder.layerText.setText(rentList.get(position).getLayer() + " " + rentList.get(position).getDecorationDegree());

        // The community view shows the listing's floor name.
        viewHolder.communityText.setText(rentList.get(position).getFloor());

        viewHolder.areaText.setText(rentList.get(position).getBuildArea());

        // The default gallery background covers both loading and a failed load.
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, rentList.get(position).getImgUrl(), viewHolder.rentImage);

        // The collect icon from the shared layout stays hidden in this list.
        viewHolder.collectIcon.setVisibility(View.GONE);

        return convertView;
    }


    /**
     * Caches the nine child views of a rental row for reuse on recycled views.
     */
    static class ShopsRentViewHolder {

        private TextView labelText;
        private TextView titleText;
        private TextView houseFrameText;
        private TextView priceText;
        private TextView layerText;
        private TextView communityText;
        private TextView areaText;
        private RoundedImageView rentImage;
        private ImageView collectIcon;
    }

}
