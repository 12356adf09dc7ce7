package com.ixvebex.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.CommunityList;
import com.ixvebex.app.kt.model.CommunityOptionList;
import com.ixvebex.app.kt.model.request.XiaoQuListRequest;
import com.ixvebex.app.kt.view.popupwindows.AreaFilterPopup;
import com.ixvebex.app.kt.view.popupwindows.FloorUseFilterPopup;
import com.ixvebex.app.kt.view.popupwindows.OrderFilterPopup;
import com.ixvebex.app.kt.view.popupwindows.PriceFilterPopup;

import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import community.CommunityListViewModel;
import community.adapter.AreaPriceRationAdapter;
import community.adapter.CommunityListAdapter;
import config.SiteConfig;
import util.ServiceLocator;

/**
 * 小区列表: the communities of the current site (CommunityListViewModel), paged on scroll, below the
 * site's average prices by use; the 区域 (areas and subway lines), 价格, 用途 and 排序 tabs open the
 * filter popups with the site's options, and a choice starts the list over.
 */
public class CommunityListActivity extends FccsBaseActivity {

    /**
     * One request holds every filter and the page. A choice changes one filter and keeps the
     * others, then reloads from page 1.
     */
    private final XiaoQuListRequest request = new XiaoQuListRequest();
    private CommunityListViewModel viewModel;
    private CommunityListAdapter adapter;
    private CommunityOptionList options;
    /**
     * Starts at 1 so page 2 is not asked for before the first page data arrives.
     */
    private int pageCount = 1;
    /**
     * Stops repeated onScrolled calls from requesting the same page twice. Only the finish signal
     * clears it.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_list);
        ToolbarUtils.initToolbarWithTitle(this, "小区", R.drawable.ic_back);
        int cityId = ServiceLocator.get(SiteConfig.class).getInt(this, "site_id");
        request.setCityId(cityId);
        request.setAreaId("");
        viewModel = new ViewModelProvider(this).get(CommunityListViewModel.class);

        AreaPriceRationAdapter prices = new AreaPriceRationAdapter(this);
        ((RecyclerView) findViewById(R.id.rv_community_area_price)).setAdapter(prices);
        adapter = new CommunityListAdapter(this);
        RecyclerView list = findViewById(R.id.rv_community_list);
        list.setAdapter(adapter);
        // Opens the tapped community's detail, passing its id and name as "floorId" and "floor".
        adapter.setOnItemClickListener((a, view, position) -> {
            CommunityList community = adapter.getItem(position);
            Bundle extras = new Bundle();
            extras.putInt("floorId", community.getFloorId());
            extras.putString("floor", community.getFloor());
            startActivity(this, CommunityDetailActivity.class, extras);
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the last row shows, while pages remain.
                if (!loading && adapter.getItemCount() > 0 && !recyclerView.canScrollVertically(1) && request.getPage() < pageCount) {
                    // The request already holds the page last asked for. For example, at page 2 of
                    // 5 this asks for page 3.
                    load(request.getPage() + 1);
                }
            }
        });

        // Prices and options load once in onCreate; a filter change reloads only the list.
        viewModel.getAreaPriceData().observe(this, prices::setList);
        viewModel.getOptionData().observe(this, data -> options = data);
        viewModel.getPageData().observe(this, page -> pageCount = page.getPageCount());
        viewModel.getCommunityListData().observe(this, rows -> {
            // Page 1 replaces the rows, whether it is the first load or a new filter; later pages
            // append. This relies on the request still holding the page this response answers.
            if (request.getPage() == 1) {
                adapter.setList(rows);
            } else {
                adapter.addData(rows);
            }
            // Checks the whole list, so an empty later page gives no toast.
            if (adapter.getItemCount() == 0) {
                DialogManager.getInstance().showToast(this, "~暂无小区~");
            }
        });
        // Closes the progress dialog and lets the scroll listener ask for the next page.
        viewModel.getFinishLiveData().observe(this, finished -> {
            DialogManager.getInstance().dismissProgress();
            loading = false;
        });
        findViewById(R.id.txt_community_area).setOnClickListener(this::chooseArea);
        findViewById(R.id.txt_community_price).setOnClickListener(this::choosePrice);
        findViewById(R.id.txt_community_use).setOnClickListener(this::chooseUse);
        findViewById(R.id.txt_community_order).setOnClickListener(this::chooseOrder);

        viewModel.loadAreaPrices(cityId);
        viewModel.loadCommunityOptions(cityId);
        load(1);
    }

    private void load(int page) {
        loading = true;
        // Only page 1 shows the loading dialog; later pages load quietly under the list.
        if (page == 1) DialogManager.getInstance().showLoading(this);
        // The page is set before the call, so the row observer can tell replace from append.
        request.setPage(page);
        viewModel.loadCommunityList(request);
    }

    private void chooseArea(View tab) {
        // Each tab does nothing until the site's options have arrived.
        if (options == null) return;
        AreaFilterPopup popup = new AreaFilterPopup(this);
        popup.setAreaOptions(options.getAreaOptionList());
        popup.setSubwayOptions(options.getSubwayOptionList());
        // Opens the popup on the filters currently in the request.
        popup.restoreSelection(request.getAreaId(), request.getLineId(), request.getStationId());
        popup.setConfirmListener((areaId, lineId, stationId, areaName, lineName, stationName) -> {
            request.setAreaId(areaId);
            request.setLineId(lineId);
            request.setStationId(stationId);
            load(1);
        });
        popup.showPopupWindow(tab);
    }

    private void choosePrice(View tab) {
        if (options == null) return;
        PriceFilterPopup popup = new PriceFilterPopup(this);
        popup.setPriceRangeOptions(options.getPriceRangeOptionList());
        popup.updateSelectedRange(request.getLowPrice(), request.getHighPrice());
        popup.setListener((low, high) -> {
            // Both bounds are narrowed to int for the request.
            request.setLowPrice((int) low);
            request.setHighPrice((int) high);
            load(1);
        });
        popup.showPopupWindow(tab);
    }

    private void chooseUse(View tab) {
        if (options == null) return;
        FloorUseFilterPopup popup = new FloorUseFilterPopup(this);
        popup.setFloorUseOptions(options.getFloorUseOptionList());
        popup.setSelectedId(request.getFloorUse());
        popup.setOnSelectListener(id -> {
            request.setFloorUse(id);
            load(1);
        });
        popup.showPopupWindow(tab);
    }

    private void chooseOrder(View tab) {
        if (options == null) return;
        OrderFilterPopup popup = new OrderFilterPopup(this);
        popup.setFloorUseOptions(options.getOrderOptionList());
        popup.setSelectedId(request.getOrder());
        popup.setOnSelectListener(id -> {
            request.setOrder(id);
            load(1);
        });
        popup.showPopupWindow(tab);
    }
}
