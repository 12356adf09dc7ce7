/*
 * Lists decoration shops found by a search, one row per Shop, showing the short shop name with the
 * first keyword match coloured green. Rows reuse the company search row layout and its text view
 * id. setShops stores the list and triggers a full rebind through notifyDataSetChanged. A tap
 * reports the bound position to the OnItemSelectListener, then to the Sensors Data click tracker.
 */
package com.ixvebex.app.adapter.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.Shop;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.listener.OnItemSelectListener;

import java.util.List;

public class DecorationShopSearchAdapter extends RecyclerView.Adapter<DecorationShopSearchAdapter.DecorationSearchViewHolder> {

    /**
     * Null until setShops is called. getItemCount returns 0 meanwhile, so no row is bound.
     */
    private List<Shop> shops;

    private String keyword;
    private Context context;

    private OnItemSelectListener itemClickListener;

    public DecorationShopSearchAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public DecorationSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the company row layout, so the holder must bind the company text view id.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_decoration_company, parent, false);
        return new DecorationSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DecorationSearchViewHolder holder, int position) {
        Shop shop = shops.get(position);
        String shopNameShort = shop.getShopNameShort();

        // Matching is case-sensitive, and only the first occurrence is coloured. For example, "Oak
        // Studio" with keyword "Studio" gives startIndex 4 and a span from 4 to 10.
        if (TextUtils.isEmpty(keyword) || !shopNameShort.contains(keyword)) {
            holder.mTvShopNameShort.setText(shopNameShort);
        } else {
            int startIndex = shopNameShort.indexOf(keyword);
            SpannableString spannableString = new SpannableString(shopNameShort);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1DA838")), startIndex, startIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvShopNameShort.setText(spannableString);
        }

        // The lambda captures position at bind time and replaces the listener from the holder's
        // previous bind.
        holder.itemView.setOnClickListener(v -> {
            if (null != itemClickListener) {
                itemClickListener.onItemClick(position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return null == shops ? 0 : shops.size();
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
        notifyDataSetChanged();
    }

    /**
     * Takes effect only on later binds, so call it before setShops.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnItemClickListener(OnItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the shop-name view, bound through the company layout's text view id when
     * ButterKnife.bind runs from the constructor.
     */
    static class DecorationSearchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_decoration_company_tv)
        TextView mTvShopNameShort;

        DecorationSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
