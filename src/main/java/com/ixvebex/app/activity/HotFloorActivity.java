/*
 * Shows the hot new-house projects for the current site. loadFloors reads the site value through
 * ServiceLocator, requests the list, hides the waiting layout on either outcome, and attaches
 * FloorListAdapter only for a non-empty list. The response is kept in floors so that onItemClick
 * can read the tapped entry and open FloorDetailActivity with its floor and issueId.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.FloorListAdapter;
import com.ixvebex.app.bean.newhouse.Floor;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import config.SiteConfig;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.condition.ViewVisibility;

import app.dialog2.DialogManager;

/**
 * 热门楼盘
 */
public class HotFloorActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * 加载中布局
     */
    private RelativeLayout containerLayout;
    private ListView floorList;

    /**
     * 列表数据
     */
    private List<Floor> floors;

    /**
     * 读取列表数据
     */
    private void loadFloors() {
        // The site value comes from SiteConfig through ServiceLocator and is sent as the only
        // request parameter.
        ServiceLocator siteLocator = ServiceLocator.get(SiteConfig.class);
        String site = siteLocator.getString(this, "site");
        RequestBuilder floor = RequestBuilder.create().url("fcV5/newHouse/getHotNewHouseList.do").param("site", site);
        NetClient.request(floor, new ResponseCallback<List<Floor>>(this) {
            @Override
            public void onSuccess(Context context, List<Floor> object) {
                // The waiting layout is hidden on both success and failure, so it never stays up
                // after the request ends.
                ViewVisibility.hide(containerLayout);
                // floors is stored even when empty, but the adapter is set only for a non-empty
                // list. An empty response leaves the ListView with no adapter and no rows to
                // click.
                floors = object;
                if (!CollectionUtils.isEmpty(object)) {
                    FloorListAdapter adapter = new FloorListAdapter(context, object);
                    floorList.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Context context, String cause) {
                ViewVisibility.hide(containerLayout);
                DialogManager.getInstance().showToast(context, cause);
            }
        });
    }

    protected void initViews() {
        //初始化标题栏
        ToolbarUtils.initToolbarWithTitle(this, "热门楼盘", R.drawable.ic_back);
        //初始化布局
        floorList = findViewById(R.id.lv_hot_floor);
        // The waiting layout is looked up from the content view set in onCreate, so it must be
        // found after setContentView.
        containerLayout = ViewVisibility.findWaitLayout(this);
        //注册点击事件
        floorList.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置页面布局
        setContentView(R.layout.activity_hot_floor);
        initViews();
        // Must follow initViews, because the callbacks use containerLayout and floorList.
        loadFloors();
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle args = new Bundle();
        // position indexes floors directly. This matches because the adapter was built from the
        // same list object.
        args.putString("floor", floors.get(position).getFloor());
        args.putInt("issueId", floors.get(position).getIssueId());
        startActivity(this, FloorDetailActivity.class, args);
        // The Sensors click tracking is reported after the detail screen has been started.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);

    }

}
