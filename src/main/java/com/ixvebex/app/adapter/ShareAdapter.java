/*
 * Lists share targets as fixed-width rows of icon and title in a RecyclerView and reports which
 * one was tapped. The list is the caller's own, held by reference and read by index on each bind.
 * Each row click hands that item's share type to the listener set through setOnItemActionListener.
 * The listener is looked up at click time, so it may be set after binding. With none set, the
 * click is only tracked.
 */
package com.ixvebex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.ShareBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    private Context context;
    private List<ShareBean> shareItems;
    private LayoutInflater inflater;
    /**
     * This width, in pixels, is given to every row on bind, overriding the width from the inflated
     * layout.
     */
    private int itemWidth;
    private ItemActionListener listener;

    public ShareAdapter(Context context, List<ShareBean> shareItems, int itemWidth) {
        this.context = context;
        this.shareItems = shareItems;
        this.itemWidth = itemWidth;
        inflater = LayoutInflater.from(context);
    }


    static class ShareViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.share_item_text)
        TextView mTextV;
        @BindView(R.id.share_item_img)
        ImageView mImgV;
        public ShareViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(ShareViewHolder viewHolder, int i) {
        // The row's params are reused when they already carry margins. Otherwise they are wrapped
        // in new margin params, which copy only width and height.
        final ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            mlp = (ViewGroup.MarginLayoutParams) lp;
        } else {
            mlp = new ViewGroup.MarginLayoutParams(lp);
        }
        // The width is applied on every bind, so a reused row keeps the configured width. A value
        // of -1 or -2 would mean MATCH_PARENT or WRAP_CONTENT.
        mlp.width = itemWidth;
        viewHolder.itemView.setLayoutParams(mlp);
        final ShareBean shareBean = shareItems.get(i);
        viewHolder.mTextV.setText(shareBean.getShareTitle());
        // getShareIcon has to give a drawable resource id, since it goes straight to
        // setImageResource.
        viewHolder.mImgV.setImageResource(shareBean.getShareIcon());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener, the tap does nothing beyond the tracking call below.
                if (listener != null) {
                    listener.onItemAction(shareBean.getShareType());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(R.layout.share_item, viewGroup, false);
        return new ShareViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return shareItems.size();
    }

    public void setOnItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The callback receives the getShareType value of the tapped item.
     */
    public static interface ItemActionListener {
        public void onItemAction(int itemType);
    }
}
