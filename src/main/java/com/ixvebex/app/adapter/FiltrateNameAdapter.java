/*
 * Shows a fixed array of filter names with one selected position. The selected row is drawn green
 * on white, and every other row is drawn on a deep gray background with its layout text colors.
 * Rows are recycled, so every bind sets both the text color and the background for its position.
 */
package com.ixvebex.app.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.util.ResourceUtils;
import com.ixvebex.app.util.ViewUtils;

public class FiltrateNameAdapter extends BaseAdapter {

	private String[] names = null;

	/**
	 * Index into names of the highlighted row. A value outside 0 to length-1 leaves every row
	 * unhighlighted.
	 */
	private int selected;

	public FiltrateNameAdapter(String[] names, int selected) {
		this.names = names;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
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
			convertView = ViewUtils.inflate(R.layout.all_type_item);

			holder.txtFiltrateName = (TextView) convertView
					.findViewById(R.id.txt_alltypeInformation);

			// The gray background is set when a row is first inflated, and its original text
			// colors are kept so that a recycled row can be reset when it is not selected.
			holder.defaultTextColors = holder.txtFiltrateName.getTextColors();
			holder.txtFiltrateName
					.setBackgroundColor(ResourceUtils
							.getColor(R.color.layout_gray_deep));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtFiltrateName.setText(names[position]);

		if (position == selected) {
			holder.txtFiltrateName.setTextColor(ResourceUtils
					.getColor(R.color.green));

			holder.txtFiltrateName.setBackgroundColor(ResourceUtils
					.getColor(R.color.white));
		} else {
			// Restoring the saved colors matters when a recycled row was last bound as the
			// selected one; without it, that row would stay green.
			holder.txtFiltrateName.setTextColor(holder.defaultTextColors);

			holder.txtFiltrateName.setBackgroundColor(ResourceUtils
					.getColor(R.color.layout_gray_deep));
		}
		return convertView;
	}

	class ViewHolder {
		TextView txtFiltrateName;
		ColorStateList defaultTextColors;
	}
}
