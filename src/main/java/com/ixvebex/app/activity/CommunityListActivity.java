package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.community.Community;
import com.ixvebex.app.bean.community.CommunityList;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.RequestBuilder;
import com.ixvebex.library.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CommunityListAdapter;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import config.SiteConfig;
import util.CollectionUtils;
import util.ServiceLocator;

/**
 * 小区列表: the communities of the current site, paged.
 */
public class CommunityListActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private CommunityListAdapter adapter;
    private List<Community> communityList = new ArrayList<>();
    private int page = 1;
    private int pageCount = 1;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list);
        initViews();
        loadCommunityList();
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "小区", R.drawable.ic_back);
        listView = (ListView) findViewById(R.id.lv_house_list);
        adapter = new CommunityListAdapter(this, communityList);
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
                    loadCommunityList();
                }
            }
        });
    }

    private void loadCommunityList() {
        loading = true;
        if (page == 1) DialogManager.getInstance().showLoading(this);
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/second/communityList.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                        .param("page", page),
                new ResponseCallback<CommunityList>(this) {
                    @Override
                    public void onSuccess(Context context, CommunityList data) {
                        DialogManager.getInstance().dismissProgress();
                        loading = false;
                        if (data.getPage() != null) pageCount = data.getPage().getPageCount();
                        if (!CollectionUtils.isEmpty(data.getFloorList())) {
                            communityList.addAll(data.getFloorList());
                            adapter.notifyDataSetChanged();
                        }
                        if (communityList.isEmpty()) {
                            DialogManager.getInstance().showToast(context, "~暂无小区~");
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
        Community community = communityList.get(i);
        Bundle extras = new Bundle();
        extras.putInt("floorId", community.getFloorId());
        extras.putString("floor", community.getFloor());
        startActivity(this, CommunityDetailActivity.class, extras);
    }
}
