/*
 * Shows the current site's material browsing history in a two-column grid. onCreate reads the site
 * from SiteConfig and loads the local BrowseDRecord rows of type 4 for it. If there are none it
 * shows a toast. Otherwise loadHistory sends up to 50 of their ids to the history endpoint and
 * fills the grid with the materials that come back. The records list, the materials list and the
 * adapter are shared by the callbacks: a confirmed long press removes one material and its
 * matching record, and the menu's clear item deletes every record.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.MaterialAdapter;
import listener.ConfirmListener;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import config.SiteConfig;
import app.dialog2.DialogManager;
import app.listener.OnViewClickListener;
import app.listener.OnViewItemClickListener;
import app.store.BrowseDRecordStore;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.material.Material;
import com.ixvebex.app.db.BrowseDRecord;
import com.ixvebex.app.db.dao.BrowseDRecordDao;
import com.ixvebex.app.widget.GridSpacingItemDecoration;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps local records and server materials in two separate lists that are linked only by material
 * id, never by index.
 */
public class BrowseDMaterialActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {
    private RecyclerView recyclerView;
    /**
     * Rows for this site with type 4, in the order the store query returns them; only the first 50
     * are sent to the server.
     */
    private List<BrowseDRecord> records;
    /**
     * Starts empty so the clear menu's size check works before any response arrives; a successful
     * response replaces it.
     */
    private List<Material> materials;
    /**
     * Stays null until the first successful response, and the clear menu checks this before
     * acting.
     */
    private MaterialAdapter adapter;
    private String site;
    /**
     * Created in onCreate and closed in onDestroy; every deletion from the history goes through
     * it.
     */
    private BrowseDRecordStore recordDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collected_material);
        materials = new ArrayList<>();
        // Runs before the request so that recyclerView is set by the time onSuccess attaches the
        // adapter.
        initView();
        site =  ServiceLocator.get(SiteConfig.class).getString(this, "site");
        recordDao = new BrowseDRecordStore(this, "BrowseDRecord");
        // The type condition keeps only this screen's entries; the shop history screen queries
        // type 3.
        records = recordDao.query(BrowseDRecordDao.Properties.SiteId.eq(site), BrowseDRecordDao.Properties.Type.eq(4));
        // With no records no request is made, no adapter is attached, and the clear menu does
        // nothing.
        if (CollectionUtils.isEmpty(records)) {
            DialogManager.getInstance().showToast(this, "您还没有浏览过建材");
        } else {
            loadHistory();
        }
    }

    private void loadHistory() {
        // Joins at most 50 record ids, each prefixed with a comma
        String ids = "";
        // Example: records with ids 12 and 30 give ",12,30"; with 80 records only indices 0 to 49
        // are joined.
        for (int i = 0; i < records.size(); i++) {
            if (i == 50) {
                break;
            }
            ids += ("," + records.get(i).getFccsId());
        }
        // Both callbacks dismiss this progress dialog before doing anything else.
        DialogManager.getInstance().showLoading(this);
        NetClient.request(
                RequestBuilder.create()
                        .url("fcV5/home/homeHistoryList.do")
                        .param("site", site)
                        .param("type", 4)
                        .param("ids", ids),
                new ResponseCallback<List<Material>>(this) {

                    @Override
                    public void onSuccess(Context context, List<Material> data) {
                        DialogManager.getInstance().dismissProgress();
                        materials = data;
                        adapter = new MaterialAdapter(context, materials, false);
                        adapter.setOnItemClickListener(new OnViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {
                                Bundle bundle = new Bundle();
                                // Reads the site from SiteConfig again instead of using the site
                                // field.
                                bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(BrowseDMaterialActivity.this, "site"));
                                bundle.putString("shop", materials.get(position).getShopNameShort());
                                bundle.putInt("material_id", materials.get(position).getMaterialId());
                                startActivity(BrowseDMaterialActivity.this, DMaterialDetailActivity.class, bundle);
                            }
                        });
                        adapter.setOnItemLongClickListener(new OnViewClickListener() {
                            @Override
                            public void onViewClick(View view, final int position) {
                                // Nothing is removed until the user confirms.
                                DialogManager.getInstance().showConfirm(BrowseDMaterialActivity.this, "是否确定删除？",
                                        new ConfirmListener() {
                                            @Override
                                            public void onPositive() {
                                                // The local record is matched by the material
                                                // id, since the server response need not follow
                                                // the order and count of the local records.
                                                String materialId = String.valueOf(materials.remove(position).getMaterialId());
                                                // Only the first matching record is removed; the
                                                // break also avoids continuing after remove has
                                                // shifted the indices.
                                                for (int i = 0; i < records.size(); i++) {
                                                    if (materialId.equals(records.get(i).getFccsId())) {
                                                        // remove returns the record it took out, so the
                                                        // in-memory list and the store lose the same row.
                                                        recordDao.delete(records.remove(i));
                                                        break;
                                                    }
                                                }
                                                // Refreshes the whole grid because both a row and
                                                // the positions after it have changed.
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                            }
                        });
                        // The adapter is attached only here, so after a failure the grid stays
                        // empty.
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
    }

    protected void initView() {
        ToolbarUtils.initToolbarWithTitle(this, "我浏览的建材", R.drawable.ic_back);

        recyclerView = (RecyclerView) findViewById(R.id.rv_collected);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 32, true));
        // Lets RecyclerView skip re-measuring itself when its items change.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // With SHOW_AS_ACTION_NEVER the item sits in the overflow menu; onMenuItemClick does not
        // check the id 2.
        menu.add(Menu.NONE, 2, 0, "清空").setOnMenuItemClickListener(this)
                .setIcon(R.drawable.ic_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return true;
    }

    @Override
    protected void onDestroy() {
        // Covers the case where onCreate never reached the point of creating the store.
        if (recordDao != null) {
            recordDao.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Does nothing if the list is empty or no response has arrived yet.
        if (materials != null && materials.size() != 0 && adapter != null) {
            DialogManager.getInstance().showConfirm(this, "确定清空吗？", new ConfirmListener() {
                @Override
                public void onPositive() {
                    // Deletes every stored record for this site and type, including any beyond the
                    // 50 that were sent.
                    for (BrowseDRecord record : records) {
                        recordDao.delete(record);
                    }
                    records.clear();
                    materials.clear();
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // Returning true marks the click as handled.
        return true;
    }
}
