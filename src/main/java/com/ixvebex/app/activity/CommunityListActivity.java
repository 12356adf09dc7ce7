package com.ixvebex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.community.Community;
import com.ixvebex.app.bean.community.CommunityList;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.RequestBuilder;

import java.util.List;

import app.adapter.CommunityListAdapter;
import config.SiteConfig;
import util.ServiceLocator;

/**
 * 小区列表: the communities of the current site, paged.
 */
public class CommunityListActivity extends PagedListActivity<Community> {

    @Override
    protected String title() {
        return "小区";
    }

    @Override
    protected BaseAdapter createAdapter(List<Community> items) {
        return new CommunityListAdapter(this, items);
    }

    @Override
    protected void requestPage(int page) {
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/second/communityList.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                        .param("page", page),
                new PageCallback<CommunityList>("~暂无小区~") {
                    @Override
                    protected Page page(CommunityList data) {
                        return data.getPage();
                    }

                    @Override
                    protected List<Community> rows(CommunityList data) {
                        return data.getFloorList();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Community community = items.get(i);
        Bundle extras = new Bundle();
        extras.putInt("floorId", community.getFloorId());
        extras.putString("floor", community.getFloor());
        startActivity(this, CommunityDetailActivity.class, extras);
    }
}
