package com.ixvebex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.HouseDetailActivity;
import com.ixvebex.app.adapter.HouseListAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.newhouse.House;
import com.ixvebex.app.bean.newhouse.HouseList;
import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.app.widget.menu.HouseMenu;
import com.ixvebex.library.util.HttpParams;
import util.CollectionUtils;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源列表Fragment
 */
public class HouseListFragment extends BaseFragment implements AdapterView.OnItemClickListener, HouseMenu.OnHouseMenuCallback {

    private View rootView;
    private PullToRefreshListView ptrlvHouse;
    private ListView lvHouse;
    private HouseListAdapter houseListAdapter;
    private List<House> houseList;
    private int currentPage = 1;

    private String area = "";
    private String room = "";
    private String houseUse = "";
    private String price = "";
    private String totalPrice = "";
    private String houseArea = "";
    private String buildType = "";
    private String sellSchedule = "";
    private String openDate = "";
    private String shellOut = "";
    private String keyword = "";
    private String order = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container means there is no view slot, so no view is made and later setup is
        // skipped.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_house_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        houseList = new ArrayList<>();
        initLayoutViews();
        // Views must exist before the first load, since the refresh uses the pull-to-refresh
        // widget and the list.
        onRefreshHouseList();
    }

    @Override
    protected void initLayoutViews() {
        ((HouseMenu) rootView.findViewById(R.id.fm_house)).setOnHouseMenuCallback(this);

        ptrlvHouse = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_house);
        // Only pulling from the bottom is enabled, so a pull always loads the next page.
        ptrlvHouse.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ptrlvHouse.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads currentPage, which the last successful response already moved to the next
                // page.
                onSyncHouseList();
            }
        });

        lvHouse = ptrlvHouse.getRefreshableView();
        lvHouse.setDividerHeight(1);
        lvHouse.setOnItemClickListener(this);
    }

    /**
     * Reloads from page 1 with the current filters; every filter callback comes here.
     */
    private void onRefreshHouseList() {
        // Paging is re-enabled because reaching the last page of an earlier query disabled it.
        ptrlvHouse.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        DialogManager.getInstance().showLoading(getActivity());
        houseList.clear();

        if (houseListAdapter != null) {
            // houseList is shared with the adapter, so it is notified of the clear at once.
            houseListAdapter.notifyDataSetChanged();
        }

        currentPage = 1;
        onSyncHouseList();
    }

    private void onSyncHouseList() {
        ServiceLocator appSettings = ServiceLocator.get(SiteConfig.class);
        // Filters that were never set go out as empty strings, and userId is read on every request
        // so it follows login changes. The build-type key is spelled "BuildType" with a capital
        // letter, unlike the field.
        HttpParams params = HttpParams.create()
                .url("fcV5/newHouse/saleList.do")
                .param("site", appSettings.getString(getContext(), "site"))
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id"))
                .param("page", currentPage)
                .param("area", area)
                .param("room", room)
                .param("price", price)
                .param("totalPrice", totalPrice)
                .param("houseUse", houseUse)
                .param("houseArea", houseArea)
                .param("BuildType", buildType)
                .param("sellSchedule", sellSchedule)
                .param("openDate", openDate)
                .param("shellOut", shellOut)
                .param("order", order)
                .param("keyword", keyword);

        HttpClient.request(params, new HttpCallback<HouseList>(getActivity()) {
            @Override
            public void onSuccess(Context context, HouseList houseListTemp) {
                DialogManager.getInstance().dismissProgress();
                ptrlvHouse.onRefreshComplete();

                // An empty page keeps what is shown; the "no listings" toast appears only when
                // page 1 is empty.
                if (!CollectionUtils.isEmpty(houseListTemp.getSaleList())) {
                    houseList.addAll(houseListTemp.getSaleList());

                    if (houseListAdapter == null) {
                        // Created on the first non-empty page and keeps houseList itself, so later
                        // pages just notify.
                        houseListAdapter = new HouseListAdapter(context, houseList);
                        lvHouse.setAdapter(houseListAdapter);
                    } else {
                        houseListAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (currentPage == 1) {
                        DialogManager.getInstance().showToast(context, "~暂无房源~");
                    }
                }

                Page page = houseListTemp.getPage();

                // Paging is turned off on the last page, e.g. pageCount 5 and currentPage 5, or
                // when nothing matched (pageCount 0).
                if ((page.getPageCount() == currentPage) || (page.getPageCount() == 0)) {
                    ptrlvHouse.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                // Moved on only after success, so a failed request retries the same page on the
                // next pull.
                currentPage ++;
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                ptrlvHouse.onRefreshComplete();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    @Override
    public void room(String room) {
        this.room = room;
        onRefreshHouseList();
    }

    @Override
    public void area(String area) {
        this.area = area;
        onRefreshHouseList();
    }

    @Override
    public void houseUse(String houseUse) {
        this.houseUse = houseUse;
        onRefreshHouseList();
    }

    @Override
    public void price(String price) {
        this.price = price;
        onRefreshHouseList();
    }

    @Override
    public void totalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
        onRefreshHouseList();
    }

    @Override
    public void houseArea(String houseArea) {
        this.houseArea = houseArea;
        onRefreshHouseList();
    }

    @Override
    public void buildType(String buildType) {
        this.buildType = buildType;
        onRefreshHouseList();
    }

    @Override
    public void sellSchedule(String sellSchedule) {
        this.sellSchedule = sellSchedule;
        onRefreshHouseList();
    }

    @Override
    public void shellOut(String shellOut) {
        this.shellOut = shellOut;
        onRefreshHouseList();
    }

    @Override
    public void openDate(String openDate) {
        this.openDate = openDate;
        onRefreshHouseList();
    }

    @Override
    public void order(String order) {
        this.order = order;
        onRefreshHouseList();
    }

    /**
     * Not part of the menu callback; the host calls it directly to set the search text.
     */
    public void keyword(String keyword) {
        this.keyword = keyword;
        onRefreshHouseList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"));
        // Subtract one for the header row that the pull-to-refresh list puts at position 0.
        bundle.putInt("houseId", houseList.get(position  - 1).getHouseId());
        bundle.putInt("layerNumber", houseList.get(position  - 1).getLayerNumber());

        startActivity((AppCompatActivity) getActivity(), HouseDetailActivity.class, bundle);
    }
}
