/*
 * Lets the user pick a residential community and returns the chosen one to the caller. The pick
 * can come from recent picks kept in a local "SearchEstateDB" record store or from a keyword
 * search against the server. onCreate builds the views, decides from the site "deploy" setting
 * whether creating a community is allowed, then shows the stored history. The keyboard search
 * action or the action button triggers searchEstate, which replaces the list. communityRecords is
 * shared state: onItemClick reads it by position, saves that record back to the store and finishes
 * with its fields as extras, so it has to match what the list shows.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.store.CommunityRecordStore;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.media.NewDeploy;
import com.ixvebex.app.db.CommunityRecord;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import config.SiteConfig;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.adapter.FloorListAdapter3;

import app.dialog2.DialogManager;

/**
 * 搜索并选择小区
 */
public class SearchEstateActivity extends FccsBaseActivity implements
		TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

	private CommunityRecordStore communityDb;
	/**
	 * Backing list for whatever the ListView currently shows, either stored history or the last
	 * search result; onItemClick indexes it with the clicked position.
	 */
	private List<CommunityRecord> communityRecords;
	
	private EditText searchInput;
	private TextView actionButton;
	private TextView tipsText;
	
	private ListView resultList;
	
	public AlertDialog dialog;
			
	// 是否可新增
	private boolean canCreateEstate;
	
	/**
	 * Opens the store that onItemClick later saves into and onDestroy closes, so it has to run
	 * before any item can be clicked.
	 */
	private void loadHistory() {
		communityDb = new CommunityRecordStore(this, "SearchEstateDB");
		communityRecords = communityDb.loadAll();	
		// With no history the whole tips header is hidden and no adapter is set, so the list stays
		// empty.
		if (CollectionUtils.isEmpty(communityRecords)) {
			findViewById(R.id.llay_tips).setVisibility(View.GONE);
		} else {
			findViewById(R.id.llay_tips).setVisibility(View.VISIBLE);
			tipsText.setText("近期小区");
			FloorListAdapter3 adapter = new FloorListAdapter3(this,
					communityRecords);
			resultList.setAdapter(adapter);
		}
	}
	
	/**
	 * Creation is allowed only when a "deploy" setting exists, parses to a NewDeploy, and its
	 * notMyFloor flag is not 1. For example, notMyFloor 0 gives true, while a missing or
	 * unparsable setting gives false and leaves the field untouched.
	 */
	private boolean checkCanCreate() {
		SiteConfig site = ServiceLocator.get(SiteConfig.class);
		String newDeployStr = site.getString(SearchEstateActivity.this, "deploy");
		if (!TextUtils.isEmpty(newDeployStr)) {
			NewDeploy newDeploy = StringUtils.parseNewDeploy(newDeployStr);
			if (newDeploy != null) {
				if (newDeploy.getNotMyFloor() == 1) {
					canCreateEstate = false;
				} else {
					canCreateEstate = true;
				}
				return canCreateEstate;
			}
		}
		return false;
	}
	/**
	 * Sends the current input text as the keyword, together with the configured site, and shows
	 * the wait dialog while the request runs.
	 */
	private void searchEstate() {
		if (dialog != null) {
			dialog.show();
		}
		SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);
		NetClient.request(
				RequestBuilder.create()
						.url("fcV5/public/choseCommunity.do")
						.param("site", siteConfig.getString(this, "site"))
						.param("keyword", searchInput.getText().toString()),
				new ResponseCallback<List<CommunityRecord>>(this) {

					@Override
					public void onSuccess(Context context,
							List<CommunityRecord> data) {
						if (dialog != null) {
							dialog.dismiss();
						}
						findViewById(R.id.llay_tips).setVisibility(View.VISIBLE);
						// 判断小区是否存在
						if (CollectionUtils.isEmpty(data)) {
							// 小区不存在
							if (canCreateEstate) {
								// On an empty result with creation allowed, the user is prompted
								// to create one and the list falls back to freshly reloaded
								// history.
								DialogManager.getInstance().showToast(context, "请新建小区！");
								tipsText.setText("近期小区");
								CommunityRecordStore recentStore = new CommunityRecordStore(context,
										"SearchEstateDB");
								communityRecords = recentStore.loadAll();
							} else {
								// Without creation rights communityRecords is left as it was, so
								// the rebuilt adapter below shows the previous list again.
								DialogManager.getInstance().showToast(context, "小区不存在！");
							}
						} else {
							// 小区存在
							tipsText.setText("相关小区");
							communityRecords = data;
						}
						// The adapter is rebuilt from communityRecords in every success branch,
						// which keeps list positions in step with onItemClick.
						FloorListAdapter3 adapter = new FloorListAdapter3(
								context, communityRecords);
						resultList.setAdapter(adapter);
					}

					@Override
					public void onFailure(Context c, String message) {
						DialogManager.getInstance().dismissProgress();
						DialogManager.getInstance().showToast(c, message);
						// A failed request closes the screen without setting a result.
						SearchEstateActivity.this.finish();
					}
				});
	}
	
	protected void initViews() {
		ToolbarUtils.initToolbarWithTitle(this, "搜索小区", R.drawable.ic_back);
		resultList = (ListView) findViewById(R.id.lv_floorList);
		resultList.setOnItemClickListener(this);
		tipsText = (TextView) findViewById(R.id.txt_tips);
		searchInput =  (EditText) findViewById(R.id.edt_search_estate);
		searchInput.setOnEditorActionListener(this);
		
		actionButton = (TextView) findViewById(R.id.txt_create);
		// The button label follows the same flag: "新建" opens the create screen and "搜索" repeats
		// the search, as handled in onViewClick.
		canCreateEstate = checkCanCreate();
		// 获取是否可新建
		if (canCreateEstate) {
			actionButton.setText("新建");
		} else {
			actionButton.setText("搜索");
		}
		View contentView = View.inflate(this,
				R.layout.lib_dialog_progress_circle, null);
		((TextView) contentView.findViewById(R.id.txt_content))
				.setText(R.string.wait);
		// Wait dialog reused by searchEstate; touching outside it does not dismiss it.
		dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle)
				.setView(contentView).create();
		dialog.setCanceledOnTouchOutside(false);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is the one onViewClick uses for the create screen. When that screen
		// answers with result code 4, its data is passed straight on to this screen's caller under
		// result code 2.
		if (3 == requestCode
				&& 4 == resultCode) {
			this.setResult(2, data);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_estate);
		initViews();
		searchInput.setOnEditorActionListener(this);
		loadHistory();
	}

	@Override
	protected void onDestroy() {
		if (communityDb != null) {
			communityDb.close();
		}
		super.onDestroy();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action triggers a query; returning false lets the editor keep
		// its default handling of the action.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			if (null != imm) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
			}
			searchEstate();
		}
		return false;
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		final CommunityRecord community = communityRecords.get(position);
		// 记录至数据库
		community.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		Integer floorId = community.getFloorId();
		if (floorId != null) {
			// The store id is taken from floorId, e.g. floorId 1203 becomes id 1203L; a null
			// floorId keeps the record's existing id.
			community.setId(Long.valueOf(floorId + ""));
		}
		community.setSite(ServiceLocator.get(SiteConfig.class).getString(this, "site"));
		communityDb.save(community);
		// 返回
		Intent intent = getIntent();
		// Extras are added to the Intent that started this screen, so the caller gets back its own
		// extras plus these fields under RESULT_OK.
		intent.putExtra("floorId", floorId);
		intent.putExtra("areaId", community.getAreaId());
		intent.putExtra("areaName", community.getAreaName());
		intent.putExtra("floor", community.getFloor());
		intent.putExtra("address", community.getAddress());
		intent.putExtra("remindHighAveragePrice", community.getRemindHighAveragePrice());
		intent.putExtra("remindLowAveragePrice", community.getRemindLowAveragePrice());
		setResult(Activity.RESULT_OK, intent);
		this.finish();
		SensorsDataAutoTrackHelper.trackListView(parent, itemView, position);
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		if (view.getId() == R.id.txt_create) {
			// 新建
			if (canCreateEstate) {
				Bundle bundle = new Bundle();
				// The typed text goes to the create screen under "floor"; its answer comes back
				// through onActivityResult with request code 3.
				bundle.putString("floor", searchInput.getText().toString());
				this.startActivityForResult(SearchEstateActivity.this,
						CreatEstateActivity.class, bundle,
						3);
			} else {
				// 搜索
				searchEstate();
			}
		}
	}
}
