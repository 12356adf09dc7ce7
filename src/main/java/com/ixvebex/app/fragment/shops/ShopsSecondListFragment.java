/*
 * Shows a paged list of second-hand shop or office listings and reloads it whenever a filter
 * changes. Filter values from the ShopsSecondMenu callbacks and from keyword are kept in fields
 * and sent with every request to fcV5/second/secondList.do. Changing any of them clears the list
 * and restarts at page 1. Pulling up at the end of the list loads the next page into the same
 * secondList that the adapter was built over, and paging stops once the server's page count is
 * reached. Tapping a row opens the shop or office detail screen, depending on houseSort.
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
import com.ixvebex.app.activity.SecondDetailOfficeActivity;
import com.ixvebex.app.activity.SecondDetailShopsActivity;
import com.ixvebex.app.adapter.shops.ShopsSecondListAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.app.bean.second.SecondList;
import config.SiteConfig;
import com.ixvebex.app.widget.menu.shopsoffice.ShopsSecondMenu;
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
 * 二手商铺、写字楼房源列表
 */
public class ShopsSecondListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        ShopsSecondMenu.OnShopsSecondMenuCallback {
    /**
     * Argument key read in onActivityCreated to choose shops or offices; when the argument is
     * absent, houseSort stays 2.
     */
    public static final String HOUSESORT = "housesort";

    private View rootView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView lvSecond;
    private ShopsSecondListAdapter shopsSecondListAdapter;

    /**
     * Rows of every page loaded so far, in order. It is cleared and refilled in place rather than
     * replaced, and onItemClick indexes into it.
     */
    private List<Second> secondList;

    /**
     * Page to request next. It advances only after a successful response, so a failed load is
     * retried with the same number on the next pull.
     */
    private int currentPage = 1;   // 当前页码

    /**
     * The filter fields start at 0 or empty and are sent unchanged until a menu callback sets
     * them.
     */
    private String areaId = "";   // 区域ID
    private int buildAreaLow;     // 建面区间
    private int buildAreaHigh;
    private int priceLow;         // 价格
    private int priceHigh;
    private int orderBy;          // 排序
    private int buildAge;         // 建筑楼龄
    private int layerLow;         // 楼层
    private int layerHigh;
    private String keyWord = "";

    private int houseSort = 2;   // 2 商铺，其他为写字楼

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_shops_second_list, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // houseSort must be set before the first request and before any item click, because both
        // read it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            houseSort = bundle.getInt(HOUSESORT, 2);
        }

        // Created before initLayoutViews and the first fetch because the success callback appends
        // into it.
        secondList = new ArrayList<>();

        initLayoutViews();
        // The first page uses the initial filters and, unlike onRefreshSecondList, shows no
        // loading dialog.
        onSyncShopsSecondList();
    }

    @Override
    protected void initLayoutViews() {
        ShopsSecondMenu ssm = (ShopsSecondMenu) rootView.findViewById(R.id.ssm_shops_second);
        ssm.setOnShopsSecondMenuCallback(this);

        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        // Only pull-up at the bottom is enabled; each pull requests currentPage, the next page not
        // yet fetched.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onSyncShopsSecondList();
            }
        });

        lvSecond = pullToRefreshListView.getRefreshableView();
        lvSecond.setDividerHeight(1);

        lvSecond.setOnItemClickListener(this);
    }

    /**
     * Restarts from page 1 after a filter change. The mode is reset to PULL_FROM_END because
     * onSuccess may have disabled it on the last page of the previous query. The list is cleared
     * and the adapter notified first, so old rows vanish while the new query loads.
     */
    private void onRefreshSecondList() {
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        DialogManager.getInstance().showLoading(getActivity());

        secondList.clear();

        if (shopsSecondListAdapter != null) {
            shopsSecondListAdapter.notifyDataSetChanged();
        }
        currentPage = 1;
        onSyncShopsSecondList();
    }

    /**
     * Requests page currentPage with every current filter. On success, rows are appended; the
     * adapter is created on the first non-empty page and only notified after that. On failure, the
     * page number is left unchanged and the error is shown.
     */
    private void onSyncShopsSecondList() {
        ServiceLocator prefs = ServiceLocator.get(SiteConfig.class);
        HttpClient.request(HttpParams.create().url("fcV5/second/secondList.do")
                .param("site", prefs.getString(getContext(), "site"))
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
                .param("keyWord", keyWord), new HttpCallback<SecondList>(getActivity()) {

            @Override
            public void onSuccess(Context context, SecondList list) {

                DialogManager.getInstance().dismissProgress();

                // Ends the pull animation on success and failure alike, so the list can be pulled
                // again.
                pullToRefreshListView.onRefreshComplete();

                if (!CollectionUtils.isEmpty(list.getSecondList())) {
                    secondList.addAll(list.getSecondList());

                    if (shopsSecondListAdapter == null) {
                        shopsSecondListAdapter = new ShopsSecondListAdapter(context, secondList);

                        lvSecond.setAdapter(shopsSecondListAdapter);
                    } else {
                        shopsSecondListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty result warns only on the first page; an empty later page just leads
                    // to the paging check below.
                    if (currentPage == 1)
                        DialogManager.getInstance().showToast(context, "~暂无商铺~");
                }

                Page page = list.getPage();
                // Example: with pageCount 3, after page 3 arrives currentPage equals 3, so pulling
                // is disabled and currentPage becomes 4. A pageCount of 0 disables it as well.
                if (page.getPageCount() == currentPage || page.getPageCount() == 0)
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

                // Incremented even when the page came back empty, so the next pull asks for the
                // following page.
                currentPage++;
            }

            @Override
            public void onFailure(Context context, String result) {
                DialogManager.getInstance().dismissProgress();

                pullToRefreshListView.onRefreshComplete();

                DialogManager.getInstance().showToast(context, result);
            }
        });
    }

    /**
     * Each menu callback stores its values and reloads from page 1; the other filters keep their
     * earlier values.
     */
    @Override
    public void areaId(String areaId) {
        this.areaId = areaId;
        onRefreshSecondList();
    }

    @Override
    public void shopAndOfficeHouseArea(int buildAreaLow, int buildAreaHigh) {
        this.buildAreaLow = buildAreaLow;
        this.buildAreaHigh = buildAreaHigh;
        onRefreshSecondList();
    }

    @Override
    public void priceShop(int priceLow, int priceHigh) {
        this.priceLow = priceLow;
        this.priceHigh = priceHigh;
        onRefreshSecondList();
    }

    @Override
    public void orderBy(int orderBy) {
        this.orderBy = orderBy;
        onRefreshSecondList();
    }

    @Override
    public void buildAge(int buildAge) {
        this.buildAge = buildAge;
        onRefreshSecondList();
    }

    @Override
    public void layer(int layerLow, int layerHigh) {
        this.layerLow = layerLow;
        this.layerHigh = layerHigh;
        onRefreshSecondList();
    }

    /**
     * Not part of the menu callback, so the search word is set by calling this directly; it
     * reloads from page 1 like the others.
     */
    public void keyword(String keyword) {
        this.keyWord = keyword;
        onRefreshSecondList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        Bundle bundle = new Bundle();
        // The list position counts one leading row before the data, so i - 1 indexes secondList;
        // floor and saleId are passed on to the detail screen.
        bundle.putString("floor", secondList.get(i - 1).getFloor());
        bundle.putString("saleId", secondList.get(i - 1).getSaleId());
        if (houseSort == 2) {
            startActivity((AppCompatActivity) getActivity(), SecondDetailShopsActivity.class, bundle);
        } else {
            startActivity((AppCompatActivity) getActivity(), SecondDetailOfficeActivity.class, bundle);
        }
    }
}
