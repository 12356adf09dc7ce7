/*
 * Lists House entries as rows with a picture, title, room info, address, prices, sale status and
 * update time, plus an optional collect toggle. getView builds or reuses a row through a holder
 * stored in the view tag and fills it from the house at that position. When collecting is enabled,
 * tapping the icon asks CollectHelper to add or remove the house. Only when that call's callback
 * completes does the adapter flip the house's isCollect flag in the shared list and redraw, so the
 * icon follows the reported result.
 */
package app.adapter;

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
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.condition.CollectHelper;
import com.ixvebex.library.image.ImageLoader;

public class HouseListAdapter extends BaseAdapter {
	private List<House> houses;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Off by default; turned on when the constructor receives any extra argument.
	 */
	private boolean showCollect = false;

	public HouseListAdapter(Context context, List<House> houses, boolean... isShowCollect) {
		this.context = context;
		this.houses = houses;
		this.inflater = LayoutInflater.from(context);
		// Only the number of extra arguments is checked, not their values, so passing false still
		// turns the collect icon on.
		if (isShowCollect.length > 0) {
			showCollect = true;
		}
	}

	@Override
	public int getCount() {
		return houses.size();
	}

	@Override
	public Object getItem(int position) {
		return houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HouseViewHolder holder;
		if (convertView == null) {
			holder = new HouseViewHolder();
			convertView = inflater.inflate(R.layout.item_new_house, null);
			holder.houseNameText = (TextView) convertView.findViewById(R.id.txt_house_name);
			holder.roomInfoText = (TextView) convertView.findViewById(R.id.txt_room_info);
			holder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
			holder.addressText = (TextView) convertView.findViewById(R.id.txt_address);
			holder.totalPriceText = (TextView) convertView.findViewById(R.id.txt_total_price);
			holder.sellScheduleText = (TextView) convertView.findViewById(R.id.txt_sellSchedule);
			holder.updateText = (TextView) convertView.findViewById(R.id.txt_update);
			holder.housePicImage = (RoundedImageView) convertView.findViewById(R.id.img_house);
			holder.collectImage = (ImageView) convertView.findViewById(R.id.img_collect);
			convertView.setTag(holder);
		} else {
			holder = (HouseViewHolder) convertView.getTag();
		}
		House house = houses.get(position);
		ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, house.getPic(),
				holder.housePicImage);
		holder.houseNameText.setText(house.getTitle());
		holder.roomInfoText.setText(house.getUpLayer() + " " + house.getHouseFrame() + " " + house.getHouseArea());
		holder.addressText.setText(house.getAddress());
		// The unit price is hidden only when both the price and the total price equal the literal
		// 待定, and INVISIBLE keeps its space in the row. In every other case the unit price is
		// shown, and the total price is set below either way.
		if (house.getPrice().equals("待定") && house.getTotalPrice().equals("待定")) {
			holder.priceText.setVisibility(View.INVISIBLE);
		} else {
			holder.priceText.setVisibility(View.VISIBLE);
			holder.priceText.setText(house.getPrice());
		}
		holder.totalPriceText.setText(house.getTotalPrice());
		holder.sellScheduleText.setText(house.getSellSchedule());
		holder.updateText.setText(house.getUpdateTime());
		if (showCollect) {
			holder.collectImage.setVisibility(View.VISIBLE);
			// An isCollect value of 1 picks the collected icon; any other value shows the
			// uncollected one.
			if (house.getIsCollect() == 1) {
				holder.collectImage.setImageResource(R.drawable.ic_collected_list);
			} else {
				holder.collectImage.setImageResource(R.drawable.ic_collect_list);
			}
			holder.collectImage.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// The flag is read from the list at tap time, so it reflects any change made
					// by an earlier callback. Each branch changes the list and redraws only inside
					// onComplete.
					if (houses.get(position).getIsCollect() == 1) {
						CollectHelper.removeCollect(context, 8, String.valueOf(houses.get(position).getHouseId()), new CollectHelper.CollectCallback() {
							@Override
							public void onComplete() {
								houses.get(position).setIsCollect(0);
								notifyDataSetChanged();
							}
						});
					} else {
						CollectHelper.addPublicCollect(context, 8, String.valueOf(houses.get(position).getHouseId()), houses.get(position).getTitle(), new CollectHelper.CollectCallback() {
							@Override
							public void onComplete() {
								houses.get(position).setIsCollect(1);
								notifyDataSetChanged();
							}
						});
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		} else {
			// GONE removes the icon's space entirely when collecting is disabled.
			holder.collectImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class HouseViewHolder {
		private RoundedImageView housePicImage;
		private TextView houseNameText, roomInfoText,addressText, priceText, totalPriceText, updateText, sellScheduleText;
		private ImageView collectImage;

	}

}
