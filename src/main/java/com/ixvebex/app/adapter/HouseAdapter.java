/*
 * Shows new-house project entries as RecyclerView rows and opens HouseDetailActivity on tap. The
 * list changes only through clear and addHouses, and both redraw every row. onBindViewHolder fills
 * a recycled holder with one House's picture, title, room info, address, prices, sales schedule
 * and update time. setSearchInfo stores the keyword and page, which the click handler sends with
 * the tapped house's fields and position as a "searchResult" event.
 */
package com.ixvebex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.HouseDetailActivity;
import com.ixvebex.app.bean.newhouse.House;
import com.ixvebex.app.bean.sensors.SearchResultBean;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.SensorsTracker;
import app.location.StringUtils;

import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;

import util.ServiceLocator;

import com.ixvebex.library.image.ImageLoader;

public class HouseAdapter extends RecyclerView.Adapter<HouseAdapter.HouseViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list, empty at construction.
     */
    private List<House> houses;
    private String keyword;
    private int pageNumber;

    public HouseAdapter(Context context) {
        this.context = context;
        houses = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Uses the same event name as the floor-plan adapter. It fills the newhouse id and name and
     * the area, and sets the search type to "楼盘".
     */
    private void trackSearchResult(House house,int position){

        SearchResultBean searchResultBean = new SearchResultBean();
        searchResultBean.setKeyword(keyword);
        searchResultBean.setPosition_number(position);
        searchResultBean.setPage_number(pageNumber);
        searchResultBean.setNewhouse_id(String.valueOf(house.getHouseId()));
        searchResultBean.setNewhouse_name(house.getTitle());
        // The area, total price and unit price strings are handed to StringUtils.parseLeadingFloat
        // with their unit suffixes "㎡", "万" and "元".
        searchResultBean.setSearchtag_areainterval(StringUtils.parseLeadingFloat(house.getHouseArea(),"㎡"));
        searchResultBean.setSearchtag_pricinterval(StringUtils.parseLeadingFloat(house.getTotalPrice(),"万"));
        searchResultBean.setSearchtag_doormodel(house.getHouseFrame());
        searchResultBean.setSearchtag_unitpriceinterval(StringUtils.parseLeadingFloat(house.getPrice(),"元"));
        searchResultBean.setSales_status(house.getSellSchedule());
        searchResultBean.setSearch_type("楼盘");

        SensorsTracker.track2(searchResultBean,"searchResult");
    }
    public void clear() {
        houses.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the end. For paged loading, call it once per page in order, after an optional
     * clear.
     */
    public void addHouses(List<House> datas) {
        houses.addAll(datas);
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(HouseViewHolder holder, final int position) {
        final House house = houses.get(position);
        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .error(R.drawable.bg_gallery_default)
                .load(context, house.getPic(), holder.imgHouse);

        holder.txtHouseName.setText(house.getTitle());
        // Layer, house frame and area are joined by single spaces: "a", "b" and "c" give "a b c".
        holder.txtRoomInfo.setText(house.getUpLayer() + " " + house.getHouseFrame() + " " + house.getHouseArea());
        holder.txtAddress.setText(house.getAddress());
        // The unit price is hidden only when both prices equal "待定". Price "待定" with total "300万"
        // still shows "待定". Visibility is set in both branches because holders are reused.
        if (house.getPrice().equals("待定") && house.getTotalPrice().equals("待定")) {
            holder.txtPrice.setVisibility(View.INVISIBLE);
        } else {
            holder.txtPrice.setVisibility(View.VISIBLE);
            holder.txtPrice.setText(house.getPrice());
        }
        holder.txtTotalPrice.setText(house.getTotalPrice());
        holder.txtSellSchedule.setText(house.getSellSchedule());
        holder.txtUpdate.setText(house.getUpdateTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context,"site"));
                // The detail screen receives the house id and layer number under the keys
                // "houseId" and "layerNumber".
                bundle.putInt("houseId", house.getHouseId());
                bundle.putInt("layerNumber", house.getLayerNumber());
                Intent intent = new Intent(context, HouseDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

                // 埋点
                trackSearchResult(house,position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public HouseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.new_house_item, parent, false);
        return new HouseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }

    /**
     * Read at tap time. Until it is called, keyword is null and page is 0.
     */
    public void setSearchInfo(String keyword, int page){
        this.keyword = keyword;
        this.pageNumber = page;
    }

    /**
     * Field names and ids must match HouseAdapter$HouseViewHolder_ViewBinding, which
     * ButterKnife.bind uses.
     */
    static class HouseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_house_name)
        TextView txtHouseName;
        @BindView(R.id.txt_room_info)
        TextView txtRoomInfo;
        @BindView(R.id.txt_price)
        TextView txtPrice;
        @BindView(R.id.txt_address)
        TextView txtAddress;
        @BindView(R.id.txt_total_price)
        TextView txtTotalPrice;
        @BindView(R.id.txt_sellSchedule)
        TextView txtSellSchedule;
        @BindView(R.id.txt_update)
        TextView txtUpdate;
        @BindView(R.id.img_house)
        RoundedImageView imgHouse;
        @BindView(R.id.img_collect)
        ImageView imgCollect;

        public HouseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
