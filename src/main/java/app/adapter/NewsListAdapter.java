/*
 * Shows a list of FloorNews items as rows of title, summary and time, reusing rows through a
 * holder kept in the view tag. Title and summary are parsed as HTML before display, while the time
 * is shown as given.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.newhouse.FloorNews;

import java.util.List;

public class NewsListAdapter extends BaseAdapter{
	private List<FloorNews> newsList;
	private Context context;

	public NewsListAdapter(Context context, List<FloorNews> newsList) {
		this.context = context;
		this.newsList=newsList;
	}
	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent and attachToRoot set to false applies the row layout's own
			// layout params without adding the view to the list.
			convertView =  LayoutInflater.from(context).inflate(R.layout.view_news,parent,false);
			holder = new NewsViewHolder();
			//标题、内容、时间
			holder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
			holder.summaryText = (TextView) convertView.findViewById(R.id.txt_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
			convertView.setTag(holder);
		} else {
			holder=(NewsViewHolder)convertView.getTag();
		}
		// Html.fromHtml turns markup into styled text, so tags in the title or summary are
		// rendered instead of shown as literal text.
		holder.titleText.setText(Html.fromHtml(newsList.get(position).getTitle()));
		holder.summaryText.setText(Html.fromHtml(newsList.get(position).getSummary()));
		holder.timeText.setText(newsList.get(position).getAddTime());
		return convertView;
	}
	
	
	static class NewsViewHolder {
		private TextView titleText,timeText,summaryText;
	}
	

}
