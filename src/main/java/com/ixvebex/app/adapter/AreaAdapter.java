/*
 * Backs a single-choice list of areas, each row showing an area's name, with a "不限" entry at the
 * front. The row whose index equals selected is drawn green. Indices count that front entry, so
 * selected 0 marks "不限" and selected 1 marks the first area from the caller.
 */
package com.ixvebex.app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.condition.Area;
import com.ixvebex.app.util.ResourceUtils;
import com.ixvebex.app.util.ViewUtils;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
	private List<Area> listAreas;
	private int selected;

	public AreaAdapter(List<Area> listAreas, int selected) {
		Area mArea = new Area();
		mArea.setName("不限");
		// Prepends a "不限" entry unless the first item already has that name, so a list reused
		// across constructions never gets two. The caller's list itself is changed.
		if (listAreas.isEmpty() || !listAreas.get(0).getName().equals("不限")) {
			listAreas.add(0, mArea);
		}
		this.listAreas = listAreas;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return listAreas.size();
	}

	@Override
	public Object getItem(int position) {
		return listAreas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored. A non-selected row
		// therefore always starts with the layout's default text color and needs no reset.
		View view = ViewUtils.inflate(R.layout.all_type_item);

		TextView txtInformation = (TextView) view
				.findViewById(R.id.txt_alltypeInformation);

		txtInformation.setText(getName(position));

		if (position == selected) {
			txtInformation.setTextColor(ResourceUtils.getColor(R.color.green));
		}
		return view;
	}

	public String getName(int position) {
		return listAreas.get(position).getName();
	}
}
