/*
 * Shows a paged list of a company's news articles, fetched page by page from the server and
 * appended to one list. onCreate keeps the intent extras, reads the company id, sets up the views
 * (titled from the company's short name in the extras) and requests page 1. Each pull-up on the
 * list requests the next page. The success callback grows the shared list, builds the adapter on
 * the first non-empty page and disables loading more after the last page. Tapping a row opens the
 * article in a web screen together with share data built from that article.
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
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.decorate.company.Article;
import com.ixvebex.app.bean.decorate.company.ArticleList;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import com.ixvebex.app.adapter.decorate.ArticleAdapter;
import app.condition.ViewVisibility;
import config.SiteConfig;
import app.dialog2.DialogManager;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

public class DCompanyArticleListActivity extends FccsBaseActivity implements OnLoadMoreListener, AdapterView.OnItemClickListener {

    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private RelativeLayout loadingView;
    /**
     * Next page to request; it is increased only in the success callback, so after a failure the
     * same page is fetched again.
     */
    private int pageIndex = 1;
    /**
     * Kept as a field because initViews reads the company short name from it for the toolbar
     * title.
     */
    private Bundle extras;
    private int companyId;
    private List<Article> articleList;
    private ArticleAdapter adapter;

    private void loadArticleList() {
        ServiceLocator config = ServiceLocator.get(SiteConfig.class);
        //拼参数
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/home/articleList.do")
                .param("site", config.getString(this, "site"))
                .param("page", pageIndex)//页码
                .param("companyId", companyId);
        NetClient.request(builder, new ResponseCallback<ArticleList>(this) {
            @Override
            public void onSuccess(Context context, ArticleList data) {
                //隐藏等待界面
                ViewVisibility.hide(loadingView);
                //停止加载
                swipeLayout.setLoadingMore(false);
                // articleList is shared with the adapter: new rows are appended in place, the
                // adapter is created on the first non-empty page only, and later pages call
                // notifyDataSetChanged.
                if (!CollectionUtils.isEmpty(data.getArticleList())) {
                    articleList.addAll(data.getArticleList());
                    if (adapter == null) {
                        adapter = new ArticleAdapter(context, articleList);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else if (pageIndex == 1) {
                    DialogManager.getInstance().showToast(context, "~暂无动态~");
                }
                Page page = data.getPage();

                //如果当前页是最后一页，停用加载更多
                if (page.getPageCount() == pageIndex || page.getPageCount() == 0) {
                    swipeLayout.setLoadMoreEnabled(false);
                }
                //下一次加载的页码
                pageIndex++;
            }

            // pageIndex is not advanced, so the next pull-up retries this page.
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
        ToolbarUtils.initToolbarWithTitle(this, extras.getString("company_short") + "动态", R.drawable.ic_back);
        loadingView = ViewVisibility.findWaitLayout(this);

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);

        // Only pull-up loading is used; a zero complete delay hides the footer as soon as loading
        // stops.
        swipeLayout.setRefreshEnabled(false);

        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreCompleteDelayDuration(0);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_company_article_list);
        extras = getIntent().getExtras();
        if (null != extras) {
            // Without the "company_id" key, getInt returns 0, which is sent as the companyId.
            companyId = extras.getInt("company_id");
        }
        // Created before the first request because the success callback appends to it.
        articleList = new ArrayList<>();
        initViews();
        loadArticleList();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Share carries the article's photo, link, summary and title to the web screen, which also
        // gets the link under "URL".
        Share share = new Share();
        share.setPicUrl(articleList.get(position).getPhoto());
        share.setUrl(articleList.get(position).getUrl());
        share.setContent(articleList.get(position).getSummary());
        share.setTitle(articleList.get(position).getTitle());
        Bundle bundle = new Bundle();
        bundle.putString("URL", articleList.get(position).getUrl());
        bundle.putSerializable("share", share);
        startActivity(this, WebActivity.class, bundle);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onLoadMore() {
        // Loads the page held in pageIndex; the callback moves it on after success.
        loadArticleList();
    }
}
