/*
 * Lists the saved news articles for the user id stored under user_id, and lets that user open one,
 * delete one, or clear them all. onCreate puts an empty list in place, wires the list view, then
 * calls loadCollection, which fetches the saved items for the configured site and builds the
 * adapter from the reply. A tap passes the item's title, id, link and site to NewsDetailActivity.
 * A long press or the overflow 清空 item asks for confirmation and sends a delete request; on
 * success, newsList is edited in place and the adapter is told to refresh. newsList is the state
 * every handler shares, indexed directly by list-view position.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.news.News;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.NewsWithBannerAdapter;

import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;
import prefs.UserPrefs;

import listener.ConfirmListener;

import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

/**
 *        Desc: 我收藏的资讯
 */
public class CollectNewsActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, MenuItem.OnMenuItemClickListener {

    private ListView listView;
    /**
     * Stays null until a load succeeds; onMenuItemClick checks it before offering to clear.
     */
    private NewsWithBannerAdapter adapter;
    /**
     * Holds the shown items in display order; starts as an empty ArrayList in onCreate and is
     * replaced only by a non-empty server reply.
     */
    private List<News> newsList;

    /**
     * Each callback dismisses the loading dialog first, so the dialog comes down on either
     * outcome.
     */
    private void loadCollection() {
        DialogManager.getInstance().showLoading(this);
        NetClient.request(
                RequestBuilder.create()
                        .url("fcV5/news/newsCollect.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getString(this, "user_id")),
                new ResponseCallback<List<News>>(this) {
                    @Override
                    public void onSuccess(Context context, List<News> data) {
                        DialogManager.getInstance().dismissProgress();
                        // An empty or missing reply keeps the current newsList (the empty list
                        // from onCreate on first load) instead of storing the reply, so this path
                        // never puts null into newsList.
                        if(CollectionUtils.isEmpty(data)){
                            DialogManager.getInstance().showToast(context, "您还没有收藏过资讯");
                        }else{
                            newsList = data;
                        }
                        // Built in both branches, so after any successful load the adapter is
                        // non-null, and an empty result still shows an empty list.
                        adapter = new NewsWithBannerAdapter(context, null, newsList, true);
                        listView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Context context, String msg) {
                        DialogManager.getInstance().dismissProgress();
                        // No adapter is set on failure, so a failed first load leaves adapter null
                        // and the clear item does nothing.
                        DialogManager.getInstance().showToast(context, msg);
                    }
                });
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this,"我收藏的资讯",R.drawable.ic_back);

        listView = (ListView) findViewById(R.id.lv_collected);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collected);

        // Must be set before loadCollection runs, so the empty-result branch has a non-null list
        // to hand to the adapter.
        newsList = new ArrayList<>();
        initViews();
        loadCollection();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 2 with SHOW_AS_ACTION_NEVER puts 清空 in the overflow menu; clicks reach
        // onMenuItemClick through the listener set below.
        MenuItem menuItem = menu.add(Menu.NONE, 2, Menu.NONE, "清空");
        menuItem.setOnMenuItemClickListener(this);
        menuItem.setIcon(R.drawable.ic_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle extras = new Bundle();
        // Position i indexes newsList directly, which relies on each list row mapping one-to-one
        // to a newsList entry.
        News n = newsList.get(i);
        extras.putString("title",n.getTitle());
        extras.putInt("newsId",n.getNewsId());
        extras.putString("MUrl",n.getLink());
        extras.putString("site",ServiceLocator.get(SiteConfig.class).getString(this, "site"));
        startActivity(this, NewsDetailActivity.class, extras);
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Consumes the click without a dialog when nothing is loaded or no load has succeeded yet.
        if(newsList == null || newsList.size() == 0 || adapter == null) return true;
        DialogManager.getInstance().showConfirm(this, "确定清空吗？", new ConfirmListener() {
            @Override
            public void onPositive() {
                DialogManager.getInstance().showLoading(CollectNewsActivity.this);
                // Sends only userId and type 4, with no site, unlike the single delete in
                // onItemLongClick, which uses the same type value.
                NetClient.request(
                        RequestBuilder.create()
                                .url("fcV5/public/delAllCollect.do")
                                .param("userId", ServiceLocator.get(UserPrefs.class).getString(CollectNewsActivity.this, "user_id"))
                                .param("type", 4),
                        new ResponseCallback<String>(CollectNewsActivity.this) {
                            @Override
                            public void onSuccess(Context context, String data) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
                                // The list is emptied only after the server reports success; the
                                // toast shows the msg field parsed from the raw response string.
                                newsList.clear();
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Context context, String msg) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, msg);
                            }
                        });
            }
        });
        return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
        DialogManager.getInstance().showConfirm(this, "是否确定删除？", new ConfirmListener() {
            @Override
            public void onPositive() {
                DialogManager.getInstance().showLoading(CollectNewsActivity.this);
                // The id is read from newsList.get(position) when the user confirms, not at the
                // long press, so it is whatever item sits at that position then.
                NetClient.request(
                        RequestBuilder.create()
                                .url("fcV5/public/delCollect.do")
                                .param("site", ServiceLocator.get(SiteConfig.class).getString(CollectNewsActivity.this, "site"))
                                .param("userId", ServiceLocator.get(UserPrefs.class).getString(CollectNewsActivity.this, "user_id"))
                                .param("ids", newsList.get(position).getNewsId())
                                .param("type", 4),
                        new ResponseCallback<String>(CollectNewsActivity.this) {
                            @Override
                            public void onSuccess(Context context, String data) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
                                // Removes by the captured position; for example, deleting row 2 of
                                // five leaves four items, and the old rows 3 and 4 move up to 2
                                // and 3.
                                newsList.remove(position);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Context context, String msg) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, msg);
                            }
                        });
            }
        });
        // Returning true consumes the long press, so the same press does not also fire
        // onItemClick.
        return true;
    }
}
