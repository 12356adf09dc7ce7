/*
 * Binds PriceInfo entries to item_newhouse_price rows, showing each name with a trailing colon
 * beside its price, and recycles rows through a ViewHolder kept in the view tag.
 */
package com.ixvebex.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.PriceInfo;
import com.ixvebex.app.util.ViewUtils;

import java.util.List;

public class NewHousePriceListAdapter extends BaseAdapter {

	private List<PriceInfo> list;

	public NewHousePriceListAdapter(List<PriceInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ViewUtils.inflate(R.layout.item_newhouse_price);
			holder.name = (TextView) convertView.findViewById(R.id.txt_prices_name);
			holder.price = (TextView) convertView.findViewById(R.id.txt_prices_prices);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PriceInfo pI = list.get(position);
		
		// A null field is skipped rather than set, so that label keeps whatever text the view
		// already had.
		if (pI.getName() != null) {
			holder.name.setText(pI.getName()+":");
		}
		if (pI.getPrice() != null) {
			holder.price.setText(pI.getPrice());
		}
		return convertView;
	}

	/**
	 * Splices insert into original before index, so "abcd", "-", 2 gives "ab-cd"; index must lie
	 * in 0..original.length() or substring throws.
	 */
	public String Stringinsert( String original, String insert, int index) {

		String insertedString = original.substring(0, index) + insert
				+ original.substring(index, original.length());

		return insertedString;
	}

	class ViewHolder {
		TextView name;
		TextView price;

	}

}
