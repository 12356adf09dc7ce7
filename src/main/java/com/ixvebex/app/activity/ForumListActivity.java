/*
 * Shows one forum's threads a page at a time and sends taps to the detail, search and publish
 * screens. onCreate reads the forum id and name from the intent extras, sets up the views and
 * loads page 1. Each pull from the list's end calls loadThreads again for the page in pageIndex,
 * appending results to the shared threads list that the adapter wraps. The publish action first
 * checks for a stored user id and starts the login flow when there is none.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.device.ToolbarUtils;
import app.forum2.ForumThreadAdapter;
import app.location.LoginGate;
import config.SiteConfig;
import prefs.UserPrefs;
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

public class ForumListActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener,
        MenuItem.OnMenuItemClickListener {
    /**
     * Intent extra keys this screen reads: an int forum id and the title shown in the toolbar.
     */
    public static final String FID = "fid";
    public static final String NAME = "name";

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private Bundle extras;
    private ForumThreadAdapter threadAdapter;
    /**
     * Every loaded page is appended here and never cleared; the adapter is built over this same
     * list, so later pages only need notifyDataSetChanged.
     */
    private List<Thread> threads;
    /**
     * Next page to request, starting at 1; it advances only after a successful load, so a failed
     * request is retried with the same page.
     */
    private int pageIndex = 1;

    private void loadThreads() {
        // Requests one page of threads for the configured site, using the forum id from the
        // launching extras.
        String domain = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        NetClient.request(RequestBuilder.create()
                .url("fcV5/BBS/forumThreadList.do")
                .param("site", domain)
                .param("fid", extras.getInt("fid"))
                .param("isHtml", 1)
                .param("page", pageIndex), new ResponseCallback<ThreadList>(this) {
            @Override
            public void onSuccess(Context context, ThreadList threadList) {
                DialogManager.getInstance().dismissProgress();
                refreshListView.onRefreshComplete();
                threads.addAll(threadList.getThreadList());
                // The empty check covers the accumulated list, so the toast appears only when no
                // page so far has returned threads.
                if (!CollectionUtils.isEmpty(threads)) {
                    // The adapter is made on the first non-empty result; after that, the list
                    // instance it holds just grows.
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
                // Paging stops once the page just loaded is the last one or the server reports no
                // pages: with a page count of 3, loading page 3 disables pulling and pageIndex
                // becomes 4.
                if (page.getPageCount() == pageIndex || page.getPageCount() == 0) {
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                pageIndex++;
            }

            @Override
            public void onFailure(Context context, String msg) {
                // Failure leaves pageIndex and the list unchanged and only closes the spinner and
                // the refresh indicator.
                DialogManager.getInstance().dismissProgress();
                refreshListView.onRefreshComplete();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, extras.getString("name"), R.drawable.ic_back);
        refreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_forum);
        // Only pulling up from the bottom triggers a load, which fetches the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadThreads();
            }
        });

        listView = refreshListView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_list);
        extras = this.getIntent().getExtras();
        threads = new ArrayList<>();
        initViews();
        // The loading dialog shown here is closed by whichever callback of the first request runs.
        DialogManager.getInstance().showLoading(this);
        loadThreads();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_forum, menu);
        MenuItem item1 = menu.findItem(R.id.action_search);
        MenuItem item2 = menu.findItem(R.id.action_publish);
        item1.setOnMenuItemClickListener(this);
        item2.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Position 0 is not a thread, so list position n maps to threads index n - 1.
        bundle.putParcelable("forum", threads.get(position - 1));
        startActivity(this, ForumDetailActivity.class, bundle);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_publish:
                ServiceLocator prefs = ServiceLocator.get(UserPrefs.class);
                int id = prefs.getInt(this, "user_id");

                // A stored user id of 0 is taken as signed out, so the login flow starts instead
                // of the publish screen.
                if (id == 0) {
                    LoginGate loginGate = new LoginGate(this);
                    loginGate.startLogin(null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("fid", extras.getInt("fid"));
                    bundle.putString("name", extras.getString("name"));
                    // type_publish makes the publish screen create a new thread in this forum
                    // rather than a reply.
                    bundle.putString("type", "type_publish");
                    startActivity(this, ForumPublishActivity.class, bundle);
                }

                break;
            case R.id.action_search:
                startActivity(this, ForumSearchActivity.class, null);
                break;
        }
        return true;
    }
}
