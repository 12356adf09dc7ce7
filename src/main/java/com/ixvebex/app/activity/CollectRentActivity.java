/*
 * Shows the user's saved rental listings and lets the user open one, delete one, or clear them
 * all. onCreate first installs an empty rentList, wires the list view, then calls loadCollection,
 * which requests the saved rentals for the stored site and user id and binds a RentListAdapter to
 * the result. A tap forwards the item's floor, leaseId and houseSort, plus the site, to
 * RentDetailActivity. Deleting one item or clearing all first needs confirmation, then a server
 * call; only a successful reply changes rentList, after which the adapter is notified. Every
 * handler reads rentList by list position.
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
import com.ixvebex.app.bean.rent.Rent;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.RentListAdapter;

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
 *        Desc: 我收藏的租房
 */
public class CollectRentActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        MenuItem.OnMenuItemClickListener  {

    private ListView listView;
    /**
     * Null until a load succeeds, which is what the clear guard relies on.
     */
    private RentListAdapter adapter;
    /**
     * Shared by all handlers; the server's list replaces it only when that list has items.
     */
    private List<Rent> rentList;

    /**
     * The loading dialog shown here is dismissed at the top of whichever callback runs.
     */
    private void loadCollection() {
        DialogManager.getInstance().showLoading(this);
        NetClient.request(
                RequestBuilder.create()
                        .url("fcV5/rent/rentCollect.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getString(this, "user_id")),
                new ResponseCallback<List<Rent>>(this) {
                    @Override
                    public void onSuccess(Context context, List<Rent> data) {
                        DialogManager.getInstance().dismissProgress();
                        // On an empty or null reply the existing list is kept, which after
                        // onCreate is an empty ArrayList, so the adapter below always gets a
                        // non-null list on this path.
                        if(CollectionUtils.isEmpty(data)){
                            DialogManager.getInstance().showToast(context, "您还没有收藏过租房");
                        }else {
                            rentList = data;
                        }
                        // Created on both branches of a successful load; a failed load leaves
                        // adapter unset.
                        adapter = new RentListAdapter(context, rentList);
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
        ToolbarUtils.initToolbarWithTitle(this,"我收藏的租房",R.drawable.ic_back);

        listView = (ListView) findViewById(R.id.lv_collected);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collected);

        // Set before loadCollection so the empty-reply branch has a list to bind.
        rentList = new ArrayList<>();
        initViews();
        loadCollection();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Menu item id 2, kept in the overflow menu by SHOW_AS_ACTION_NEVER; clicks are routed to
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
        // Each value is read from rentList at the clicked position, assuming list rows and
        // rentList entries line up one-to-one.
        extras.putString("floor", rentList.get(i).getFloor());
        extras.putString("leaseId",rentList.get(i).getLeaseId());
        extras.putInt("houseSort", rentList.get(i).getHouseSort());
        startActivity(this, RentDetailActivity.class, extras);
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // With no items, or no adapter after a failed load, the click is consumed and no dialog
        // appears.
        if(rentList == null || rentList.size() == 0 || adapter == null) return true;
        DialogManager.getInstance().showConfirm(this, "确定清空吗？", new ConfirmListener() {
            @Override
            public void onPositive() {
                DialogManager.getInstance().showLoading(CollectRentActivity.this);
                // The clear-all call carries userId and type 2 but no site; the single delete in
                // onItemLongClick uses the same type 2.
                NetClient.request(
                        RequestBuilder.create()
                                .url("fcV5/public/delAllCollect.do")
                                .param("userId", ServiceLocator.get(UserPrefs.class).getString(CollectRentActivity.this, "user_id"))
                                .param("type", 2),
                        new ResponseCallback<String>(CollectRentActivity.this) {
                            @Override
                            public void onSuccess(Context context, String data) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
                                // Cleared only after the server confirms; the toast text is the
                                // msg field of the raw reply.
                                rentList.clear();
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
                DialogManager.getInstance().showLoading(CollectRentActivity.this);
                // The lease id is looked up at confirm time from the captured position, so it
                // names whatever rental is at that row when the user agrees.
                NetClient.request(
                        RequestBuilder.create()
                                .url("fcV5/public/delCollect.do")
                                .param("site", ServiceLocator.get(SiteConfig.class).getString(CollectRentActivity.this, "site"))
                                .param("userId", ServiceLocator.get(UserPrefs.class).getString(CollectRentActivity.this, "user_id"))
                                .param("ids", rentList.get(position).getLeaseId())
                                .param("type", 2),
                        new ResponseCallback<String>(CollectRentActivity.this) {
                            @Override
                            public void onSuccess(Context context, String data) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
                                // Removes by index; with four items, deleting row 0 leaves three,
                                // and the former rows 1–3 become 0–2.
                                rentList.remove(position);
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
        // True marks the long press as handled, so it does not also count as a tap.
        return true;
    }
}
