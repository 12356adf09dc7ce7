/*
 * Binds a list of FloorInfo rows to the houselist_item layout and adds an optional multi-select
 * delete mode. The selection lives in two places: checkBoxCheckedState maps each list position to
 * a checked flag, and deleteIds collects one map per selected row. onSelectAll and
 * onClearSelectAll update both and then call notifyDataSetChanged, so getView redraws each
 * checkbox from checkBoxCheckedState. A row's checkbox is looked up and shown only when
 * setCheckBoxState(true) was called before that row view was inflated.
 */
package com.ixvebex.app.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.FloorInfo;
import com.ixvebex.app.util.ImageUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewHouseListAdapter extends BaseAdapter {
	/**
	 * Checked flag per list position; the constructor seeds false for every index present at that
	 * time.
	 */
	private SparseBooleanArray checkBoxCheckedState;
	/**
	 * When true, newly inflated rows show their delete checkbox and every bind copies the stored
	 * flag onto it.
	 */
	private boolean checkBoxState = false;
	List<? extends FloorInfo> list;
	/**
	 * Selected rows, each wrapped in a map whose only key is "houseInfo" and whose value is the
	 * FloorInfo itself.
	 */
	private List<HashMap<String, Object>> deleteIds = null;
	private HashMap<String, Object> deleteIdsMap = null;

	public NewHouseListAdapter(List<? extends FloorInfo> list) {
		this.list = list;
		checkBoxCheckedState = new SparseBooleanArray();
		deleteIds = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			checkBoxCheckedState.put(i, false);
		}
	}

	/**
	 * Removes the first element equal to the argument from the backing list, which the caller also
	 * holds, and then redraws.
	 */
	public void remove(FloorInfo mFloorInfo) {
		list.remove(mFloorInfo);
		notifyDataSetChanged();
	}

	/**
	 * Marks every position checked and appends a fresh map per row to deleteIds, so with 3 rows
	 * deleteIds grows by 3 entries.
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

	/**
	 * Unchecks every position, empties deleteIds, then redraws.
	 */
	public void onClearSelectAll() {
		for (int i = 0; i < list.size(); i++) {
			checkBoxCheckedState.put(i, false);
		}
		deleteIds.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, so later select-all or clear calls change what the caller
	 * holds.
	 */
	public List<HashMap<String, Object>> getDeleteIds() {
		return deleteIds;
	}

	/**
	 * Affects only rows inflated after the call, since the checkbox is looked up and made visible
	 * only when convertView is null.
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

	/**
	 * Every position reports id 0; a row's issue id comes from getIssueId instead.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getIssueId(int position) {
		return list.get(position).getIssueId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		// A recycled row replaces this holder with the one stored in its tag.
		ViewHolder holder = new ViewHolder();
		if (null == item) {
			item = ViewUtils.inflate(R.layout.houselist_item);
			if (checkBoxState) {
				holder.cbDelete = ((CheckBox) item.findViewById(R.id.cb_delete));
				holder.cbDelete.setVisibility(View.VISIBLE);
			}
			holder.floor = ((TextView) item.findViewById(R.id.floor));

			holder.address = ((TextView) item.findViewById(R.id.address));
			holder.favorable = ((TextView) item.findViewById(R.id.favorable));
			holder.distance = ((TextView) item.findViewById(R.id.distance));
			holder.price = ((TextView) item.findViewById(R.id.price));
			holder.smallImage = ((ImageView) item
					.findViewById(R.id.list_image));

			// Storing the holder lets recycled views skip the findViewById lookups.
			item.setTag(holder);
		} else {
			holder = (ViewHolder) item.getTag();
		}
		FloorInfo fIn = list.get(position);

		ImageUtils.load(R.drawable.loadfile, R.drawable.loadfile,
				holder.smallImage, fIn.getImgUrl());
		holder.floor.setText(fIn.getFloor());
		holder.address.setText(fIn.getAddress());

		if (StringUtils.isEmpty(fIn.getFavorable())) {
			// Rows without an offer text hide the field.
			ViewUtils.gone(holder.favorable);
		} else {
			holder.favorable.setVisibility(View.VISIBLE);
			holder.favorable.setText(fIn.getFavorable());
		}
		// Any distance containing "-1" hides the field, and a null distance throws.
		if (fIn.getDistance().contains("-1")) {

			holder.distance.setVisibility(View.GONE);
		} else {
			holder.distance.setVisibility(View.VISIBLE);
			holder.distance.setText(fIn.getDistance());
		}
		// A null price shows a fixed placeholder text, a price containing 元 gets a colour span,
		// and any other price is shown as is.
		if (fIn.getPrice() == null) {
			holder.price.setText("售价待定");
		} else if (fIn.getPrice().contains("元")) {
			SpannableStringBuilder style = new SpannableStringBuilder(
					fIn.getPrice());
			// The span runs from length - 1 to length, so for "8500元" (length 5) only index 4 is
			// coloured.
			int i = fIn.getPrice().length();
			// 价格末尾的单位显示为灰色
			style.setSpan(new ForegroundColorSpan(Color.GRAY), i - 1, i,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.price.setText(style);
		} else {
			holder.price.setText(fIn.getPrice());
		}
		// Sets this position's stored flag, overwriting whatever state the recycled view showed.
		if (checkBoxState) {
			holder.cbDelete.setChecked(checkBoxCheckedState.get(position));
		}
		return item;
	}

	/**
	 * Cached child views of one row, kept in the row's tag.
	 */
	class ViewHolder {
		public TextView floor;
		public ImageView smallImage;
		public CheckBox cbDelete;
		public TextView address;
		public TextView favorable;
		public TextView distance;
		public TextView price;
		public TextView area;
		public TextView issueId;
	}
}
