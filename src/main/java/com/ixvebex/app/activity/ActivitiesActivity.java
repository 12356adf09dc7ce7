/*
 * Loads a paged list of activity adverts from the server and shows them in a pull-to-refresh list,
 * where pulling at the bottom fetches the next page. loadActivities requests page pageIndex,
 * appends the results to the shared activities list, rebuilds the adapter over all loaded items
 * and then advances pageIndex. Tapping an item opens WebActivity with its URL and share data.
 * onCreate must create activities before the first load, because each success appends to it.
 */
package com.ixvebex.app.activity;

import app.adapter.AdvertisementAdapter;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import config.SiteConfig;
import prefs.UserPrefs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.ActivityList;
import com.ixvebex.app.bean.Advertisement;
import com.ixvebex.app.bean.Page;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：活动的列表页面
 */
public class ActivitiesActivity extends FccsBaseActivity {

	private PullToRefreshListView pullToRefreshListView;
	private ListView lv;
	/**
	 * Holds the items from every page loaded so far. Both the adapter and the item click handler
	 * read from it.
	 */
	private List<Advertisement> activities;
	/**
	 * The next page to fetch. It starts at 1 and goes up after each successful reply, including
	 * one with no items.
	 */
	private int pageIndex = 1;

	private void loadActivities(){
		DialogManager.getInstance().showLoading(this);
		final int userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
		String site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
		NetClient.request(
				RequestBuilder.create().url("fcV5/public/activityList.do")
						.param("userId", userId)
						.param("page", pageIndex)
						.param("site", site),
				new ResponseCallback<ActivityList>(this) {

					@Override
					public void onSuccess(Context context, ActivityList activityList) {
						DialogManager.getInstance().dismissProgress();
						pullToRefreshListView.onRefreshComplete();
						// An empty page only shows a toast and leaves the existing items and
						// adapter as they are.
						if(CollectionUtils.isEmpty(activityList.getActivityList())){
							DialogManager.getInstance().showToast(context, "暂无活动内容！");
						}else{
							activities.addAll(activityList.getActivityList());
							// Each non-empty page replaces the old adapter with a new one over the
							// whole accumulated list.
							AdvertisementAdapter adapter = new AdvertisementAdapter(context, activities);
							lv.setAdapter(adapter);
							lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								@SensorsDataInstrumented
								public void onItemClick(AdapterView<?> parent, View view, int position,
														long id) {
									// One is subtracted from the list position to index
									// activities, so position 1 reads activities.get(0).
									Advertisement activity = activities.get(position-1);
									Bundle extras = new Bundle();
									extras.putSerializable("share", activity.getShare());
									extras.putString("URL", activity.getUrl());
									startActivity(ActivitiesActivity.this, WebActivity.class, extras);
									SensorsDataAutoTrackHelper.trackListView(parent, view, position);

								}
							});
						}

						Page page = activityList.getPage();
						// Stops further loading once the page just loaded is the last one. With a
						// page count of 3, loading page 3 gives 3 == pageIndex and disables
						// pulling. A count of 0 means there are no pages at all.
						if(page.getPageCount() == pageIndex || page.getPageCount() == 0){
							pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
						}
						pageIndex++;
					}

					@Override
					public void onFailure(Context context, String error) {
						DialogManager.getInstance().dismissProgress();
						pullToRefreshListView.onRefreshComplete();
						DialogManager.getInstance().showToast(context, error);
						// Any failure, including one on a later page, closes the whole screen.
						ActivitiesActivity.this.finish();
					}
				});
	}

	protected void initViews(){
		ToolbarUtils.initToolbarWithTitle(this, "活动", R.drawable.ic_back);
		pullToRefreshListView = findViewById(R.id.ptrlv_act);
		// In PULL_FROM_END mode only a pull at the bottom of the list calls onRefresh, which
		// fetches the next page instead of reloading.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadActivities();
			}
		});
		lv = pullToRefreshListView.getRefreshableView();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activities);
		initViews();
		activities = new ArrayList<>();
		loadActivities();
	}

}
