/*
 * Lists the logged-in user's forum threads page by page. loadThreads reads the stored user JSON to
 * get the username, requests one page, appends it to threads, and then creates or refreshes the
 * adapter. onCreate starts the first load, and each pull from the list end loads the next page.
 * Tapping a row opens the thread's detail screen, passing the thread object as a parcelable.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.forum.ThreadList;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.forum2.ForumThreadAdapter;

import java.util.ArrayList;
import java.util.List;

import prefs.UserPrefs;

import app.dialog2.DialogManager;

import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

/**
 * 我的主题
 */

public class MyForumActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshListView pullRefreshList;

    private ListView listView;

    private List<com.ixvebex.app.bean.forum.Thread> threads;

    private ForumThreadAdapter forumAdapter;

    /**
     * Next page to request; it moves forward only after a successful load, so a failed pull
     * retries the same page.
     */
    private int page = 1;

    private void loadThreads() {
        // The user is parsed from the "user_info" preference on every call, and its username is
        // the only request key besides the page.
        User user = JsonUtils.fromJson(ServiceLocator.get(UserPrefs.class)
                        .getString(this, "user_info"),
                User.class);

        NetClient.request(RequestBuilder.create()
                .url("fcV5/BBS/myThreadList.do")
                .param("username", user.getUserName())
                .param("isHtml", 1)
                .param("page", page), new ResponseCallback<ThreadList>(this) {
            @Override
            public void onSuccess(Context context, ThreadList data) {
                DialogManager.getInstance().dismissProgress();
                pullRefreshList.onRefreshComplete();

                threads.addAll(data.getThreadList());

                // The check is on the accumulated list, so the "no threads" toast can appear only
                // while no page has returned anything, for example after an empty first page.
                if (!CollectionUtils.isEmpty(threads)) {

                    if (forumAdapter == null) {
                        forumAdapter = new ForumThreadAdapter(context, threads);
                        listView.setAdapter(forumAdapter);
                    } else {
                        forumAdapter.notifyDataSetChanged();
                    }
                } else {
                    DialogManager.getInstance().showToast(context, "没有帖子");
                }

                Page page = data.getPage();

                // Pulling is disabled once the page just loaded equals the server's page count, or
                // when the count is 0; with 2 pages, loading page 2 disables it and the field
                // becomes 3.
                if (page.getPageCount() == MyForumActivity.this.page || page.getPageCount() == 0) {
                    pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                MyForumActivity.this.page++;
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
        ToolbarUtils.initToolbarWithTitle(this,"我的主题", R.drawable.ic_back);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.ptrlv_forum);
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadThreads();
            }
        });

        listView = pullRefreshList.getRefreshableView();
        // Stops the ListView drawing dividers after its header views.
        listView.setHeaderDividersEnabled(false);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_list);

        // The list must exist before the first load, because onSuccess appends to it.
        threads = new ArrayList<>();

        initViews();

        // The loading dialog is shown once here; later pulls rely on the pull indicator, and the
        // callbacks dismiss both.
        DialogManager.getInstance().showLoading(this);
        loadThreads();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle b = new Bundle();
        // position - 1 maps the row to threads, so the first data row is expected at position 1.
        b.putParcelable("forum", threads.get(position - 1));
        startActivity(this, ForumDetailActivity.class, b);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
