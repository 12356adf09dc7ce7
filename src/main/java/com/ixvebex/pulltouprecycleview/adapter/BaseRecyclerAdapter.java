/*
 * Generic RecyclerView adapter base that keeps its items in one mutable list and pairs each list
 * change with the matching fine-grained notify call, so subclasses only create and bind view
 * holders. Out-of-range positions and null or empty lists are ignored without any notification.
 */
package com.ixvebex.pulltouprecycleview.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final String TAG = this.getClass().getSimpleName();
    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;

    protected List<T> mDataList = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public BaseRecyclerAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public List<T> getDataList() {
        // Returns the live list, so edits made through it bypass the notify calls.
        return mDataList;
    }

    public T getItemData(int position) {
        // Returns null for positions at or past the end; a negative position still reaches
        // List.get and throws.
        return position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void removeItem(int position) {
        if (position < mDataList.size()) {
            mDataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addItem(T item, int position) {
        if (position <= mDataList.size()) {
            mDataList.add(position, item);
            notifyItemInserted(position);
        }
    }

    public void addItem(T item) {
        addItem(item, mDataList.size());
    }

    public void clearItems() {
        // The count is captured before clearing because notifyItemRangeRemoved needs the old size.
        int count = mDataList.size();
        if (count > 0) {
            mDataList.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    public void addItems(List<T> itemList, int position) {
        if (position <= mDataList.size() && itemList != null && itemList.size() > 0) {
            mDataList.addAll(position, itemList);
            notifyItemRangeInserted(position, itemList.size());
        }
    }

    public void addItems(List<T> itemList) {
        addItems(itemList, mDataList.size());
    }

    /**
     * Sends a removal notification for the old items and then an insertion for the new ones,
     * rather than a full refresh.
     */
    public void resetItems(List<T> itemList) {
        clearItems();
        addItems(itemList);
    }
}
