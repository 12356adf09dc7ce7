/*
 * Presents the user's saved second-hand housing listings, with open, delete-one and clear-all
 * actions. onCreate sets secondList to an empty list, wires the list view's click and long-click
 * handlers to this activity, then calls loadCollection to fetch the saved listings for the stored
 * site and user id and bind a SecondListAdapter. A tap hands the listing's floor, saleId and
 * houseSort, plus the site, to SecondDetailActivity. The delete and clear actions each confirm
 * with a dialog, call the server, and change secondList only on success, then refresh the adapter.
 * All handlers index secondList by the list-view position.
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
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.SecondListAdapter;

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
 *        Desc: 我收藏的二手房
 */
public class CollectSecondActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, MenuItem.OnMenuItemClickListener {

    private ListView listView;
    /**
     * Remains null if loading fails, which makes the clear action a no-op.
     */
    private SecondListAdapter adapter;
    /**
     * Replaced by the server's list only when that list is non-empty; otherwise the list already
     * in place stays.
     */
    private List<Second> secondList;

    /**
     * Shows a blocking loading dialog that each callback dismisses before doing anything else.
     */
    private void loadCollection() {
        DialogManager.getInstance().showLoading(this);

        NetClient.request(
                RequestBuilder.create()
                        .url("fcV5/second/secondCollect.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getString(this, "user_id")),
                new ResponseCallback<List<Second>>(this) {
                    @Override
                    public void onSuccess(Context context, List<Second> data) {
                        DialogManager.getInstance().dismissProgress();
                        // Null or empty data leaves secondList as it was, the empty list from
                        // onCreate on first load, so the adapter below is never given null from
                        // this branch.
                        if(CollectionUtils.isEmpty(data)){
                            DialogManager.getInstance().showToast(context, "您还没有收藏过二手房");
                        }else{
                            secondList = data;
                        }
                        // Reached on both branches, so any successful load leaves a non-null
                        // adapter even when it has no rows.
                        adapter = new SecondListAdapter(context, secondList);
                        listView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Context context, String msg) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, msg);
                    }
                });
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this,"我收藏的二手房",R.drawable.ic_back);

        listView = (ListView) findViewById(R.id.lv_collected);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collected);

        // Initialised before loadCollection because an empty reply binds this list as is.
        secondList = new ArrayList<>();
        initViews();
        loadCollection();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 2 stays in the overflow menu through SHOW_AS_ACTION_NEVER; its clicks go to
        // onMenuItemClick.
        MenuItem menuItem = menu.add(Menu.NONE, 2, Menu.NONE, "清空");
        menuItem.setOnMenuItemClickListener(this);
        menuItem.setIcon(R.drawable.ic_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle extras = new Bundle();
        extras.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
        // Reads secondList at the clicked position, relying on rows matching list entries
        // one-to-one.
        extras.putString("floor", secondList.get(i).getFloor());
        extras.putString("saleId",secondList.get(i).getSaleId());
        extras.putInt("houseSort", secondList.get(i).getHouseSort());
        startActivity(this, SecondDetailActivity.class, extras);
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Nothing to clear, or no successful load yet: consume the click and show no dialog.
        if(secondList == null || secondList.size() == 0 || adapter == null) return true;
        DialogManager.getInstance().showConfirm(this, "确定清空吗？", new ConfirmListener() {
            @Override
            public void onPositive() {
                DialogManager.getInstance().showLoading(CollectSecondActivity.this);
                // Clear-all sends userId and type 1 without a site; onItemLongClick's single
                // delete sends the same type 1 plus the site.
                NetClient.request(
                        RequestBuilder.create()
                                .url("fcV5/public/delAllCollect.do")
                                .param("userId", ServiceLocator.get(UserPrefs.class).getString(CollectSecondActivity.this, "user_id"))
                                .param("type", 1),
                        new ResponseCallback<String>(CollectSecondActivity.this) {
                            @Override
                            public void onSuccess(Context context, String data) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
                                // Emptied only on a successful reply; the toast shows the msg
                                // field parsed from the reply string.
                                secondList.clear();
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
                DialogManager.getInstance().showLoading(CollectSecondActivity.this);
                // The sale id comes from secondList.get(position) when the user confirms, so it
                // reflects the list at that moment.
                NetClient.request(
                        RequestBuilder.create()
                                .url("fcV5/public/delCollect.do")
                                .param("site", ServiceLocator.get(SiteConfig.class).getString(CollectSecondActivity.this, "site"))
                                .param("userId", ServiceLocator.get(UserPrefs.class).getString(CollectSecondActivity.this, "user_id"))
                                .param("ids", secondList.get(position).getSaleId())
                                .param("type", 1),
                        new ResponseCallback<String>(CollectSecondActivity.this) {
                            @Override
                            public void onSuccess(Context context, String data) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
                                // Index-based removal; deleting row 1 of three leaves two, with
                                // the old row 2 moving up to row 1.
                                secondList.remove(position);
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
        // Handling the long press here stops the same press from also triggering onItemClick.
        return true;
    }
}
