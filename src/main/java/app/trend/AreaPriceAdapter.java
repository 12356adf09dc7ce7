/*
 * Fills a list with one row per area, showing its name, average price and change ratio, coloured
 * by the direction of the change. Rows are recycled through a ViewHolder stored in each row's tag,
 * so the three text views are looked up only when a row is first inflated.
 */
package app.trend;

import app.device.ResourceUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.trend.MonthAreaPrice;

import java.util.List;

public class AreaPriceAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must be non-null, since getCount reads its size directly.
	 */
	private List<MonthAreaPrice> areaPrices;

	public AreaPriceAdapter(Context context, List<MonthAreaPrice> areaPrices) {
		this.context = context;
		this.areaPrices = areaPrices;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			// No parent is passed, so the item layout's root layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_area_price, null);

			holder.areaText = convertView.findViewById(R.id.txt_area);
			holder.priceText = convertView.findViewById(R.id.txt_price);
			holder.trendText = convertView.findViewById(R.id.txt_trend);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.areaText.setText(areaPrices.get(position).getArea());
		holder.priceText.setText(areaPrices.get(position).getAveragePrice());
		holder.trendText.setText(areaPrices.get(position).getRatio());

		// A positive flag colours the ratio red, zero gives the black_54 colour and a negative
		// flag gives green, so a flag of -2 shows green.
		if (areaPrices.get(position).getRatioFlag() > 0) {
			holder.trendText.setTextColor(ResourceUtils.getColor2(context, R.color.red_500));
		} else if (areaPrices.get(position).getRatioFlag() == 0) {
			holder.trendText.setTextColor(ResourceUtils.getColor2(context, R.color.black_54));
		} else {
			holder.trendText.setTextColor(ResourceUtils.getColor2(context, R.color.green_500));
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return areaPrices.size();
	}

	@Override
	public Object getItem(int position) {
		return areaPrices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	static class ViewHolder {
		TextView areaText;
		TextView priceText;
		TextView trendText;
	}
}
