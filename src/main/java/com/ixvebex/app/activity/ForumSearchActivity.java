/*
 * Searches forum threads by a typed keyword and lists the results a page at a time. The search
 * menu item captures the keyword, clears the list, resets pageIndex and bumps requestSeq before
 * loading page 1; pulling up from the end loads the next page for the same captured keyword. Each
 * request remembers the requestSeq it was sent under, and a success callback from an older search
 * is dropped, so a previous keyword's results are not appended to the new list.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import config.SiteConfig;
import app.device.ToolbarUtils;
import app.forum2.ForumThreadAdapter;
import app.dialog2.DialogManager;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.forum.Thread;
import com.ixvebex.app.bean.forum.ThreadList;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ForumSearchActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private EditText keywordEdit;
    private ForumThreadAdapter threadAdapter;
    /**
     * Results of the current search across all loaded pages; the adapter wraps this list.
     */
    private List<Thread> threads;
    private int pageIndex = 1;
    /**
     * Counts submitted searches; a success response is used only when its captured value still
     * matches.
     */
    private int requestSeq;
    /**
     * The keyword as last submitted, not the live field text, so paging keeps querying the same
     * search.
     */
    private String keyword = "";

    private void searchThreads() {
        final int seq = requestSeq;
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard on every request, including page loads from pulling.
        imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);

        String domain = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        NetClient.request(RequestBuilder.create()
                .url("fcV5/BBS/newOrHotThreadList.do")
                .param("site", domain)
                .param("type", 1)
                .param("isHtml", 1)
                .param("page", pageIndex)
                .param("keyword", keyword), new ResponseCallback<ThreadList>(this) {
            @Override
            public void onSuccess(Context context, ThreadList threadList) {
                // A newer search started after this request was sent, so these results belong to
                // an old keyword and are ignored.
                if (seq != requestSeq) {
                    return;
                }
                DialogManager.getInstance().dismissProgress();
                refreshListView.onRefreshComplete();
                threads.addAll(threadList.getThreadList());

                if (!CollectionUtils.isEmpty(threads)) {
                    if (threadAdapter == null) {
                        threadAdapter = new ForumThreadAdapter(context, threads);
                        listView.setAdapter(threadAdapter);
                    } else {
                        threadAdapter.notifyDataSetChanged();
                    }
                } else {
                    DialogManager.getInstance().showToast(context, "没有帖子");
                }

                Page page = threadList.getPage();
                // Paging is disabled after the last page or when there are no pages, and pageIndex
                // then moves past it.
                if (page.getPageCount() == pageIndex || page.getPageCount() == 0) {
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                pageIndex++;
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                refreshListView.onRefreshComplete();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithNavigation(this, R.id.tl_estate_price_search, "", R.drawable.ic_back);
        keywordEdit = (EditText) findViewById(R.id.edt_search);
        keywordEdit.setHint("请输入标题");

        refreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_forum);
        // Nothing loads until a search is submitted; after that, pulling up loads the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                searchThreads();
            }
        });

        listView = refreshListView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_search);

        threads = new ArrayList<>();

        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItem itemShare = menu.findItem(R.id.action_share);
        itemShare.setVisible(false);
        item.setOnMenuItemClickListener(this);
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Position 0 is not a result, so position n maps to threads index n - 1.
        bundle.putParcelable("forum", threads.get(position - 1));
        startActivity(this, ForumDetailActivity.class, bundle);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                keyword = keywordEdit.getText().toString();
                // An empty keyword only shows a toast and leaves the current results in place.
                if (TextUtils.isEmpty(keyword)) {
                    DialogManager.getInstance().showToast(this, "请输入帖子标题");
                } else {
                    threads.clear();
                    // the list view must learn of the cleared data before the next layout pass
                    if (threadAdapter != null) {
                        threadAdapter.notifyDataSetChanged();
                    }
                    // Paging restarts at page 1 for the new keyword.
                    pageIndex = 1;
                    requestSeq++;
                    // Pulling is re-enabled, since the previous search may have disabled it on its
                    // last page.
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    DialogManager.getInstance().showLoading(this);
                    searchThreads();
                }
                break;
        }
        return true;
    }
}
