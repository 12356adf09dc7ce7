/*
 * Lists FloorNews items by title, summary and add time. The title and summary are parsed as HTML
 * markup, while the time is shown as given. Rows are recycled through a holder kept in the view
 * tag.
 */
package com.ixvebex.app.adapter;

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

/**
 * 楼盘资讯adapter
 */
public class FloorNewsAdapter extends BaseAdapter {
    private Context context;
    private List<FloorNews> newsList;

    public FloorNewsAdapter(Context context, List<FloorNews> newsList) {
        this.context = context;
        this.newsList = newsList;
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
        // The holder is created and tagged only for a fresh view; every call then reads it back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_news, parent, false);
            FloorNewsViewHolder viewHolder = new FloorNewsViewHolder();
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            convertView.setTag(viewHolder);
        }

        FloorNewsViewHolder viewHolder = (FloorNewsViewHolder) convertView.getTag();
        // Html.fromHtml turns markup such as <b> into styled text instead of showing the tags
        // literally.
        viewHolder.txtTitle.setText(Html.fromHtml(newsList.get(position).getTitle()));
        viewHolder.txtContent.setText(Html.fromHtml(newsList.get(position).getSummary()));
        // The add time is not parsed or formatted here.
        viewHolder.txtTime.setText(newsList.get(position).getAddTime());
        return convertView;
    }

    /**
     * 楼盘资讯viewholder
     */
    static class FloorNewsViewHolder {
        private TextView txtTitle;
        private TextView txtContent;
        private TextView txtTime;
    }
}
