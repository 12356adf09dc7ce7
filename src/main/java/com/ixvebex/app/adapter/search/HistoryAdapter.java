/*
 * Backs a list of saved search keywords plus one trailing action row. getCount reports one more
 * row than the history list holds. getView fills rows below the list size with a keyword and a
 * delete icon, and fills the final row with a centred clear-history label and no icon. Delete taps
 * are passed by row position to the OnDeleteListener registered through setOnDeleteListener. The
 * adapter never changes the list itself, so whoever owns the list must update it and refresh the
 * view.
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
import com.ixvebex.app.db.SearchHistory;

import java.util.List;

/**
 * 搜索历史记录适配器
 */

public class HistoryAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes the caller makes to this list appear once the list view is
     * refreshed.
     */
    private List<SearchHistory> historyList;
    /**
     * Stays null until setOnDeleteListener is called, and delete taps are ignored while it is
     * null.
     */
    private OnDeleteListener listener;
    private LayoutInflater inflater;

    public HistoryAdapter(Context context, List<SearchHistory> historyList) {
        this.historyList = historyList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The extra row is the clear-history entry, so an empty history still gives a count of 1
        // and shows only that row.
        return historyList.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Positions below the history size map directly to list entries.
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        HistoryViewHolder viewHolder;

        // Child views are looked up once per newly inflated row and cached in its tag, and
        // recycled rows take them back from the tag.
        if(convertView == null) {
            viewHolder = new HistoryViewHolder();
            convertView = inflater.inflate(R.layout.item_search_history, null);
            viewHolder.historyText = (TextView) convertView.findViewById(R.id.txt_history);
            viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }

        // Gravity, text and icon visibility are set on both branches because a recycled view may
        // last have shown the other kind of row.
        if(position < historyList.size()) {
            viewHolder.historyText.setGravity(Gravity.NO_GRAVITY);
            viewHolder.historyText.setText(historyList.get(position).getKeyword());
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            // A new click listener is attached on every bind, so a recycled icon reports this
            // row's position rather than the one it last showed.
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
     * Caches the two child views of a history row so rebinding skips findViewById.
     */
    static class HistoryViewHolder {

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
