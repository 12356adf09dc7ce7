/*
 * Lists news search categories. Each row shows the current keyword in the green color, the
 * category name and an approximate hit count. Row taps go to a listener by position. setNews swaps
 * the list and redraws all rows. setKeyword only stores the text that later binds will read.
 */
package com.ixvebex.app.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.search.NewsSearch;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listener.OnItemSelectListener;

import java.util.List;

public class SearchNewsAllAdapter extends RecyclerView.Adapter<SearchNewsAllAdapter.NewsSearchViewHolder> {

    /**
     * This is null until setNews is called, and getItemCount returns 0 in that state.
     */
    private List<NewsSearch> newsList;
    private Context context;
    private String keyword;
    private OnItemSelectListener itemClickListener;

    public SearchNewsAllAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(NewsSearchViewHolder holder, final int position) {
        NewsSearch search = newsList.get(position);
        // Every row shows the same keyword text; only the tag and the count change from item to
        // item.
        holder.txtName.setTextColor(context.getResources().getColor(R.color.green));
        holder.txtName.setText(keyword);
        holder.txtTag.setText(search.getName());
        // The count goes between a fixed prefix and suffix. A count of 12 yields the prefix, then
        // "12", then the suffix.
        holder.txtCount.setText("约" + search.getCount() + "条");
        // The listener captures the position of this bind. Analytics tracking runs after the
        // callback, even when no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public NewsSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row without attaching it to parent, because RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_search, parent, false);
        return new NewsSearchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (newsList == null)
            return 0;
        return newsList.size();
    }

    public void setNews(List<NewsSearch> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItemClickListener(OnItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class NewsSearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_name)
        TextView txtName;
        @BindView(R.id.txt_tag)
        TextView txtTag;
        @BindView(R.id.txt_count)
        TextView txtCount;

        NewsSearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
