/*
 * Shows a paged list of house layouts in one of two modes, chosen by the "from" extra. With 1 it
 * pages community layouts for a floorId. Otherwise it pages new-house layouts for an issueId, or,
 * when issueId is 0, shows a cached list with paging off. onCreate reads the extras, builds the
 * views and starts the first load, and each pull from the list end calls the same loader again.
 * The loader appends results, creates or refreshes the adapter and advances the page counter.
 * Tapping a row opens the matching detail screen.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.kt.ui.communitymodeldetail.CommunityModelDetailActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.community.CommunityModel;
import com.ixvebex.app.bean.model.Community;
import com.ixvebex.app.bean.newhouse.FloorModel;
import com.ixvebex.app.bean.newhouse.FrameList;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.CommunityAdapter;
import app.adapter.FloorModelAdapter2;

import java.util.ArrayList;
import java.util.List;

import com.ixvebex.app.prefs.CacheConfig;
import config.SiteConfig;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import util.JsonUtils;

import app.dialog2.DialogManager;

/**
 * 户型列表
 */
public class ModelListActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshListView pullRefreshList;

    private ListView listView;

    /**
     * Next page to request, 1-based; a successful load uses it and then increments it, so after
     * page 1 loads it holds 2.
     */
    private int page = 1;

    /**
     * Extras of the starting intent, read throughout the screen for "from", "floorId", "issueId"
     * and "floor".
     */
    private Bundle intentExtras;

    private CommunityAdapter communityAdapter;

    private FloorModelAdapter2 floorAdapter;

    /**
     * Backing list for community mode, created only when "from" is 1; the adapter wraps this same
     * list, so appending to it and notifying is enough to show new rows.
     */
    private List<CommunityModel> communityModels;

    /**
     * Backing list for the other mode, either filled from cache or created empty and appended to
     * by loadFloorModels; it stays null in community mode.
     */
    private List<FloorModel> floorModels;

    /**
     * Requests the current page of community layouts for the floorId extra; communityModels must
     * already exist, because the success path appends to it.
     */
    private void loadCommunityModels() {
        NetClient.request(RequestBuilder.create()
                .url("fcV5/community/getCommunityModelList.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                .param("floorId", intentExtras.getInt("floorId"))
                .param("page", page), new ResponseCallback<Community>(this) {
            @Override
            public void onSuccess(Context context, Community data) {
                DialogManager.getInstance().dismissProgress();
                pullRefreshList.onRefreshComplete();

                // This local shadows the page field, which is why the counter below is reached
                // through ModelListActivity.this.
                Page page = data.getPage();

                communityModels.addAll(data.getCommunityModelList());

                // The adapter is created on the first successful load and reused afterwards, so
                // later pages only trigger a data-change notification.
                if (communityAdapter == null) {
                    communityAdapter = new CommunityAdapter(context, communityModels);
                    listView.setAdapter(communityAdapter);
                } else {
                    communityAdapter.notifyDataSetChanged();
                }

                // Turns off pulling once the last page has loaded: with a page count of 3 and the
                // field at 3 the mode becomes DISABLED, and a count of 0 also disables it.
                if (page.getPageCount() == ModelListActivity.this.page || page.getPageCount() == 0) {
                    pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                // The counter advances only on success, so after a failure the next pull asks for
                // the same page again.
                ModelListActivity.this.page++;
            }

            // Clears the dialog and the pull indicator so the list can be pulled again, then shows
            // the server's message.
            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                pullRefreshList.onRefreshComplete();

                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * Requests the current page of new-house layouts for the issueId extra, showing a progress
     * circle for every page, not only the first.
     */
    private void loadFloorModels() {
        DialogManager.getInstance().showProgressCircle(this, "正在获取户型");


        ServiceLocator os = ServiceLocator.get(SiteConfig.class);
        NetClient.request(RequestBuilder.create()
                .url("fcV5/newHouse/modelList.do")
                .param("site", os.getString(this,"site"))
                .param("issueId", intentExtras.getInt("issueId"))
                .param("page", page), new ResponseCallback<FrameList>(this) {
            @Override
            public void onSuccess(Context context, FrameList data) {
                DialogManager.getInstance().dismissProgress();
                pullRefreshList.onRefreshComplete();

                if (!CollectionUtils.isEmpty(data.getModelList())) {
                    // Each returned model is copied field by field into a new FloorModel and
                    // appended to floorModels, the list the adapter displays.
                    for (int i = 0; i < data.getModelList().size(); i++) {
                        FloorModel floorModel = new FloorModel();
                        floorModel.setHouseModelId(data.getModelList().get(i).getHouseModelId());
                        floorModel.setHouseArea(data.getModelList().get(i).getHouseArea());
                        floorModel.setHouseFrame(data.getModelList().get(i).getHouseFrame());
                        floorModel.setHouseNo(data.getModelList().get(i).getHouseNo());
                        floorModel.setPic(data.getModelList().get(i).getPic());
                        floorModel.setPrice(data.getModelList().get(i).getPrice());
                        floorModel.setSellEstate(data.getModelList().get(i).getSellEstate());
                        floorModels.add(floorModel);
                    }

                    if (floorAdapter == null) {
                        floorAdapter = new FloorModelAdapter2(context, floorModels);
                        listView.setAdapter(floorAdapter);
                    } else {
                        floorAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty first page means there are no layouts at all, so the notice appears
                    // only then; an empty later page adds nothing and shows no message.
                    if (ModelListActivity.this.page == 1) {
                        DialogManager.getInstance().showToast(context, "~暂无户型~");
                    }
                }

                Page page = data.getPage();

                // Same end-of-paging rule as the community loader, applied even when this page was
                // empty.
                if (page.getPageCount() == ModelListActivity.this.page || page.getPageCount() == 0) {
                    pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                ModelListActivity.this.page++;
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                pullRefreshList.onRefreshComplete();

                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this,"户型列表", R.drawable.ic_back);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.ptrlv_list);
        // Only pulling from the bottom is enabled, so the gesture loads the next page instead of
        // reloading from the start.
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Dispatches on the same "from" flag as onCreate, so each pull appends to the list
                // that was first created.
                if (intentExtras.getInt("from") == 1) {
                    loadCommunityModels();
                } else {
                    loadFloorModels();
                }
            }
        });

        listView = pullRefreshList.getRefreshableView();
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_list);

        intentExtras = getIntent().getExtras();

        initViews();

        // Mode 1 shows the loading dialog here because loadCommunityModels, unlike the floor
        // loader, shows none itself.
        if (intentExtras.getInt("from") == 1) {
            communityModels = new ArrayList<>();
            DialogManager.getInstance().showLoading(this);
            loadCommunityModels();
        }else{
            if (intentExtras.getInt("issueId") == 0) { //无新房id 从缓存拿户型
                floorModels = JsonUtils.getList(ServiceLocator.get(CacheConfig.class)
                        .getString(this, "model_new"), FloorModel.class);

                // Cached data is one complete list, so paging is switched off; if the cache yields
                // nothing, no adapter is set and the list stays empty.
                pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);

                if (!CollectionUtils.isEmpty(floorModels)) {
                    listView.setAdapter(new FloorModelAdapter2(this, floorModels));
                }
            } else {
                // Starts from page 1 with an empty list that the first request fills.
                page = 1;
                floorModels = new ArrayList<>();
                loadFloorModels();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle b = new Bundle();
        b.putInt("from",intentExtras.getInt("from"));
        if(intentExtras.getInt("from")==1){
            CommunityModel co;
            // Rows are looked up at position - 1, so one row is expected ahead of the data;
            // tapping position 3 reads element 2.
            co = communityModels.get(position-1);
            b.putInt(CommunityModelDetailActivity.MODEL_ID,co.getModelId());
            b.putString("houseNo",co.getHouseNo());
            b.putInt(CommunityModelDetailActivity.FLOOR_ID,intentExtras.getInt("floorId"));
            b.putString("floor",intentExtras.getString("floor"));
            startActivity(this, CommunityModelDetailActivity.class, b);
        }else{
            // For new-house layouts the "floor" extra is passed on as the title, and only the
            // layout id identifies the item.
            b.putString("title",intentExtras.getString("floor"));
            b.putInt("houseModelId",floorModels.get(position-1).getHouseModelId());
            startActivity(this, ModelDetailActivity.class, b);
        }
        
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
