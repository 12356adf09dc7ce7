package com.ixvebex.app.fragment.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.media.CustomMadeLabel;

import java.util.List;

/**
 * Label grid of the custom-made dialog: one label can be selected, shown in green.
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> {
    private Context context;
    private List<CustomMadeLabel> labels;
    /**
     * -1 means no row is selected; no position matches it, so every row is gray.
     */
    private int selected = -1;
    private ItemClickListener itemClickListener;

    public LabelAdapter(Context context, List<CustomMadeLabel> labels) {
        this.context = context;
        this.labels = labels;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Redraws every row, because both the old and the new selected row change color. A position
     * outside the list leaves no row green. The click listener is not called.
     */
    public void select(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, final int position) {
        final CustomMadeLabel label = labels.get(position);
        holder.text.setText(label.getLabelName());
        // The color is set on every bind, because a recycled row would otherwise keep the green of
        // its last use.
        holder.text.setTextColor(ContextCompat.getColor(context, position == selected ? R.color.green_500 : R.color.gray_deep));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, label);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return labels == null ? 0 : labels.size();
    }

    static class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        LabelViewHolder(View itemView) {
            super(itemView);
            // The root of item_tag must be a TextView, or this cast throws.
            text = (TextView) itemView;
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, CustomMadeLabel label);
    }
}
