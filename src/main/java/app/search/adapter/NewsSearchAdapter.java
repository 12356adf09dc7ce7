/*
 * Shows news result categories for a single keyword in the shared search-row layout. Each row
 * repeats the keyword in green as its name, puts the category name in the tag, and shows an
 * approximate count. The list and the keyword are set once in the constructor and are never
 * replaced, so the caller changes the list it passed in and then calls notifyDataSetChanged.
 */
package app.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.search.NewsSearch;

import java.util.List;

public class NewsSearchAdapter extends BaseAdapter {

    private Context context;
    private List<NewsSearch> newsList;
    private String keyword;

    public NewsSearchAdapter(Context context, List<NewsSearch> newsList, String keyword) {
        this.context = context;
        this.newsList = newsList;
        this.keyword = keyword;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        NewsViewHolder holder;
        if (view == null) {
            holder = new NewsViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_home_search, null);
            holder.nameText = (TextView) view.findViewById(R.id.txt_name);
            holder.tagText = (TextView) view.findViewById(R.id.txt_tag);
            holder.countText = (TextView) view.findViewById(R.id.txt_count);
            view.setTag(holder);
        } else {
            holder = (NewsViewHolder) view.getTag();
        }
        // The colour is set on every bind; because the name is always the whole keyword, the
        // entire name appears green.
        holder.nameText.setTextColor(context.getResources().getColor(R.color.green));
        holder.nameText.setText(keyword);
        holder.tagText.setText(newsList.get(position).getName());
        // The count is wrapped as "约" + n + "条", so 12 becomes "约12条".
        holder.countText.setText("约" + newsList.get(position).getCount() + "条");
        return view;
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

    private static class NewsViewHolder {
        private TextView nameText;
        private TextView tagText;
        private TextView countText;
    }

}
