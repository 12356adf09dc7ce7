/*
 * Binds House beans to rows from item_new_house, reusing recycled rows through a HouseViewHolder
 * kept in each row's tag. Besides the picture and text fields, it hides the unit price when both
 * prices equal the same literal marker, and, when enabled at construction, shows a collect icon.
 * Tapping the icon asks CollectHelper to add or remove the house; only when the helper calls back
 * does the adapter flip the house's isCollect flag in the backing list and redraw, so the icon
 * image is rebuilt from that flag on the next bind.
 */
package com.ixvebex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.newhouse.House;
import app.condition.CollectHelper;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

public class HouseListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<House> houseList;
    /**
     * Off unless the constructor receives at least one extra argument.
     */
    private boolean collectVisiable = false;

    public HouseListAdapter(Context context, List<House> houseList, boolean... collectVisiable) {
        this.context = context;
        this.houseList = houseList;
        this.inflater = LayoutInflater.from(context);
        // Only the number of varargs is checked, not their values: new HouseListAdapter(ctx, list,
        // false) still turns the icon on, while new HouseListAdapter(ctx, list) leaves it off.
        if (collectVisiable.length > 0) {
            this.collectVisiable = true;
        }
    }

    @Override
    public int getCount() {
        return houseList.size();
    }

    @Override
    public Object getItem(int position) {
        return houseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Kept as a local, so each bind works on the holder of the row it is filling.
        HouseViewHolder holder;
        if (convertView == null) {
            holder = new HouseViewHolder();
            convertView = inflater.inflate(R.layout.item_new_house, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_house_name);
            holder.roomInfoText = (TextView) convertView.findViewById(R.id.txt_room_info);
            holder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
            holder.addressText = (TextView) convertView.findViewById(R.id.txt_address);
            holder.totalPriceText = (TextView) convertView.findViewById(R.id.txt_total_price);
            holder.sellScheduleText = (TextView) convertView.findViewById(R.id.txt_sellSchedule);
            holder.updateTimeText = (TextView) convertView.findViewById(R.id.txt_update);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.img_house);
            holder.collectIcon = (ImageView) convertView.findViewById(R.id.img_collect);
            convertView.setTag(holder);
        } else {
            holder = (HouseViewHolder) convertView.getTag();
        }

        House house = houseList.get(position);
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, house.getPic(), holder.image);
        holder.nameText.setText(house.getTitle());
        // Upper layer, layout and area are joined with single spaces into one text view.
        holder.roomInfoText.setText(house.getUpLayer() + " " + house.getHouseFrame() + " " + house.getHouseArea());
        holder.addressText.setText(house.getAddress());
        // The unit price is hidden only when both unit and total price equal the literal; if just
        // one of them does, the unit price still shows its value. INVISIBLE keeps the row's layout
        // unchanged, and the total price is set below in every case.
        if (house.getPrice().equals("待定") && house.getTotalPrice().equals("待定")) {
            holder.priceText.setVisibility(View.INVISIBLE);
        } else {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(house.getPrice());
        }
        holder.totalPriceText.setText(house.getTotalPrice());
        holder.sellScheduleText.setText(house.getSellSchedule());
        holder.updateTimeText.setText(house.getUpdateTime());

        if (collectVisiable) {
            holder.collectIcon.setVisibility(View.VISIBLE);
            // A value of 1 means collected; any other value shows the not-collected icon.
            if (house.getIsCollect() == 1) {
                holder.collectIcon.setImageResource(R.drawable.ic_collected_list);
            } else {
                holder.collectIcon.setImageResource(R.drawable.ic_collect_list);
            }
            // A new listener is attached on each bind so a recycled icon acts on the position it
            // now shows, not the one it was first created for.
            holder.collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State is read from the list at click time rather than from the house
                    // captured at bind time, so a change made by an earlier completed callback is
                    // taken into account.
                    if (houseList.get(position).getIsCollect() == 1) {
                        // Add and remove pass the same type code 8 and the house id as a string;
                        // the list flag changes only inside onComplete, so if the helper never
                        // calls it, the icon stays as it was.
                        CollectHelper.removeCollect(context, 8, String.valueOf(houseList.get(position).getHouseId()), new CollectHelper.CollectCallback() {
                            @Override
                            public void onComplete() {
                                houseList.get(position).setIsCollect(0);
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        CollectHelper.addPublicCollect(context, 8, String.valueOf(houseList.get(position).getHouseId()), houseList.get(position).getTitle(), new CollectHelper.CollectCallback() {
                            @Override
                            public void onComplete() {
                                houseList.get(position).setIsCollect(1);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        } else {
            // GONE removes the icon from the layout entirely when collecting is disabled.
            holder.collectIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class HouseViewHolder {
        private TextView nameText;
        private TextView roomInfoText;
        private TextView priceText;
        private TextView addressText;
        private TextView totalPriceText;
        private TextView sellScheduleText;
        private TextView updateTimeText;
        private RoundedImageView image;
        private ImageView collectIcon;
    }
}
