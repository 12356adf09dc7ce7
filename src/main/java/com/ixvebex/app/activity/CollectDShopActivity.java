/*
 * Shows the user's saved building-material shops in a list and lets the user open, remove or clear
 * those saves through the server. onCreate seeds an empty list and wires the list view, then
 * loadCollectedShops fetches the saves and binds a new adapter over the shared shops list. Tapping
 * a row opens the shop detail screen. A long press or the clear menu item asks for confirmation,
 * calls a delete endpoint, and on success changes shops in place and notifies the adapter. Each
 * request shows a loading dialog that its success and failure callbacks both dismiss.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.Shop;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.ShopAdapter;
import listener.ConfirmListener;
import config.SiteConfig;
import prefs.UserPrefs;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

public class CollectDShopActivity extends FccsBaseActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, MenuItem.OnMenuItemClickListener {

    /**
     * Read by the adapter, the click handlers and the delete callbacks; it starts empty and is
     * replaced only when the server returns a non-empty list.
     */
    private List<Shop> shops;
    /**
     * Remains null until a load succeeds, which is what the guard in onMenuItemClick checks.
     */
    private ShopAdapter shopAdapter;
    /**
     * Type code shared by the load, single-delete and clear requests so all of them address the
     * same category of save.
     */
    private int collectType = 71;
    private ListView shopListView;

    /**
     * Requests the saves for the stored site and user id; success always binds a fresh adapter, so
     * an empty result still leaves a bound, empty list.
     */
    private void loadCollectedShops() {
        DialogManager.getInstance().showLoading(this);
        NetClient.request(
                RequestBuilder.create()
                        .url("fcV5/home/homeCollect.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getString(this, "user_id"))
                        .param("type", collectType),
                new ResponseCallback<List<Shop>>(this) {
                    @Override
                    public void onSuccess(Context context, List<Shop> data) {
                        DialogManager.getInstance().dismissProgress();
                        // A missing or empty result leaves the existing list untouched and only
                        // shows a toast.
                        if (CollectionUtils.isEmpty(data)) {
                            DialogManager.getInstance().showToast(context, "您还没有收藏过建材商家");
                        } else {
                            shops = data;
                        }
                        // Created after the branch so it wraps whichever list shops now refers to.
                        shopAdapter = new ShopAdapter(context, shops);
                        shopListView.setAdapter(shopAdapter);
                    }

                    @Override
                    public void onFailure(Context context, String e) {
                        DialogManager.getInstance().dismissProgress();
                        // After a failed first load no adapter exists, so the clear menu item
                        // stays inert.
                        DialogManager.getInstance().showToast(context, e);
                    }
                });
    }

    protected void setupViews() {
        ToolbarUtils.initToolbarWithTitle(this, "我收藏的建材商家", R.drawable.ic_back);
        shopListView = findViewById(R.id.lv_collected);
        shopListView.setOnItemClickListener(this);
        shopListView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collected);
        shops = new ArrayList<>();

        setupViews();
        loadCollectedShops();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 2, 0, "清空").setOnMenuItemClickListener(this).setIcon(R.drawable.ic_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
        // position maps straight into shops because the adapter was built over that same list.
        bundle.putString("shop_name_short", shops.get(position).getShopNameShort());
        bundle.putInt("shop_id", shops.get(position).getShopId());
        startActivity(this, DShopDetailActivity.class, bundle);
        // Reports the tap to the Sensors Data analytics helper once the detail screen has been
        // started.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Empty list or no successful load yet: consume the click without opening the
        // confirmation.
        if (shops == null || shops.size() == 0 || shopAdapter == null) {
            return true;
        }
        DialogManager.getInstance().showConfirm(this, "确定清空吗？", new ConfirmListener() {
            @Override
            public void onPositive() {
                DialogManager.getInstance().showLoading(CollectDShopActivity.this);
                // Only userId and type are sent to clear all; the load and single-delete requests
                // also send site.
                NetClient.request(
                        RequestBuilder.create()
                                .url("fcV5/public/delAllCollect.do")
                                .param("userId", ServiceLocator.get(UserPrefs.class).getString(CollectDShopActivity.this, "user_id"))
                                .param("type", collectType),
                        new ResponseCallback<String>(CollectDShopActivity.this) {
                            @Override
                            public void onSuccess(Context context, String json) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, JsonUtils.getString(json, "msg"));
                                // Emptying the list in place keeps the adapter's reference valid
                                // before the redraw.
                                shops.clear();
                                shopAdapter.notifyDataSetChanged();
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

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // position is final so both nested callbacks can read it after the confirmation and the
        // request finish.
        DialogManager.getInstance().showConfirm(this, "是否确定删除？", new ConfirmListener() {
            @Override
            public void onPositive() {
                DialogManager.getInstance().showLoading(CollectDShopActivity.this);

                // The delete request sends the shop id as ids together with site, user id and
                // collectType.
                NetClient.request(
                        RequestBuilder.create()
                                .url("fcV5/public/delCollect.do")
                                .param("site", ServiceLocator.get(SiteConfig.class).getString(CollectDShopActivity.this, "site"))
                                .param("userId", ServiceLocator.get(UserPrefs.class).getString(CollectDShopActivity.this, "user_id"))
                                .param("ids", shops.get(position).getShopId())
                                .param("type", collectType),
                        new ResponseCallback<String>(CollectDShopActivity.this) {
                            @Override
                            public void onSuccess(Context context, String json) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, JsonUtils.getString(json, "msg"));
                                // Drops the row at that index; for example, with two saves and
                                // position 0, only the former row 1 remains.
                                shops.remove(position);
                                shopAdapter.notifyDataSetChanged();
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
        // Returning true consumes the long press so that no item click follows it.
        return true;
    }
}
