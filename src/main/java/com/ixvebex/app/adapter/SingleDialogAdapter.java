/*
 * Shows a string array as single-choice rows whose check mark follows checkItem, which is fixed
 * when the adapter is constructed.
 */
package com.ixvebex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * Rows of the single-choice dialog: one text per entry, the entry at checkItem shown checked.
 */
public class SingleDialogAdapter extends BaseAdapter {

	private String[] items;
	private int checkItem;

	public SingleDialogAdapter(String[] items, int checkItem) {
		this.items = items;
		this.checkItem = checkItem;
	}

	@Override
	public int getCount() {
		// A null array gives an empty list, so getItem and getView are never asked for a row.
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
		}
		CheckedTextView text = (CheckedTextView) convertView;
		text.setText(items[position]);
		// A checkItem outside the array, such as -1, leaves every row unchecked; recycled rows are
		// reset here.
		text.setChecked(position == checkItem);
		return convertView;
	}
}
