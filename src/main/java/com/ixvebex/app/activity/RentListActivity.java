package com.ixvebex.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.rent.Rent;
import com.ixvebex.app.bean.rent.RentList;
import com.ixvebex.app.widget.menu.RentMenu;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.RequestBuilder;

import java.util.List;

import app.adapter.RentListAdapter;
import config.SiteConfig;
import util.ServiceLocator;

/**
 * 租房列表. Extras (all optional): "keyWord" (also the title), "floorId" one community,
 * "price_low"/"price_high" a price range. The RentMenu bar below the toolbar narrows and orders the list.
 */
public class RentListActivity extends PagedListActivity<Rent> implements RentMenu.OnRentMenuCallback {

    /**
     * keyWord, floorId and the price range come from the extras; every other filter starts at 0
     * and is set only by the RentMenu.
     */
    private String keyWord;
    private int floorId;
    private int priceLow;
    private int priceHigh;
    private String areaId;
    private int buildAreaLow, buildAreaHigh, houseUseId, houseModelId, decorationDegreeId, buildAge, buildingTypeId,
            houseLabelId, rentType, orderBy, layerLow, layerHigh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, which calls title() and the first requestPage()
        // that use them.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            keyWord = extras.getString("keyWord");
            // Missing int extras read as 0 and are sent as 0.
            floorId = extras.getInt("floorId");
            priceLow = extras.getInt("price_low");
            priceHigh = extras.getInt("price_high");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        RentMenu menu = new RentMenu(this);
        menu.setOnRentMenuCallback(this);
        ((ViewGroup) findViewById(R.id.lv_house_list).getParent()).addView(menu, 1);
    }

    @Override
    protected String title() {
        // An absent or empty keyWord gives the plain title.
        return TextUtils.isEmpty(keyWord) ? "租房" : keyWord;
    }

    @Override
    protected BaseAdapter createAdapter(List<Rent> items) {
        return new RentListAdapter(this, items, true);
    }

    @Override
    protected void requestPage(int page) {
        // Every filter goes with every page, so a reload asks for page 1 with the whole current
        // set.
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/rent/rentList.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                        .param("page", page)
                        .param("floorId", floorId)
                        .param("priceLow", priceLow)
                        .param("priceHigh", priceHigh)
                        .param("areaId", areaId)
                        .param("buildAreaLow", buildAreaLow)
                        .param("buildAreaHigh", buildAreaHigh)
                        .param("houseUseId", houseUseId)
                        .param("houseModelId", houseModelId)
                        .param("decorationDegreeId", decorationDegreeId)
                        .param("buildAge", buildAge)
                        .param("buildingTypeId", buildingTypeId)
                        .param("houseLabelId", houseLabelId)
                        .param("rentType", rentType)
                        .param("orderBy", orderBy)
                        .param("layerLow", layerLow)
                        .param("layerHigh", layerHigh)
                        .param("keyWord", keyWord),
                new PageCallback<RentList>("~暂无房源~") {
                    @Override
                    protected Page page(RentList data) {
                        return data.getPage();
                    }

                    @Override
                    protected List<Rent> rows(RentList data) {
                        return data.getRentList();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i indexes items directly, which holds while the list has no header views.
        Rent rent = items.get(i);
        Bundle extras = new Bundle();
        extras.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
        extras.putString("floor", rent.getFloor());
        extras.putString("leaseId", rent.getLeaseId());
        extras.putInt("houseSort", rent.getHouseSort());
        startActivity(this, RentDetailActivity.class, extras);
    }

    /**
     * Each menu callback sets its filter and starts over from page 1, keeping the other filters.
     */
    @Override
    public void areaId(String areaId) {
        this.areaId = areaId;
        reload();
    }

    @Override
    public void buildArea(int low, int high) {
        buildAreaLow = low;
        buildAreaHigh = high;
        reload();
    }

    @Override
    public void houseUse(int houseUse) {
        houseUseId = houseUse;
        reload();
    }

    @Override
    public void price(int low, int high) {
        // A price from the menu replaces the range taken from the extras.
        priceLow = low;
        priceHigh = high;
        reload();
    }

    @Override
    public void houseModel(int houseModel) {
        houseModelId = houseModel;
        reload();
    }

    @Override
    public void decorationDegree(int decorationDegree) {
        decorationDegreeId = decorationDegree;
        reload();
    }

    @Override
    public void buildAge(int buildAge) {
        this.buildAge = buildAge;
        reload();
    }

    @Override
    public void buildingType(int buildingType) {
        buildingTypeId = buildingType;
        reload();
    }

    @Override
    public void houseLabel(int houseLabel) {
        houseLabelId = houseLabel;
        reload();
    }

    @Override
    public void rentType(int rentType) {
        this.rentType = rentType;
        reload();
    }

    @Override
    public void orderBy(int orderBy) {
        this.orderBy = orderBy;
        reload();
    }

    @Override
    public void layer(int low, int high) {
        layerLow = low;
        layerHigh = high;
        reload();
    }
}
