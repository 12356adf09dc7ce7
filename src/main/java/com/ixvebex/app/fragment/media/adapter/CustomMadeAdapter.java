/*
 * Shows a list of Intention records as swipeable rows, each with a type, a description and a
 * delete button. setIntentions replaces the adapter's own list and redraws every row. A tap on
 * delete removes that row through remove, then passes the removed Intention to the listener
 * registered with setItemDeleteListener, if there is one. The list starts empty, so nothing shows
 * until setIntentions is called.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.db.Intention;
import com.ixvebex.app.widget.SwipeMenuLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CustomMadeAdapter extends RecyclerView.Adapter<CustomMadeAdapter.CustomViewHolder> {
    private Context context;
    /**
     * Owned by the adapter: setIntentions copies entries into this list rather than keeping the
     * caller's list, so later changes to the caller's list do not reach the adapter.
     */
    private List<Intention> intentions;
    private LayoutInflater inflater;

    public CustomMadeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        intentions = new ArrayList<>();
    }

    public void setIntentions(List<Intention> intentions) {
        this.intentions.clear();
        this.intentions.addAll(intentions);
        // A full refresh, because the whole content may have changed. A passed null list fails at
        // addAll after the old entries are already cleared.
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_made_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // The cast requires the root of custom_made_item to be a SwipeMenuLayout; any other root
        // makes binding throw ClassCastException.
        SwipeMenuLayout menuLayout = (SwipeMenuLayout) holder.itemView;
        menuLayout.setIos(false).setLeftSwipe(true);
        final Intention intention = intentions.get(position);
        holder.mTypeV.setText(intention.getIntentType());
        holder.mDescV.setText(intention.getIntentDesc());
        holder.mDeleteV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Uses the position captured when this row was bound. remove refreshes the whole
                // list, which rebinds the rows so that later taps capture current positions.
                remove(position);
                if (listener != null) {
                    // The listener gets the Intention captured at bind time, so it still receives
                    // the item even though the item has already left the list.
                    listener.itemDelete(intention);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Throws IndexOutOfBoundsException if position is outside the list, before any redraw happens.
     */
    public void remove(int position) {
        intentions.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return intentions.size();
    }

    /**
     * Null until setItemDeleteListener is called. Until then, deletions only change the local list
     * and report nothing.
     */
    private ItemDeleteListener listener;

    public void setItemDeleteListener(ItemDeleteListener listener) {
        this.listener = listener;
    }

    static
    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.custom_made_type)
        TextView mTypeV;
        @BindView(R.id.custom_made_desc)
        TextView mDescV;
        @BindView(R.id.custom_item_delete)
        TextView mDeleteV;

        public CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemDeleteListener {
        void itemDelete(Intention intention);
    }
}
