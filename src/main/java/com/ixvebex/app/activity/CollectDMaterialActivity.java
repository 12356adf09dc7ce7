/*
 * Shows the user's saved building materials in a two-column grid and lets the user open, remove or
 * clear those saves through the server. onCreate seeds an empty list and configures the
 * RecyclerView, then loadCollectedMaterials fetches the saves. Its success callback builds the
 * adapter and attaches the tap and long-press listeners, so rows respond only after a load has
 * succeeded. Tapping opens the material detail screen. A long press or the clear menu item asks
 * for confirmation, calls a delete endpoint, and on success edits materials in place before
 * notifying the adapter. Each request shows a loading dialog that both of its callbacks dismiss.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.material.Material;
import com.ixvebex.app.widget.GridSpacingItemDecoration;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.MaterialAdapter;
import listener.ConfirmListener;
import config.SiteConfig;
import prefs.UserPrefs;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import app.listener.OnViewClickListener;
import app.listener.OnViewItemClickListener;
import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

public class CollectDMaterialActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * Shared by the adapter, its listeners and the delete callbacks; set to an empty list in
     * onCreate and replaced only by a non-empty server result.
     */
    private List<Material> materials;
    /**
     * Null until the first successful load; the clear menu handler relies on that to ignore clicks
     * made before the grid is populated.
     */
    private MaterialAdapter materialAdapter;
    /**
     * Category code passed as type to the load, single-delete and clear endpoints, so each request
     * targets the same kind of save.
     */
    private int collectType = 72;
    private RecyclerView materialRecyclerView;

    /**
     * Loads the saves for the stored site and user id; every successful response creates a new
     * adapter together with new listeners.
     */
    private void loadCollectedMaterials() {
        DialogManager.getInstance().showLoading(this);
        NetClient.request(
                RequestBuilder.create()
                        .url("fcV5/home/homeCollect.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getString(this, "user_id"))
                        .param("type", collectType),
                new ResponseCallback<List<Material>>(this) {
                    @Override
                    public void onSuccess(Context context, List<Material> data) {
                        DialogManager.getInstance().dismissProgress();
                        // An empty or missing result keeps the current list, which is the empty
                        // one from onCreate on first load, and only shows a toast.
                        if (CollectionUtils.isEmpty(data)) {
                            DialogManager.getInstance().showToast(context, "您还没有收藏过建材");
                        } else {
                            materials = data;
                        }
                        // The adapter wraps the current materials list, so remove and clear calls
                        // on that list appear after notifyDataSetChanged.
                        materialAdapter = new MaterialAdapter(context, materials, false);
                        // Listeners are attached here rather than in setupViews because the
                        // adapter does not exist until the response arrives.
                        materialAdapter.setOnItemClickListener(new OnViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Bundle bundle = new Bundle();
                                bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(CollectDMaterialActivity.this, "site"));
                                // position comes from the adapter, which indexes the same
                                // materials list that is read here.
                                bundle.putString("shop", materials.get(position).getShopNameShort());
                                bundle.putInt("material_id", materials.get(position).getMaterialId());
                                startActivity(CollectDMaterialActivity.this, DMaterialDetailActivity.class, bundle);
                            }
                        });
                        materialAdapter.setOnItemLongClickListener(new OnViewClickListener() {
                            @Override
                            public void onViewClick(View view, final int position) {
                                // position is final, so the confirmation and request callbacks use
                                // the row index captured at the long press.
                                DialogManager.getInstance().showConfirm(CollectDMaterialActivity.this, "是否确定删除？", new ConfirmListener() {
                                    @Override
                                    public void onPositive() {
                                        DialogManager.getInstance().showLoading(CollectDMaterialActivity.this);

                                        // A single delete sends the material id as ids, together
                                        // with site, user id and collectType.
                                        NetClient.request(
                                                RequestBuilder.create()
                                                        .url("fcV5/public/delCollect.do")
                                                        .param("site", ServiceLocator.get(SiteConfig.class).getString(CollectDMaterialActivity.this, "site"))
                                                        .param("userId", ServiceLocator.get(UserPrefs.class).getString(CollectDMaterialActivity.this, "user_id"))
                                                        .param("ids", materials.get(position).getMaterialId())
                                                        .param("type", collectType),
                                                new ResponseCallback<String>(CollectDMaterialActivity.this) {
                                                    @Override
                                                    public void onSuccess(Context context, String json) {
                                                        DialogManager.getInstance().dismissProgress();
                                                        DialogManager.getInstance().showToast(context, JsonUtils.getString(json, "msg"));
                                                        // Removes that index in place; for example, with
                                                        // four saves and position 3, the last item goes and
                                                        // three remain.
                                                        materials.remove(position);
                                                        materialAdapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onFailure(Context context, String e) {
                                                        DialogManager.getInstance().dismissProgress();
                                                        DialogManager.getInstance().showToast(context, e);
                                                    }
                                                }
                                        );
                                    }
                                });
                            }
                        });
                        // Attached last so that the adapter already has both listeners when the
                        // grid starts showing rows.
                        materialRecyclerView.setAdapter(materialAdapter);
                    }

                    @Override
                    public void onFailure(Context context, String e) {
                        DialogManager.getInstance().dismissProgress();
                        // On failure no adapter is created, so the grid stays empty and the clear
                        // menu item does nothing.
                        DialogManager.getInstance().showToast(context, e);
                    }
                });
    }

    protected void setupViews() {
        ToolbarUtils.initToolbarWithTitle(this, "我收藏的建材", R.drawable.ic_back);
        materialRecyclerView = (RecyclerView) findViewById(R.id.rv_collected);
        // Two columns, and GridSpacingItemDecoration below is given the same span count of 2, so
        // the two values should change together.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        materialRecyclerView.setLayoutManager(layoutManager);
        materialRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 32, true));
        // Tells RecyclerView that changes to the adapter's contents do not change the size of the
        // RecyclerView itself, so it can skip relayout of the view on those changes.
        materialRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collected_material);
        materials = new ArrayList<>();

        setupViews();
        loadCollectedMaterials();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 2, 0, "清空").setOnMenuItemClickListener(this).setIcon(R.drawable.ic_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Nothing to clear, or no load has succeeded yet, so the click is consumed without showing
        // a dialog.
        if (materials == null || materials.size() == 0 || materialAdapter == null) {
            return true;
        }
        DialogManager.getInstance().showConfirm(this, "确定清空吗？", new ConfirmListener() {
            @Override
            public void onPositive() {
                DialogManager.getInstance().showLoading(CollectDMaterialActivity.this);
                NetClient.request(
                        RequestBuilder.create()
                                .url("fcV5/public/delAllCollect.do")
                                .param("userId", ServiceLocator.get(UserPrefs.class).getString(CollectDMaterialActivity.this, "user_id"))
                                .param("type", collectType),
                        new ResponseCallback<String>(CollectDMaterialActivity.this) {
                            @Override
                            public void onSuccess(Context context, String json) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, JsonUtils.getString(json, "msg"));
                                // Clearing the same list object the adapter holds lets
                                // notifyDataSetChanged empty the grid.
                                materials.clear();
                                materialAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Context context, String e) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, e);
                            }
                        }
                );
            }
        });
        return true;
    }
}
