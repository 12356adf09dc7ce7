/*
 * Binds SRInfo second-hand listings to second_hand_house_item rows and adds a multi-select delete
 * mode. A per-position flag array and a list of selected-row maps record the selection. The
 * select-all and clear calls update both and then call notifyDataSetChanged, after which getView
 * copies each flag onto the row's checkbox. Item ids come from each row's sale id.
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
import com.ixvebex.app.bean.SRInfo;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @类名 SecondHandAdapter
 * @描述 :二手房列表适配器继承BaseAdapter，用于显示二手房列表项的信息。
 * 
 */
public class SecondHandAdapter extends BaseAdapter {
	/**
	 * Checked flag per list position; it is seeded false for every index present at construction
	 * and read back in getView.
	 */
	private SparseBooleanArray checkBoxCheckedState;
	/**
	 * Decides at inflation time whether a row looks up and shows its checkbox, and at bind time
	 * whether that checkbox is set.
	 */
	private boolean checkBoxState = false;
	private List<? extends SRInfo> list;
	/**
	 * Each entry wraps one selected row under the key "houseInfo".
	 */
	private List<HashMap<String, Object>> deleteIds = null;
	private HashMap<String, Object> deleteIdsMap = null;

	public SecondHandAdapter(List<? extends SRInfo> list) {
		this.list = list;
		checkBoxCheckedState = new SparseBooleanArray();
		deleteIds = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			checkBoxCheckedState.put(i, false);
		}
	}

	/**
	 * @方法名 onSelectAll
	 * @功能 全选时，选中所有列表项并将其加入待删除集合
	 * @返回 void
	 * 
	 */
	public void onSelectAll() {
		// Each call appends a new map per row, so 4 rows add 4 entries.
		for (int i = 0; i < list.size(); i++) {
			checkBoxCheckedState.put(i, true);
			deleteIdsMap = new HashMap<String, Object>();
			deleteIdsMap.put("houseInfo", list.get(i));
			deleteIds.add(deleteIdsMap);
		}
		notifyDataSetChanged();
	}

	/**
	 * @方法名 onClearSelectAll
	 * @功能 取消全选时，取消所有列表项的选中并清空待删除集合
	 * @返回 void
	 * 
	 */
	public void onClearSelectAll() {
		for (int i = 0; i < list.size(); i++) {
			checkBoxCheckedState.put(i, false);
		}
		deleteIds.clear();
		notifyDataSetChanged();
	}

	/**
	 * @方法名 getDeleteIds
	 * @功能 返回待删除的列表项
	 * @返回 List<HashMap<String,Object>>
	 * 
	 */
	public List<HashMap<String, Object>> getDeleteIds() {
		// The returned list is the adapter's own, so later select-all or clear calls change it in
		// place.
		return deleteIds;
	}

	/**
	 * @方法名 setCheckBoxState
	 * @功能 设置是否显示checkBox
	 * @param checkBoxState
	 *            是否显示checkBox
	 * @返回 void
	 * 
	 */
	public void setCheckBoxState(boolean checkBoxState) {
		this.checkBoxState = checkBoxState;
	}

	/**
	 * Replaces the whole flag array, and getView reads from whichever array is current.
	 */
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
		// Ids are each row's sale id, so ListView item callbacks receive it as their id argument.
		return list.get(position).getSaleId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View item = convertView;
		ViewHolder holder = new ViewHolder();
		if (null == item) {
			// Inflated against the activity from AppUtils.getActivity, with no parent view.
			item = View.inflate(AppUtils.getActivity(),
					R.layout.second_hand_house_item, null);
			// 是否显示checkBox
			if (checkBoxState) {
				holder.cbDelete = ((CheckBox) item.findViewById(R.id.cb_delete));
				holder.cbDelete.setVisibility(View.VISIBLE);
			}
			holder.txtHouseTitle = ((TextView) item
					.findViewById(R.id.txt_house_title));
			holder.txtFloorType = ((TextView) item
					.findViewById(R.id.txt_floor_type));
			holder.txtArea = ((TextView) item.findViewById(R.id.txt_area));
			holder.txtCommunity = ((TextView) item
					.findViewById(R.id.txt_community));
			holder.txtPrice = ((TextView) item.findViewById(R.id.txt_price));
			holder.imgSecondHand = ((ImageView) item
					.findViewById(R.id.img_second_hand));
			// Caching the holder in the tag lets recycled rows skip findViewById.
			item.setTag(holder);
		} else {
			holder = (ViewHolder) item.getTag();
		}
		SRInfo srInfo = list.get(position);
		// 加载二手房列表图片
		ImageUtils.load(R.drawable.loadfile, R.drawable.loadfile,
				holder.imgSecondHand, srInfo.getImgUrl());
		holder.txtHouseTitle.setText(srInfo.getTitle());
		holder.txtFloorType.setText(srInfo.getFloorType());
		holder.txtArea.setText(srInfo.getArea());
		holder.txtCommunity.setText(srInfo.getCommunity());
		holder.txtPrice.setText(srInfo.getPrice());
		// Overwrites the recycled checkbox with this position's stored flag.
		if (checkBoxState) {
			holder.cbDelete.setChecked(checkBoxCheckedState.get(position));
		}
		return item;
	}

	/**
	 * @方法名 remove
	 * @功能 删除后刷新list
	 * @param mSRinfo
	 *            二手房信息
	 * @返回 void
	 * 
	 */
	public void remove(SRInfo mSRinfo) {
		// Removes the first equal element from the list the caller passed in, then redraws.
		list.remove(mSRinfo);
		notifyDataSetChanged();
	}

	public class ViewHolder {
		/**
		 * @字段 txtHouseTitle 二手房标题
		 */
		public TextView txtHouseTitle;
		/**
		 * @字段 txtFloorType 楼层类型
		 */
		public TextView txtFloorType;
		/**
		 * @字段 txtArea 面积
		 */
		public TextView txtArea;
		/**
		 * @字段 txtCommunity 小区
		 */
		public TextView txtCommunity;
		/**
		 * @字段 txtPrice 售价
		 */
		public TextView txtPrice;
		/**
		 * @字段 imgSecondHand 二手房图片
		 */
		public ImageView imgSecondHand;
		/**
		 * @字段 cbDelete 选择删除按钮
		 */
		public CheckBox cbDelete;
	}

}
