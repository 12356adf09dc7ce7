/*
 * Shows the signed-in user's saved decoration companies in a list and lets the user open, remove
 * or clear those saves through the server. onCreate inflates the layout, seeds an empty list and
 * wires the list view, then loadCollectedCompanies fetches the saves and builds the adapter over
 * the shared companies list. Tapping a row opens the company detail screen. A long press or the
 * clear menu item asks for confirmation, calls a delete endpoint, and on success edits companies
 * in place and notifies the adapter. Each request shows a loading dialog that both of its
 * callbacks dismiss, and every request sends the same collectType.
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
import com.ixvebex.app.bean.decorate.company.Company;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import com.ixvebex.app.adapter.decorate.CompanyAdapter;
import listener.ConfirmListener;
import config.SiteConfig;
import prefs.UserPrefs;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

public class CollectDCompanyActivity extends FccsBaseActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, MenuItem.OnMenuItemClickListener {

    /**
     * Backing list shared by the adapter, the click handlers and the delete callbacks; it starts
     * as an empty list in onCreate and is replaced only by a non-empty server result.
     */
    private List<Company> companies;
    /**
     * Category code sent as the type parameter to the load, single-delete and clear endpoints, so
     * all three requests act on the same kind of save.
     */
    private int collectType = 7;
    private ListView companyListView;
    /**
     * Stays null until the first successful load; onMenuItemClick checks it, so clearing does
     * nothing before the list has been shown.
     */
    private CompanyAdapter companyAdapter;

    /**
     * Fetches the saves for the site and user id held in the stored preferences; each successful
     * response builds a fresh adapter, even when the result is empty.
     */
    private void loadCollectedCompanies() {
        DialogManager.getInstance().showLoading(this);
        NetClient.request(
                RequestBuilder.create()
                        .url("fcV5/home/homeCollect.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getString(this, "user_id"))
                        .param("type", collectType),
                new ResponseCallback<List<Company>>(this) {
                    @Override
                    public void onSuccess(Context context, List<Company> data) {
                        DialogManager.getInstance().dismissProgress();
                        // An empty or missing result keeps the current list, which on first load
                        // is the empty one from onCreate, and only shows a toast.
                        if (CollectionUtils.isEmpty(data)) {
                            DialogManager.getInstance().showToast(context, "您还没有收藏过装修公司");
                        } else {
                            companies = data;
                        }
                        // Built after the branch so the adapter wraps whatever list companies now
                        // holds; later removals mutate that same list object.
                        companyAdapter = new CompanyAdapter(context, companies);
                        companyListView.setAdapter(companyAdapter);
                    }

                    @Override
                    public void onFailure(Context context, String e) {
                        DialogManager.getInstance().dismissProgress();
                        // The failure text is shown as received, and companyAdapter stays unset if
                        // no load has succeeded yet.
                        DialogManager.getInstance().showToast(context, e);
                    }
                });
    }

    protected void setupViews() {
        ToolbarUtils.initToolbarWithTitle(this, "我收藏的装修公司", R.drawable.ic_back);
        companyListView = findViewById(R.id.lv_collected);
        companyListView.setOnItemClickListener(this);
        companyListView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collected);
        companies = new ArrayList<>();

        setupViews();
        loadCollectedCompanies();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 2 with SHOW_AS_ACTION_NEVER puts the clear action in the overflow menu, and this
        // activity handles its click itself through onMenuItemClick.
        menu.add(0, 2, 0, "清空").setOnMenuItemClickListener(this).setIcon(R.drawable.ic_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
        // position indexes companies directly because the adapter was built over that same list.
        bundle.putString("company_short", companies.get(position).getCompanyNameShort());
        bundle.putInt("company_id", companies.get(position).getCompanyId());
        startActivity(this, DCompanyDetailActivity.class, bundle);
        // Reports the row click to the Sensors Data analytics helper after the detail screen has
        // been started.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Nothing to clear, or no load has succeeded yet, so the click is consumed without showing
        // a dialog.
        if (companies==null || companies.size() == 0 || companyAdapter == null) {
            return true;
        }
        DialogManager.getInstance().showConfirm(this, "确定清空吗？", new ConfirmListener() {
            @Override
            public void onPositive() {
                DialogManager.getInstance().showLoading(CollectDCompanyActivity.this);
                // The clear-all request sends only userId and type, while the load and
                // single-delete requests also send site.
                NetClient.request(
                        RequestBuilder.create()
                                .url("fcV5/public/delAllCollect.do")
                                .param("userId", ServiceLocator.get(UserPrefs.class).getString(CollectDCompanyActivity.this, "user_id"))
                                .param("type", collectType),
                        new ResponseCallback<String>(CollectDCompanyActivity.this) {

                            @Override
                            public void onSuccess(Context context, String json) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, JsonUtils.getString(json, "msg"));
                                // Clearing in place keeps the adapter's list reference valid, so
                                // notifyDataSetChanged is enough to empty the rows.
                                companies.clear();
                                companyAdapter.notifyDataSetChanged();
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
        // position is final so the confirmation and request callbacks can use it later to pick the
        // company id and then remove that same row.
        DialogManager.getInstance().showConfirm(this, "是否确定删除？", new ConfirmListener() {
            @Override
            public void onPositive() {
                DialogManager.getInstance().showLoading(CollectDCompanyActivity.this);

                NetClient.request(
                        RequestBuilder.create()
                                .url("fcV5/public/delCollect.do")
                                .param("site",ServiceLocator.get(SiteConfig.class).getString(CollectDCompanyActivity.this, "site"))
                                .param("userId", ServiceLocator.get(UserPrefs.class).getString(CollectDCompanyActivity.this, "user_id"))
                                .param("ids", companies.get(position).getCompanyId())
                                .param("type", collectType),
                        new ResponseCallback<String>(CollectDCompanyActivity.this) {
                            @Override
                            public void onSuccess(Context context, String json) {
                                DialogManager.getInstance().dismissProgress();
                                DialogManager.getInstance().showToast(context, JsonUtils.getString(json, "msg"));
                                // remove(int) drops the row at that index; for example, with three
                                // saves and position 1, rows 0 and 2 remain and the adapter
                                // redraws two rows.
                                companies.remove(position);
                                companyAdapter.notifyDataSetChanged();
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
        // Returning true consumes the long press so it is not also delivered as an item click.
        return true;
    }
}
