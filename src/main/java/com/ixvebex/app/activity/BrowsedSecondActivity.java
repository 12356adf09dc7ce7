/*
 * Shows the second-hand listings the user has viewed on the current site. On create it reads the
 * stored browse records with source 3 for that site, sends the ids of the first 50 of them as
 * saleIds to the second-hand history endpoint, and lists the Second items that come back.
 * browseRecords mirrors the local store while seconds holds the server's response; each deletion
 * updates the store, browseRecords and seconds. Tapping a row opens its detail page, a long press
 * offers a single delete, and overflow menu item 2 clears everything after a confirm. The store is
 * opened in onCreate and closed in onDestroy.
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
import com.ixvebex.app.db.BrowseRecord;
import com.ixvebex.app.db.dao.BrowseRecordDao;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.adapter.SecondListAdapter;
import app.store.BrowseRecordStore;
import config.SiteConfig;
import listener.ConfirmListener;
import listener.ItemSelectListener;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import app.dialog2.DialogManager;

public class BrowsedSecondActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener, MenuItem.OnMenuItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Stored browse records for this site and source, loaded in onCreate; entries are removed from
     * it when they are deleted from the store.
     */
    private List<BrowseRecord> browseRecords;
    private BrowseRecordStore browseRecordDb = null;
    /**
     * Rows backing the list; null until loadHistory sets an empty list or the server callback
     * assigns the response.
     */
    private List<Second> seconds;
    private ListView listView;
    private String siteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsed_sr);
        initView();
        // Read once here and used both as the store filter and as the request's site parameter.
        siteCode = ServiceLocator.get(SiteConfig.class).getString(this, "site");

        browseRecordDb = new BrowseRecordStore(this, "BrowseRecord");
        // Only records with source 3 whose site id matches siteCode are loaded; loadHistory needs
        // this list set before it runs.
        browseRecords = browseRecordDb.query(BrowseRecordDao.Properties.SiteId.eq(siteCode), BrowseRecordDao.Properties.Source.eq(3));
        loadHistory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 2 is the id onMenuItemClick checks; it is placed in the overflow menu, where
        // onPrepareOptionsPanel makes its icon visible.
        menu.add(Menu.NONE, 2, 0, "清空").setOnMenuItemClickListener(this).setIcon(R.drawable.ic_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The store is only created partway through onCreate, so it is checked before it is
        // closed.
        if (browseRecordDb != null) {
            browseRecordDb.close();
        }
        super.onDestroy();
    }

    protected void initView() {
        ToolbarUtils.initToolbarWithTitle(this, "我浏览的二手房", R.drawable.ic_back).setPopupTheme(R.style.ToolbarPopupTheme);

        listView = (ListView) findViewById(R.id.lv_browsed_sr);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
        // position indexes seconds directly, which holds because each adapter in this class is
        // built over the current seconds list.
        bundle.putString("floor", seconds.get(position).getFloor());
        bundle.putString("saleId", seconds.get(position).getSaleId());
        bundle.putInt("houseSort", seconds.get(position).getHouseSort());
        startActivity(this, SecondDetailActivity.class, bundle);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        String[] items = {"删除"};
        DialogManager.getInstance().showListChoice(this, items, new ItemSelectListener() {
            @Override
            public void onItemSelected(int which) {
                // The row is taken out of seconds and the list redrawn first; the removed item's
                // sale id then finds the stored record. Example: seconds [A, B, C] with a long
                // press on position 2 removes C and leaves [A, B]. which is ignored because the
                // dialog offers only one choice.
                String saleId = String.valueOf(seconds.remove(position).getSaleId());
                listView.setAdapter(new SecondListAdapter(BrowsedSecondActivity.this, seconds));
                // The stored record is matched by the sale id, since the server response need
                // not line up with browseRecords index for index.
                for (int i = 0; i < browseRecords.size(); i++) {
                    if (saleId.equals(browseRecords.get(i).getFccsId())) {
                        // Only the first record whose id matches is deleted; without a match the
                        // store keeps its record while the row is already gone from the screen.
                        browseRecordDb.delete(browseRecords.remove(i));
                        break;
                    }
                }
            }
        });
        // Returning true consumes the long press, so onItemClick is not triggered as well.
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                // When no rows are shown a toast is shown and false is returned, and no confirm
                // dialog opens.
                if (CollectionUtils.isEmpty(seconds)) {
                    DialogManager.getInstance().showToast(this, "没有内容需要清空！");
                    return false;
                }
                DialogManager.getInstance().showConfirm(this, "您确定清空浏览过的二手房信息吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        // Each stored record for this screen is deleted from the store, then both
                        // in-memory lists are emptied and the list gets an adapter over the empty
                        // seconds list.
                        for (BrowseRecord browseRecord : browseRecords) {
                            browseRecordDb.delete(browseRecord);
                        }
                        browseRecords.clear();
                        seconds.clear();
                        listView.setAdapter(new SecondListAdapter(BrowsedSecondActivity.this, seconds));
                    }
                });
                break;
        }
        return true;
    }

    private void loadHistory() {
        // Rows already loaded are shown again without a new request.
        if (!CollectionUtils.isEmpty(seconds)) {
            listView.setAdapter(new SecondListAdapter(this, seconds));
            return;
        }

        // Without stored records no request is made; seconds becomes an empty list so later taps
        // and the clear action have a list to read, and a hint toast is shown.
        if (CollectionUtils.isEmpty(browseRecords)) {
            seconds = new ArrayList<>();
            listView.setAdapter(new SecondListAdapter(this, seconds));
            DialogManager.getInstance().showToast(this, "暂无浏览过的二手房房源！");
            return;
        }

        // leaseIds collects the records' ids, capped at 50, each preceded by a comma: ids a and b
        // give ",a,b", and the substring(1) below sends "a,b" as saleIds.
        int size = 50;
        String leaseIds = "";
        for (int i = 0; i < browseRecords.size() && i < size; i++) {
            leaseIds += "," + browseRecords.get(i).getFccsId();
        }

        // The loading dialog is closed in both the success and the failure callback.
        DialogManager.getInstance().showLoading(this);
        NetClient.request(RequestBuilder.create()
                .url("fcV5/second/secondHistoryList.do")
                .param("site", siteCode)
                .param("saleIds", leaseIds.substring(1, leaseIds.length())),

                new ResponseCallback<List<Second>>(this) {
                    @Override
                    public void onSuccess(Context context, List<Second> response) {
                        DialogManager.getInstance().dismissProgress();
                        // The response replaces seconds, so row positions now follow the server's
                        // order rather than that of browseRecords.
                        seconds = response;
                        listView.setAdapter(new SecondListAdapter(context, seconds));
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        // On failure seconds and the list keep their current state; only the
                        // message is shown.
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // Make menu icons visible in the overflow menu
        if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                // The method is not public on MenuBuilder, so it is reached by reflection; any
                // exception is just logged and true is still returned.
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
