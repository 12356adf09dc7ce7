/*
 * Loads a paged list of listings from fcV5/second/secondList.do, with houseSort taken from the
 * fragment arguments and filters chosen in an OfficeSecondMenu. Filter callbacks store their value
 * and call onRefreshSecondList. That method empties secondList, resets the page to 1 and runs
 * onSyncShopsSecondList. A bottom pull runs onSyncShopsSecondList alone for the next page. Replies
 * are appended to secondList, the list the adapter shows, and a tapped row opens a shops or office
 * detail screen chosen by houseSort.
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
import com.ixvebex.app.activity.SecondDetailOfficeActivity;
import com.ixvebex.app.activity.SecondDetailShopsActivity;
import com.ixvebex.app.adapter.shops.ShopsSecondListAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.app.bean.second.SecondList;
import config.SiteConfig;
import com.ixvebex.app.widget.menu.shopsoffice.OfficeSecondMenu;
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

public class OfficeSecondListFragment extends BaseFragment implements AdapterView.OnItemClickListener, OfficeSecondMenu.OnOfficeSecondMenuCallback {
    private int currentPage;
    private View rootView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView lvSecond;
    private ShopsSecondListAdapter shopsSecondListAdapter;
    private List<Second> secondList;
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

    public OfficeSecondListFragment() {
        currentPage = 1;
        areaId = "";
        keyWord = "";
        houseSort = 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            rootView = inflater.inflate(R.layout.fragment_office_second_list, container, false);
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
        // Created before the first sync appends to it.
        secondList = new ArrayList<>();
        initLayoutViews();
        // The first load calls the sync directly, not onRefreshSecondList, so no loading dialog is
        // shown and the page is the 1 set by the constructor.
        onSyncShopsSecondList();
    }

    @Override
    protected void initLayoutViews() {
        final OfficeSecondMenu osm = (OfficeSecondMenu) rootView.findViewById(R.id.ssm_office_second);
        osm.setOnOfficeSecondMenuCallback(this);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page; currentPage is not reset here.
                onSyncShopsSecondList();
            }
        });
        lvSecond = pullToRefreshListView.getRefreshableView();
        lvSecond.setDividerHeight(1);
        lvSecond.setOnItemClickListener(this);
    }

    private void onRefreshSecondList() {
        // Re-enables the pull, which reaching the last page of an earlier search may have set to
        // DISABLED.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        DialogManager.getInstance().showLoading(getActivity());
        // Old rows are cleared at once, so they are not shown while page 1 reloads.
        secondList.clear();
        if (shopsSecondListAdapter != null) {
            shopsSecondListAdapter.notifyDataSetChanged();
        }
        currentPage = 1;
        onSyncShopsSecondList();
    }

    private void onSyncShopsSecondList() {
        ServiceLocator prefsFactory = ServiceLocator.get(SiteConfig.class);
        // Each request sends the site from SiteConfig, the current page and every filter field.
        HttpParams httpParams = HttpParams.create().url("fcV5/second/secondList.do")
                .param("site", prefsFactory.getString(getContext(), "site")).param("page", currentPage)
                .param("houseSort", houseSort).param("areaId", areaId).param("buildAreaLow", buildAreaLow)
                .param("buildAreaHigh", buildAreaHigh).param("priceLow", priceLow)
                .param("priceHigh", priceHigh).param("layerLow", layerLow).param("layerHigh", layerHigh)
                .param("orderBy", orderBy).param("buildAge", buildAge).param("keyWord", keyWord);
        HttpClient.request(httpParams, new HttpCallback<SecondList>(getActivity()) {
            @Override
            public void onSuccess(Context context, SecondList response) {
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                if (!CollectionUtils.isEmpty(response.getSecondList())) {
                    secondList.addAll(response.getSecondList());
                    // The adapter is built on the first non-empty reply and shares secondList;
                    // later pages only notify.
                    if (shopsSecondListAdapter == null) {
                        shopsSecondListAdapter = new ShopsSecondListAdapter(context, secondList);
                        lvSecond.setAdapter(shopsSecondListAdapter);
                    } else {
                        shopsSecondListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Only an empty first page gets the no-results toast.
                    if (currentPage == 1) {
                        DialogManager.getInstance().showToast(context, "~暂无商铺~");
                    }
                }
                Page page = response.getPage();
                // Pulling stops after the last page or when the result has none; with a page count
                // of 0, nothing more is pulled after the empty first page.
                if (page.getPageCount() == currentPage || page.getPageCount() == 0) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Raised only on success, so a failed pull retries the same page next time.
                currentPage++;
            }

            @Override
            public void onFailure(Context context, String error) {
                // A failure leaves the list and page as they were and shows the error text.
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    @Override
    public void areaId(String areaId) {
        this.areaId = areaId;
        onRefreshSecondList();
    }

    @Override
    public void shopsAndOfficeHouseArea(int buildAreaLow, int buildAreaHigh) {
        this.buildAreaLow = buildAreaLow;
        this.buildAreaHigh = buildAreaHigh;
        onRefreshSecondList();
    }

    @Override
    public void priceOffice(int priceLow, int priceHigh) {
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
     * Not a menu callback; it is public so other code can set keyWord, and it restarts the list at
     * page 1.
     */
    public void keyword(String keyWord) {
        this.keyWord = keyWord;
        onRefreshSecondList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position - 1 maps a tap at position 1 to secondList index 0.
        bundle.putString("floor", secondList.get(position - 1).getFloor());
        bundle.putString("saleId", secondList.get(position - 1).getSaleId());
        // houseSort 2, the default, opens the shops detail, and any other value opens the office
        // detail; both get floor and saleId.
        if (houseSort == 2) {
            startActivity((AppCompatActivity) getActivity(), SecondDetailShopsActivity.class, bundle);
        } else {
            startActivity((AppCompatActivity) getActivity(), SecondDetailOfficeActivity.class, bundle);
        }
    }
}
