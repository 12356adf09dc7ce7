/*
 * Shows price trends for the estate identified by the floorId and floor extras. The screen has a
 * header with the average price and its change from last month, line charts for second-hand and
 * rental prices, and a tabbed pager of two PriceTrendFragment instances. onCreate reads the
 * extras, builds the views and a two-tab pager, then fetches the trend data once. setSecondTab and
 * setRentTab each report whether one tab has content; after both have reported, setupTabs rebuilds
 * the pager with only the tabs that do. The share object from the response feeds the share menu
 * item, and a detail link opens the community screen.
 */
package com.ixvebex.app.activity;

import app.chart.LineChartHelper;
import app.adapter.FragmentTabsAdapter;
import app.condition.ViewVisibility;
import app.device.ToolbarUtils;
import app.location.ShareHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.trend.CommunityPriceTrend;
import com.ixvebex.app.activity.CommunityDetailActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import config.SiteConfig;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

import pricelist.PriceTrendFragment;

import java.util.ArrayList;
import java.util.List;

public class EstatePriceActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    private RelativeLayout loadingView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TextView floorText;
    private TextView avgPriceText;
    private TextView ratioText;
    private LinearLayout ratioLayout;
    private LinearLayout secondTrendLayout;
    private LineChart secondTrendChart;
    private LinearLayout rentTrendLayout;
    private LineChart rentTrendChart;

    private PriceTrendFragment secondHandFragment;
    private PriceTrendFragment rentFragment;
    private ArrayList<Fragment> fragments;
    private Bundle arguments;
    /**
     * Starting titles for the two tabs; setupTabs replaces them with only the enabled ones.
     */
    private String[] tabTitles = new String[]{"二手房", "租房"};

    /**
     * Both tabs start enabled, and each is turned off only when its report passes 0.
     */
    private boolean secondHandEnabled = true;
    private boolean rentEnabled = true;
    private Share share;
    /**
     * Set the first time setupTabs rebuilds the pager, so later calls cannot rebuild it again.
     */
    private boolean pagerSetup;
    /**
     * Record whether setSecondTab and setRentTab have been called; setupTabs does nothing until
     * both are true.
     */
    private boolean secondTabSelected;
    private boolean rentTabSelected;

    private void loadPriceTrend() {
        SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);
        NetClient.request(RequestBuilder.create().url("fcV5/public/floorPriceTrend.do")
                        .param("site", siteConfig.getString(this, "site"))
                        .param("floorId", arguments.getInt("floorId"))
                        .param("listSize", "")
                , new ResponseCallback<CommunityPriceTrend>(this) {
                    @Override
                    public void onSuccess(Context context, CommunityPriceTrend data) {
                        ViewVisibility.hide(loadingView);
                        // The header joins the floor name, four spaces and the month taken from
                        // the ratio block.
                        floorText.setText(data.getFloorPriceRatio().getFloor() + "    " + data.getFloorPriceRatio().getMonth() + "月二手房挂牌价格走势");
                        avgPriceText.setText(data.getFloorPriceRatio().getPrice() + "");
                        // The sign of ratioFlag picks the style. Negative uses the down colour
                        // with the ratio under a falling label, zero uses the flat colour with no
                        // number, and positive uses the up colour with the ratio under a rising
                        // label.
                        if (data.getFloorPriceRatio().getRatioFlag() < 0) {
                            ratioLayout.setBackgroundResource(R.color.ratio_down);
                            ratioText.setText("环比上月下跌\n" + data.getFloorPriceRatio().getRatio());
                        } else if (data.getFloorPriceRatio().getRatioFlag() == 0) {
                            ratioLayout.setBackgroundResource(R.color.ratio_cp);
                            ratioText.setText("环比上月持平");
                        } else {
                            ratioLayout.setBackgroundResource(R.color.ratio_up);
                            ratioText.setText("环比上月上涨\n" + data.getFloorPriceRatio().getRatio());
                        }
                        // The second-hand chart stays hidden, as set in initViews, unless the
                        // house series is present and non-empty; the time list is passed to the
                        // chart alongside it.
                        if (data.getFloorSecondPriceTrend() != null) {
                            List<String> house = data.getFloorSecondPriceTrend().getHouse();
                            List<String> dates = data.getFloorSecondPriceTrend().getTimeList();
                            if (!CollectionUtils.isEmpty(house)) {
                                secondTrendLayout.setVisibility(View.VISIBLE);
                                LineChartHelper.drawResidentialChart(context, secondTrendChart, dates, house);
                            }
                        }
                        if (data.getFloorRentPriceTrend() != null) {
                            List<String> one = data.getFloorRentPriceTrend().getOne();
                            List<String> two = data.getFloorRentPriceTrend().getTwo();
                            List<String> three = data.getFloorRentPriceTrend().getThree();
                            List<String> more = data.getFloorRentPriceTrend().getMore();
                            List<String> dates = data.getFloorRentPriceTrend().getTimeList();
                            // The rental chart draws four series by room count and is shown if any
                            // one of them is non-empty. If the rental trend block itself is
                            // missing, the chart keeps the hidden state from initViews.
                            if (CollectionUtils.isEmpty(one) && CollectionUtils.isEmpty(two) && CollectionUtils.isEmpty(three) && CollectionUtils.isEmpty(more)) {
                                rentTrendLayout.setVisibility(View.GONE);
                            } else {
                                rentTrendLayout.setVisibility(View.VISIBLE);
                                LineChartHelper.drawMultiSeriesChartAll(context, rentTrendChart, dates, one, two, three, more, new String[]{"一室", "二室", "三室", "三室以上"});
                            }
                        }
                        // Stored for the share menu; until this runs, tapping share does nothing.
                        share = data.getShare();
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        ViewVisibility.hide(loadingView);
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, arguments.getString("floor"), R.drawable.ic_back);
        loadingView = ViewVisibility.findWaitLayout(this);
        viewPager = findViewById(R.id.estate_price_view_pager);
        floorText = findViewById(R.id.txt_floor);
        avgPriceText = findViewById(R.id.txt_avg_price);
        ratioText = findViewById(R.id.txt_ratio);
        secondTrendLayout = findViewById(R.id.llay_second_trend);
        rentTrendLayout = findViewById(R.id.llay_rent_trend);
        ratioLayout = findViewById(R.id.llay_ratio);
        // Both chart sections start hidden and appear only when loadPriceTrend finds data for
        // them.
        secondTrendLayout.setVisibility(View.GONE);
        rentTrendLayout.setVisibility(View.GONE);
        secondTrendChart = LineChartHelper.setupChart(this, R.id.lc_second);
        rentTrendChart = LineChartHelper.setupChart(this, R.id.lc_rent);
        tabLayout = findViewById(R.id.tlay_house);
        fragments = new ArrayList<>();
        // The first argument tells the tabs apart, 0 for the second-hand fragment and 1 for the
        // rental one. Both also receive the floor name and id.
        secondHandFragment = (PriceTrendFragment) PriceTrendFragment.newInstance(0,
                arguments.getString("floor"), arguments.getInt("floorId"));
        rentFragment = (PriceTrendFragment) PriceTrendFragment.newInstance(1,
                arguments.getString("floor"), arguments.getInt("floorId"));
        fragments.add(secondHandFragment);
        fragments.add(rentFragment);
        viewPager.setAdapter(new FragmentTabsAdapter(getSupportFragmentManager(), fragments));
        // The limit equals the number of pages, here 2, so every tab's fragment stays alive while
        // swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager, tabTitles);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estate_price);
        arguments = getIntent().getExtras();
        initViews();
        loadPriceTrend();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem shareItem = menu.findItem(R.id.action_share);
        // The shared menu resource also has a search item, which this screen hides.
        searchItem.setVisible(false);
        shareItem.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            if (share != null) {
                ShareHelper.share(this, share, null);
            }
        }
        return true;
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Opens the community detail screen with the same floorId and floor extras this screen was
        // started with.
        if (view.getId() == R.id.txt_community_detail) {
            Intent intent = new Intent(this, CommunityDetailActivity.class);
            intent.putExtra("floorId", arguments.getInt("floorId"));
            intent.putExtra("floor", arguments.getString("floor"));
            startActivity(intent);
        }
    }

    /**
     * Records that the second-hand report arrived. A value of 0 disables that tab; any other value
     * leaves it enabled.
     */
    public void setSecondTab(int hasSecondHand) {
        secondTabSelected = true;
        if (hasSecondHand == 0) {
            secondHandEnabled = false;
        }
        setupTabs();
    }

    /**
     * Works the same as setSecondTab, for the rental tab.
     */
    public void setRentTab(int hasRent) {
        rentTabSelected = true;
        if (hasRent == 0) {
            rentEnabled = false;
        }
        setupTabs();
    }

    private void setupTabs() {
        if (secondTabSelected && rentTabSelected) {
            // The fragment list is rebuilt from scratch on each call once both reports are in, but
            // the pager only takes it up the first time.
            fragments = new ArrayList<>();
            // With neither tab enabled, the whole tab strip is hidden and the pager keeps the
            // adapter built in initViews.
            if (!secondHandEnabled && !rentEnabled) {
                fragments.clear();
                tabLayout.setVisibility(View.GONE);
            } else {
                List<String> list = new ArrayList<>();
                if (secondHandEnabled) {
                    fragments.add(secondHandFragment);
                    list.add("二手房");
                }
                if (rentEnabled) {
                    fragments.add(rentFragment);
                    list.add("租房");
                }
                // Example: with second-hand enabled and rental disabled, there is one fragment and
                // only the second-hand title. The offscreen limit becomes 1 and a new adapter
                // replaces the two-tab one.
                if (!pagerSetup) {
                    pagerSetup = true;
                    tabTitles = list.toArray(new String[0]);
                    viewPager.setOffscreenPageLimit(fragments.size());
                    viewPager.setAdapter(new FragmentTabsAdapter(getSupportFragmentManager(), fragments));
                    tabLayout.setViewPager(viewPager, tabTitles);
                }
            }
        }
    }
}
