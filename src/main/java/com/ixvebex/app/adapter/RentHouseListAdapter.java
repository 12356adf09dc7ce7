/*
 * Binds SRInfo rental rows to renthouselist_item and supports a multi-select delete mode.
 * checkBoxCheckedState holds a checked flag per list position, and deleteIds holds one map per
 * selected row. onSelectAll and onClearSelectAll update both and then call notifyDataSetChanged,
 * so getView redraws the checkboxes. Checkboxes are wired up only for rows inflated while
 * setCheckBoxState(true) is in effect.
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
 * 租房列表适配器
 */
public class RentHouseListAdapter extends BaseAdapter {
	/**
	 * Position-keyed checked flags, seeded false for each index present at construction.
	 */
	private SparseBooleanArray checkBoxCheckedState;
	private boolean checkBoxState = false;
	List<? extends SRInfo> list;
	/**
	 * Selected rows, each a map with the single key "houseInfo" holding the SRInfo.
	 */
	private List<HashMap<String, Object>> deleteIds = null;
	private HashMap<String, Object> deleteIdsMap = null;

	public RentHouseListAdapter(List<? extends SRInfo> list) {
		this.list = list;
		checkBoxCheckedState = new SparseBooleanArray();
		deleteIds = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			checkBoxCheckedState.put(i, false);
		}
	}

	/**
	 * Removes the first equal element from the backing list shared with the caller, then redraws.
	 */
	public void remove(SRInfo mSRinfo) {
		list.remove(mSRinfo);
		notifyDataSetChanged();
	}

	/**
	 * Checks every position and appends one new map per row to deleteIds.
	 */
	public void onSelectAll() {
		for (int i = 0; i < list.size(); i++) {
			checkBoxCheckedState.put(i, true);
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
		// Clearing deleteIds here keeps it in step with the all-false flags set just above.
		deleteIds.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public List<HashMap<String, Object>> getDeleteIds() {
		return deleteIds;
	}

	/**
	 * Read when a row is inflated, to decide whether it shows a checkbox, and on every bind, to
	 * decide whether that checkbox is set.
	 */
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
		// Every row reports id 0; the lease id comes from getLeaseId instead.
		return 0;
	}

	public int getLeaseId(int position) {
		return list.get(position).getLeaseId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		ViewHolder holder = new ViewHolder();
		if (null == item) {
			// Inflates against the activity returned by AppUtils.getActivity, with no parent.
			item = View.inflate(AppUtils.getActivity(),
					R.layout.renthouselist_item, null);
			if (checkBoxState) {
				holder.cbDelete = ((CheckBox) item.findViewById(R.id.cb_delete));
				holder.cbDelete.setVisibility(View.VISIBLE);
			}
			holder.title = ((TextView) item.findViewById(R.id.txt_title));

			holder.floorType = ((TextView) item.findViewById(R.id.txt_floorType));
			holder.area = ((TextView) item.findViewById(R.id.txt_area));
			holder.community = ((TextView) item.findViewById(R.id.txt_community));
			holder.price = ((TextView) item.findViewById(R.id.txt_price));
			holder.smallImage = ((ImageView) item
					.findViewById(R.id.img_rentlist));

			// The tag lets recycled rows reuse the views already looked up.
			item.setTag(holder);
		} else {
			holder = (ViewHolder) item.getTag();
		}
		SRInfo sIn = list.get(position);

		ImageUtils.load(R.drawable.loadfile, R.drawable.loadfile,
				holder.smallImage, sIn.getImgUrl());
		holder.title.setText(sIn.getTitle());
		holder.floorType.setText(sIn.getFloorType());
		holder.area.setText(sIn.getArea());
		holder.community.setText(sIn.getCommunity());
		holder.price.setText(sIn.getPrice());
		// The checkbox is set from the stored flag on every bind, because a recycled row still
		// shows the previous position's state.
		if (checkBoxState) {
			holder.cbDelete.setChecked(checkBoxCheckedState.get(position));
		}
		return item;
	}

	class ViewHolder {
		public TextView title;
		public TextView floorType;
		public TextView area;
		public TextView community;
		public TextView price;
		public ImageView smallImage;
		public CheckBox cbDelete;
	}
}
