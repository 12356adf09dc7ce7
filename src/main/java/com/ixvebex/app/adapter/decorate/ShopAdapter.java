/*
 * Backs a list widget with one row per Shop from the list given to the constructor. getView
 * inflates a row only when the widget passes no recycled view, and keeps that row's child views in
 * a ShopViewHolder stored as the view's tag. On every call it refills the distance, short name,
 * address, colored product count and logo. The list is held by reference, so changes appear once
 * the owner notifies the adapter.
 */
package com.ixvebex.app.adapter.decorate;

import app.device.ResourceUtils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.Shop;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

    private Context context;
    private List<Shop> shopList;

    /**
     * Keeps the caller's list itself, and getCount and getView read it on every call, so the list
     * must not be null.
     */
    public ShopAdapter(Context context, List<Shop> shopList) {
        this.context = context;
        this.shopList = shopList;
    }

    @Override
    public int getCount() {
        return shopList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShopViewHolder holder;
        // A null convertView means no recycled row is available, so the child-view lookups run
        // once here and not on every bind.
        if (convertView == null) {
            holder = new ShopViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_d_shop, parent, false);
            holder.imageView = convertView.findViewById(R.id.img_company);
            holder.distanceView = convertView.findViewById(R.id.txt_distance);
            holder.companyView = convertView.findViewById(R.id.txt_company);
            holder.addressView = convertView.findViewById(R.id.txt_address);
            holder.productView = convertView.findViewById(R.id.txt_product);
            convertView.setTag(holder);
        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }
        holder.distanceView.setText(shopList.get(position).getDistance());
        holder.companyView.setText(shopList.get(position).getShopNameShort());
        holder.addressView.setText(shopList.get(position).getAddress());
        // The text before the count is five characters long, which is why the color span starts at
        // index 5. It ends at length minus one so the trailing unit character stays uncolored. For
        // a count of 12 the text is 8 characters and the span covers indices 5 to 7, the digits
        // "12".
        SpannableString s = new SpannableString("产品数量：" + shopList.get(position).getMaterialCount() + "个");
        s.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(context, R.color.green_500)), 5, s.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   // 设置部分颜色
        holder.productView.setText(s);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The same default drawable is given as both the placeholder and the error image for the
        // logo.
        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .error(R.drawable.bg_gallery_default)
                .load(context, shopList.get(position).getLogo(), holder.imageView);
        return convertView;
    }

    /**
     * Caches the five child views that are looked up once per inflated row.
     */
    static class ShopViewHolder {
        RoundedImageView imageView;
        TextView distanceView;
        TextView companyView;
        TextView addressView;
        TextView productView;
    }
}
