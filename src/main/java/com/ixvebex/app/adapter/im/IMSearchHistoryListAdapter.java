/*
 * Shows chat-record search hits in a RecyclerView, one row per ChatRecordListData entry in a list
 * that the caller passes in and the adapter then mutates. Each row shows name, time and avatar,
 * plus either the record's secondary content or its message text with the first match of the
 * current keyword colored. setKeyword only stores the term, so it must be set before rows are
 * bound or be followed by a refresh. clear and appendRecords change the shared list and redraw
 * every row, and taps go to the registered listener with the record and its position.
 */
package com.ixvebex.app.adapter.im;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.im.ChatRecordListData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.rong.imkit.widget.AsyncImageView;

import java.util.List;

public class IMSearchHistoryListAdapter extends RecyclerView.Adapter<IMSearchHistoryListAdapter.SearchHistoryListViewHolder> {

    /**
     * Held by reference: this adapter clears and appends to the caller's list, and changes made
     * outside show up at the next refresh.
     */
    private List<ChatRecordListData> records;
    private LayoutInflater inflater;
    private Context context;
    private SearchHistoryItemClickListener itemClickListener;
    /**
     * Search term to color in message text; null or empty turns highlighting off.
     */
    private String keyword;

    public IMSearchHistoryListAdapter(Context context, List<ChatRecordListData> records) {
        this.context = context;
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        records.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SearchHistoryListViewHolder holder, int position) {
        final ChatRecordListData record = records.get(position);
        // The title header is hidden on every row of this list.
        holder.mTv_Title.setVisibility(View.GONE);
        holder.mNameV.setText(record.getName());
        // Secondary content wins when present and is shown as plain text, without highlighting.
        if(!TextUtils.isEmpty(record.getContentVice())){
            holder.mRecordV.setText(record.getContentVice());
        }else {
            String contentMsg = record.getContentMsg();
            if (!TextUtils.isEmpty(keyword) && contentMsg.contains(keyword)) {
                // Only the first occurrence is colored; for example, keyword "ab" in "xabyab"
                // colors indices 1 up to 3 (exclusive end) and leaves the second "ab" plain.
                int start = contentMsg.indexOf(keyword);
                SpannableString spannableString = new SpannableString(contentMsg);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ratio_down)), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mRecordV.setText(spannableString);
            } else {
                holder.mRecordV.setText(contentMsg);
            }
        }
        holder.mTimeV.setText(record.getDateTime());
        holder.mImgV.setAvatar(record.getMyFace().toString(), R.drawable.rc_default_portrait);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // position is the value captured at bind time, so it matches the row's index
                    // only until the list changes and the rows are bound again.
                    itemClickListener.onItemClick(record, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public SearchHistoryListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.im_search_history_item, viewGroup, false);
        return new SearchHistoryListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return records!=null?records.size():0;
    }

    /**
     * Null or empty input leaves the list unchanged and triggers no refresh; otherwise the new
     * records go at the end and all rows are redrawn.
     */
    public void appendRecords(List<ChatRecordListData> chatRecords) {
        if (chatRecords == null || chatRecords.size() == 0) {
            return;
        } else {
            records.addAll(chatRecords);
            notifyDataSetChanged();
        }
    }

    /**
     * Row holder whose five view fields are filled by ButterKnife.bind from the matching ids in
     * im_search_history_item.
     */
    static class SearchHistoryListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.im_search_history_item_title)
        TextView mTv_Title;
        @BindView(R.id.im_search_history_item_img)
        AsyncImageView mImgV;
        @BindView(R.id.im_search_history_item_name)
        TextView mNameV;
        @BindView(R.id.im_search_history_item_record)
        TextView mRecordV;
        @BindView(R.id.im_search_history_item_time)
        TextView mTimeV;

        public SearchHistoryListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(SearchHistoryItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public interface SearchHistoryItemClickListener {
        void onItemClick(ChatRecordListData record, int position);
    }
}
