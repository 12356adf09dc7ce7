/*
 * Shows a paged list of decoration cases for one company or one designer, loaded from the server
 * one page at a time and appended to a single list. onCreate reads the ids and title from the
 * intent extras, sets up the views, then requests page 1, and each pull-up on the list requests
 * the next page. The success callback appends rows to the shared list, builds the adapter on the
 * first non-empty page and turns off loading more once the last page is in. Tapping a row opens
 * the case detail screen.
 */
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
import com.ixvebex.app.adapter.decorate.CompanyAnliAdapter;
import config.SiteConfig;
import app.dialog2.DialogManager;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

public class DCompanyAnliListActivity extends FccsBaseActivity implements OnLoadMoreListener, AdapterView.OnItemClickListener {

    private SwipeToLoadLayout swipeLayout;

    private ListView listView;
    private List<Anli> anliList;
    private CompanyAnliAdapter adapter;

    private RelativeLayout loadingView;

    /**
     * Page number for the next request; it only advances after a successful response, so after a
     * failure the next pull-up asks for the same page again.
     */
    private int pageIndex = 1;
    private String title;

    /**
     * Both ids default to 0 and are always sent; a non-zero companyId picks the company title in
     * onCreate, otherwise the designer title is used.
     */
    private int companyId = 0;
    private int designerId = 0;

    private void loadAnliList() {
        ServiceLocator config = ServiceLocator.get(SiteConfig.class);
        //拼参数
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/home/anliList.do")
                .param("site", config.getString(this, "site"))
                .param("page", pageIndex)//页码
                .param("companyId", companyId)
                .param("designerId", designerId);
        NetClient.request(builder, new ResponseCallback<AnliList>(this) {
            @Override
            public void onSuccess(Context context, AnliList data) {
                //隐藏等待界面
                ViewVisibility.hide(loadingView);
                //停止加载
                swipeLayout.setLoadingMore(false);
                // anliList is the same list the adapter holds, so pages are appended in place; the
                // adapter is created once, on the first non-empty page, and later pages only call
                // notifyDataSetChanged.
                if (!CollectionUtils.isEmpty(data.getAnliList())) {
                    anliList.addAll(data.getAnliList());
                    if (adapter == null) {
                        adapter = new CompanyAnliAdapter(context, anliList);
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

            // pageIndex is left unchanged here, so the failed page is requested again on the next
            // load.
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

        // Only pull-up loading is used; a zero complete delay closes the loading footer as soon as
        // setLoadingMore(false) is called.
        swipeLayout.setRefreshEnabled(false);

        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreCompleteDelayDuration(0);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_company_anli_list);
        Bundle bundle = getIntent().getExtras();
        // Without extras both ids stay 0 and the title stays null.
        if (null != bundle) {
            companyId = bundle.getInt("company_id", 0);
            designerId = bundle.getInt("designer_id", 0);
            if (companyId != 0) {
                // The title is the company's short name followed by the case-list suffix.
                title = bundle.getString("company_short") + "装修案例";
            } else {
                title = bundle.getString("designer") + "设计作品";
            }
        }
        // The list must exist before the first request, because the success callback appends to
        // it.
        anliList = new ArrayList<>();
        initViews();
        loadAnliList();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes anliList directly, the list the adapter was built from, so rows and
        // data stay in the same order.
        bundle.putInt("classic_id", anliList.get(position).getClassicId());
        bundle.putString("company_short", anliList.get(position).getCompanyNameShort());
        startActivity(this, DAnliDetailActivity.class, bundle);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onLoadMore() {
        // Requests the page held in pageIndex; the callback advances it on success.
        loadAnliList();
    }
}
