/*
 * Shows a growing list of Second listings in a RecyclerView, one item_second_list row each.
 * Callers fill it with addSeconds and empty it with clear, and both redraw the whole list.
 * onBindViewHolder copies a listing's text, image and flags into a reused holder, setting every
 * visibility it touches so nothing carries over from an earlier row. When collect controls are on,
 * tapping the collect icon toggles the listing's state through CollectHelper and redraws once the
 * helper reports completion. Tapping the row itself opens SecondDetailActivity for that listing.
 */
package com.ixvebex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.SecondDetailActivity;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import com.ixvebex.library.image.ImageLoader;

import app.condition.CollectHelper;

public class SecondListAdapter2 extends RecyclerView.Adapter<SecondListAdapter2.SecondList2ViewHolder> {
    private Context context;
    /**
     * This stays off unless the constructor receives at least one flag. It decides whether rows
     * show the collect icon and attach its click handler.
     */
    private boolean collectEnabled = false;
    /**
     * The adapter owns this backing list, and only clear and addSeconds change it. Each change is
     * followed by a full redraw.
     */
    private List<Second> seconds;
    private LayoutInflater inflater;

    static class SecondList2ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.txt_recommend_type)
        TextView txtRecommendType;
        @BindView(R.id.txt_label)
        TextView txtLabel;
        @BindView(R.id.txt_house_frame)
        TextView txtHouseFrame;
        @BindView(R.id.txt_layer)
        TextView txtLayer;
        @BindView(R.id.txt_community)
        TextView txtCommunity;
        @BindView(R.id.txt_price)
        TextView txtPrice;
        @BindView(R.id.txt_total_price)
        TextView txtTotalPrice;
        @BindView(R.id.txt_area)
        TextView txtArea;
        @BindView(R.id.img_second)
        RoundedImageView imgSecond;
        @BindView(R.id.img_collect)
        ImageView imgCollect;
        @BindView(R.id.second_detail_item_icon)
        ImageView mVideoImg;
        @BindView(R.id.second_price_low_tips_ll)
        LinearLayout mLLPriceLowTips;

        public SecondList2ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Any number of flags may follow context, and only whether at least one was passed is checked.
     * So new SecondListAdapter2(ctx) hides collect icons, while new SecondListAdapter2(ctx, x)
     * shows them.
     */
    public SecondListAdapter2(Context context, boolean... collectEnabled) {
        this.context = context;
        this.seconds = new ArrayList<Second>();
        inflater = LayoutInflater.from(context);
        if (collectEnabled.length > 0) {
            this.collectEnabled = true;
        }
    }

    public void clear() {
        seconds.clear();
        notifyDataSetChanged();
    }

    /**
     * This appends rather than replaces, so earlier items stay at their positions. A null data
     * list makes addAll throw.
     */
    public void addSeconds(List<Second> data) {
        seconds.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public SecondList2ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // row still gets layout params from the parent.
        View itemView = inflater.inflate(R.layout.item_second_list, viewGroup, false);
        return new SecondList2ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SecondList2ViewHolder viewHolder, int i) {
        // Holders are reused for different positions, so each visibility below is set explicitly
        // on every bind instead of relying on the layout's default.
        final Second second = seconds.get(i);
        // 设置视频icon
        if (second.getOrderVideo() > 0) {
            if (viewHolder.mVideoImg.getVisibility() == View.GONE)
                viewHolder.mVideoImg.setVisibility(View.VISIBLE);
        } else {
            if (viewHolder.mVideoImg.getVisibility() == View.VISIBLE)
                viewHolder.mVideoImg.setVisibility(View.GONE);
        }
        //  隐藏推荐房源的标签
        viewHolder.txtLabel.setVisibility(View.GONE);

        viewHolder.txtTitle.setText(second.getTitle());
        viewHolder.txtHouseFrame.setText(second.getHouseFrame());
        viewHolder.txtPrice.setText(second.getAveragePrice());
        viewHolder.txtTotalPrice.setText(second.getPrice());
        viewHolder.txtLayer.setText(second.getLayer() + " " + second.getDecorationDegree());
        viewHolder.txtCommunity.setText(second.getFloor());
        viewHolder.txtArea.setText(second.getBuildArea());
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, second.getImgUrl(), viewHolder.imgSecond);
        // This is made visible first because the final branch may have hidden it while this holder
        // showed another listing.
        viewHolder.txtRecommendType.setVisibility(View.VISIBLE);
        // Only one label is shown, picked by the first flag equal to 1 in this order. For example,
        // a listing with getTrueHouse() 1 and getOrderExclusive() 1 gets only the first label and
        // its background. A listing with no flag at 1 hides the view.
        if (second.getTrueHouse() == 1) {
            viewHolder.txtRecommendType.setBackgroundResource(R.drawable.shape_recommend_yz);
            viewHolder.txtRecommendType.setText("验真");
        } else if (second.getOrderDataRealShot() == 1) {
            viewHolder.txtRecommendType.setBackgroundResource(R.drawable.shape_recommend_sp);
            viewHolder.txtRecommendType.setText("实拍");
        } else if (second.getOrderRealEstate() == 1) {
            viewHolder.txtRecommendType.setBackgroundResource(R.drawable.shape_recommend_cz);
            viewHolder.txtRecommendType.setText("产证");
        } else if (second.getOrderExclusive() == 1) {
            viewHolder.txtRecommendType.setBackgroundResource(R.drawable.shape_recommend_dj);
            viewHolder.txtRecommendType.setText("独家");
        } else {
            viewHolder.txtRecommendType.setVisibility(View.GONE);
        }
        // The icon reflects getIsCollect(), where 1 shows the collected drawable and any other
        // value shows the plain one.
        if (collectEnabled) {
            viewHolder.imgCollect.setVisibility(View.VISIBLE);
            if (second.getIsCollect() == 1) {
                viewHolder.imgCollect.setImageResource(R.drawable.ic_collected_list);
            } else {
                viewHolder.imgCollect.setImageResource(R.drawable.ic_collect_list);
            }

            // The listener is replaced on every bind and reads the collect state at click time, so
            // a tap after a completed add takes the remove path.
            viewHolder.imgCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (second.getIsCollect() == 1) {
                        // The local flag and the icon change only in onComplete, once the helper
                        // reports the result. notifyDataSetChanged then rebinds the rows so the
                        // icon follows the new value.
                        CollectHelper.removeCollect(context, 1, second.getSaleId(), new CollectHelper.CollectCallback() {
                            @Override
                            public void onComplete() {
                                second.setIsCollect(0);
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        CollectHelper.addCollect(context, 1, second.getSaleId(), second.getTitle(), new CollectHelper.CollectCallback() {
                            @Override
                            public void onComplete() {
                                second.setIsCollect(1);
                                notifyDataSetChanged();
                            }
                        });
                    }
                    // The click is reported to Sensors Data tracking after the collect request has
                    // been started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            viewHolder.imgCollect.setVisibility(View.GONE);
        }

        // 均价比真实小显示均价低提示布局
        if (second.getAverageFlag() == 1) {
            viewHolder.mLLPriceLowTips.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mLLPriceLowTips.setVisibility(View.GONE);
        }

        // Opens the detail screen for this listing, passing its floor and saleId in the extras
        // with houseSort fixed at 1.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("floor", second.getFloor());
                bundle.putString("saleId", second.getSaleId());
                bundle.putInt("houseSort", 1);
                Intent intent = new Intent(context, SecondDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        // The count follows the backing list, so an empty list gives zero rows.
        return seconds.size();
    }
}
