/*
 * Shows the rent listings the user has viewed on the current site. On create it reads the stored
 * browse records with source 4 for that site, sends the ids of the first 50 of them to the rent
 * history endpoint, and lists the Rent items that come back. Two lists are kept side by side:
 * browseRecords mirrors the local store and rents holds what the server returned, so each deletion
 * has to touch both lists and the store. Tapping a row opens its detail page, a long press offers
 * a single delete, and overflow menu item 2 clears everything after a confirm. The store is opened
 * in onCreate and closed in onDestroy.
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
import com.ixvebex.app.db.BrowseRecord;
import com.ixvebex.app.db.dao.BrowseRecordDao;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.adapter.RentListAdapter;
import app.store.BrowseRecordStore;
import config.SiteConfig;
import listener.ConfirmListener;
import listener.ItemSelectListener;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import app.dialog2.DialogManager;

public class BrowsedRentActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener, MenuItem.OnMenuItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Stored browse records for this site and source, loaded in onCreate; entries are removed from
     * it whenever they are deleted from the store.
     */
    private List<BrowseRecord> browseRecords;
    private BrowseRecordStore browseRecordDb = null;
    /**
     * Rows backing the list; null until loadHistory sets an empty list or the server callback
     * assigns the response.
     */
    private List<Rent> rents;
    private ListView listView;
    private String siteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsed_sr);
        initView();
        // Read once here and used both to filter the stored records and as the request's site
        // parameter.
        siteCode = ServiceLocator.get(SiteConfig.class).getString(this, "site");

        browseRecordDb = new BrowseRecordStore(this, "BrowseRecord");
        // Only records with source 4 whose site id matches siteCode are loaded; loadHistory below
        // depends on this list already being set.
        browseRecords = browseRecordDb.query(BrowseRecordDao.Properties.SiteId.eq(siteCode), BrowseRecordDao.Properties.Source.eq(4));
        loadHistory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 2 is the id onMenuItemClick handles; the item sits in the overflow menu, where
        // onPrepareOptionsPanel makes its icon show.
        menu.add(Menu.NONE, 2, 0, "清空").setOnMenuItemClickListener(this).setIcon(R.drawable.ic_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The store is only assigned partway through onCreate, so it is checked before closing.
        if (browseRecordDb != null) {
            browseRecordDb.close();
        }
        super.onDestroy();
    }

    protected void initView() {
        ToolbarUtils.initToolbarWithTitle(this, "我浏览的租房", R.drawable.ic_back).setPopupTheme(R.style.ToolbarPopupTheme);

        listView = (ListView) findViewById(R.id.lv_browsed_sr);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
        // position indexes rents directly, which holds because every adapter set in this class is
        // built over the current rents list.
        bundle.putString("floor", rents.get(position).getFloor());
        bundle.putString("leaseId", rents.get(position).getLeaseId());
        bundle.putInt("houseSort", rents.get(position).getHouseSort());
        startActivity(this, RentDetailActivity.class, bundle);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        String[] items = {"删除"};
        DialogManager.getInstance().showListChoice(this, items, new ItemSelectListener() {
            @Override
            public void onItemSelected(int which) {
                // The row is removed from rents first and the list redrawn, then the removed
                // item's lease id locates the stored record. Example: rents [A, B, C] with a long
                // press on position 1 removes B and shows [A, C]. The which argument is not read,
                // as the dialog has a single choice.
                String leaseId = String.valueOf(rents.remove(position).getLeaseId());
                listView.setAdapter(new RentListAdapter(BrowsedRentActivity.this, rents));
                // The stored record is matched by the lease id, since the server response need
                // not line up with browseRecords index for index.
                for (int i = 0; i < browseRecords.size(); i++) {
                    if (leaseId.equals(browseRecords.get(i).getFccsId())) {
                        // Only the first matching record is deleted; if none matches, the store is
                        // left as it was even though the row is already gone from the screen.
                        browseRecordDb.delete(browseRecords.remove(i));
                        break;
                    }
                }
            }
        });
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                // With no rows on screen there is nothing to clear, so a toast is shown and false
                // is returned without the confirm dialog.
                if (CollectionUtils.isEmpty(rents)) {
                    DialogManager.getInstance().showToast(this, "没有内容需要清空！");
                    return false;
                }
                DialogManager.getInstance().showConfirm(this, "您确定清空浏览过的租房信息吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        // Every stored record for this screen is deleted one at a time; both
                        // in-memory lists are then emptied and an adapter over the empty rents
                        // list replaces the old one.
                        for (BrowseRecord browseRecord : browseRecords) {
                            browseRecordDb.delete(browseRecord);
                        }
                        browseRecords.clear();
                        rents.clear();
                        listView.setAdapter(new RentListAdapter(BrowsedRentActivity.this, rents));
                    }
                });
                break;
        }
        return true;
    }

    private void loadHistory() {
        // If rents already holds rows, the list is rebuilt from them and no request is made.
        if (!CollectionUtils.isEmpty(rents)) {
            listView.setAdapter(new RentListAdapter(this, rents));
            return;
        }

        // With no stored records there is nothing to request: rents becomes an empty list so later
        // taps and the clear action see a list, and a hint toast is shown.
        if (CollectionUtils.isEmpty(browseRecords)) {
            rents = new ArrayList<>();
            listView.setAdapter(new RentListAdapter(this, rents));
            DialogManager.getInstance().showToast(this, "暂无浏览过的租房房源！");
            return;
        }

        // At most 50 ids are sent. Each id gets a leading comma, so ids a and b build ",a,b", and
        // substring(1) below drops the first comma to send "a,b".
        int size = 50;
        String leaseIds = "";
        for (int i = 0; i < browseRecords.size() && i < size; i++) {
            leaseIds += "," + browseRecords.get(i).getFccsId();
        }

        // The loading dialog is dismissed in both the success and the failure callback.
        DialogManager.getInstance().showLoading(this);
        NetClient.request(RequestBuilder.create()
                .url("fcV5/rent/rentHistoryList.do")
                .param("site", siteCode)
                .param("leaseIds", leaseIds.substring(1, leaseIds.length())),

                new ResponseCallback<List<Rent>>(this) {
                    @Override
                    public void onSuccess(Context context, List<Rent> response) {
                        DialogManager.getInstance().dismissProgress();
                        // The response replaces rents, so from here on row positions follow the
                        // server's order, not the order of browseRecords.
                        rents = response;
                        listView.setAdapter(new RentListAdapter(context, rents));
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        // On failure rents and the list are left untouched; only the message is
                        // shown.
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
                // setOptionalIconsVisible is not public, so it is looked up and made accessible by
                // reflection; any exception is only logged, and the panel is still shown.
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
