/*
 * Lists the decoration cases the user has browsed on the current site. onCreate queries local
 * BrowseDRecord rows of type 2, and loadBrowseHistory sends their ids to the history endpoint and
 * shows the returned cases. Tapping a case opens its detail page. A long press removes one case
 * from both the list and the local store, and the "clear" menu item removes all of them. The
 * record store is opened in onCreate and closed in onDestroy.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;
import app.store.BrowseDRecordStore;
import com.ixvebex.app.adapter.decorate.CompanyAnliAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.anli.Anli;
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

public class BrowseDAnliActivity extends FccsBaseActivity implements AdapterView
        .OnItemLongClickListener, AdapterView.OnItemClickListener, MenuItem
        .OnMenuItemClickListener {
    /**
     * Local rows for this site with type 2; deletions keep them in step with anliList.
     */
    private List<BrowseDRecord> browseRecords;
    /**
     * Starts empty and is replaced by the server's list when the load succeeds; the click handlers
     * index into it by position.
     */
    private List<Anli> anliList;
    private CompanyAnliAdapter anliAdapter;
    private ListView listView;
    private BrowseDRecordStore recordManager;
    private String siteCode;

    /**
     * Joins the ids of the first 50 records, each preceded by a comma, so ids 7 and 9 give ",7,9".
     * Records past index 49 are not requested, and type 2 asks for cases.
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
                .param("type", 2)
                .param("ids", ids);
        NetClient.request(requestBuilder, new ResponseCallback<List<Anli>>(this) {
            @Override
            public void onSuccess(Context context, List<Anli> data) {
                DialogManager.getInstance().dismissProgress();
                anliList = data;
                anliAdapter = new CompanyAnliAdapter(context, anliList);
                listView.setAdapter(anliAdapter);
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "我浏览的案例", R.drawable.ic_back);
        listView = (ListView) findViewById(R.id.lv_collected);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collected);
        anliList = new ArrayList<>();
        initViews();
        // siteCode must be set before both the query and loadBrowseHistory, which use it.
        siteCode = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        recordManager = new BrowseDRecordStore(this, "BrowseDRecord");
        // Only records for this site with type 2 are loaded; with none, a toast is shown and no
        // request is made.
        browseRecords = recordManager.query(BrowseDRecordDao.Properties.SiteId.eq(siteCode),
                BrowseDRecordDao.Properties.Type.eq(2));
        if (CollectionUtils.isEmpty(browseRecords)) {
            DialogManager.getInstance().showToast(BrowseDAnliActivity.this, "您还没有浏览过装修案例");
        } else {
            loadBrowseHistory();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu item has id 2, but onMenuItemClick handles every item the same way.
        menu.add(0, 2, 0, "清空")
                .setOnMenuItemClickListener(this)
                .setIcon(R.drawable.ic_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The store may be null if onCreate did not get far enough to create it.
        if (recordManager != null) {
            recordManager.close();
        }
        super.onDestroy();
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes anliList, the list the adapter was built on.
        bundle.putInt("classic_id", anliList.get(position).getClassicId());
        bundle.putString("company_short", anliList.get(position).getCompanyNameShort());
        startActivity(BrowseDAnliActivity.this, DAnliDetailActivity.class, bundle);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Before a successful load, or when the list is empty, there is nothing to clear;
        // returning true still consumes the click.
        if (anliList == null || anliList.size() == 0) {
            return true;
        }
        if (anliAdapter == null) {
            return true;
        }
        DialogManager.getInstance().showConfirm(this, "确定清空吗？", new ConfirmListener() {
            @Override
            public void onPositive() {
                // Deletes every loaded local record, including those beyond the first 50 that were
                // never shown.
                for (BrowseDRecord record : browseRecords) {
                    recordManager.delete(record);
                }
                browseRecords.clear();
                anliList.clear();
                anliAdapter.notifyDataSetChanged();
            }
        });
        return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        DialogManager.getInstance().showConfirm(BrowseDAnliActivity.this, "是否确定删除？", new ConfirmListener() {
            @Override
            public void onPositive() {
                // The local record is matched by the case id, since the server response need
                // not follow the order and count of the ids sent.
                String classicId = String.valueOf(anliList.remove(position).getClassicId());
                // Only the first record whose id matches is deleted; if none matches, only the
                // list entry goes.
                for (int i = 0; i < browseRecords.size(); i++) {
                    if (classicId.equals(browseRecords.get(i).getFccsId())) {
                        recordManager.delete(browseRecords.remove(i));
                        break;
                    }
                }
                anliAdapter.notifyDataSetChanged();
            }
        });
        return true;
    }
}
