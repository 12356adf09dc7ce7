package com.ixvebex.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.rent.Rent;
import com.ixvebex.app.bean.rent.RentList;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.RequestBuilder;

import java.util.List;

import app.adapter.RentListAdapter;
import config.SiteConfig;
import util.ServiceLocator;

/**
 * 租房列表. Extras (all optional): "keyWord" (also the title), "floorId" one community,
 * "price_low"/"price_high" a price range.
 */
public class RentListActivity extends PagedListActivity<Rent> {

    private String keyWord;
    private int floorId;
    private int priceLow;
    private int priceHigh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
    protected String title() {
        return TextUtils.isEmpty(keyWord) ? "租房" : keyWord;
    }

    @Override
    protected BaseAdapter createAdapter(List<Rent> items) {
        return new RentListAdapter(this, items, true);
    }

    @Override
    protected void requestPage(int page) {
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/rent/rentList.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                        .param("page", page)
                        .param("floorId", floorId)
                        .param("priceLow", priceLow)
                        .param("priceHigh", priceHigh)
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
        Rent rent = items.get(i);
        Bundle extras = new Bundle();
        extras.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
        extras.putString("floor", rent.getFloor());
        extras.putString("leaseId", rent.getLeaseId());
        extras.putInt("houseSort", rent.getHouseSort());
        startActivity(this, RentDetailActivity.class, extras);
    }
}
