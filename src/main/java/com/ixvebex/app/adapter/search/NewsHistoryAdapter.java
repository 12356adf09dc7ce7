/*
 * Backs a list of saved news search keywords followed by one clear-history row. getCount adds one
 * to the history size. getView binds rows below that size to a keyword with a delete icon, and
 * binds the last row to a centred clear label without an icon. Delete taps are passed by row
 * position to the listener set through setOnDeleteListener. The caller owns the list and must
 * change it and refresh the view itself.
 */
package com.ixvebex.app.adapter.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.db.NewsSearchHistory;

import java.util.List;

/**
 * 资讯搜索历史记录适配器
 */

public class NewsHistoryAdapter extends BaseAdapter {

    /**
     * Kept by reference, so updates the caller makes are seen after a refresh.
     */
    private List<NewsSearchHistory> historyList;
    /**
     * Null until a listener is registered, and taps on the delete icon do nothing while it is
     * null.
     */
    private OnDeleteListener listener;
    private LayoutInflater inflater;

    public NewsHistoryAdapter(Context context, List<NewsSearchHistory> historyList) {
        this.historyList = historyList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One extra row for the clear entry, so an empty history yields 1.
        return historyList.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Positions below the history size index straight into the list.
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        NewsHistoryViewHolder viewHolder;

        // New rows are inflated once and their child views cached in the tag, and recycled rows
        // read the cached holder back.
        if(convertView == null) {
            viewHolder = new NewsHistoryViewHolder();
            convertView = inflater.inflate(R.layout.item_search_history, null);
            viewHolder.historyText = (TextView) convertView.findViewById(R.id.txt_history);
            viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (NewsHistoryViewHolder) convertView.getTag();
        }

        // Both branches reset gravity, text and icon visibility because a recycled view may have
        // shown the other kind of row.
        if(position < historyList.size()) {
            viewHolder.historyText.setGravity(Gravity.NO_GRAVITY);
            viewHolder.historyText.setText(historyList.get(position).getKeyword());
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind so that a recycled icon reports this row's
            // position.
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onDelete(position);
                    }
                }
            });
        }else {
            viewHolder.historyText.setGravity(Gravity.CENTER_HORIZONTAL);
            viewHolder.historyText.setText("清空搜索历史");
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Caches the keyword text and delete icon of one news history row.
     */
    static class NewsHistoryViewHolder {

        private TextView historyText;
        private ImageView deleteIcon;
    }

    public interface OnDeleteListener {

        void onDelete(int position);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }
}
