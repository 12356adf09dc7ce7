/*
 * Lists decoration companies page by page, sorted by default order or by distance, once the device
 * location is known. onCreate builds the views and calls requestLocation, which asks for location
 * permission only when the lookAround preference is already set. startLocation then runs a
 * location client; the first fix with a non-empty address stops the client and triggers the first
 * loadCompanies call. Each loadCompanies call sends the current page, coordinates, sort order and
 * keyword, appends the results to the companies list shared with the adapter, and advances page.
 * Pulling from the end loads the next page, while picking a sort option resets page, the list and
 * requestGeneration.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.search.SearchDecorationCompanyActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.decorate.company.Company;
import com.ixvebex.app.bean.decorate.company.CompanyList;
import com.ixvebex.app.bean.sensors.SearchBean;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.karumi.expandableselector.ExpandableItem;
import com.karumi.expandableselector.ExpandableSelector;
import com.karumi.expandableselector.OnExpandableItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.ixvebex.app.adapter.decorate.CompanyAdapter;
import app.condition.ViewVisibility;
import app.device.ToolbarUtils;
import app.dialog.PermissionHelper;
import app.location.MapHelper;
import app.location.SensorsTracker;

import config.SiteConfig;

import java.util.ArrayList;
import java.util.List;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

public class DCompanyListActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Shows the located address or a retry prompt. It is made clickable on a location failure and
     * unclickable on every fix.
     */
    private TextView txtAddress;

    private PullToRefreshListView refreshListView;
    /**
     * Inner list of refreshListView, so its item positions include the refresh header.
     */
    private ListView listView;

    /**
     * Item 0 is only a title; items 1 and 2 select orderBy 0 and 2.
     */
    private ExpandableSelector sortSelector;

    //当前页码
    private int page = 1;
    /**
     * Bumped on every sort change. Each request captures the value it was sent with, and its
     * callbacks return early if the value has moved on, so a late reply for the old order never
     * lands in the reset list.
     */
    private int requestGeneration;
    //排序方式，0默认、2距离
    private int orderBy = 0;
    //搜索关键词
    private String keyword = "";

    private LinearLayout emptyLayout;

    /**
     * Stay 0.0 until the first fix arrives. They are sent with every list request and passed on to
     * the search screen.
     */
    private double longitude, latitude;

    /**
     * The adapter holds this same list object, so clearing or appending here followed by
     * notifyDataSetChanged updates the screen.
     */
    private List<Company> companies;
    private CompanyAdapter adapter;

    private RelativeLayout loadingLayout;

    /**
     * 定位相关
     */
    private LocationClient locationClient;

    /**
     * Fine and coarse location are requested together through PermissionHelper.
     */
    private String[] permissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_company_list);
        companies = new ArrayList<>();

        initViews();
        requestLocation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_open_new, menu);
        return true;
    }

    /**
     * 菜单点击
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the search screen with the current coordinates, which are still 0.0 if no fix has
        // arrived yet.
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(this, SearchDecorationCompanyActivity.class);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            startActivity(intent);
        }
        boolean flag = super.onOptionsItemSelected(item);

        // Tracked after super for every menu item, not only search.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return flag;
    }

    /**
     * 排序折叠
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Collapses the sort menu when the screen is left, so it is not still open on return.
        if (sortSelector.isExpanded()) {
            sortSelector.collapse();
        }
    }

    @Override
    protected void onDestroy() {
        // The client is null when location was never started, for example when lookAround was not
        // set.
        if (locationClient != null) {
            MapHelper.stopClient(locationClient);
        }
        super.onDestroy();
    }

    /**
     * 按id监听
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Asks for permission again. On grant it stores lookAround as true, so later openings of
        // this screen request location at start, and then restarts location.
        if (view.getId() == R.id.txt_address) {
            try {
                PermissionHelper.requestPermission(this, "精确定位权限使用说明", "我们访问您的位置信息为定位您所在城市、向您推荐距您最近的可售/租房源信息、门店、经纪人及服务", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ServiceLocator.get(SiteConfig.class).putBoolean(DCompanyListActivity.this, "lookAround", true);
                        startLocation();
                    }

                    @Override
                    public void onDenied() {

                    }
                }, permissions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 子页面点击
     */
    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
        // 列表含下拉刷新头部，位置需减一
        bundle.putString("company_short", companies.get(position - 1).getCompanyNameShort());
        bundle.putInt("company_id", companies.get(position - 1).getCompanyId());
        startActivity(this, DCompanyDetailActivity.class, bundle);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    // 初始化控件、副标题和样式
    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "装修公司", R.drawable.ic_back);
        loadingLayout = ViewVisibility.findWaitLayout(this);

        txtAddress = (TextView) findViewById(R.id.txt_address);
        emptyLayout = (LinearLayout) findViewById(R.id.company_empty_linear);

        refreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_company);
        // Only a pull at the bottom fires loadCompanies, which requests the page held in page, so
        // the gesture works as load-more.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCompanies();
            }
        });
        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);

        sortSelector = (ExpandableSelector) findViewById(R.id.es_sort);
        List<ExpandableItem> items = new ArrayList<>();
        items.add(new ExpandableItem("排序"));
        items.add(new ExpandableItem("默认"));
        items.add(new ExpandableItem("距离"));
        sortSelector.showExpandableItems(items);
        sortSelector.setOnExpandableItemClickListener(new OnExpandableItemClickListener() {
            @Override
            public void onExpandableItemClickListener(int position, View view) {
                // Position 0 is the title item: it only collapses the menu and loads nothing.
                if (position > 0) {
                    if (position == 1) {
                        orderBy = 0;
                    } else {
                        orderBy = 2;
                    }
                    // Re-enables pulling, because the previous order may have disabled it after
                    // reaching its last page.
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    page = 1;
                    // Invalidates any request still in flight for the old order before the list is
                    // cleared and reloaded from page 1.
                    requestGeneration++;
                    companies.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ViewVisibility.show(loadingLayout);
                    loadCompanies();
                }
                sortSelector.collapse();
            }
        });
    }

    //获取定位，完成后获取装修公司数据
    private void requestLocation() {
        // Location is attempted only when isArgee() returns true; otherwise this method does
        // nothing.
        if (isArgee()) {
            if (ServiceLocator.get(SiteConfig.class).getBoolean(this, "lookAround")) {
                try {
                    PermissionHelper.requestPermission(this,
                            "精确定位权限使用说明",
                            "我们访问您的位置信息为定位您所在城市、向您推荐距您最近的可售/租房源信息、门店、经纪人及服务",
                            new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    startLocation();
                                }

                                @Override
                                public void onDenied() {

                                }
                            }, permissions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without lookAround the list stays empty until the user taps the address and
                // grants permission, or picks a sort option.
                txtAddress.setText("请先授权定位权限");
                ViewVisibility.hide(loadingLayout);
            }
        }
    }

    //定位
    private void startLocation() {
        // Stops the previous client first, so repeated taps do not leave several clients
        // delivering fixes.
        if (locationClient != null) {
            MapHelper.stopClient(locationClient);
        }
        locationClient = MapHelper.createLocationClient(this, new MapHelper.LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation location) {
                txtAddress.setClickable(false);

                longitude = location.getLongitude();
                latitude = location.getLatitude();

                // With an empty address the client is left running, so a later fix that carries an
                // address can still stop it and load companies.
                if (!TextUtils.isEmpty(location.getAddrStr())) {
                    MapHelper.stopClient(locationClient);

                    txtAddress.setText(location.getAddrStr());
                    // The client is stopped just before this call, so a run of fixes leads to one
                    // initial load.
                    loadCompanies();
                } else {
                    txtAddress.setText("定位失败，点击重新定位");
                }
            }

            @Override
            public void onLocationFailed() {
                txtAddress.setClickable(true);
                txtAddress.setText("定位失败，点击重新定位");
            }
        });
        MapHelper.startClient(locationClient);
    }

    //获取装修公司数据
    private void loadCompanies() {
        SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);

        RequestBuilder builder = RequestBuilder.create();
        builder.url("fcV5/home/companyList.do");
        builder.param("site", siteConfig.getString(this, "site"));
        builder.param("page", page);
        builder.param("longitude", longitude);
        builder.param("latitude", latitude);
        builder.param("orderBy", orderBy);
        builder.param("keyword", keyword);
        // Captured here and compared in both callbacks against the field's current value.
        final int generation = requestGeneration;

        NetClient.request(builder, new ResponseCallback<CompanyList>(this) {
            @Override
            public void onSuccess(Context context, CompanyList companyList) {
                // Drops replies from before the last sort change.
                if (generation != requestGeneration) return;
                ViewVisibility.hide(loadingLayout);
                // Ends the pull indicator whether or not the page had items.
                refreshListView.onRefreshComplete();
                if (!CollectionUtils.isEmpty(companyList.getCompanyList())) {
                    refreshListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // All pages accumulate in one list. The first non-empty reply creates the
                    // adapter over it, and later replies only notify.
                    companies.addAll(companyList.getCompanyList());
                    if (adapter == null) {
                        adapter = new CompanyAdapter(context, companies);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty first page shows the empty layout when a keyword is set, and
                    // otherwise only a toast. An empty later page changes nothing on screen.
                    if (page == 1 && !TextUtils.isEmpty(keyword)) {
                        refreshListView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else if (page == 1) {
                        DialogManager.getInstance().showToast(context, "~暂无装修公司~");
                    }
                }

                Page pageInfo = companyList.getPage();
                // Stops further pulls at the last page. For example, with pageCount 3, the reply
                // for page 3 disables the mode and page becomes 4. A pageCount of 0 disables it at
                // once.
                if (pageInfo.getPageCount() == page || pageInfo.getPageCount() == 0) {
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                if (!TextUtils.isEmpty(keyword)){
                    // A null list counts as zero results.
                    trackSearch(companyList.getCompanyList() == null ? 0 : companyList.getCompanyList().size());
                }
                // Advanced after trackSearch, so tracking sees the page just loaded. Page 1 is
                // reported as "按钮" and later pages as "下拉".
                page++;
            }

            @Override
            public void onFailure(Context context, String msg) {
                // page is not advanced on failure, so the next pull retries the same page.
                if (generation != requestGeneration) return;
                ViewVisibility.hide(loadingLayout);
                refreshListView.onRefreshComplete();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    /**
     * Reports the keyword, the result count, whether there were results, and how the search was
     * triggered, derived from page.
     */
    private void trackSearch(int result_num){
        SearchBean bean = new SearchBean();
        bean.setKeyword(keyword);
        bean.setSearch_type("装修公司");
        bean.setHas_result(result_num != 0);
        bean.setSearch_result_num(result_num);
        bean.setTap_type(page == 1 ? "按钮" : "下拉");
        SensorsTracker.track2(bean ,"search");
    }
}
