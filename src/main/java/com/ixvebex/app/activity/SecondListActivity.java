package com.ixvebex.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.app.bean.second.SecondList;
import com.ixvebex.app.widget.menu.SecondMenu;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.RequestBuilder;

import java.util.List;

import app.adapter.SecondListAdapter;
import config.SiteConfig;
import util.ServiceLocator;

/**
 * 二手房列表. Extras (all optional): "keyWord" (also the title), "floorId" one community,
 * "price_low"/"price_high" a price range. The SecondMenu bar below the toolbar narrows the list.
 */
public class SecondListActivity extends PagedListActivity<Second> implements SecondMenu.OnSecondMenuCallback {

    private String keyWord;
    private int floorId;
    private int priceLow;
    private int priceHigh;
    private String areaId;
    private int buildAreaLow, buildAreaHigh, houseUseId, houseModelId, decorationDegreeId, buildAge, buildingTypeId,
            houseLabelId, propertyId, layerLow, layerHigh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so the fields are set before the base class's
        // onCreate runs. A missing extra leaves 0, or null for keyWord, which is also what the
        // fields hold before any menu choice.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            keyWord = extras.getString("keyWord");
            floorId = extras.getInt("floorId");
            priceLow = extras.getInt("price_low");
            priceHigh = extras.getInt("price_high");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        SecondMenu menu = new SecondMenu(this);
        menu.setOnSecondMenuCallback(this);
        ((ViewGroup) findViewById(R.id.lv_house_list).getParent()).addView(menu, 1);
    }

    @Override
    protected String title() {
        // An empty or missing keyword falls back to the generic title.
        return TextUtils.isEmpty(keyWord) ? "二手房" : keyWord;
    }

    @Override
    protected BaseAdapter createAdapter(List<Second> items) {
        return new SecondListAdapter(this, items, true);
    }

    @Override
    protected void requestPage(int page) {
        // Every filter is sent with every page, so later pages keep the filters of the first one.
        // Filters never set through the menu go out as 0, or null for areaId and keyWord.
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/second/secondList.do")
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
                        .param("propertyId", propertyId)
                        .param("layerLow", layerLow)
                        .param("layerHigh", layerHigh)
                        .param("keyWord", keyWord),
                new PageCallback<SecondList>("~暂无房源~") {
                    @Override
                    protected Page page(SecondList data) {
                        return data.getPage();
                    }

                    @Override
                    protected List<Second> rows(SecondList data) {
                        return data.getSecondList();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes items directly, which holds only while the list has no header views.
        Second second = items.get(i);
        Bundle extras = new Bundle();
        // The site is read again at click time, not taken from the list request.
        extras.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
        extras.putString("floor", second.getFloor());
        extras.putString("saleId", second.getSaleId());
        extras.putInt("houseSort", second.getHouseSort());
        startActivity(this, SecondDetailActivity.class, extras);
    }

    /**
     * Each menu callback stores only its own filter and then calls reload(), so the other filters
     * keep their values and choices add up.
     */
    @Override
    public void areaId(String areaId) {
        this.areaId = areaId;
        reload();
    }

    @Override
    public void buildArea(int buildArea, int buildEndArea) {
        buildAreaLow = buildArea;
        buildAreaHigh = buildEndArea;
        reload();
    }

    @Override
    public void houseUse(int houseUse) {
        houseUseId = houseUse;
        reload();
    }

    @Override
    public void price(int price, int endPrice) {
        // This replaces the price range that came in the launch extras.
        priceLow = price;
        priceHigh = endPrice;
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
    public void property(int property) {
        propertyId = property;
        reload();
    }

    @Override
    public void layer(int layer, int upperLayer) {
        layerLow = layer;
        layerHigh = upperLayer;
        reload();
    }
}
