/*
 * Loads a paged list of rental listings, with houseSort taken from the fragment arguments and
 * filters chosen in an OfficeRentMenu. Each filter callback stores its value and calls
 * onRefreshRentList. That method empties rentList, resets the page to 1 and runs
 * onSyncShopsRentList. A bottom pull runs onSyncShopsRentList alone to fetch the next page.
 * Replies are appended to rentList, which the adapter shows, and tapping a row opens a shops or
 * office detail screen depending on houseSort.
 */
package com.ixvebex.app.fragment.office;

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
import com.ixvebex.app.widget.menu.shopsoffice.OfficeRentMenu;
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

public class OfficeRentListFragment extends BaseFragment implements AdapterView.OnItemClickListener, OfficeRentMenu.OnOfficeRentMenuCallback {
    private int currentPage;
    private View rootView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView lvRent;
    private ShopsRentListAdapter shopsRentListAdapter;
    private List<Rent> rentList;
    private String areaId, keyWord;//搜索条件
    /**
     * Argument key read in onActivityCreated to choose houseSort.
     */
    public static final String HOUSESORT = "housesort";
    /**
     * The int filters start at 0 and are sent as they are, and each low/high pair is set together
     * by one callback; houseSort defaults to 2.
     */
    private int houseSort, buildAreaLow, buildAreaHigh, priceLow, priceHigh, layerLow, layerHigh, orderBy, buildAge;

    public OfficeRentListFragment() {
        currentPage = 1;
        areaId = "";
        keyWord = "";
        houseSort = 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            rootView = inflater.inflate(R.layout.fragment_office_rent_list, container, false);
            return rootView;
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing bundle or key leaves houseSort at 2.
        if (bundle != null) {
            houseSort = bundle.getInt(HOUSESORT, 2);
        }
        // Created before the refresh below, which clears it and appends to it.
        rentList = new ArrayList<>();
        initLayoutViews();
        // The first load goes through the refresh, so the loading dialog is shown.
        onRefreshRentList();
    }

    @Override
    protected void initLayoutViews() {
        final OfficeRentMenu orm = (OfficeRentMenu) rootView.findViewById(R.id.srm_office_rent);
        orm.setOnOfficeRentMenuCallback(this);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page; currentPage is not reset here.
                onSyncShopsRentList();
            }
        });
        lvRent = pullToRefreshListView.getRefreshableView();
        lvRent.setDividerHeight(1);
        lvRent.setOnItemClickListener(this);
    }

    private void onRefreshRentList() {
        // Re-enables the pull, which reaching the last page of an earlier search may have set to
        // DISABLED.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        DialogManager.getInstance().showLoading(getActivity());
        // Old rows are cleared at once, so they are not shown while page 1 reloads.
        rentList.clear();
        if (shopsRentListAdapter != null) {
            shopsRentListAdapter.notifyDataSetChanged();
        }
        currentPage = 1;
        onSyncShopsRentList();
    }

    private void onSyncShopsRentList() {
        ServiceLocator prefsFactory = ServiceLocator.get(SiteConfig.class);
        // Each request sends the site from SiteConfig, the current page and every filter field.
        HttpParams httpParams = HttpParams.create().url("fcV5/rent/rentList.do")
                .param("site", prefsFactory.getString(getContext(), "site")).param("page", currentPage)
                .param("houseSort", houseSort).param("areaId", areaId).param("buildAreaLow", buildAreaLow)
                .param("buildAreaHigh", buildAreaHigh).param("priceLow", priceLow)
                .param("priceHigh", priceHigh).param("layerLow", layerLow).param("layerHigh", layerHigh)
                .param("orderBy", orderBy).param("buildAge", buildAge).param("keyWord", keyWord);
        HttpClient.request(httpParams, new HttpCallback<RentList>(getActivity()) {
            @Override
            public void onSuccess(Context context, RentList response) {
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                if (!CollectionUtils.isEmpty(response.getRentList())) {
                    rentList.addAll(response.getRentList());
                    // The adapter is built on the first non-empty reply and shares rentList; later
                    // pages only notify.
                    if (shopsRentListAdapter == null) {
                        shopsRentListAdapter = new ShopsRentListAdapter(context, rentList);
                        lvRent.setAdapter(shopsRentListAdapter);
                    } else {
                        shopsRentListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Only an empty first page gets the no-results toast.
                    if (currentPage == 1) {
                        DialogManager.getInstance().showToast(context, "~暂无商铺~");
                    }
                }
                Page page = response.getPage();
                // Pulling stops after the last page or when the result has none; with a page count
                // of 2, the page-2 reply disables it.
                if (page.getPageCount() == currentPage || page.getPageCount() == 0) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Raised only on success, so a failed pull retries the same page next time.
                currentPage++;
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                // A failure leaves the list and page as they were and shows the error text.
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    @Override
    public void areaId(String areaId) {
        this.areaId = areaId;
        onRefreshRentList();
    }

    @Override
    public void shopsAndOfficeHouseArea(int buildAreaLow, int buildAreaHigh) {
        this.buildAreaLow = buildAreaLow;
        this.buildAreaHigh = buildAreaHigh;
        onRefreshRentList();
    }

    @Override
    public void priceOffice(int priceLow, int priceHigh) {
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
    public void buildAge(int buildAge) {
        this.buildAge = buildAge;
        onRefreshRentList();
    }

    @Override
    public void layer(int layerLow, int layerHigh) {
        this.layerLow = layerLow;
        this.layerHigh = layerHigh;
        onRefreshRentList();
    }

    /**
     * Not a menu callback; it is public so other code can set keyWord, and it restarts the list at
     * page 1.
     */
    public void keyword(String keyWord) {
        this.keyWord = keyWord;
        onRefreshRentList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position - 1 maps a tap at position 1 to rentList index 0.
        bundle.putString("floor", rentList.get(position - 1).getFloor());
        bundle.putString("leaseId", rentList.get(position - 1).getLeaseId());
        // houseSort 2, the default, opens the shops detail, and any other value opens the office
        // detail; both get floor and leaseId.
        if (houseSort == 2) {
            startActivity((AppCompatActivity) getActivity(), RentDetailShopsActivity.class, bundle);
        } else {
            startActivity((AppCompatActivity) getActivity(), RentDetailOfficeActivity.class, bundle);
        }
    }
}
