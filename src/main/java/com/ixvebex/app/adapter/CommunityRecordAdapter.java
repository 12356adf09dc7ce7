/*
 * Lists community records with an image, name, address and sale and rent counts, and supports a
 * delete mode with a check box per row. checkBoxCheckedState holds one flag per position and sets
 * the check boxes when rows are bound. deleteIds collects the selected records, each wrapped in a
 * map under the key "houseInfo". onSelectAll and onClearSelectAll update both and then refresh the
 * list. getDeleteIds and getCheckBoxCheckedState hand back the adapter's own objects.
 */
package com.ixvebex.app.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.CommunityRecord;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityRecordAdapter extends BaseAdapter {
	private List<? extends CommunityRecord> list = null;

	/**
	 * Whether rows show the delete check box. Call setCheckBoxState before rows are inflated,
	 * because getView reads this flag when it inflates a row and again when it binds one.
	 */
	private boolean checkBoxState = false;

	private SparseBooleanArray checkBoxCheckedState;

	private List<HashMap<String, Object>> deleteIds = null;

	private HashMap<String, Object> deleteIdsMap = null;

	public CommunityRecordAdapter(List<? extends CommunityRecord> list) {
		this.list = list;
		// 初始化状态集合对象
		checkBoxCheckedState = new SparseBooleanArray();
		deleteIds = new ArrayList<HashMap<String, Object>>();
		// checkBoxCheckedState集合保存的与listView中的选择框的选择状态一致，并初始化为false
		for (int i = 0; i < list.size(); i++) {
			checkBoxCheckedState.put(i, false);
		}
	}

	/**
	 * List.remove(Object) removes the first element equal to the argument from the caller's list,
	 * and the list is then redrawn.
	 */
	public void remove(CommunityRecord mCommunityRecord) {
		list.remove(mCommunityRecord);
		notifyDataSetChanged();
	}

	public void onSelectAll() {
		for (int i = 0; i < list.size(); i++) {
			checkBoxCheckedState.put(i, true);
			// A new map is made for each record, so every entry of deleteIds holds its own record.
			deleteIdsMap = new HashMap<String, Object>();
			deleteIdsMap.put("houseInfo", list.get(i));

			deleteIds.add(deleteIdsMap);
		}
		notifyDataSetChanged();
	}

	public void onClearSelectAll() {
		for (int i = 0; i < list.size(); i++) {
			checkBoxCheckedState.put(i, false);
		}
		deleteIds.clear();
		notifyDataSetChanged();
	}

	public List<HashMap<String, Object>> getDeleteIds() {
		return deleteIds;
	}

	public void setCheckBoxState(boolean checkBoxState) {
		this.checkBoxState = checkBoxState;
	}

	public void setCheckBoxCheckedState(SparseBooleanArray checkBoxCheckedState) {
		this.checkBoxCheckedState = checkBoxCheckedState;
	}

	public SparseBooleanArray getCheckBoxCheckedState() {
		return checkBoxCheckedState;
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
		// convertView为Listview的每一个条目
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(AppUtils.getActivity(),
					R.layout.community_item, null);

			// The check box is looked up and made visible only when delete mode is on at inflate
			// time. Otherwise holder.cbDelete stays null, and the binding code below skips it
			// while delete mode is off.
			if (checkBoxState) {
				holder.cbDelete = (CheckBox) convertView
						.findViewById(R.id.cb_delete);
				holder.cbDelete.setVisibility(View.VISIBLE);
			}
			holder.imgCommunity = (ImageView) convertView
					.findViewById(R.id.img_community);
			holder.txtCommunityName = (TextView) convertView
					.findViewById(R.id.txt_community_name);
			holder.txtCommunityAddr = (TextView) convertView
					.findViewById(R.id.txt_community_addr);
			holder.txtSale = (TextView) convertView.findViewById(R.id.txt_sale);
			holder.txtRent = (TextView) convertView.findViewById(R.id.txt_rent);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageUtils.load(R.drawable.loadfile, R.drawable.loadfile,
				holder.imgCommunity, list.get(position).getImgUrl());

		holder.txtCommunityName.setText(list.get(position).getFloor());
		holder.txtCommunityAddr.setText(list.get(position).getAddress());
		// Appending "" turns the int counts into strings. setText then shows them as text instead
		// of treating them as string resource ids.
		holder.txtSale.setText(list.get(position).getSecondCount() + "");
		holder.txtRent.setText(list.get(position).getRentCount() + "");

		if (checkBoxState) {
			holder.cbDelete.setChecked(checkBoxCheckedState.get(position));
		}
		return convertView;
	}

	class ViewHolder {
		public CheckBox cbDelete;
		public ImageView imgCommunity;
		public TextView txtCommunityName;
		public TextView txtCommunityAddr;
		public TextView txtSale;
		public TextView txtRent;
	}
}
