/*
 * Binds second-hand shop listings to a dedicated row layout with title, house frame plus build
 * area, average price, layer, floor name, total price, photo and a corner label. The corner label
 * is shown only for entries whose getTrueHouse value is exactly 1. A view holder kept in each
 * row's tag lets recycled rows be rebound without new lookups. Every field and the label's
 * visibility are set on each bind, so nothing stale remains from the entry a recycled row last
 * showed.
 */
package com.ixvebex.app.adapter.shops;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.app.widget.CornerLabelView;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

/**
 * 商铺二手房数据适配器
 */

public class ShopsSecondListAdapter extends BaseAdapter {

    /**
     * Kept by reference, and getCount and getView read it directly on each call.
     */
    private List<Second> secondList;
    private Context context;


    public ShopsSecondListAdapter(Context context, List<Second> secondList) {
        this.context = context;
        this.secondList = secondList;
    }

    @Override
    public int getCount() {
        return secondList.size();
    }

    @Override
    public Object getItem(int position) {
        return secondList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShopsSecondViewHolder viewHolder;

        // New rows are inflated and their child views cached once, and recycled rows reuse the
        // cached holder.
        if(convertView == null) {
            viewHolder = new ShopsSecondViewHolder();

            // This list has its own layout, which includes the corner label and a separate
            // total-price view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shops_second_list, null);

            viewHolder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.houseFrameText = (TextView) convertView.findViewById(R.id.txt_house_frame);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.layerText = (TextView) convertView.findViewById(R.id.txt_layer);
            viewHolder.communityText = (TextView) convertView.findViewById(R.id.txt_community);
            viewHolder.totalPriceText = (TextView) convertView.findViewById(R.id.txt_total_price);
            viewHolder.secondImage = (RoundedImageView) convertView.findViewById(R.id.img_second);
            viewHolder.cornerLabel = (CornerLabelView) convertView.findViewById(R.id.clv_second);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ShopsSecondViewHolder) convertView.getTag();
        }

        viewHolder.titleText.setText(secondList.get(position).getTitle());

        // House frame and build area are joined into one line with a spaced bar between them.
        viewHolder.houseFrameText.setText(secondList.get(position).getHouseFrame() + " | " + secondList.get(position).getBuildArea());

        // The main price view shows the average price, while the total-price view below receives
        // getPrice.
        viewHolder.priceText.setText(secondList.get(position).getAveragePrice());

        viewHolder.layerText.setText(secondList.get(position).getLayer());

        viewHolder.communityText.setText(secondList.get(position).getFloor());

        viewHolder.totalPriceText.setText(secondList.get(position).getPrice());

        // The default gallery background shows during loading and after a failed load.
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, secondList.get(position).getImgUrl(), viewHolder.secondImage);

        // Only a value of exactly 1 shows the label, and any other value hides it with GONE, so a
        // recycled row never keeps the label by mistake.
        if(secondList.get(position).getTrueHouse() == 1) {
            viewHolder.cornerLabel.setVisibility(View.VISIBLE);
        }else {
            viewHolder.cornerLabel.setVisibility(View.GONE);
        }


        return convertView;
    }


    /**
     * Holds the eight child views of a second-hand shop row so rebinding skips findViewById.
     */
    static class ShopsSecondViewHolder {

        private TextView titleText;
        private TextView houseFrameText;
        private TextView priceText;
        private TextView layerText;
        private TextView communityText;
        private TextView totalPriceText;
        private RoundedImageView secondImage;
        private CornerLabelView cornerLabel;

    }
}
