/*
 * Shows a list of Second records in a RecyclerView using two row layouts. Records with a positive
 * true-house count use the head layout in SecondViewHolder2; all others use the fuller layout in
 * SecondViewHolder. getItemViewType picks the type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the holder by that same type and fills it. Records arrive
 * through addItems and are removed by clear, and each change triggers a full refresh. Row taps go
 * to the optional OnSecondItemClickListener set through setOnItemClickListener.
 */
package com.ixvebex.app.adapter;

import app.device.DeviceUtils;
import app.device.ResourceUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.ixvebex.library.image.ImageLoader;
import util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The adapter works with the base ViewHolder type because two different holder classes share one
 * list.
 */
public class SecondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * items stays null until the first addItems call, so getItemCount treats null as an empty
     * list.
     */
    private List<Second> items;
    /**
     * The listener is optional; row taps are ignored when it is null.
     */
    private OnSecondItemClickListener listener;

    public SecondAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Builds HTML text that wraps each digit in bold and monospace tags and leaves other
     * characters unchanged. For example, "120万" becomes three separately tagged digits followed by
     * "万". A null or empty price shows "暂无" instead.
     */
    private Spanned formatPrice(String price) {
        String pricestr = "";
        // The pattern is matched against one character at a time. With matches(), it is true only
        // for a single digit 0–9.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (TextUtils.isEmpty(price)) {
            pricestr = "暂无";
        } else {
            for (int i = 0; i < price.length(); i++) {
                char c = price.charAt(i);
                Matcher match = pattern.matcher(String.valueOf(c));
                if (match.matches()) {
                    pricestr = pricestr + "<b><tt>" + c + "</tt></b>";
                } else {
                    pricestr = pricestr + c;
                }
            }
        }
        return Html.fromHtml(pricestr);
    }

    /**
     * Empties the list in place and refreshes the view only when there is something to remove. A
     * null or empty list is left as it is.
     */
    public void clear() {
        if (!CollectionUtils.isEmpty(items)) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the given records onto the end of the adapter's own list and refreshes every row. The
     * argument must be non-null, because addAll is called on it.
     */
    public void addItems(List<Second> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout depends only on the true-house count. For example, a count of 3 gives type 1
        // (head layout) and a count of 0 gives type 2. onCreateViewHolder and onBindViewHolder
        // must agree on these numbers, or the holder casts fail.
        if (items.get(position).getTrueHouseCount() > 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the current record, so the cast below matches the holder
        // that onCreateViewHolder built for this position.
        int viewtype = getItemViewType(position);
        if (1 == viewtype) {
            SecondViewHolder2 holder2 = (SecondViewHolder2) holder;
            final Second second = items.get(position);
            // Recycled holders may carry visibility from an earlier record, so the video icon is
            // set both ways. The current visibility is checked first, so it is changed only when
            // it differs.
            if (second.getOrderVideo() > 0) {
                if (holder2.mVideoV.getVisibility() == View.GONE) {
                    holder2.mVideoV.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder2.mVideoV.getVisibility() == View.VISIBLE) {
                    holder2.mVideoV.setVisibility(View.GONE);
                }
            }
            // The VR icon shows only when the template value equals 1; any other value hides it.
            if (second.getTemplet() == 1) {
                if (holder2.mVRImg.getVisibility() == View.GONE) {
                    holder2.mVRImg.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder2.mVRImg.getVisibility() == View.VISIBLE) {
                    holder2.mVRImg.setVisibility(View.GONE);
                }
            }
            // The default gallery drawable is shown while the image loads and again if loading
            // fails.
            ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, second.getImgUrl(), holder2.mImgV);
            holder2.mTitleV.setText(second.getTitle());
            holder2.mPriceV.setText(formatPrice(second.getPrice()));
            holder2.mArea.setText(second.getFloor());
            // The head row shows how many true-house listings there are, for example "共3套" for a
            // count of 3.
            holder2.mCountV.setText("共" + second.getTrueHouseCount() + "套");
            // Each bind installs a new listener that captures this record and the position it was
            // bound at.
            holder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(second, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //价格低于均价
            holder2.mLLPriceLowTips.setVisibility(second.getAverageFlag() == 1 ? View.VISIBLE : View.GONE);

        } else {
            SecondViewHolder holder1 = (SecondViewHolder) holder;
            final Second second = items.get(position);
            // The top badge shows only when the top state equals 1.
            holder1.mTopV.setVisibility(Integer.valueOf(1).equals(second.getTopState()) ? View.VISIBLE : View.GONE);
            if (second.getOrderVideo() > 0) {
                if (holder1.mVideoV.getVisibility() == View.GONE) {
                    holder1.mVideoV.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder1.mVideoV.getVisibility() == View.VISIBLE) {
                    holder1.mVideoV.setVisibility(View.GONE);
                }
            }
            if (second.getTemplet() == 1) {
                if (holder1.mVRImg.getVisibility() == View.GONE) {
                    holder1.mVRImg.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder1.mVRImg.getVisibility() == View.VISIBLE) {
                    holder1.mVRImg.setVisibility(View.GONE);
                }
            }
            ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context, second.getImgUrl(), holder1.mImgV);
            holder1.mTitleV.setText(second.getTitle());
            // info collects HTML pieces. Each later non-empty part is preceded by a light-grey " |
            // " separator, so a record with only a building area and a floor shows "area | floor".
            String info = "";
            String houseFrame = second.getHouseFrame();//几室 几厅 几卫
            if (!TextUtils.isEmpty(houseFrame)) {
                if (houseFrame.contains("阳台")) {
                    // When the frame text contains "阳台", the last three characters are removed,
                    // wherever that word appears. For example, "3室2厅1卫1阳台" (9 chars) becomes
                    // "3室2厅1卫".
                    houseFrame = houseFrame.substring(0, houseFrame.length() - 3);
                }
                info += houseFrame;
            }

            String buildArea = second.getBuildArea();//建筑面积
            if (!TextUtils.isEmpty(buildArea)) {
                info += "<font color=\"#E5E5E5\"> | </font>" + buildArea;
            }

            String layer = second.getLayer();//楼层
            if (!TextUtils.isEmpty(layer)) {
                info += "<font color=\"#E5E5E5\"> | </font>" + layer;
            }

            // Html.fromHtml turns the font tags into coloured separators.
            holder1.mInfoV.setText(Html.fromHtml(info));

            holder1.mPriceV.setText(formatPrice(second.getPrice()));
            holder1.mAreaV.setText(second.getFloor());
            holder1.mAvgPriceV.setText(second.getAveragePrice());
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(second, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //处理特色
            List<String> characterList = second.getCharacterList();
            boolean isSoe = Integer.valueOf(1).equals(second.getSoeHousingUnits()); //国企房源
            // The tag row is hidden only when there are no character strings and every flag that
            // would add a fixed tag is zero or false. Otherwise it is shown and rebuilt.
            if (CollectionUtils.isEmpty(characterList) && second.getTrueHouse() == 0
                    && second.getOrderRealEstate() == 0 && second.getOrderExclusive() == 0 && second.getOrderDataRealShot() == 0 && second.getOrderSaas() == 0 && second.getCheckState() == 0
                    && !isSoe
                    ) {
                holder1.mFeatureLinear.setVisibility(View.GONE);
            } else {
                holder1.mFeatureLinear.setVisibility(View.VISIBLE);
                // The container is emptied first because recycled holders still hold the tags of
                // the record they showed before. Without this, tags would pile up across binds.
                holder1.mFeatureLinear.removeAllViews();
                if (isSoe) {
                    String name = second.getSoeHousingUnitsName();
                    if (TextUtils.isEmpty(name)) {
                        // A missing name for state-owned housing falls back to a string resource,
                        // so the tag is never blank.
                        name = context.getString(R.string.second_soe_housing);
                    }
                    TextView textview = createFeatureTag(context, name);
                    // Each fixed tag starts with createFeatureTag's grey defaults, then replaces
                    // its text colour and background.
                    textview.setTextColor(Color.parseColor("#fe6d02"));
                    textview.setBackgroundResource(R.drawable.second_feature_soe_bg);
                    holder1.mFeatureLinear.addView(textview);
                }

                //真实房源
                if (second.getTrueHouse() == 1) {
                    TextView textview = createFeatureTag(context, second.getTrueHouseName());
                    textview.setTextColor(ContextCompat.getColor(context, R.color.detail_green));
                    textview.setBackgroundResource(R.drawable.second_feature_green_bg);
                    holder1.mFeatureLinear.addView(textview);
                }

                //数据实摄
                if (second.getOrderDataRealShot() > 0) {
                    TextView textview = createFeatureTag(context, second.getOrderDataRealShotName());
                    textview.setTextColor(ContextCompat.getColor(context, R.color.detail_yellow));
                    textview.setBackgroundResource(R.drawable.second_feature_yellow_bg);
                    holder1.mFeatureLinear.addView(textview);
                }

                //SaaS房源
                if (second.getOrderSaas() > 0) {
                    TextView textview = createFeatureTag(context, second.getOrderSaasName());
                    textview.setTextColor(ContextCompat.getColor(context, R.color.detail_blue));
                    textview.setBackgroundResource(R.drawable.second_feature_blue_bg);
                    holder1.mFeatureLinear.addView(textview);
                }
                //核验状态
                if (second.getCheckState() > 0) {
                    TextView textview = createFeatureTag(context, second.getCheckStateName());
                    textview.setTextColor(ContextCompat.getColor(context, R.color.detail_green));
                    textview.setBackgroundResource(R.drawable.second_feature_blue_bg);
                    holder1.mFeatureLinear.addView(textview);
                }

                //独家房源
                if (second.getOrderExclusive() > 0) {
                    TextView textview = createFeatureTag(context, second.getOrderExclusiveName());
                    textview.setTextColor(ContextCompat.getColor(context, R.color.detail_oriange));
                    textview.setBackgroundResource(R.drawable.second_feature_orange_bg);
                    holder1.mFeatureLinear.addView(textview);
                }

                if (second.getOrderRealEstate() > 0) {
                    TextView textview = createFeatureTag(context, second.getOrderRealEstateName());
                    textview.setTextColor(ContextCompat.getColor(context, R.color.detail_blue));
                    textview.setBackgroundResource(R.drawable.second_feature_blue_bg);
                    holder1.mFeatureLinear.addView(textview);
                }

                //补充特色标签，标签总数最多4个
                for (int i = 0; characterList != null && i < characterList.size() && holder1.mFeatureLinear.getChildCount() <= 3; i++) {
                    TextView textview = createFeatureTag(context, characterList.get(i));
                    holder1.mFeatureLinear.addView(textview);
                }
            }

            //价格低于均价
            holder1.mLLPriceLowTips.setVisibility(second.getAverageFlag() == 1 ? View.VISIBLE : View.GONE);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType comes from getItemViewType. Type 1 gets the head layout; any other value
        // gets the full layout.
        RecyclerView.ViewHolder holder = null;
        if (1 == viewType) {
            View itemView = inflater.inflate(R.layout.second_head_item, parent, false);
            holder = new SecondViewHolder2(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.second_item, parent, false);
            holder = new SecondViewHolder(itemView);
        }
        return holder;
    }

    //创建特征标签
    private static TextView createFeatureTag(Context context, String text) {
        TextView view = new TextView(context);
        view.setPadding(DeviceUtils.dp2px(context, 5), DeviceUtils.dp2px(context,0.75f), DeviceUtils.dp2px(context, 5), DeviceUtils.dp2px(context, 0.75f));
        view.setTextColor(ResourceUtils.getColor2(context, R.color.detail_grey));
        view.setBackgroundResource(R.drawable.detail_feature_grey_bg);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
        view.setMaxLines(1);

        // The layout params are LinearLayout params, so the tag must be added to a LinearLayout
        // such as mFeatureLinear.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DeviceUtils.dp2px(context, 5), 0);
        view.setLayoutParams(params);
        return view;
    }

    static class SecondViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.second_item_img)
        RoundedImageView mImgV;
        @BindView(R.id.second_item_top)
        TextView mTopV;
        @BindView(R.id.second_item_vr)
        ImageView mVRImg;
        @BindView(R.id.second_item_video)
        ImageView mVideoV;
        @BindView(R.id.second_item_title)
        TextView mTitleV;
        @BindView(R.id.second_item_info)
        TextView mInfoV;
        @BindView(R.id.second_item_price)
        TextView mPriceV;
        @BindView(R.id.second_item_area)
        TextView mAreaV;
        @BindView(R.id.second_item_avg_price)
        TextView mAvgPriceV;
        @BindView(R.id.second_item_feature_linear)
        LinearLayout mFeatureLinear;
        @BindView(R.id.second_price_low_tips_ll)
        LinearLayout mLLPriceLowTips;


        public SecondViewHolder(View itemView) {
            super(itemView);
            // Binding fills the annotated fields from the row view, so onBindViewHolder can use
            // them right away.
            ButterKnife.bind(this, itemView);
        }
    }


    static class SecondViewHolder2 extends RecyclerView.ViewHolder {
        @BindView(R.id.second_head_item_img)
        ImageView mImgV;
        @BindView(R.id.second_head_item_video)
        ImageView mVideoV;
        @BindView(R.id.second_head_item_vr)
        ImageView mVRImg;
        @BindView(R.id.second_head_item_title)
        TextView mTitleV;
        @BindView(R.id.second_head_item_area)
        TextView mArea;
        @BindView(R.id.second_head_item_price)
        TextView mPriceV;
        @BindView(R.id.second_head_item_count)
        TextView mCountV;
        @BindView(R.id.second_price_low_tips_ll)
        LinearLayout mLLPriceLowTips;

        public SecondViewHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Passing null stops taps from reaching any callback. Rows already bound read this field when
     * tapped, so they see the change too.
     */
    public void setOnItemClickListener(OnSecondItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped record and the position it had when its row was bound.
     */
    public interface OnSecondItemClickListener {
        void onItemClick(Second item, int position);
    }

}
