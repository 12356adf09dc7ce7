package com.ixvebex.app.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.bean.rent.Rent;

import java.util.ArrayList;
import java.util.List;

import app.adapter.RentListAdapter;

/**
 * RecyclerView form of the rent list for paged screens: rows are built and bound by the ListView
 * RentListAdapter (same item layout and collect icon), each inside its own holder frame.
 */
public class RentListAdapter2 extends RecyclerView.Adapter<RentListAdapter2.RentViewHolder> {

    private final List<Rent> rents = new ArrayList<>();
    private final RentListAdapter rows;

    public RentListAdapter2(Context context, boolean showCollect) {
        // rows is given the same rents list, so clear and addData change what it binds.
        rows = showCollect ? new RentListAdapter(context, rents, true) : new RentListAdapter(context, rents);
        // A collect toggle redraws the list rows; the recycler follows.
        rows.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void clear() {
        rents.clear();
        notifyDataSetChanged();
    }

    public void addData(List<Rent> data) {
        // data must not be null.
        rents.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The frame stays as the holder's view, while the row inside it can be swapped when the
        // list adapter makes a new one.
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RentViewHolder(frame);
    }

    @Override
    public void onBindViewHolder(RentViewHolder holder, int position) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        // The current child goes to getView as its convertView. The frame is refilled only when a
        // different view comes back.
        View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
        View row = rows.getView(position, old, frame);
        if (row != old) {
            frame.removeAllViews();
            frame.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return rents.size();
    }

    static class RentViewHolder extends RecyclerView.ViewHolder {
        RentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
