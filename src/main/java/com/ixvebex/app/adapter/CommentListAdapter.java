/*
 * Shows a list of RaiseInfo comments, one row per item with its name, appraisal time and zp text.
 * A new row is inflated only when the list view passes none. Its TextViews are kept in a
 * ViewHolder stored as the row's tag, so recycled rows reuse them.
 */
package com.ixvebex.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.RaiseInfo;
import com.ixvebex.app.util.AppUtils;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	private List<RaiseInfo> list;

	public CommentListAdapter(List<RaiseInfo> list) {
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
		// This holder is only used for a newly inflated row; a recycled row replaces it with the
		// one from its tag.
		ViewHolder holder = new ViewHolder();
		if (item == null) {
			item = View.inflate(AppUtils.getActivity(),
					R.layout.comment_list_item, null);
			holder.commentName = (TextView) item.findViewById(R.id.txt_name);
			holder.commentTime = (TextView) item.findViewById(R.id.txt_time);
			holder.commentZp = (TextView) item.findViewById(R.id.txt_zp);
			item.setTag(holder);
		} else {
			holder = (ViewHolder) item.getTag();
		}
		holder.commentName.setText(list.get(position).getName());
		holder.commentTime.setText(list.get(position).getAppraisetime());
		holder.commentZp.setText(list.get(position).getZp());
		return item;
	}

	class ViewHolder {
		TextView commentName;
		TextView commentTime;
		TextView commentZp;
	}
}
