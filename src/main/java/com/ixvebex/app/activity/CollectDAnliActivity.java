/*
 * Shows the user's collected decoration cases for the current site and lets them open one, delete
 * one, or clear them all. The list is fetched once on create with the site code, user id and
 * collectType. A row tap opens its detail; a long-press deletes that case by classic id after
 * confirmation; the menu item clears all of this type. listData backs the adapter, and deletions
 * change it in place, then notify the adapter.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;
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
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import prefs.UserPrefs;
import config.SiteConfig;

import listener.ConfirmListener;

import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

public class CollectDAnliActivity extends FccsBaseActivity implements
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener,
		MenuItem.OnMenuItemClickListener {

	private ListView listView;
	private List<Anli> listData;
	private CompanyAnliAdapter adapter2;
	/**
	 * Sent with the list, single-delete and clear-all requests, so all three act on the same
	 * collection category.
	 */
	private int collectType = 73;

	/**
	 * Shows loading and requests the list. An empty result shows a toast and keeps the current
	 * list, and an adapter is still attached.
	 */
	private void getDatas() {
		DialogManager.getInstance().showLoading(this);

		NetClient.request(RequestBuilder.create()
				.url("fcV5/home/homeCollect.do")
				.param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
				.param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
				.param("type", this.collectType),
				new ResponseCallback<List<Anli>>(this) {

					@Override
					public void onSuccess(Context context, List<Anli> data) {
						DialogManager.getInstance().dismissProgress();
						if (CollectionUtils.isEmpty(data)) {
							DialogManager.getInstance().showToast(context, "您还没有收藏过装修案例");
						} else {
							listData = data;
						}
						// A new adapter is built on each success over listData, so later removals
						// and clears in listData show up after notifyDataSetChanged.
						adapter2 = new CompanyAnliAdapter(context, listData);
						listView.setAdapter(adapter2);
					}

					@Override
					public void onFailure(Context context, String msg) {
						DialogManager.getInstance().dismissProgress();
						DialogManager.getInstance().showToast(context, msg);
					}
				});
	}

	protected void initViews() {
		ToolbarUtils.initToolbarWithTitle(this, "我收藏的案例",
				R.drawable.ic_back);
		listView = (ListView) findViewById(R.id.lv_collected);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collected);
		// Set before the fetch so the list is never null; onSuccess replaces it only with
		// non-empty data.
		listData = new ArrayList<Anli>();
		initViews();
		getDatas();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 2 uses this activity as its listener; onMenuItemClick does not check the id.
		menu.add(0, 2, 0, "清空").setOnMenuItemClickListener(this)
				.setIcon(R.drawable.ic_delete)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		return true;
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The detail screen receives the case's classic id and short company name.
		bundle.putInt("classic_id", listData.get(position).getClassicId());
		bundle.putString("company_short", listData.get(position).getCompanyNameShort());
		startActivity(this, DAnliDetailActivity.class, bundle);
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		DialogManager.getInstance().showConfirm(this, "是否确定删除？",
				new ConfirmListener() {

					@Override
					public void onPositive() {
						DialogManager.getInstance().showLoading(CollectDAnliActivity.this);

						NetClient.request(RequestBuilder.create()
								.url("fcV5/public/delCollect.do")
								.param("site", ServiceLocator.get(SiteConfig.class)
										.getString(CollectDAnliActivity.this, "site"))
								.param("userId", ServiceLocator.get(UserPrefs.class)
										.getInt(CollectDAnliActivity.this, "user_id"))
								.param("ids",
										listData.get(position).getClassicId())
								.param("type", collectType),
								new ResponseCallback<String>(
										CollectDAnliActivity.this) {
									@Override
									public void onSuccess(Context context,
											String data) {
										DialogManager.getInstance().dismissProgress();
										DialogManager
												.getInstance().showToast(context,
														JsonUtils.getString(data,
																"msg"));
										// Removes by the position captured when the row was
										// long-pressed, then refreshes the adapter.
										listData.remove(position);
										adapter2.notifyDataSetChanged();
									}

									@Override
									public void onFailure(Context context,
											String msg) {
										DialogManager.getInstance().dismissProgress();
										DialogManager.getInstance().showToast(context, msg);
									}
								});
					}
				});

		// Returning true consumes the long-press, so no item click follows it.
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		DialogManager.getInstance().showConfirm(this,
				"确定清空吗？", new ConfirmListener() {

					@Override
					public void onPositive() {
						DialogManager.getInstance().showLoading(CollectDAnliActivity.this);

						// Sends only the user id and type, with no site parameter, unlike the list
						// and single-delete requests.
						NetClient.request(RequestBuilder.create()
								.url("fcV5/public/delAllCollect.do")
								.param("userId", ServiceLocator.get(UserPrefs.class).getInt(CollectDAnliActivity.this, "user_id"))
								.param("type", collectType),
								new ResponseCallback<String>(
								CollectDAnliActivity.this) {
							@Override
							public void onSuccess(Context context, String data) {
								DialogManager.getInstance().dismissProgress();
								DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
								listData.clear();
								// adapter2 is set only after a successful list load, so it can
								// still be null here.
								if (adapter2 != null) {
									adapter2.notifyDataSetChanged();
								}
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

}
