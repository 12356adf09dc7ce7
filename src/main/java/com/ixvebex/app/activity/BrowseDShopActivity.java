/*
 * Shows the current site's browsing history of material shops as a list. onCreate loads local
 * BrowseDRecord rows of type 3 for the site, and loadHistory sends up to 50 of their ids to the
 * history endpoint and shows the returned shops. A tap opens DShopDetailActivity for that shop. A
 * confirmed long press deletes one shop together with its local record, and the menu's clear item
 * deletes them all. The store is closed in onDestroy.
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

import app.adapter2.ShopAdapter;
import listener.ConfirmListener;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import config.SiteConfig;
import app.dialog2.DialogManager;
import app.store.BrowseDRecordStore;

import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.Shop;
import com.ixvebex.app.db.BrowseDRecord;
import com.ixvebex.app.db.dao.BrowseDRecordDao;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own list click, long-click and menu listener, so every handler works on the same
 * records, shops and adapter fields.
 */
public class BrowseDShopActivity extends FccsBaseActivity
        implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, MenuItem.OnMenuItemClickListener {
    private ListView listView;
    /**
     * Rows of type 3 for this site; they are linked to shops only by shop id.
     */
    private List<BrowseDRecord> records;
    /**
     * Starts empty so the size check in onMenuItemClick works before a response arrives.
     */
    private List<Shop> shops;
    /**
     * Null until the first successful response; the clear menu checks for this.
     */
    private ShopAdapter adapter;
    private String site;
    private BrowseDRecordStore recordDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collected);
        shops = new ArrayList<>();
        initView();
        site =  ServiceLocator.get(SiteConfig.class).getString(this, "site");
        recordDao = new BrowseDRecordStore(this, "BrowseDRecord");
        // Type 3 separates shop history from the material history (type 4) kept in the same table.
        records = recordDao.query(BrowseDRecordDao.Properties.SiteId.eq(site), BrowseDRecordDao.Properties.Type.eq(3));
        // With no records no request is made and no adapter is set.
        if (CollectionUtils.isEmpty(records)) {
            DialogManager.getInstance().showToast(this, "您还没有浏览过建材商家");
        } else {
            loadHistory();
        }
    }

    private void loadHistory() {
        // Joins at most 50 record ids, each prefixed with a comma
        String ids = "";
        // Example: records with ids 5, 8 and 9 give ",5,8,9"; records after index 49 are left out.
        for (int i = 0; i < records.size(); i++) {
            if (i == 50) {
                break;
            }
            ids += ("," + records.get(i).getFccsId());
        }
        DialogManager.getInstance().showLoading(this);
        NetClient.request(
                RequestBuilder.create()
                        .url("fcV5/home/homeHistoryList.do")
                        .param("site", site)
                        .param("type", 3)
                        .param("ids", ids),
                new ResponseCallback<List<Shop>>(this) {

                    @Override
                    public void onSuccess(Context context, List<Shop> data) {
                        DialogManager.getInstance().dismissProgress();
                        // Replaces the empty starting list, so later taps and deletions index the
                        // server's list.
                        shops = data;
                        adapter = new ShopAdapter(context, shops);
                        // Failure never sets an adapter, so the list stays empty.
                        listView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
    }

    protected void initView() {
        ToolbarUtils.initToolbarWithTitle(this, "我浏览的建材商家", R.drawable.ic_back);

        listView = (ListView) findViewById(R.id.lv_collected);
        // Both listeners are registered on this activity before any data arrives.
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Registers this activity as the listener; onMenuItemClick does not look at the item id.
        menu.add(Menu.NONE, 2, 0, "清空").setOnMenuItemClickListener(this)
                .setIcon(R.drawable.ic_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return true;
    }

    @Override
    protected void onDestroy() {
        // Skips closing when onCreate never created the store.
        if (recordDao != null) {
            recordDao.close();
        }
        super.onDestroy();
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
        bundle.putString("shop_name_short", shops.get(position).getShopNameShort());
        bundle.putInt("shop_id", shops.get(position).getShopId());
        startActivity(this, DShopDetailActivity.class, bundle);
        // Reports the list click to the Sensors Data analytics SDK after navigation has started.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Shows no dialog when there is nothing to clear or no response has arrived yet.
        if (shops != null && shops.size() != 0 && adapter != null) {
            DialogManager.getInstance().showConfirm(this, "确定清空吗？", new ConfirmListener() {
                @Override
                public void onPositive() {
                    // Deletes all stored records, including any that were not sent in the request.
                    for (BrowseDRecord record : records) {
                        recordDao.delete(record);
                    }
                    records.clear();
                    shops.clear();
                    adapter.notifyDataSetChanged();
                }
            });
        }
        return true;
    }

    /**
     * Returns true without waiting for the dialog, which consumes the long press so no click
     * follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        DialogManager.getInstance().showConfirm(BrowseDShopActivity.this, "是否确定删除？",
                new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        // The local record is matched by the shop id, since the server response
                        // need not follow the order of the requested ids.
                        Shop shop = shops.remove(position);
                        // Converted to a string so it can be compared with the records' ids below.
                        String shopId = String.valueOf(shop.getShopId());
                        // Stops at the first match, since removing from records shifts the later
                        // indices.
                        for (int i = 0; i < records.size(); i++) {
                            if (shopId.equals(String.valueOf(records.get(i).getFccsId()))) {
                                // The removed record is passed straight to the store, so the list
                                // and the database stay in step.
                                recordDao.delete(records.remove(i));
                                break;
                            }
                        }
                        // Redraws the list after the shop is removed so the positions match the
                        // list again.
                        adapter.notifyDataSetChanged();
                    }
                });
        return true;

    }
}
