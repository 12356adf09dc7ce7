/*
 * Shows a city's housing price summary: a month-over-month average price card, new-house and
 * second-hand trend line charts, rising and falling floor lists, and a per-date area price list.
 * onCreate inflates the layout, binds click handlers, looks up views in initViews, then starts two
 * independent requests. loadPriceTrend fills the card, charts and ratio lists. loadAreaPrice fills
 * the date-paged area list and the city coordinates used by the map screen. Fields written by
 * those callbacks (share, latitude, longitude, areaPriceList, dateIndex and the ratio lists) are
 * read later by menu and click handlers, so those actions only show data after the matching
 * request has returned.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.search.SearchPriceActivity;
import com.ixvebex.app.bean.FloorPriceRatio;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.Trend;
import com.ixvebex.app.bean.trend.AreaPrice;
import com.ixvebex.app.bean.trend.CityAreaPrice;
import com.ixvebex.app.bean.trend.CityPriceTrend;
import com.ixvebex.app.db.CommunityRecord;
import com.ixvebex.app.activity.CommunityDetailActivity;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.github.mikephil.charting.charts.LineChart;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chart.LineChartHelper;
import app.condition.ViewVisibility;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;
import app.location.ShareHelper;
import app.trend.AreaPriceAdapter;

import java.util.List;

import config.SiteConfig;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

/**
 * Acts as the listener for the search and share menu items and for item clicks on listView.
 */
public class QueryPriceActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener, AdapterView.OnItemClickListener {

    private LinearLayout secondTrendLayout;
    private LinearLayout priceRatioListLayout;
    private LinearLayout llay_ratio;
    private LinearLayout llay_newhouse_trend;
    private LineChart newHouseChart;
    private LineChart secondHouseChart;
    private TextView txt_name;
    private TextView txt_avg_price;
    private TextView txt_ratio;
    private TextView txt_cityName1;
    private TextView txt_cityName2;
    private ListView listView;
    private TextView txt_ratio_up;
    private TextView txt_ratio_down;
    private TextView txt_date;
    private TextView txt_none;
    private ImageView img_ratio;
    private ImageView img_date_backward;
    private ImageView img_date_forward;
    private SVListView areaPriceListView;
    private FrameLayout flay_chart;
    /**
     * Rows for the two tabs of the ratio list, kept so tab clicks can redraw the section without a
     * new request.
     */
    private List<Trend> priceRatioUpList;
    private List<Trend> priceRatioDownList;
    private RelativeLayout loadingView;
    private TextView searchView;
    /**
     * Share payload from the trend response. The share menu item does nothing while it is null.
     */
    private Share share;
    /**
     * Position in areaPriceList now shown. Index 0 hides the forward arrow and size - 1 hides the
     * backward arrow, so the arrows are what keep it in bounds.
     */
    private int dateIndex;
    /**
     * Set only by loadAreaPrice. Each entry holds a date label and that date's area price list.
     */
    private List<AreaPrice> areaPriceList;
    /**
     * City coordinates from the area price response, passed as strings to the map screen. They are
     * null until that request succeeds.
     */
    private String latitude;
    private String longitude;
    private List<CommunityRecord> communityRecords;

    /**
     * Hands the stored city coordinates to the map screen under the "latitude" and "longitude"
     * keys.
     */
    private void openHouseOnMap() {
        Bundle bundle = new Bundle();
        bundle.putString("latitude", latitude);
        bundle.putString("longitude", longitude);
        startActivity(QueryPriceActivity.this, PriceOnMapActivity.class, bundle);
    }

    private void openSearch() {
        Intent intent = new Intent(QueryPriceActivity.this, SearchPriceActivity.class);
        startActivity(intent);
    }

    /**
     * Requests area prices for the configured site. The response carries the city coordinates and
     * a list of dated entries.
     */
    private void loadAreaPrice() {
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/public/areaPrice.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site")),
                new ResponseCallback<CityAreaPrice>(QueryPriceActivity.this) {
                    @Override
                    public void onSuccess(Context context, CityAreaPrice data) {
                        // The area section's own spinner is hidden on success and on failure
                        // alike, so it never stays up.
                        ViewVisibility.hideViewById(QueryPriceActivity.this, R.id.wait_area_price);
                        // Coordinates are stored before the empty check, so the map screen gets
                        // them even when there is no price data.
                        latitude = data.getCityLatitude();
                        longitude = data.getCityLongitude();
                        areaPriceList = data.getAreaPriceList();
                        // With no dated entries, only the empty-state text appears, and both
                        // arrows stay invisible as initViews left them.
                        if (CollectionUtils.isEmpty(areaPriceList)) {
                            txt_none.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Starts at the first entry. Forward is hidden because index 0 is its
                        // limit. Backward shows only when a second entry exists: size 3 shows
                        // backward, while size 1 leaves both hidden.
                        dateIndex = 0;
                        txt_date.setText(areaPriceList.get(dateIndex).getDateTime());
                        img_date_forward.setVisibility(View.INVISIBLE);
                        img_date_backward.setVisibility(areaPriceList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
                        // A date can exist with an empty month list. In that case the list is
                        // hidden and the empty text shown instead.
                        if (!CollectionUtils.isEmpty(areaPriceList.get(dateIndex).getMonthAreaPriceList())) {
                            txt_none.setVisibility(View.GONE);
                            areaPriceListView.setVisibility(View.VISIBLE);
                            areaPriceListView.setAdapter(new AreaPriceAdapter(context, areaPriceList.get(dateIndex).getMonthAreaPriceList()));
                        } else {
                            txt_none.setVisibility(View.VISIBLE);
                            areaPriceListView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Context context, String msg) {
                        ViewVisibility.hideViewById(QueryPriceActivity.this, R.id.wait_area_price);
                    }
                }
        );
    }

    /**
     * Fetches the city trend with fixed parameters, including four floor uses sent as one
     * comma-separated string. One response drives the ratio card, both charts, the ratio lists and
     * the share payload.
     */
    private void loadPriceTrend() {
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/public/cityPriceTrend.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                        .param("timespan", 1)
                        .param("listSize", "")
                        .param("floorUses", "1,2,3,4")
                        .param("years", 1),
                new ResponseCallback<CityPriceTrend>(QueryPriceActivity.this) {
                    @Override
                    public void onSuccess(Context context, CityPriceTrend data) {
                        // Hides the full-screen loading layout that initViews showed. On failure
                        // it is left visible and only a toast appears.
                        ViewVisibility.hide(loadingView);

                        // The city name comes from site config, not from the response, and
                        // prefixes the headline and both chart titles.
                        String city_name = ServiceLocator.get(SiteConfig.class).getString(context, "city_name");

                        FloorPriceRatio priceRatio = data.getPriceRatio();
                        txt_name.setText(city_name + "    " + priceRatio.getMonth() + "月二手房挂牌价格走势");
                        txt_cityName1.setText(city_name + "新房");
                        txt_cityName2.setText(city_name);

                        txt_avg_price.setText(priceRatio.getAveragePrice() + "");
                        // The sign of ratioFlag picks the card style. Negative gives the down
                        // color, icon and ratio text. Zero gives the flat style with no ratio
                        // number. Positive gives the up style.
                        if (priceRatio.getRatioFlag() < 0) {
                            llay_ratio.setBackgroundResource(R.color.ratio_down);
                            txt_ratio.setText("环比上月下跌\n" + priceRatio.getRatio());
                            img_ratio.setBackgroundResource(R.drawable.ic_down_cfj);
                        } else if (priceRatio.getRatioFlag() == 0) {

                            llay_ratio.setBackgroundResource(R.color.ratio_cp);
                            txt_ratio.setText("环比上月持平");
                            img_ratio.setBackgroundResource(R.drawable.ic_cp_cfj);

                        } else {

                            llay_ratio.setBackgroundResource(R.color.ratio_up);
                            txt_ratio.setText("环比上月上涨\n" + priceRatio.getRatio());
                            img_ratio.setBackgroundResource(R.drawable.ic_up_cfj);
                        }

                        //新房走势
                        if (data.getNewHousePriceTrend() != null) {
                            List<String> CommodityHouse = data.getNewHousePriceTrend().getCommodityHouse();
                            List<String> timeList = data.getNewHousePriceTrend().getTimeList();
                            // The new-house section stays GONE from initViews unless this series
                            // has at least one point.
                            if (CommodityHouse != null && CommodityHouse.size() > 0) {
                                llay_newhouse_trend.setVisibility(View.VISIBLE);
                                LineChartHelper.drawCommercialChart(context, newHouseChart, timeList, CommodityHouse);
                            }
                        }

                        //二手房走势
                        if (data.getSecondPriceTrend() != null) {
                            List<String> House = data.getSecondPriceTrend().getHouse();
                            List<String> Villa = data.getSecondPriceTrend().getVilla();
                            List<String> Shop = data.getSecondPriceTrend().getShop();
                            List<String> Office = data.getSecondPriceTrend().getOffice();
                            List<String> timeList = data.getSecondPriceTrend().getTimeList();

                            // The second-hand chart shows when any of the four series has data.
                            // Empty series are still passed, and the four labels follow the same
                            // order as the series arguments.
                            if (CollectionUtils.isEmpty(Villa) && CollectionUtils.isEmpty(Shop) && CollectionUtils.isEmpty(House) && CollectionUtils.isEmpty(Office)) {
                                secondTrendLayout.setVisibility(View.GONE);
                            } else {
                                secondTrendLayout.setVisibility(View.VISIBLE);
                                LineChartHelper.drawMultiSeriesChart(context, secondHouseChart, timeList, House, Villa, Shop, Office, new String[]{"住宅", "别墅", "商铺", "写字楼"});
                            }
                        }

                        //涨跌列表
                        priceRatioUpList = data.getPriceRatioUpList();
                        priceRatioDownList = data.getPriceRatioDownList();

                        // Opens on the rising list with tag 0. The falling list is only stored
                        // until its tab is clicked.
                        showRatioList(0, priceRatioUpList);
                        share = data.getShare();
                    }

                    @Override
                    public void onFailure(Context context, String msg) {
                        // Failure shows the server message as a toast but leaves the loading
                        // layout up.
                        DialogManager.getInstance().showToast(context, msg);
                    }
                }
        );
    }

    /**
     * Finds every view the callbacks touch and sets the starting state. The loading layout and
     * chart frame are shown. The list, both trend sections and both date arrows are hidden until
     * data arrives.
     */
    protected void initViews() {
        ToolbarUtils.initToolbarWithNavigation(this, R.id.tl_estate_price_search, "", R.drawable.ic_back)
                .setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Back first closes the list and restores the chart frame. It finishes the
                // activity only when the list is not showing.
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                    flay_chart.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        loadingView = ViewVisibility.findWaitLayout(QueryPriceActivity.this);
        ViewVisibility.show(loadingView);
        searchView = (TextView) findViewById(R.id.tv_search);

        listView = (ListView) findViewById(R.id.lv_estate);
        flay_chart = (FrameLayout) findViewById(R.id.flay_chart);

        llay_ratio = (LinearLayout) findViewById(R.id.llay_ratio);
        priceRatioListLayout = (LinearLayout) findViewById(R.id.llay_priceRatioList);
        flay_chart.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // Taps on listView rows go to onItemClick.
        listView.setOnItemClickListener(this);

        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_avg_price = (TextView) findViewById(R.id.txt_avg_price);
        txt_ratio = (TextView) findViewById(R.id.txt_ratio);

        txt_cityName1 = (TextView) findViewById(R.id.txt_cityName1);
        txt_cityName2 = (TextView) findViewById(R.id.txt_cityName2);
        img_ratio = (ImageView) findViewById(R.id.img_ratio);

        llay_newhouse_trend = (LinearLayout) findViewById(R.id.llay_newhouse_trend);
        secondTrendLayout = (LinearLayout) findViewById(R.id.llay_second_trend);
        llay_newhouse_trend.setVisibility(View.GONE);
        secondTrendLayout.setVisibility(View.GONE);

        // Charts are configured here once; the load callbacks only supply data to them.
        newHouseChart = LineChartHelper.setupChart(this, R.id.lc_newhouse);
        secondHouseChart = LineChartHelper.setupChart(this, R.id.lc_second);

        txt_ratio_up = (TextView) findViewById(R.id.txt_ratio_up);
        txt_ratio_down = (TextView) findViewById(R.id.txt_ratio_down);

        txt_date = (TextView) findViewById(R.id.txt_date);
        img_date_backward = (ImageView) findViewById(R.id.img_date_backward);
        img_date_forward = (ImageView) findViewById(R.id.img_date_forward);
        img_date_backward.setVisibility(View.INVISIBLE);
        img_date_forward.setVisibility(View.INVISIBLE);

        areaPriceListView = (SVListView) findViewById(R.id.lv_area_price);
        areaPriceListView.setScrollEnabled(false);
        txt_none = (TextView) findViewById(R.id.txt_none);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must exist before ButterKnife binds click handlers and
        // initViews finds views. Views must be found before the requests start, since the
        // callbacks write into them. The two requests may complete in either order.
        setContentView(R.layout.activity_query_price);
        ButterKnife.bind(this);

        initViews();
        loadPriceTrend();

        loadAreaPrice();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both the search and share items send their clicks to onMenuItemClick on this activity.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item_search = menu.findItem(R.id.action_search);
        MenuItem item_share = menu.findItem(R.id.action_share);

        item_search.setOnMenuItemClickListener(this);
        item_share.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for every item, including ids not handled, so every click counts as
        // consumed.
        switch (item.getItemId()) {
            case R.id.action_search:
                openSearch();
                return true;
            case R.id.action_share:
                // A share tap before the trend response arrives is ignored.
                if (share != null)
                    ShareHelper.share(QueryPriceActivity.this, share, null);
                return true;
        }
        return true;
    }

    @Override
    @OnClick({R.id.tv_search, R.id.txt_ratio_up, R.id.txt_ratio_down, R.id.img_date_backward, R.id.img_date_forward, R.id.txt_map_price, R.id.img_map_price})
    public void onViewClick(View v) {
        // Receives clicks for the seven ids bound by the view binding.
        switch (v.getId()) {
            case R.id.txt_map_price://地图找价
            case R.id.img_map_price:
                openHouseOnMap();
                break;
            case R.id.tv_search:
                openSearch();
                break;
            // Tab switch: the chosen tab gets green text and underline, the other gets the muted
            // style, and the list is rebuilt from stored data.
            case R.id.txt_ratio_up:
                txt_ratio_up.setTextColor(ResourceUtils.getColor2(this, R.color.green_500));
                txt_ratio_down.setTextColor(ResourceUtils.getColor2(this, R.color.black_54));
                txt_ratio_up.setBackgroundResource(R.drawable.layer_bottom_green_500);
                txt_ratio_down.setBackgroundResource(R.drawable.layer_bottom_black_54);
                showRatioList(0, priceRatioUpList);
                break;
            case R.id.txt_ratio_down:
                txt_ratio_up.setTextColor(ResourceUtils.getColor2(this, R.color.black_54));
                txt_ratio_down.setTextColor(ResourceUtils.getColor2(this, R.color.green_500));
                txt_ratio_up.setBackgroundResource(R.drawable.layer_bottom_black_54);
                txt_ratio_down.setBackgroundResource(R.drawable.layer_bottom_green_500);
                showRatioList(1, priceRatioDownList);
                break;
            // Backward moves to a higher index. With three entries, going from 0 to 1 shows
            // forward, and going from 1 to 2 reaches size - 1, which hides backward. The invisible
            // arrow is what stops the index from passing the end.
            case R.id.img_date_backward:
                dateIndex++;
                txt_date.setText(areaPriceList.get(dateIndex).getDateTime());
                if (!CollectionUtils.isEmpty(areaPriceList.get(dateIndex).getMonthAreaPriceList())) {
                    txt_none.setVisibility(View.GONE);
                    areaPriceListView.setVisibility(View.VISIBLE);
                    areaPriceListView.setAdapter(new AreaPriceAdapter(QueryPriceActivity.this, areaPriceList.get(dateIndex).getMonthAreaPriceList()));
                } else {
                    txt_none.setVisibility(View.VISIBLE);
                    areaPriceListView.setVisibility(View.GONE);
                }
                // Only one arrow changes per step. Reaching the end hides backward; otherwise
                // forward is shown, since the index is now above 0.
                if (dateIndex == areaPriceList.size() - 1) {
                    img_date_backward.setVisibility(View.INVISIBLE);
                } else {
                    img_date_forward.setVisibility(View.VISIBLE);
                }
                break;
            // This mirrors backward. The index goes down, reaching 0 hides forward, and any other
            // index shows backward.
            case R.id.img_date_forward:
                dateIndex--;
                txt_date.setText(areaPriceList.get(dateIndex).getDateTime());
                if (!CollectionUtils.isEmpty(areaPriceList.get(dateIndex).getMonthAreaPriceList())) {
                    txt_none.setVisibility(View.GONE);
                    areaPriceListView.setVisibility(View.VISIBLE);
                    areaPriceListView.setAdapter(new AreaPriceAdapter(QueryPriceActivity.this, areaPriceList.get(dateIndex).getMonthAreaPriceList()));
                } else {
                    txt_none.setVisibility(View.VISIBLE);
                    areaPriceListView.setVisibility(View.GONE);
                }
                if (dateIndex == 0) {
                    img_date_forward.setVisibility(View.INVISIBLE);
                } else {
                    img_date_backward.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Rebuilds the ratio rows from scratch. Old rows are removed first, so switching tabs replaces
     * rather than appends, and a null or empty list leaves the section empty. Tag 1 marks the
     * falling list and colors its ratio green; any other tag uses a fixed hex color.
     */
    private void showRatioList(int tag, final List<Trend> ratioList) {
        priceRatioListLayout.removeAllViews();
        if (!CollectionUtils.isEmpty(ratioList)) {
            for (int i = 0; i < ratioList.size(); i++) {
                View view = View.inflate(QueryPriceActivity.this, R.layout.view_ratio_list, null);
                TextView txt_serial = (TextView) view.findViewById(R.id.txt_serial);
                TextView txt_floor = (TextView) view.findViewById(R.id.txt_floor);
                TextView txt_price = (TextView) view.findViewById(R.id.txt_price);
                TextView txt_ratio = (TextView) view.findViewById(R.id.txt_ratio);

                // The serial is 1-based, so the first row reads 1.
                txt_serial.setText((i + 1) + "");
                txt_floor.setText(ratioList.get(i).getFloor());
                txt_price.setText(ratioList.get(i).getAveragePrice() + "元/㎡");
                txt_ratio.setText(ratioList.get(i).getRatio());
                if (tag == 1) {
                    txt_ratio.setTextColor(ResourceUtils.getColor2(QueryPriceActivity.this, R.color.green_500));
                } else {
                    txt_ratio.setTextColor(Color.parseColor("#E36039"));
                }
                // The click listener captures this copy of i and opens the detail screen with that
                // row's floorId and floor.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(QueryPriceActivity.this, CommunityDetailActivity.class);
                        intent.putExtra("floorId", ratioList.get(position).getFloorId());
                        intent.putExtra("floor", ratioList.get(position).getFloor());
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                priceRatioListLayout.addView(view);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the estate price screen for the record at the clicked position, passing its floor
        // and floorId.
        Bundle bundle = new Bundle();
        bundle.putString("floor", communityRecords.get(position).getFloor());
        bundle.putInt("floorId", communityRecords.get(position).getFloorId());
        startActivity(QueryPriceActivity.this, EstatePriceActivity.class, bundle);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
