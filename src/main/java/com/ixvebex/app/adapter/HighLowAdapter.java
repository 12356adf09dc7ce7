/*
 * Backs a single-choice list of HighLow ranges labeled by their text, whose first row is the "不限"
 * entry. The row whose index equals selected is drawn green. Indices count that first row, so
 * selected 0 marks "不限" and 1 marks the first range.
 */
package com.ixvebex.app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.condition.HighLow;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.ResourceUtils;

import java.util.List;

public class HighLowAdapter extends BaseAdapter {
	private List<HighLow> listHighLow;
	private int selected;

	public HighLowAdapter(List<HighLow> listHighLow, int selected) {
		HighLow mHighLow = new HighLow();
		mHighLow.setText("不限");
		// Prepends "不限" unless the first item's text already is "不限". The caller's list is
		// changed.
		if (listHighLow.isEmpty() || !listHighLow.get(0).getText().equals("不限")) {
			listHighLow.add(0, mHighLow);
		}
		this.listHighLow = listHighLow;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return listHighLow.size();
	}

	@Override
	public Object getItem(int position) {
		return listHighLow.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView. Unselected rows therefore start
		// from the layout's text color and need no reset.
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
		return listHighLow.get(position).getText();
	}

	class ViewHolder {
		TextView txtInformation;
	}
}
