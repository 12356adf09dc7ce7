/*
 * Shows a paged list of building-material shops near the user, sorted by default order or
 * distance. After permission and the lookAround setting allow it, a location fix that includes an
 * address string shows that address and loads page 1 with those coordinates. Pulling from the end
 * loads the next page. A sort choice resets the page, the list and a generation counter so that
 * late responses from the old order are dropped. Tapping the address text asks for location again
 * and turns lookAround on. Tapping a row opens the detail screen with the site, name, id and
 * material count.
 */
package com.ixvebex.app.activity;

import android.Manifest;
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
import com.ixvebex.app.activity.search.SearchDecorationShopActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.kt.model.Shop;
import com.ixvebex.app.bean.decorate.shop.ShopList;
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

import app.adapter2.ShopAdapter;
import app.condition.ViewVisibility;
import config.SiteConfig;
import app.device.ToolbarUtils;
import app.dialog.PermissionHelper;
import app.location.MapHelper;
import app.location.SensorsTracker;
import app.dialog2.DialogManager;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class DShopListActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener {

    private RelativeLayout loadingLayout; // 等待加载布局
    private TextView locationText; // 用于展示地址
    private ExpandableSelector sortSelector; // 筛选器
    private PullToRefreshListView refreshListView; // 可下拉刷新listView
    private ListView listView; // listView
    private ShopAdapter shopAdapter; // 建材商家adapter
    /**
     * The adapter is built over this same list, so addAll or clear followed by
     * notifyDataSetChanged updates the rows.
     */
    private List<Shop> shopList; // 建材商家list
    /**
     * The next page to request. It is incremented after every successful response, empty or not,
     * and left unchanged on failure so a later pull retries the same page.
     */
    private int page = 1; // 页码
    /**
     * Bumped on each sort change; each request captures the value and ignores its callback if it
     * has changed since.
     */
    private int requestGeneration;
    private int orderBy = 0; // 排序(0 默认, 2 距离)
    /**
     * While non-empty, an empty first page shows the empty layout and each result is reported as a
     * search.
     */
    private String keyword = "";//搜索关键词
    private double longitude; // 经度
    private double latitude; // 纬度
    private LinearLayout emptyLayout; // 无建材商家布局
    private LocationClient locationClient; // 定位客户端

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_company_list);
        shopList = new ArrayList<>();
        initViews();
        if (isAgree) {
            if (ServiceLocator.get(SiteConfig.class).getBoolean(this, "lookAround")) {
                try {
                    PermissionHelper.requestPermission(
                            this,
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
                            },
                            locationPermissions
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                locationText.setText("请先授权定位权限");
                ViewVisibility.hide(loadingLayout);
            }

        }
    }

    /**
     * A field initializer, so it is already set when onCreate and onViewClick pass it to the
     * permission request.
     */
    String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 开始定位
     */
    private void startLocation() {
        // Stops any earlier client so a retry does not leave two clients reporting.
        if (locationClient != null) {
            MapHelper.stopClient(locationClient);
        }
        locationClient = MapHelper.createLocationClient(this, new MapHelper.LocationCallback() {
            @Override
            public void onLocationFailed() {
                // Making the text clickable lets the user retry through onViewClick.
                locationText.setClickable(true);
                locationText.setText("定位失败，点击重新定位");
            }

            @Override
            public void onLocationReceived(BDLocation location) {
                locationText.setClickable(false);
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                // A fix is accepted only if it has an address string. Otherwise the client keeps
                // running, so a later callback with an address can still stop it and load the
                // list.
                if (!TextUtils.isEmpty(location.getAddrStr())) {
                    MapHelper.stopClient(locationClient);
                    locationText.setText(location.getAddrStr());
                    loadShopList();
                } else {
                    locationText.setText("定位失败，点击重新定位");
                }
            }
        });
        MapHelper.startClient(locationClient);
    }

    /**
     * @param count 搜索结果
     */
    private void reportSearchResult(int count) {
        // Called before page is incremented, so page is the page just loaded: page 1 reports a
        // button search, while later pages report a pull.
        SearchBean bean = new SearchBean();
        bean.setKeyword(keyword);
        bean.setSearch_type("建材商家");
        bean.setHas_result(count == 0 ? false : true);
        bean.setSearch_result_num(count);
        if (page==1){
            bean.setTap_type("按钮");
        }else {
            bean.setTap_type("下拉");
        }
        SensorsTracker.track2(bean, "search");
    }


    /*
     * 获取建材商家列表
     */
    private void loadShopList() {
        ServiceLocator locator = ServiceLocator.get(SiteConfig.class);
        RequestBuilder params = RequestBuilder.create()
                .url("fcV5/home/shopList.do")
                .param("site", locator.getString(this, "site"))
                .param("page", page)
                .param("longitude", longitude)
                .param("latitude", latitude)
                .param("orderBy", orderBy)
                .param("keyword", keyword);
        // Captured per request so that its callbacks can detect a sort change made while it was in
        // flight.
        final int generation = requestGeneration;

        NetClient.request(params, new ResponseCallback<ShopList>(this) {
            @Override
            public void onSuccess(Context context, ShopList data) {
                if (generation != requestGeneration) return;
                ViewVisibility.hide(loadingLayout);
                refreshListView.onRefreshComplete();
                // Non-empty pages are appended; the adapter is created on the first non-empty page
                // and only notified after that.
                if (!CollectionUtils.isEmpty(data.getShopList())) {
                    refreshListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    shopList.addAll(data.getShopList());
                    if (shopAdapter == null) {
                        shopAdapter = new ShopAdapter(context, shopList);
                        listView.setAdapter(shopAdapter);
                    } else {
                        shopAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty first page shows the empty layout when searching and a toast
                    // otherwise. Empty later pages change nothing on screen.
                    if (page == 1 && !TextUtils.isEmpty(keyword)) {
                        refreshListView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (page == 1) {
                            DialogManager.getInstance().showToast(context, "~暂无建材公司~");
                        }
                    }
                }
                Page pageInfo = data.getPage();
                // Paging stops when the page just loaded is the last one or there are no pages.
                // For example, with pageCount 3, loading page 3 disables the pull.
                if (pageInfo.getPageCount() == page || pageInfo.getPageCount() == 0) {
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                if (!TextUtils.isEmpty(keyword)) {
                    reportSearchResult(data.getShopList() == null ? 0 : data.getShopList().size());
                }
                // Advanced even when the page was empty.
                page++;
            }

            @Override
            public void onFailure(Context context, String string) {
                if (generation != requestGeneration) return;
                ViewVisibility.hide(loadingLayout);
                refreshListView.onRefreshComplete();
                DialogManager.getInstance().showToast(context, string);
            }
        });
    }


    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
        // Row positions are offset by one from shopList, so the tapped position 1 maps to index 0.
        bundle.putString("shop_name_short", shopList.get(position - 1).getShopNameShort());
        bundle.putInt(DShopDetailActivity.SHOP_ID, shopList.get(position - 1).getShopId());
        bundle.putInt("MaterialCount", shopList.get(position - 1).getMaterialCount());
        startActivity(this, DShopDetailActivity.class, bundle);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_search){
            startActivity(new Intent(this, SearchDecorationShopActivity.class));
        }
        // Search opens its own screen, but the item still goes to the base class so other items
        // such as back are handled there.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_open_new, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭筛选器
        if (sortSelector.isExpanded()) {
            sortSelector.collapse();
        }
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            MapHelper.stopClient(locationClient);
        }
        super.onDestroy();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // A granted request saves lookAround as true, so later visits locate automatically,
            // and then retries the fix.
            case R.id.txt_address: {
                try {
                    PermissionHelper.requestPermission(
                            this,
                            "精确定位权限使用说明",
                            "我们访问您的位置信息为定位您所在城市、向您推荐距您最近的可售/租房源信息、门店、经纪人及服务",
                            new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    ServiceLocator.get(SiteConfig.class).putBoolean(DShopListActivity.this, "lookAround", true);
                                    startLocation();
                                }

                                @Override
                                public void onDenied() {
                                }
                            },
                            locationPermissions
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "建材商家", R.drawable.ic_back);
        loadingLayout = ViewVisibility.findWaitLayout(this);
        locationText = (TextView) findViewById(R.id.txt_address);
        emptyLayout = (LinearLayout) findViewById(R.id.company_empty_linear);
        refreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_company);
        // Only pull-from-end is enabled, so pulling loads more pages; there is no refresh from the
        // top.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadShopList();
            }
        });
        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);
        sortSelector = (ExpandableSelector) findViewById(R.id.es_sort);
        List<ExpandableItem> sortList = new ArrayList<>();
        // Index 0 is the label "排序" itself; position 1 maps to orderBy 0 and position 2 to orderBy
        // 2.
        sortList.add(new ExpandableItem("排序"));
        sortList.add(new ExpandableItem("默认"));
        sortList.add(new ExpandableItem("距离"));
        sortSelector.showExpandableItems(sortList);
        sortSelector.setOnExpandableItemClickListener(new OnExpandableItemClickListener() {
            @Override
            public void onExpandableItemClickListener(int position, View itemView) {
                // Choosing the label only collapses the selector.
                if (position > 0) {
                    if (position == 1) {
                        orderBy = 0;
                    } else {
                        orderBy = 2;
                    }
                    // Resetting in this order re-enables paging, restarts at page 1, invalidates
                    // in-flight requests and clears the rows before the new first page is
                    // requested with the last known coordinates.
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    page = 1;
                    requestGeneration++;
                    shopList.clear();
                    if (shopAdapter != null) {
                        shopAdapter.notifyDataSetChanged();
                    }
                    ViewVisibility.show(loadingLayout);
                    loadShopList();
                }
                sortSelector.collapse();
            }
        });
    }

}
