/*
 * Lists floor plan models with house number, sale-state badge, layout, area and picture. Rows are
 * recycled through a ViewHolder stored in the row's tag. Each bind overwrites every field, so no
 * values carry over from the row's previous item.
 */
package com.ixvebex.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.FloorModel;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.ImageUtils;

import java.util.List;

public class FloorModeListAdapter extends BaseAdapter {
	private List<FloorModel> list;

	public FloorModeListAdapter(List<FloorModel> list) {
		this.list = list;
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
		View item = convertView;
		// This holder is discarded when the row is recycled, since the one from the tag is used
		// instead.
		ViewHolder holder = new ViewHolder();
		if (item == null) {
			item = View.inflate(AppUtils.getActivity(),
					R.layout.house_type_list_litem, null);
			holder.txtHouseno = (TextView) item.findViewById(R.id.txt_houseno);
			holder.txtState = (TextView) item.findViewById(R.id.txt_state);
			holder.txtHouseframe = (TextView) item
					.findViewById(R.id.txt_houseframe);
			holder.txtHousearea = (TextView) item
					.findViewById(R.id.txt_housearea);
			holder.imgFloor = (ImageView) item.findViewById(R.id.img_list);

			item.setTag(holder);
		} else {
			holder = (ViewHolder) item.getTag();
		}
		FloorModel fm = list.get(position);
		holder.txtHouseno.setText(fm.getHouseno());
		// Sale state maps to a badge: 0 gives green "在售", 1 gives gray "售罄", and any other value,
		// such as 2 or -1, gives blue "待售". Each branch sets both background and text, so a reused
		// row cannot keep its previous badge.
		if (fm.getSellestate() == 0) {
			holder.txtState.setBackgroundResource(R.drawable.ovel_green_shap);
			holder.txtState.setText("在售");
		} else if (fm.getSellestate() == 1) {
			holder.txtState.setBackgroundResource(R.drawable.ovel_gray_shap);
			holder.txtState.setText("售罄");
		} else {
			holder.txtState.setBackgroundResource(R.drawable.ovel_blue_shap);
			holder.txtState.setText("待售");
		}

		holder.txtHouseframe.setText(fm.getHouseframe());
		holder.txtHousearea.setText(fm.getHousearea());

		ImageUtils.load(R.drawable.loadfile, R.drawable.loadfile,
				holder.imgFloor, fm.getPic());

		return item;
	}

	class ViewHolder {
		public TextView txtHouseno;
		public TextView txtState;
		public TextView txtHouseframe;
		public TextView txtHousearea;
		public ImageView imgFloor;
	}
}
