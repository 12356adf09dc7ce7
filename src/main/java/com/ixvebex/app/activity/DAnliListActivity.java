package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.decorate.anli.Anli;
import com.ixvebex.app.bean.decorate.anli.AnliList;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.condition.ViewVisibility;
import com.ixvebex.app.adapter.decorate.AnliAdapter;
import config.SiteConfig;
import app.dialog2.DialogManager;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

/**
 * 装修案例: paged list of decoration cases, all of them or those of one community ("floor_id"; with
 * "from" 2 the id is a new-house project's) or of a search ("keyword").
 */
public class DAnliListActivity extends FccsBaseActivity implements OnLoadMoreListener, AdapterView.OnItemClickListener {

    private SwipeToLoadLayout swipeLayout;

    private ListView listView;
    /**
     * The adapter wraps this same list, so addAll plus notifyDataSetChanged is enough to show a
     * new page.
     */
    private List<Anli> anliList;
    private AnliAdapter adapter;

    private RelativeLayout loadingView;

    /**
     * Page to request next. It starts at 1 and rises by one after each successful response, so a
     * failed request retries the same page.
     */
    private int pageIndex = 1;
    private String title;

    /**
     * An id of 0 means the extra was not supplied.
     */
    private int floorId = 0;
    /**
     * 0 when absent. With "from" 2, floorId is read as a new-house project's id.
     */
    private int from = 0;
    /**
     * Null when no search was given.
     */
    private String keyword;

    private void loadAnliList() {
        ServiceLocator config = ServiceLocator.get(SiteConfig.class);
        //拼参数
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/home/anliList.do")
                .param("site", config.getString(this, "site"))
                .param("page", pageIndex)//页码
                .param("floorId", floorId)
                .param("from", from)
                .param("keyWord", keyword);
        NetClient.request(builder, new ResponseCallback<AnliList>(this) {
            @Override
            public void onSuccess(Context context, AnliList data) {
                //隐藏等待界面
                ViewVisibility.hide(loadingView);
                //停止加载
                swipeLayout.setLoadingMore(false);
                // An empty page adds nothing. The "no cases" toast shows only when the very first
                // page is empty, not when a later page runs out.
                if (!CollectionUtils.isEmpty(data.getAnliList())) {
                    anliList.addAll(data.getAnliList());
                    // The adapter is created on the first non-empty page and reuses the same list
                    // afterwards. Later pages only need a refresh notification.
                    if (adapter == null) {
                        adapter = new AnliAdapter(context, anliList);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else if (pageIndex == 1) {
                    DialogManager.getInstance().showToast(context, "~暂无装修案例~");
                }
                Page page = data.getPage();

                //如果当前页是最后一页，停用加载更多
                if (page.getPageCount() == pageIndex || page.getPageCount() == 0) {
                    swipeLayout.setLoadMoreEnabled(false);
                }
                //下一次加载的页码
                pageIndex++;
            }

            @Override
            public void onFailure(Context context, String error) {
                //隐藏等待界面
                ViewVisibility.hide(loadingView);
                //停止加载
                swipeLayout.setLoadingMore(false);
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, title, R.drawable.ic_back);
        loadingView = ViewVisibility.findWaitLayout(this);

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);

        // No pull-to-refresh; pages only grow by loading more.
        swipeLayout.setRefreshEnabled(false);

        swipeLayout.setOnLoadMoreListener(this);
        // A delay of 0 closes the load-more footer as soon as loading ends.
        swipeLayout.setLoadMoreCompleteDelayDuration(0);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_company_anli_list);
        title = "装修案例";
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            floorId = bundle.getInt("floor_id", 0);
            from = bundle.getInt("from", 0);
            keyword = bundle.getString("keyword");
        }
        // The list must exist before the first request returns, because onSuccess appends to it.
        anliList = new ArrayList<>();
        initViews();
        loadAnliList();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // No header views are added, so position indexes anliList directly.
        bundle.putInt("classic_id", anliList.get(position).getClassicId());
        bundle.putString("company_short", anliList.get(position).getCompanyNameShort());
        startActivity(this, DAnliDetailActivity.class, bundle);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onLoadMore() {
        // Fires only while load-more is enabled, and asks for pageIndex.
        loadAnliList();
    }
}
