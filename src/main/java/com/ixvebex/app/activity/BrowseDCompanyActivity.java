/*
 * Lists the decoration companies the user has browsed on the current site. Local BrowseDRecord
 * rows of type 1 are read in onCreate, and their ids go to the history endpoint, whose answer
 * fills the list. Tapping a company opens its detail page with the site, the company's short name
 * and its id. A long press deletes one company from the list and the local store, and the "clear"
 * menu item deletes all of them. The store stays open from onCreate until onDestroy closes it.
 */
package com.ixvebex.app.activity;

import com.ixvebex.app.adapter.decorate.CompanyAdapter;
import app.device.ToolbarUtils;
import app.store.BrowseDRecordStore;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.company.Company;
import com.ixvebex.app.db.BrowseDRecord;
import com.ixvebex.app.db.dao.BrowseDRecordDao;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;

import listener.ConfirmListener;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

public class BrowseDCompanyActivity extends FccsBaseActivity implements AdapterView
        .OnItemLongClickListener, AdapterView.OnItemClickListener, MenuItem
        .OnMenuItemClickListener {
    /**
     * Local history rows for this site with type 1, kept matching companyList when entries are
     * deleted.
     */
    private List<BrowseDRecord> browseRecords;
    /**
     * Empty until the request succeeds, then replaced by the server's list; positions in the click
     * handlers refer to it.
     */
    private List<Company> companyList;
    private CompanyAdapter companyAdapter;
    private ListView listView;
    private BrowseDRecordStore recordManager;
    private String siteCode;

    /**
     * Builds a comma-led id string from at most the first 50 records, e.g. ids 3 and 5 give
     * ",3,5"; type 1 requests companies.
     */
    private void loadBrowseHistory() {
        String ids = "";
        for (int i = 0; i < browseRecords.size(); i++) {
            if (i < 50) {
                ids = ids + "," + browseRecords.get(i).getFccsId();
            }
        }
        DialogManager.getInstance().showLoading(this);
        RequestBuilder requestBuilder = RequestBuilder.create()
                .url("fcV5/home/homeHistoryList.do")
                .param("site", siteCode)
                .param("type", 1)
                .param("ids", ids);
        NetClient.request(requestBuilder, new ResponseCallback<List<Company>>(this) {
            @Override
            public void onSuccess(Context context, List<Company> data) {
                DialogManager.getInstance().dismissProgress();
                companyList = data;
                companyAdapter = new CompanyAdapter(context, companyList);
                listView.setAdapter(companyAdapter);
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "我浏览的装修公司", R.drawable.ic_back);
        listView = (ListView) findViewById(R.id.lv_collected);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collected);
        companyList = new ArrayList<>();
        initViews();
        // The site code must be read before the query below and the request, which both filter by
        // it.
        siteCode = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        recordManager = new BrowseDRecordStore(this, "BrowseDRecord");
        // The query filters by site id and type 1; an empty result shows a toast instead of
        // loading.
        browseRecords = recordManager.query(BrowseDRecordDao.Properties.SiteId.eq(siteCode),
                BrowseDRecordDao.Properties.Type.eq(1));
        if (CollectionUtils.isEmpty(browseRecords)) {
            DialogManager.getInstance().showToast(BrowseDCompanyActivity.this, "您还没有浏览过装修公司");
        } else {
            loadBrowseHistory();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 2 is not checked; onMenuItemClick treats every item as "clear".
        menu.add(0, 2, 0, "清空")
                .setOnMenuItemClickListener(this)
                .setIcon(R.drawable.ic_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Guards against onCreate having stopped before the store was created.
        if (recordManager != null) {
            recordManager.close();
        }
        super.onDestroy();
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The site is read again from the configuration rather than taken from siteCode, and is
        // passed on to the detail screen.
        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(
                BrowseDCompanyActivity.this, "site"));
        bundle.putString("company_short", companyList.get(position).getCompanyNameShort());
        bundle.putInt("company_id", companyList.get(position).getCompanyId());
        startActivity(BrowseDCompanyActivity.this, DCompanyDetailActivity.class, bundle);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Nothing has loaded, or the list is empty: skip the dialog but still consume the click.
        if (companyList == null || companyList.size() == 0) {
            return true;
        }
        if (companyAdapter == null) {
            return true;
        }
        DialogManager.getInstance().showConfirm(BrowseDCompanyActivity.this, "确定清空吗？", new ConfirmListener() {
            @Override
            public void onPositive() {
                // Every loaded record is deleted, including those beyond the first 50 that were
                // never requested.
                for (BrowseDRecord record : browseRecords) {
                    recordManager.delete(record);
                }
                browseRecords.clear();
                companyList.clear();
                companyAdapter.notifyDataSetChanged();
            }
        });
        return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        DialogManager.getInstance().showConfirm(BrowseDCompanyActivity.this, "是否确定删除？", new ConfirmListener() {
            @Override
            public void onPositive() {
                // The local record is matched by the company id, since the server response
                // need not follow the order and count of the ids sent.
                String companyId = String.valueOf(companyList.remove(position).getCompanyId());
                // The loop stops at the first matching record; if no record matches, only the list
                // entry is removed.
                for (int i = 0; i < browseRecords.size(); i++) {
                    if (companyId.equals(browseRecords.get(i).getFccsId())) {
                        recordManager.delete(browseRecords.remove(i));
                        break;
                    }
                }
                companyAdapter.notifyDataSetChanged();
            }
        });
        return true;
    }
}
