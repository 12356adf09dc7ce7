package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.rent.Rent;
import com.ixvebex.app.bean.rent.RentList;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.RequestBuilder;
import com.ixvebex.library.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import app.adapter.RentListAdapter;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import config.SiteConfig;
import util.CollectionUtils;
import util.ServiceLocator;

/**
 * 租房列表. Extras (all optional): "keyWord" (also the title), "floorId" one community,
 * "price_low"/"price_high" a price range.
 */
public class RentListActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private RentListAdapter adapter;
    private List<Rent> rentList = new ArrayList<>();
    private String keyWord;
    private int floorId;
    private int priceLow;
    private int priceHigh;
    private int page = 1;
    private int pageCount = 1;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            keyWord = extras.getString("keyWord");
            floorId = extras.getInt("floorId");
            priceLow = extras.getInt("price_low");
            priceHigh = extras.getInt("price_high");
        }
        initViews();
        loadRentList();
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, TextUtils.isEmpty(keyWord) ? "租房" : keyWord, R.drawable.ic_back);
        listView = (ListView) findViewById(R.id.lv_house_list);
        adapter = new RentListAdapter(this, rentList, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for once the last row shows, while pages remain.
                if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && page <= pageCount) {
                    loadRentList();
                }
            }
        });
    }

    private void loadRentList() {
        loading = true;
        if (page == 1) DialogManager.getInstance().showLoading(this);
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/rent/rentList.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                        .param("page", page)
                        .param("floorId", floorId)
                        .param("priceLow", priceLow)
                        .param("priceHigh", priceHigh)
                        .param("keyWord", keyWord),
                new ResponseCallback<RentList>(this) {
                    @Override
                    public void onSuccess(Context context, RentList data) {
                        DialogManager.getInstance().dismissProgress();
                        loading = false;
                        if (data.getPage() != null) pageCount = data.getPage().getPageCount();
                        if (!CollectionUtils.isEmpty(data.getRentList())) {
                            rentList.addAll(data.getRentList());
                            adapter.notifyDataSetChanged();
                        }
                        if (rentList.isEmpty()) {
                            DialogManager.getInstance().showToast(context, "~暂无房源~");
                        }
                        page++;
                    }

                    @Override
                    public void onFailure(Context context, String msg) {
                        DialogManager.getInstance().dismissProgress();
                        loading = false;
                        // No retry on scroll after a failure: the page stays as it is.
                        pageCount = 0;
                        DialogManager.getInstance().showToast(context, msg);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Rent rent = rentList.get(i);
        Bundle extras = new Bundle();
        extras.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
        extras.putString("floor", rent.getFloor());
        extras.putString("leaseId", rent.getLeaseId());
        extras.putInt("houseSort", rent.getHouseSort());
        startActivity(this, RentDetailActivity.class, extras);
    }
}
