/*
 * Lists news search suggestions for one typed keyword, one row per NewsSearch entry, using the
 * home-search row layout. Every row shows the same keyword as its name, the entry's name in the
 * tag slot and its count with a fixed unit suffix.
 */
package com.ixvebex.app.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.search.NewsSearch;

import java.util.List;

/**
 * 资讯预搜索适配器
 */

public class NewsPreSearchAdapter extends BaseAdapter {

    private List<NewsSearch> newsSearchList;
    /**
     * Set only at construction, so showing a different keyword needs a new adapter.
     */
    private String keyword;
    private Context context;

    public NewsPreSearchAdapter(Context context, List<NewsSearch> newsSearchList, String keyword) {
        this.context = context;
        this.newsSearchList = newsSearchList;
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return newsSearchList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsSearchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, and convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_home_search, null);
        TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
        TextView txtTag = (TextView) convertView.findViewById(R.id.txt_tag);
        TextView txtCount = (TextView) convertView.findViewById(R.id.txt_count);

        // Every row shows the same keyword text, whatever the entry is.
        txtName.setText(keyword);

        txtTag.setText(newsSearchList.get(position).getName());

        // Concatenation turns the count into a String before setText, whatever numeric type
        // getCount returns.
        txtCount.setText(newsSearchList.get(position).getCount() + "条");

        return convertView;
    }

}
