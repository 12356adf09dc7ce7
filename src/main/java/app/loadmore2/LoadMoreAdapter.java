/*
 * Wraps another RecyclerView adapter and adds one footer row after its items. Counts, ids, view
 * types and binding are delegated to the wrapped adapter for positions below its item count, and
 * the last position is always the given footer view. On attach, the footer is made to span the
 * full row in grid and staggered-grid layouts. Clicks and long clicks on any bound row go to this
 * adapter, which reports them through AdapterView-style listeners with the position taken from the
 * RecyclerView.
 */
package app.loadmore2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixvebex.pulltouprecycleview.widget.LoadingMoreFooter;
import com.ixvebex.pulltouprecycleview.widget.RecyclerViewUpRefresh;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 包装另一个适配器，并在末尾追加一个加载更多的底部视图
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * View type reported for the footer row; onCreateViewHolder returns the footer holder for it.
     */
    private static final int TYPE_LOAD_MORE = -1;
    /**
     * Given a full row by the grid span lookup, the same as the footer type.
     */
    private static final int TYPE_DATA_KEY = -2;
    private static final int ITEM_VIEW_TYPE_NORMAL = 0;

    private RecyclerView.Adapter wrappedAdapter;
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;
    private RecyclerViewUpRefresh refreshView;
    private LoadingMoreFooter footer;

    public LoadMoreAdapter(RecyclerViewUpRefresh refreshView, LoadingMoreFooter footer, RecyclerView.Adapter wrappedAdapter) {
        this.refreshView = refreshView;
        this.wrappedAdapter = wrappedAdapter;
        this.footer = footer;
    }

    @Override
    public int getItemCount() {
        // With a null wrapped adapter the list still holds one row, the footer.
        return wrappedAdapter != null ? wrappedAdapter.getItemCount() + 1 : 1;
    }

    @Override
    public long getItemId(int position) {
        // The footer and any out-of-range position get id -1.
        if (wrappedAdapter != null && position >= 0 && position < wrappedAdapter.getItemCount()) {
            return wrappedAdapter.getItemId(position);
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, so the last position is always the footer whatever the wrapped adapter
        // would say.
        if (isLoadMorePosition(position)) {
            return TYPE_LOAD_MORE;
        }
        if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
            return wrappedAdapter.getItemViewType(position);
        }
        return ITEM_VIEW_TYPE_NORMAL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = ((GridLayoutManager) manager);
            // Replaces any span lookup set earlier: footer rows take every span, and other rows
            // take one.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_LOAD_MORE
                            || getItemViewType(position) == TYPE_DATA_KEY
                            ? layoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter registers itself as listener on every row, including the footer, so listener
        // positions come from the RecyclerView rather than from the bind.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);

        // The footer is never passed to the wrapped adapter; its view is shown as supplied.
        if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // Passes a null parent and id 0, so listeners can rely only on the view and position.
            onItemClickListener.onItemClick(null, v, refreshView.getChildAdapterPosition(v), 0);
        }
        // Reports the click to the analytics helper after the item listener runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            // Each footer holder wraps the same footer view instance passed to the constructor.
            return new FooterViewHolder(footer);
        }

        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public boolean onLongClick(View v) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(null, v, refreshView.getChildAdapterPosition(v), 0);
        }
        // Consumes every long click, even when no listener is set.
        return true;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null) {
            // Staggered grids have no span lookup, so the footer is given full width here when it
            // attaches.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isLoadMorePosition(holder.getLayoutPosition()))) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
                params.setFullSpan(true);
            }
        }
    }

    public boolean isLoadMorePosition(int position) {
        // True only for the last index: with 5 rows (4 items plus footer), only position 4.
        return position < getItemCount() && position >= getItemCount() - 1;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
