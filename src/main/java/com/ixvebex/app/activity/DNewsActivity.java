/*
 * Lists decoration articles for one module in a list that loads further pages when pulled from the
 * end, with keyword search. The intent extras supply the module title and tag, and loadNews sends
 * those with the page number and keyword, appends the results to newsList and advances pageNumber.
 * Submitting a search clears the list, drops the adapter and bumps requestGeneration so responses
 * to the old query are ignored. Tapping a row adds that article's fields to the same extras bundle
 * and opens the detail screen with it.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;
import app.device.ResourceUtils;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.news.News2;
import com.ixvebex.app.bean.news.NewsModuleList;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import util.CollectionUtils;
import util.ServiceLocator;
import com.ixvebex.library.net.RequestBuilder;

import app.condition.ViewVisibility;

import com.ixvebex.app.adapter.news.CustomNewsAdapter;

import app.dialog2.DialogManager;

import config.SiteConfig;

/**
 * 文章列表
 */
public class DNewsActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Extras keys: STEP_MODULE supplies the toolbar title and the empty-result toast text, and
     * STEP_MODULE_TAG is sent as the tags parameter.
     */
    public static final String STEP_MODULE = "step_module";
    public static final String STEP_MODULE_TAG = "step_module_tag";
    private PullToRefreshListView refreshLayout;
    private ListView listView;
    private CustomNewsAdapter newsAdapter;
    private List<News2> newsList;
    /**
     * The intent's extras bundle; it is read on every request and written to on each item click.
     */
    private Bundle extras;

    private int pageNumber = 1;
    private int requestGeneration;
    private String keyword = "";
    private RelativeLayout loadingView;

    private void loadNews() {
        ServiceLocator serviceLocator = ServiceLocator.get(SiteConfig.class);
        // Captured so the callbacks can skip responses that belong to a query replaced by a later
        // submit.
        final int generation = requestGeneration;
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/home/decorationClassNewsList.do")
                        .param("site", serviceLocator.getString(this, "site"))
                        .param("page", pageNumber)
                        .param("tags", extras.getString(STEP_MODULE_TAG))
                        .param("keyword", keyword),
                new ResponseCallback<NewsModuleList>(this) {
                    @Override
                    public void onSuccess(Context context, NewsModuleList newsModuleList) {
                        if (generation != requestGeneration) return;
                        ViewVisibility.hide(loadingView);
                        // Ends the pull indicator whether the page had rows or not.
                        refreshLayout.onRefreshComplete();
                        // An empty page shows the toast on any page, including pages after the
                        // first, and leaves the list unchanged.
                        if (!CollectionUtils.isEmpty(newsModuleList.getNewsList())) {
                            newsList.addAll(newsModuleList.getNewsList());
                            if (newsAdapter == null) {
                                // Built on the first non-empty result over newsList. A submit sets
                                // it back to null, so the next result installs a fresh adapter.
                                newsAdapter = new CustomNewsAdapter(context, newsList);
                                listView.setAdapter(newsAdapter);
                            } else
                                newsAdapter.notifyDataSetChanged();
                        } else
                            DialogManager.getInstance().showToast(context, "暂无" + extras.getString(STEP_MODULE) + "相关资讯");

                        Page page = newsModuleList.getPage();

                        // A page count of 0 means no results. Reaching the last page stops the
                        // pull-from-end loading until a new search is submitted.
                        if (page.getPageCount() == pageNumber || page.getPageCount() == 0) {
                            refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        // Advanced only on a current success.
                        pageNumber++;
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        // pageNumber stays the same, so the next pull retries the same page.
                        if (generation != requestGeneration) return;
                        ViewVisibility.hide(loadingView);
                        refreshLayout.onRefreshComplete();
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, extras.getString(STEP_MODULE), R.drawable.ic_back);
        loadingView = ViewVisibility.findWaitLayout(this);
        refreshLayout = findViewById(R.id.pullToRefreshListView);
        // Only pulling from the end is enabled; each pull loads the next page.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNews();
            }
        });

        listView = refreshLayout.getRefreshableView();
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_d_news);

        // Must be read before initViews, which uses it for the title.
        extras = getIntent().getExtras();

        newsList = new ArrayList<>();
        initViews();
        loadNews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_house_list, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) item.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint("请输入关键字");

        SearchView.SearchAutoComplete editText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        // 设置文字颜色
        editText.setTextColor(ResourceUtils.getColor2(this, R.color.black_87));
        // 设置提示字体颜色
        editText.setHintTextColor(ResourceUtils.getColor2(this, R.color.black_26));

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                keyword = query;

                // The old adapter is notified while it still exists so the visible list empties
                // before it is dropped. The mode is restored because the last page of the previous
                // query may have set it to DISABLED.
                newsList.clear();
                if (newsAdapter != null)
                    newsAdapter.notifyDataSetChanged();
                pageNumber = 1;
                requestGeneration++;
                newsAdapter = null;
                refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                ViewVisibility.show(loadingView);
                loadNews();

                searchView.clearFocus();

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing or editing the text does not reload; only a submit changes the keyword.
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of newsList, so position 1 maps to newsList index 0.
        extras.putString("title", newsList.get(position - 1).getTitle());
        extras.putInt("newsId", newsList.get(position - 1).getNewsId());
        extras.putString("MUrl", newsList.get(position - 1).getMUrl());
        ServiceLocator serviceLocator = ServiceLocator.get(SiteConfig.class);
        extras.putString("site", serviceLocator.getString(this, "site"));
        // The detail screen receives the whole bundle, including the module keys and the site
        // added above.
        startActivity(this, NewsDetailActivity.class, extras);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
