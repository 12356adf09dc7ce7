/*
 * Shows shop floors as a paged, filterable list, using the new-house list endpoint with type fixed
 * at 2. Each menu callback stores one filter and calls onRefreshShopsFloorList, which empties the
 * list, resets currentPage to 1 and fetches the first page. Pulling up at the bottom calls
 * onSyncShopsFloorList directly for the next page. shopsFloorList is shared with the adapter, so
 * appended pages show after a notify. A tap opens the floor detail screen for the matching entry.
 */
package com.ixvebex.app.fragment.shops;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.FloorDetailActivity;
import com.ixvebex.app.adapter.shops.ShopsFloorListAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.newhouse.Floor;
import com.ixvebex.app.bean.newhouse.FloorList;
import config.SiteConfig;
import com.ixvebex.app.widget.menu.shopsoffice.ShopsFloorMenu;
import util.CollectionUtils;
import util.ServiceLocator;
import com.ixvebex.library.util.HttpParams;
import app.dialog2.DialogManager;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShopsFloorListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        ShopsFloorMenu.OnShopsFloorMenuCallback {
    private View rootView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView lvShopsFloor;
    private ShopsFloorListAdapter shopsFloorListAdapter;
    /**
     * The adapter is given this same list instance. Pages are appended here and the adapter is
     * only notified, so clearing this list also empties the view.
     */
    private List<Floor> shopsFloorList;

    /**
     * Filters start empty and all of them are sent with every request. Each menu callback replaces
     * one filter and then restarts paging at page 1.
     */
    private String area = "";                   //所属区域
    private String zone = "";                   //所属板块
    private String price = "";                  //可售价格
    private String sellSchedule = "";           //在售状态
    private String openDate = "";               //开盘日期
    private String keyword = "";                //搜索关键词
    private String order = "";
    private String houseArea = "";              //房    屋      面      积
    private String shopType = "";               //业      态      类      型

    /**
     * The page the next request will fetch. It is reset to 1 on each refresh and advanced only
     * after a success, so a failed request is retried for the same page.
     */
    private int currentPage = 1; //当前页码
    private static final int type = 2; //商铺

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        if (container == null) {
            return null;
        }
        this.rootView = inflater.inflate(R.layout.fragment_shops_floor_list, container, false);
        rootView = this.rootView;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shopsFloorList = new ArrayList<>();
        initLayoutViews();
        onRefreshShopsFloorList();
    }

    @Override
    protected void initLayoutViews() {
        ShopsFloorMenu shopsFloorMenu = (ShopsFloorMenu) rootView.findViewById(R.id.sfm_shops_floor);
        shopsFloorMenu.setOnShopsFloorMenuCallback(this);

        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        // Pulling up at the bottom loads the next page; there is no pull-down refresh in this
        // list.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onSyncShopsFloorList();
            }
        });

        lvShopsFloor = pullToRefreshListView.getRefreshableView();
        lvShopsFloor.setDividerHeight(1);
        lvShopsFloor.setOnItemClickListener(this);
    }

    private void onRefreshShopsFloorList() {
        // Pull-to-load is turned back on because an earlier response may have disabled it on the
        // last page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        DialogManager.getInstance().showLoading(getActivity());
        // Clearing and notifying before the request takes the old filter's rows off the screen
        // before the new results arrive.
        shopsFloorList.clear();
        if (shopsFloorListAdapter != null) {
            shopsFloorListAdapter.notifyDataSetChanged();
        }
        currentPage = 1;

        onSyncShopsFloorList();
    }

    private void onSyncShopsFloorList() {
        ServiceLocator appSettings = ServiceLocator.get(SiteConfig.class);
        // Every request carries the current page together with all filter values, so the filters
        // stay in force while paging.
        HttpClient.request(HttpParams.create().url("fcV5/newHouse/newHouseList.do")
                .param("site", appSettings.getString(getContext(), "site"))
                .param("page", currentPage)
                .param("type", type).param("area", area).param("zone", zone).param("price", price).param("sellSchedule", sellSchedule)
                .param("openDate", openDate).param("order", order).param("keyword", keyword).param("houseArea", houseArea).param("shopType", shopType)
                , new HttpCallback<FloorList>(getActivity()) {
            @Override
            public void onSuccess(Context context, FloorList response) {
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                // A non-empty page is appended, and the adapter is created on the first data and
                // only notified after that. An empty page shows the no-floors toast only on page
                // 1.
                if (!CollectionUtils.isEmpty(response.getNewHouseList())) {
                    shopsFloorList.addAll(response.getNewHouseList());
                    if (shopsFloorListAdapter == null) {
                        shopsFloorListAdapter = new ShopsFloorListAdapter(context, shopsFloorList);
                        lvShopsFloor.setAdapter(shopsFloorListAdapter);
                    } else {
                        shopsFloorListAdapter.notifyDataSetChanged();
                    }
                } else if (currentPage == 1) {
                    DialogManager.getInstance().showToast(context, "~暂无楼盘~");
                }
                Page page = response.getPage();
                // Paging stops when the page just loaded is the last one or the server reports no
                // pages. Example: with pageCount 3, pages 1 and 2 leave pull-to-load on; page 3
                // matches and disables it, and currentPage then becomes 4.
                if (page.getPageCount() == currentPage || page.getPageCount() == 0) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                currentPage++;
            }

            @Override
            public void onFailure(Context context, String errMsg) {
                // currentPage is not advanced here, so the next pull asks for the same page again.
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                DialogManager.getInstance().showToast(context, errMsg);
            }
        });
    }

    @Override
    public void area(String area) {
        this.area = area;
        // Clearing the area also clears the zone, so a zone chosen under the previous area is not
        // sent without it.
        if (TextUtils.isEmpty(area)) {
            zone = "";
        }
        onRefreshShopsFloorList();
    }

    @Override
    public void zone(String zone) {
        this.zone = zone;
        onRefreshShopsFloorList();
    }

    @Override
    public void price(String price) {
        this.price = price;
        onRefreshShopsFloorList();
    }

    @Override
    public void sellSchedule(String sellSchedule) {
        this.sellSchedule = sellSchedule;
        onRefreshShopsFloorList();
    }

    @Override
    public void openDate(String openDate) {
        this.openDate = openDate;
        onRefreshShopsFloorList();
    }

    @Override
    public void order(String order) {
        this.order = order;
        onRefreshShopsFloorList();
    }

    /**
     * Not marked as a menu override; like the filter setters, it stores the keyword and reloads
     * from page 1.
     */
    public void keyword(String keyword) {
        this.keyword = keyword;
        onRefreshShopsFloorList();
    }

    @Override
    public void shopType(String shopType) {
        this.shopType = shopType;
        onRefreshShopsFloorList();
    }

    @Override
    public void houseArea(String houseArea) {
        this.houseArea = houseArea;
        onRefreshShopsFloorList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        ServiceLocator appSettings = ServiceLocator.get(SiteConfig.class);
        // The detail screen receives the current site plus the tapped floor's name and issue id.
        bundle.putString("site", appSettings.getString(getContext(), "site"));
        // One is subtracted because the pull-to-refresh list puts a header row at position 0.
        // Tapping the first floor reports position 1 and reads index 0.
        bundle.putString("floor", shopsFloorList.get(position - 1).getFloor());
        bundle.putInt("issueId", shopsFloorList.get(position - 1).getIssueId());
        startActivity((AppCompatActivity) getActivity(), FloorDetailActivity.class, bundle);
    }


}
