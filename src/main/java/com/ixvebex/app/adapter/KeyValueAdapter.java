/*
 * Backs a single-choice list of KeyValue entries labeled by key, with "不限" put at the front of the
 * caller's list. It is added only if the first key is not already "不限", so building adapters
 * repeatedly on one list adds it once. The row at index selected, counting that entry, is shown
 * green.
 */
package com.ixvebex.app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.ResourceUtils;

import java.util.List;

public class KeyValueAdapter extends BaseAdapter {
	private List<KeyValue> listKeyValue;
	private int selected;

	public KeyValueAdapter(List<KeyValue> listKeyValue, int selected) {
		KeyValue mKeyValue = new KeyValue();
		mKeyValue.setKey("不限");
		if (listKeyValue.isEmpty() || !listKeyValue.get(0).getKey().equals("不限")) {
			listKeyValue.add(0, mKeyValue);
		}
		this.listKeyValue = listKeyValue;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return listKeyValue.size();
	}

	@Override
	public Object getItem(int position) {
		return listKeyValue.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call and convertView is not reused. Rows other than the
		// selected one keep the layout's default color without a reset.
		View view = View.inflate(AppUtils.getActivity(),
				R.layout.all_type_item, null);

		TextView txtInformation = (TextView) view
				.findViewById(R.id.txt_alltypeInformation);
		
		txtInformation.setText(getName(position));

		if (position == selected) {
			txtInformation.setTextColor(ResourceUtils.getColor(R.color.green));
		}
		return view;
	}

	public String getName(int position) {
		return listKeyValue.get(position).getKey();
	}
}
