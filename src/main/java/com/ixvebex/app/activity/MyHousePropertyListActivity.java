/*
 * Shows the properties the signed-in user has registered and offers two controls for adding one.
 * onCreate inflates the layout, binds views with ButterKnife and calls initViews. initViews sets
 * up the toolbar and the recycler view, then loads the list once. Both add controls log an event
 * and open HousePropertyAddActivity.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.ixvebex.app.R;
import com.ixvebex.app.adapter.MyHousePropertyAdapter;
import com.ixvebex.app.bean.media.MediaEstateList;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import app.location.ItemSpacingDecoration;

import java.util.List;

import config.SiteConfig;
import prefs.UserPrefs;

import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

public class MyHousePropertyListActivity extends FccsBaseActivity {
    @BindView(R.id.house_property_recy)
    RecyclerView mRecyclerView;
    private MyHousePropertyAdapter adapter;

    /**
     * When the stored user id is 0 no request is made, and the recycler view keeps the visibility
     * it has in the layout.
     */
    private void loadProperties() {
        ServiceLocator us = ServiceLocator.get(UserPrefs.class);
        int userId = us.getInt(this, "user_id");

        if (userId != 0) {
            NetClient.request(RequestBuilder.create()
                    .url("fcV5/myEstate/myEstateList.do")
                    .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                    .param("userId", userId), new ResponseCallback<List<MediaEstateList>>(this) {
                @Override
                public void onSuccess(Context context, List<MediaEstateList> data) {
                    // A null or empty result hides the list; otherwise the whole result is
                    // appended to the adapter and the list is made visible.
                    if (data == null || data.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        adapter.addItems(data);
                    }
                }

                // On failure the list is neither changed nor hidden, and no message is shown.
                @Override
                public void onFailure(Context context, String message) {

                }
            });
        }
    }

    protected void initViews() {
        Toolbar toolbar = ToolbarUtils.initToolbarWithTitle(this,"我的房产", R.drawable.ic_back);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration());
        adapter = new MyHousePropertyAdapter(this);
        mRecyclerView.setAdapter(adapter);
        loadProperties();
    }

    @OnClick({R.id.house_property_add_property, R.id.house_property_add_btn})
    public void onAddClick() {
        StatService.onEvent(this, "A10", "首页：添加房产");
        Intent intent = new Intent(this, HousePropertyAddActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_house_property_list);
        // Binding must come before initViews, because mRecyclerView is injected here and used
        // there.
        ButterKnife.bind(this);
        initViews();
    }
}
