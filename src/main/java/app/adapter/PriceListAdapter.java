/*
 * Displays a list of Price entries as rows of update time, house type and price, each read
 * straight from the list at the row's position. The inflater is created once in the constructor.
 * getView reuses recycled rows through a holder stored in the view tag, so child lookups run only
 * for new rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.newhouse.Price;

import java.util.List;

public class PriceListAdapter extends BaseAdapter {
	private List<Price> priceList;
	private LayoutInflater inflater;
	private Context context;

	public PriceListAdapter(Context context, List<Price> priceList) {
		this.context = context;
		this.priceList=priceList;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return priceList.size();
	}

	@Override
	public Object getItem(int position) {
		return priceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id equals the position, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceViewHolder holder;
		if (convertView==null) {
			holder=new PriceViewHolder();
			convertView=inflater.inflate(R.layout.item_price, null);
			holder.timeText=(TextView)convertView.findViewById(R.id.txt_time);
			holder.houseTypeText=(TextView)convertView.findViewById(R.id.txt_housetype);
			holder.priceText=(TextView)convertView.findViewById(R.id.txt_price);
			convertView.setTag(holder);
		} else {
			holder=(PriceViewHolder)convertView.getTag();
		}
		// All three fields are set on every call, so a recycled row never shows a previous entry's
		// text.
		holder.timeText.setText(priceList.get(position).getUpdateTime());
		holder.houseTypeText.setText(priceList.get(position).getHouseType());
		holder.priceText.setText(priceList.get(position).getPrice());
		return convertView;
	}
	
	static class PriceViewHolder{
		private TextView timeText,priceText,houseTypeText;
	}

}
