package com.ixvebex.app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.news.News;
import com.ixvebex.app.util.ViewUtils;

import java.util.List;

/**
 * News of one new-house project (its dynamics): title and guide per row, as the news list rows.
 */
public class DynamicListAdapter extends BaseAdapter {

	private List<News> list;

	public DynamicListAdapter(List<News> list) {

		this.list = list;

	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses getId unless it is 0, then falls back to getNewsId.
	 */
	public int getNewsId(int position) {
		// Example: id 0 and newsId 57 give 57; id 12 gives 12 whatever newsId holds.
		return list.get(position).getId() == 0 ? list.get(position).getNewsId() : list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The holder is kept in the tag so a recycled row skips findViewById.
			convertView = ViewUtils.inflate(R.layout.news_list_item);
			holder.newsTitle = (TextView) convertView.findViewById(R.id.txt_newstitle);
			holder.newsGuide = (TextView) convertView.findViewById(R.id.txt_newsguide);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		News mNews = list.get(position);
		holder.newsTitle.setText(mNews.getTitle());
		// The content stands in for an empty guide.
		if (TextUtils.isEmpty(mNews.getGuide())) {
			holder.newsGuide.setText(mNews.getContent());
		} else {
			holder.newsGuide.setText(mNews.getGuide());
		}
		return convertView;
	}

	class ViewHolder {
		TextView newsTitle;
		TextView newsGuide;
	}
}
