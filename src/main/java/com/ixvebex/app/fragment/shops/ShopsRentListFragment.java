/*
 * Shows rental listings for shops or offices as a paged, filterable list from the rent list
 * endpoint. houseSort comes from the fragment arguments and is sent with every request; it also
 * decides which detail screen a tap opens. Each menu callback stores its filter and calls
 * onRefreshRentList, which clears rentList, resets currentPage to 1 and fetches the first page.
 * Pulling up at the bottom calls onSyncShopsRentList for the next page. rentList is the adapter's
 * own list, so appended pages show after a notify.
 */
package com.ixvebex.app.fragment.shops;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.RentDetailOfficeActivity;
import com.ixvebex.app.activity.RentDetailShopsActivity;
import com.ixvebex.app.adapter.shops.ShopsRentListAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.rent.Rent;
import com.ixvebex.app.bean.rent.RentList;
import config.SiteConfig;
import com.ixvebex.app.widget.menu.shopsoffice.ShopsRentMenu;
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

public class ShopsRentListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        ShopsRentMenu.OnShopsRentMenuCallback {
    /**
     * Argument key for the listing kind. The value picks both the houseSort request parameter and
     * the detail screen that opens on a tap.
     */
    public static final String HOUSESORT = "housesort";
    private View rootView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView lvRent;
    /**
     * Shared by reference with shopsRentListAdapter. The adapter is only notified after this list
     * is cleared or appended to, never rebuilt.
     */
    private List<Rent> rentList;
    private ShopsRentListAdapter shopsRentListAdapter;

    /**
     * Reset to 1 on each refresh and advanced after each success, so it names the page the next
     * pull will request.
     */
    private int currentPage = 1; //当前页码
    private String areaId = "";
    /**
     * These numeric filters stay 0 until the menu sets them, and they are sent as they are on
     * every request.
     */
    private int buildAreaLow;
    private int buildAreaHigh;
    private int priceLow;
    private int priceHigh;
    private int orderBy; //排序
    private int buildAge; //房龄
    private int layerLow; //楼层
    private int layerHigh;
    private String keyWord = "";
    //房源类型：2：商铺，其他：写字楼
    private int houseSort = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        if (container == null) {
            return null;
        }
        this.rootView = inflater.inflate(R.layout.fragment_shops_rent_list, container, false);
        rootView = this.rootView;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, or no HOUSESORT entry, houseSort stays 2 and the shops detail screen
        // is used.
        if (bundle != null) {
            houseSort = bundle.getInt(HOUSESORT, 2);
        }
        rentList = new ArrayList<>();
        initLayoutViews();
        onRefreshRentList();
    }

    @Override
    protected void initLayoutViews() {
        ShopsRentMenu shopsRentMenu = (ShopsRentMenu) rootView.findViewById(R.id.srm_shops_rent);
        shopsRentMenu.setOnShopsRentMenuCallback(this);

        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        // Only a pull up at the bottom is enabled, and it loads the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onSyncShopsRentList();
            }
        });
        lvRent = pullToRefreshListView.getRefreshableView();
        lvRent.setDividerHeight(1);
        lvRent.setOnItemClickListener(this);
    }

    private void onRefreshRentList() {
        // Pull-to-load is re-enabled here because the last page of an earlier filter may have
        // disabled it.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        DialogManager.getInstance().showLoading(getActivity());
        // Emptying the shared list and notifying takes the old rows off the screen before the new
        // first page loads.
        rentList.clear();
        if (shopsRentListAdapter != null) {
            shopsRentListAdapter.notifyDataSetChanged();
        }
        currentPage = 1;
        onSyncShopsRentList();
    }

    private void onSyncShopsRentList() {
        ServiceLocator appSettings = ServiceLocator.get(SiteConfig.class);
        // All filters go out with every page request, so paging keeps the current filter set.
        HttpClient.request(HttpParams.create().url("fcV5/rent/rentList.do")
                        .param("site", appSettings.getString(getContext(), "site"))
                        .param("page", currentPage)
                        .param("houseSort", houseSort)
                        .param("areaId", areaId)
                        .param("buildAreaLow", buildAreaLow)
                        .param("buildAreaHigh", buildAreaHigh)
                        .param("priceLow", priceLow)
                        .param("priceHigh", priceHigh)
                        .param("layerLow", layerLow)
                        .param("layerHigh", layerHigh)
                        .param("orderBy", orderBy)
                        .param("buildAge", buildAge)
                        .param("keyWord", keyWord)
                , new HttpCallback<RentList>(getActivity()) {
                    @Override
                    public void onSuccess(Context context, RentList response) {
                        DialogManager.getInstance().dismissProgress();
                        pullToRefreshListView.onRefreshComplete();
                        // Data is appended to rentList, and the adapter is created only on the
                        // first non-empty page. An empty result shows the no-shops toast only on
                        // page 1; an empty later page shows nothing.
                        if (!CollectionUtils.isEmpty(response.getRentList())) {
                            rentList.addAll(response.getRentList());
                            if (shopsRentListAdapter == null) {
                                shopsRentListAdapter = new ShopsRentListAdapter(context, rentList);
                                lvRent.setAdapter(shopsRentListAdapter);
                            } else {
                                shopsRentListAdapter.notifyDataSetChanged();
                            }
                        } else if (currentPage == 1) {
                            DialogManager.getInstance().showToast(context, "~暂无商铺~");
                        }
                        Page page = response.getPage();
                        // Pull-to-load is disabled once the loaded page equals pageCount or the
                        // server reports zero pages. Example: pageCount 2 loads page 1, then page
                        // 2; 2 == 2 disables it, and currentPage ends at 3.
                        if (page.getPageCount() == currentPage || page.getPageCount() == 0) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        currentPage++;
                    }

                    @Override
                    public void onFailure(Context context, String errMsg) {
                        // The page counter is left as it is, so pulling again retries the page
                        // that failed.
                        DialogManager.getInstance().dismissProgress();
                        pullToRefreshListView.onRefreshComplete();
                        DialogManager.getInstance().showToast(context, errMsg);
                    }
                });
    }

    @Override
    public void areaId(String areaId) {
        this.areaId = areaId;
        onRefreshRentList();
    }

    @Override
    public void shopAndOfficeHouseArea(int areaLow, int areaHigh) {
        buildAreaLow = areaLow;
        buildAreaHigh = areaHigh;
        onRefreshRentList();
    }

    @Override
    public void priceShop(int priceLow, int priceHigh) {
        this.priceLow = priceLow;
        this.priceHigh = priceHigh;
        onRefreshRentList();
    }

    @Override
    public void orderBy(int orderBy) {
        this.orderBy = orderBy;
        onRefreshRentList();
    }

    @Override
    public void buildAge(int age) {
        this.buildAge = age;
        onRefreshRentList();
    }

    @Override
    public void layer(int layerLow, int layerHigh) {
        this.layerLow = layerLow;
        this.layerHigh = layerHigh;
        onRefreshRentList();
    }

    /**
     * Has no override marker; it stores the search text and reloads from page 1 in the same way as
     * the menu filters.
     */
    public void keyword(String keyWord) {
        this.keyWord = keyWord;
        onRefreshRentList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The list reports a header row at position 0, so one is subtracted. Position 1 maps to
        // rentList index 0.
        bundle.putString("floor", rentList.get(position - 1).getFloor());
        bundle.putString("leaseId", rentList.get(position - 1).getLeaseId());

        // houseSort 2 opens the shops detail screen; any other value opens the office detail
        // screen.
        if (houseSort == 2) {
            startActivity((AppCompatActivity) getActivity(), RentDetailShopsActivity.class, bundle);
        } else {
            startActivity((AppCompatActivity) getActivity(), RentDetailOfficeActivity.class, bundle);
        }
    }
}
