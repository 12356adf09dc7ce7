/*
 * Shows second-hand housing listings in a ListView-style list, one row per Second with title,
 * layout, unit and total price, floor, community, area, cover image and at most one recommendation
 * badge. getView recycles rows through a SecondViewHolder in the view tag and rebinds every field
 * and visibility on each call. With collecting enabled, the collect icon calls CollectHelper to
 * add or remove the listing by sale id. The callback updates the item's isCollect flag and
 * refreshes the list. A low-price tip appears for items whose average flag is 1.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.condition.CollectHelper;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class SecondListAdapter extends BaseAdapter {
    private Context context;
    private List<Second> seconds;
    private boolean showCollect = false;

    /**
     * Any number of extra booleans above zero enables the collect icon regardless of their values;
     * calling with none leaves it hidden.
     */
    public SecondListAdapter(Context context, List<Second> seconds, boolean... showCollect) {
        this.context = context;
        this.seconds = seconds;
        if (showCollect.length > 0) {
            this.showCollect = true;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecondViewHolder holder;
        if (convertView == null) {
            holder = new SecondViewHolder();
            // The row is inflated with a null parent, so the root's XML layout params are not
            // applied; the lint warning for this is suppressed above.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_second_list, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            holder.labelView = (TextView) convertView.findViewById(R.id.txt_label);
            holder.houseFrameView = (TextView) convertView.findViewById(R.id.txt_house_frame);
            holder.averagePriceView = (TextView) convertView.findViewById(R.id.txt_price);
            holder.priceView = (TextView) convertView.findViewById(R.id.txt_total_price);
            holder.layerView = (TextView) convertView.findViewById(R.id.txt_layer);
            holder.communityView = (TextView) convertView.findViewById(R.id.txt_community);
            holder.areaView = (TextView) convertView.findViewById(R.id.txt_area);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.img_second);
            holder.recommendView = (TextView) convertView.findViewById(R.id.txt_recommend_type);
            holder.collectView = (ImageView) convertView.findViewById(R.id.img_collect);
            holder.iconView = (ImageView) convertView.findViewById(R.id.second_detail_item_icon);
            holder.lowPriceTipsView = (LinearLayout) convertView.findViewById(R.id.second_price_low_tips_ll);
            convertView.setTag(holder);
        } else {
            holder = (SecondViewHolder) convertView.getTag();
        }

        final Second second = seconds.get(position);

        // The video icon is shown when orderVideo is positive and hidden otherwise. Both branches
        // exist because a recycled row may still carry the previous item's state.
        if (second.getOrderVideo() > 0) {
            if (holder.iconView.getVisibility() == View.GONE) {
                holder.iconView.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.iconView.getVisibility() == View.VISIBLE) {
                holder.iconView.setVisibility(View.GONE);
            }
        }

        // The label view is hidden on every bind and is never filled in this adapter.
        holder.labelView.setVisibility(View.GONE);
        holder.titleView.setText(second.getTitle());
        holder.houseFrameView.setText(second.getHouseFrame());
        holder.averagePriceView.setText(second.getAveragePrice());
        holder.priceView.setText(second.getPrice());
        holder.layerView.setText(second.getLayer() + " " + second.getDecorationDegree());
        holder.communityView.setText(second.getFloor());
        holder.areaView.setText(second.getBuildArea());
        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default)
                .error(R.drawable.bg_gallery_default).load(context,
                second.getImgUrl(), holder.imageView);
        // The badge is made visible first so that a row hidden by the last branch for an earlier
        // item can show a badge again.
        holder.recommendView.setVisibility(View.VISIBLE);
        // Only one badge is shown, chosen by the first flag equal to 1 in this order: true house,
        // real shot, real estate, exclusive. For example, an item with orderDataRealShot 1 and
        // orderExclusive 1 gets 实拍 with its background. With no flag at 1, the badge is hidden.
        if (second.getTrueHouse() == 1) {
            holder.recommendView.setBackgroundResource(R.drawable.shape_recommend_yz);
            holder.recommendView.setText("验真");
        } else if (second.getOrderDataRealShot() == 1) {
            holder.recommendView.setBackgroundResource(R.drawable.shape_recommend_sp);
            holder.recommendView.setText("实拍");
        } else if (second.getOrderRealEstate() == 1) {
            holder.recommendView.setBackgroundResource(R.drawable.shape_recommend_cz);
            holder.recommendView.setText("产证");
        } else if (second.getOrderExclusive() == 1) {
            holder.recommendView.setBackgroundResource(R.drawable.shape_recommend_dj);
            holder.recommendView.setText("独家");
        } else {
            holder.recommendView.setVisibility(View.GONE);
        }

        if (showCollect) {
            holder.collectView.setVisibility(View.VISIBLE);
            if (second.getIsCollect() == 1) {
                holder.collectView.setImageResource(R.drawable.ic_collected_list);
            } else {
                holder.collectView.setImageResource(R.drawable.ic_collect_list);
            }
            // The listener is set anew on each bind and captures this row's item; the tap reads
            // isCollect at that moment to choose between removing and adding.
            holder.collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (second.getIsCollect() == 1) {
                        // Type code 1 goes with the sale id here. The item's flag and the list are
                        // changed only inside onComplete, after CollectHelper reports back.
                        CollectHelper.removeCollect(context, 1, second.getSaleId(), new CollectHelper.CollectCallback() {
                            @Override
                            public void onComplete() {
                                second.setIsCollect(0);
                                // Refreshing rebinds the visible rows, so the collect icon
                                // switches between its collected and plain images.
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        CollectHelper.addPublicCollect(context, 1, second.getSaleId(), second.getTitle(), new CollectHelper.CollectCallback() {
                            @Override
                            public void onComplete() {
                                second.setIsCollect(1);
                                notifyDataSetChanged();
                            }
                        });
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.collectView.setVisibility(View.GONE);
        }

        // The tip is shown only when averageFlag is exactly 1. Every other value hides it, which
        // also clears the tip on recycled rows.
        holder.lowPriceTipsView.setVisibility(second.getAverageFlag() == 1 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    public int getCount() {
        return seconds.size();
    }

    @Override
    public Object getItem(int position) {
        return seconds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply the row positions.
        return position;
    }

    static class SecondViewHolder {
        private TextView titleView;
        private TextView recommendView;
        private TextView labelView;
        private TextView houseFrameView;
        private TextView layerView;
        private TextView communityView;
        private TextView averagePriceView;
        private TextView priceView;
        private TextView areaView;
        private RoundedImageView imageView;
        private ImageView collectView;
        private ImageView iconView;
        private LinearLayout lowPriceTipsView;
    }
}
