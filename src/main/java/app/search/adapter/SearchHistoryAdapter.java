/*
 * Lists saved search keywords, followed by one extra last row with a clear-history label. getCount
 * reports one more than the number of histories, and getView treats any position at or past that
 * size as the extra row, centring its text and hiding the delete icon. Ordinary rows show the
 * keyword and a delete icon whose click passes the row position to the optional
 * HistoryDeleteListener. The adapter binds no click handler to the extra row.
 */
package app.search.adapter;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    private List<NewsSearchHistory> histories;
    private HistoryDeleteListener deleteListener;

    /**
     * Receives the position of the row whose delete icon was tapped; removing the entry and
     * refreshing the list are left to the implementer.
     */
    public interface HistoryDeleteListener {
        void onItemDelete(int position);
    }

    public SearchHistoryAdapter(Context context, List<NewsSearchHistory> histories) {
        this.histories = histories;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View view, ViewGroup parent) {
        HistoryViewHolder holder;
        if (view == null) {
            holder = new HistoryViewHolder();
            view = inflater.inflate(R.layout.item_search_history, null);
            holder.historyText = (TextView) view.findViewById(R.id.txt_history);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.img_delete);
            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder) view.getTag();
        }
        // With 3 histories, positions 0 to 2 are keyword rows and position 3 is the clear row.
        if (position < histories.size()) {
            // Gravity and icon visibility are reset on every bind because a recycled view may have
            // been the centred clear row.
            holder.historyText.setGravity(Gravity.NO_GRAVITY);
            holder.historyText.setText(histories.get(position).getKeyword());
            holder.deleteIcon.setVisibility(View.VISIBLE);
            // The handler is rebound on each bind so the position it reports matches the row
            // currently shown.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (deleteListener != null) {
                        deleteListener.onItemDelete(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            holder.historyText.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.historyText.setText("清空搜索历史");
            holder.deleteIcon.setVisibility(View.GONE);
        }
        return view;
    }

    public void setDeleteListener(HistoryDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        // The +1 adds the trailing clear row; with no history the list still shows that single
        // row.
        return histories.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the text and delete icon found once per inflated row.
     */
    static class HistoryViewHolder {
        private TextView historyText;
        private ImageView deleteIcon;
    }

}
