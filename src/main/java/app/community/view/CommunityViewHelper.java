/*
 * Static helpers that fill and animate two panels already present in an activity's layout: a
 * community price detail panel and a community search-result list. Neither helper inflates
 * anything. Each looks up its panel by id in the given FccsBaseActivity, so that layout must
 * contain view_detail or view_community_list. hideView fades a panel out and leaves it INVISIBLE.
 * createCommunityListView fades its panel in when built and calls hideView on it when an item is
 * tapped. Each call returns the same panel instance.
 */
package app.community.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.bean.community.AreaCommunity;
import com.ixvebex.app.bean.community.AreaCommunityPrice;
import com.github.mikephil.charting.charts.LineChart;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.ixvebex.app.adapter.map.MapCommunityListAdapter;
import anim.AnimationEndListener;
import anim.AnimationEvent;
import anim.FadeInBuilder;
import anim.FadeOutBuilder;
import app.chart.LineChartHelper;
import app.device.ResourceUtils;
import app.listener.OnCallbackListener;
import app.listener.OnViewItemClickListener;
import app.location.StringUtils;

import java.util.List;

public class CommunityViewHelper {

    /**
     * 消失
     */
    public static void hideView(final View view) {
        // A null view is ignored. After the fade the view is set INVISIBLE, not GONE, so it keeps
        // its place in the layout and can be faded in again.
        if (view != null) {
            new FadeOutBuilder(view)
                    .setTargetVisibility(View.INVISIBLE).setEndListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(AnimationEvent event) {
                            view.setVisibility(View.INVISIBLE);
                        }
                    }).start();
        }
    }

    /**
     * Fills the existing detail panel from one AreaCommunityPrice and returns it without showing
     * or hiding it. The listener fires when the close button is tapped, and the caller decides
     * what closing does.
     */
    public static View createDetailView(FccsBaseActivity mActivity, AreaCommunityPrice areaCommunityPrice, OnCallbackListener listener) {

        View detailView = mActivity.findViewById(R.id.view_detail);
        TextView nameTxt = detailView.findViewById(R.id.txt_name);
        LinearLayout userLlay = detailView.findViewById(R.id.llay_floor_user);
        ImageButton closeBtn = detailView.findViewById(R.id.img_close);
        TextView adressTxt = detailView.findViewById(R.id.txt_address);
        TextView yearTxt = detailView.findViewById(R.id.txt_last_year);
        TextView cityTxt = detailView.findViewById(R.id.txt_average_price);
        TextView priceTxt = detailView.findViewById(R.id.txt_last_mouth);
        // The chart is looked up in the activity by R.id.lc_house through LineChartHelper, not
        // inside detailView.
        LineChart priceChart = LineChartHelper.setupChart(mActivity, R.id.lc_house);

        // Each text falls back to the placeholder "暂无" when firstNonEmpty finds the field empty.
        nameTxt.setText(StringUtils.firstNonEmpty(areaCommunityPrice.getFloor(), "暂无"));
        adressTxt.setText(StringUtils.firstNonEmpty(areaCommunityPrice.getAddress(), "暂无"));
        yearTxt.setText(StringUtils.firstNonEmpty(areaCommunityPrice.getYearRatioPrice(), "暂无"));
        cityTxt.setText(StringUtils.firstNonEmpty(areaCommunityPrice.getMonthAveragePrice(), "暂无"));
        priceTxt.setText(StringUtils.firstNonEmpty(areaCommunityPrice.getRatioPrice(), "暂无"));

        Drawable upRedDrawable = ResourceUtils.getDrawable2(mActivity, R.drawable.ic_up);
        Drawable downGreenDrawable = ResourceUtils.getDrawable2(mActivity, R.drawable.ic_down);

        // Trend codes: 1 puts the up icon to the left of the text and 2 the down icon. Any other
        // value leaves the TextView's compound drawables as they already were.
        if (areaCommunityPrice.getYearTypePrice() == 1) {
            yearTxt.setCompoundDrawablesWithIntrinsicBounds(upRedDrawable, null, null, null);
        } else if (areaCommunityPrice.getYearTypePrice() == 2) {
            yearTxt.setCompoundDrawablesWithIntrinsicBounds(downGreenDrawable, null, null, null);
        }
        if (areaCommunityPrice.getTypePrice() == 1) {
            priceTxt.setCompoundDrawablesWithIntrinsicBounds(upRedDrawable, null, null, null);
        } else if (areaCommunityPrice.getTypePrice() == 2) {
            priceTxt.setCompoundDrawablesWithIntrinsicBounds(downGreenDrawable, null, null, null);
        }
        // The panel is reused across calls, so old tags are cleared first; without this, each call
        // would append another full set.
        userLlay.removeAllViews();
        // One tag is created per floor-use string. Text size is 12sp, but the padding and margins
        // of 5 are raw pixels, not dp.
        for (int i = 0; i < areaCommunityPrice.getFloorUseList().size(); i++) {
            TextView textView = new TextView(mActivity);
            textView.setText(areaCommunityPrice.getFloorUseList().get(i));
            textView.setTextSize(12);
            textView.setTextColor(ResourceUtils.getColor2(mActivity, R.color.green_500));
            textView.setBackgroundResource(R.drawable.shape_green_stroke);
            textView.setPadding(5, 5, 5, 5);

            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            margin.setMargins(5, 0, 5, 0);
            textView.setLayoutParams(margin);
            userLlay.addView(textView);
        }

        // The time labels, the community price trend and the city price trend are passed together,
        // and LineChartHelper draws them on the one chart.
        LineChartHelper.drawCommunityChart(mActivity, priceChart, areaCommunityPrice.getTimeList(), areaCommunityPrice.getPriceTrend(), areaCommunityPrice.getCityPriceTrend());
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The close button does not hide the panel itself.
                if (listener != null) {
                    listener.onCallback();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return detailView;
    }

    /**
     * The result header is built by string concatenation, hence the SetTextI18n suppression.
     */
    @SuppressLint("SetTextI18n")
    public static View createCommunityListView(final FccsBaseActivity mActivty, final List<AreaCommunity> communityList, final OnViewItemClickListener listener) {

        // Reuses the list panel from the activity layout, in the same way as the detail panel.
        final View communityView = mActivty.findViewById(R.id.view_community_list);

        final TextView resultTxt = communityView.findViewById(R.id.txt_result);
        final ListView mListView = communityView.findViewById(R.id.lv_community);

        // The header count comes from the list size; for example, 12 communities gives
        // "共搜索到12个相关小区".
        resultTxt.setText("共搜索到" + communityList.size() + "个相关小区");

        MapCommunityListAdapter adapter = new MapCommunityListAdapter(mActivty, communityList);
        adapter.setOnItemClickListener(new MapCommunityListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The panel starts fading out before the caller's listener runs, so the hide has
                // already begun when the caller handles the click.
                CommunityViewHelper.hideView(communityView);
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
        mListView.setAdapter(adapter);

        // Fades the panel in; the end listener sets it VISIBLE once the animation finishes.
        new FadeInBuilder(communityView)
                .setTargetVisibility(View.INVISIBLE).setEndListener(
                        new AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(AnimationEvent event) {
                                communityView.setVisibility(View.VISIBLE);
                            }
                        })
                .start();
        return communityView;
    }

}
