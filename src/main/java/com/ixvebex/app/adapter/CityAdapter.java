package com.ixvebex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.SiteInfo;

import java.util.List;

/**
 * City list of the city switch screen: one row per site, its name. A site carries no initial
 * letter, so a section is found by the first character of the site name.
 */
public class CityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SiteInfo> siteInfoList;

	public CityAdapter(Context context, List<SiteInfo> siteInfoList) {
		inflater = LayoutInflater.from(context);
		this.siteInfoList = siteInfoList;
	}

	@Override
	public int getCount() {
		return siteInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return siteInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; only the name is set again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city_choice_content, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_name)).setText(siteInfoList.get(position).getSiteName());
		return convertView;
	}

	/**
	 * The first row whose site name starts with the given character, or -1.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String name = siteInfoList.get(i).getSiteName();
			if (name != null && name.length() > 0 && Character.toUpperCase(name.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}
}
