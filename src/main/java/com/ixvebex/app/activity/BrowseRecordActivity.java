/*
 * Shows the user's locally stored browsing history for four listing kinds: new houses, second-hand
 * sales, rentals and communities, chosen by tabs and tracked in browseType as 0 to 3. Each tab
 * load reads that kind's ids from the local database through DBUtils, joins them with commas and
 * posts them to a server endpoint. The asynchronous callback parses the reply into the tab's model
 * field and attaches a newly built adapter to the single ListView. Manage mode can only be entered
 * once the current tab's data has loaded. It rebuilds the adapter with checkboxes, and item taps
 * then collect selected model objects in deleteIds instead of opening a detail screen. Deleting
 * removes each selected row from the database and, on success, from the adapter; leaving manage
 * mode by button or back key restores the tabs and a checkbox-free adapter.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.CommunityRecordAdapter;
import com.ixvebex.app.adapter.NewHouseListAdapter;
import com.ixvebex.app.adapter.RentHouseListAdapter;
import com.ixvebex.app.adapter.SecondHandAdapter;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.BrowseRecord;
import com.ixvebex.app.bean.CommunityRecord;
import com.ixvebex.app.bean.FloorInfo;
import com.ixvebex.app.bean.NewHouseList;
import com.ixvebex.app.bean.RentHouseList;
import com.ixvebex.app.bean.SRInfo;
import com.ixvebex.app.bean.SecondHandInfo;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.util.DBUtils;
import com.ixvebex.app.util.DialogUtils;
import util.JsonUtils;
import com.ixvebex.app.util.SharedPreferencesUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浏览记录
 */
public class BrowseRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Confirm-delete button, visible only while manage mode is on.
	 */
	private Button btnClearOK;
	private LinearLayout llayManager, llayHouseType;
	private TextView txtTitle;
	private View vNewHouse, vSecondHouse, vRentHouse, vCommunity;
	private ListView lvRecords;
	/**
	 * siteId scopes both the local database query and every server request; ids holds the
	 * comma-joined ids of the current tab and is replaced on each load.
	 */
	private String siteId = null;
	private StringBuilder ids = null;
	/**
	 * 0 = new house (issueId), 1 = second-hand (saleId), 2 = rent (leaseId), 3 = community
	 * (floorId); every switch on it follows this mapping.
	 */
	private int browseType = 0;
	/**
	 * Each entry is a map with the single key "houseInfo" holding the selected model object;
	 * onSelectAll and onClearAllSelected replace this list with the adapter's own list.
	 */
	private List<HashMap<String, Object>> deleteIds = null;
	private HashMap<String, Object> deleteIdsMap = null;
	/**
	 * Local database rows for the tab loaded last, reassigned by each init method; the manage
	 * button refuses to open when it is empty.
	 */
	private List<DbModel> browseRecordList = null;
	// 新房
	private NewHouseList newHouseList = null;
	private NewHouseListAdapter newHouseListAdapter = null;
	// 二手房
	private SecondHandInfo secondHandInfo = null;
	private SecondHandAdapter secondHandAdapter = null;
	// 租房
	private RentHouseList rentHouseList = null;
	private RentHouseListAdapter rentHouseListAdapter = null;
	// 小区
	private List<CommunityRecord> communityRecordList = null;
	private CommunityRecordAdapter communityRecordAdapter = null;
	/**
	 * Longitude and latitude read from preferences, sent only with the new-house request.
	 */
	private float mapX, mapY;
	/**
	 * True between onRecordManager and leaving manage mode; onItemClick uses it to choose between
	 * opening a detail screen and toggling a checkbox.
	 */
	private boolean isCheckBoxShowing = false;
	/**
	 * Shown in the delete toast when nonzero.
	 */
	private int deleteFaileNum = 0;
	/**
	 * Replaced by the current adapter's array on every manage-mode tap, so it always mirrors the
	 * adapter that was tapped.
	 */
	SparseBooleanArray checkBoxCheckedState = new SparseBooleanArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_records);
		setPageId(33);
		// Preferences are read before any load because the requests need siteId and the
		// coordinates.
		siteId = SharedPreferencesUtils.getString("site_id");
		mapX = SharedPreferencesUtils.getFloat("current_longitude");
		mapY = SharedPreferencesUtils.getFloat("current_latitude");
		deleteIds = new ArrayList<HashMap<String, Object>>();
		// Views must be bound first, because the request callback started by the next call sets
		// the adapter on lvRecords.
		browseRecordInit();
		initNewHouseRecordData();
	}

	// 控件初始化
	private void browseRecordInit() {
		txtTitle = (TextView) ViewUtils.getView(R.id.txt_title);
		txtTitle.setText("浏览记录");
		vNewHouse = (View) ViewUtils.getView(R.id.v_new_house);
		vSecondHouse = (View) ViewUtils.getView(R.id.v_second_house);
		vRentHouse = (View) ViewUtils.getView(R.id.v_rent_house);
		vCommunity = (View) ViewUtils.getView(R.id.v_community);
		lvRecords = (ListView) ViewUtils.getView(R.id.lv_records);
		llayManager = (LinearLayout) ViewUtils.getView(R.id.llay_manager);
		llayHouseType = (LinearLayout) ViewUtils.getView(R.id.llay_house_type);
		btnClearOK = (Button) ViewUtils.getView(R.id.btn_clear_ok);
		lvRecords.setOnItemClickListener(this);
	}

	// 加载新房浏览记录数据
	private void initNewHouseRecordData() {
		// Joins the ids with a comma after every element except the last, so rows with issueId 12,
		// 7 and 30 give "12,7,30" and a single row gives "12" with no trailing comma.
		browseRecordList = DBUtils.getBrowseRecord(siteId, "issueId");
		ids = new StringBuilder();
		if (!StringUtils.isEmpty(browseRecordList)) {
			for (int i = 0; i < browseRecordList.size(); i++) {
				ids.append(browseRecordList.get(i).getString("issueId"));
				if (i < browseRecordList.size() - 1) {
					ids.append(",");
				}
			}
			// The request is asynchronous; the list view is filled only in its callback.
			onSyncNewHouseBrowseRecord(ids);
		} else {
			// With no local rows no request is sent, so after a tab switch the list stays empty
			// because its adapter was set to null.
			DialogUtils.showSynToast("没有记录");
		}
	}

	// 加载二手房浏览记录数据
	private void initSecondRecordData() {
		// Same join-and-request scheme as the new-house tab, keyed by saleId.
		browseRecordList = DBUtils.getBrowseRecord(siteId, "saleId");
		ids = new StringBuilder();
		if (!StringUtils.isEmpty(browseRecordList)) {
			for (int i = 0; i < browseRecordList.size(); i++) {
				ids.append(browseRecordList.get(i).getString("saleId"));
				if (i < browseRecordList.size() - 1) {
					ids.append(",");
				}
			}
			onSyncSecondHouseBrowseRecord(ids);
		} else {
			DialogUtils.showSynToast("没有记录");
		}
	}

	// 加载租房浏览记录数据
	private void initRentRecordData() {
		// Same join-and-request scheme, keyed by leaseId.
		browseRecordList = DBUtils.getBrowseRecord(siteId, "leaseId");
		ids = new StringBuilder();
		if (!StringUtils.isEmpty(browseRecordList)) {
			for (int i = 0; i < browseRecordList.size(); i++) {
				ids.append(browseRecordList.get(i).getString("leaseId"));
				if (i < browseRecordList.size() - 1) {
					ids.append(",");
				}
			}
			onSyncRentHouseBrowseRecord(ids);
		} else {
			DialogUtils.showSynToast("没有记录");
		}
	}

	// 加载小区浏览记录数据
	private void initCommunityRecordData() {
		// Same join-and-request scheme, keyed by floorId.
		browseRecordList = DBUtils.getBrowseRecord(siteId, "floorId");
		ids = new StringBuilder();
		if (!StringUtils.isEmpty(browseRecordList)) {
			for (int i = 0; i < browseRecordList.size(); i++) {
				ids.append(browseRecordList.get(i).getString("floorId"));
				if (i < browseRecordList.size() - 1) {
					ids.append(",");
				}
			}
			onSyncCommunityBrowseRecord(ids);
		} else {
			DialogUtils.showSynToast("没有记录");
		}
	}

	/**
	 * Whites all four tab indicators and then paints only the given one green, so exactly one
	 * indicator is highlighted after each call.
	 */
	private void setCursor(View view) {
		vNewHouse.setBackgroundResource(R.color.white);
		vSecondHouse.setBackgroundResource(R.color.white);
		vRentHouse.setBackgroundResource(R.color.white);
		vCommunity.setBackgroundResource(R.color.white);
		view.setBackgroundResource(R.color.green);
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		switch (view.getId()) {
		// Leaving manage mode drops the selection, swaps the manage bar back for the tab bar and
		// rebuilds the adapter without checkboxes.
		case R.id.btn_manager_back:
			// 退出管理
			if (!StringUtils.isEmpty(deleteIds))
				deleteIds.clear();
			ViewUtils.gone(btnClearOK);
			ViewUtils.gone(llayManager);
			ViewUtils.visible(llayHouseType);
			isCheckBoxShowing = false;
			onExitManager(browseType);
			break;
		case R.id.btn_select_all:
			// 全选
			onSelectAll(browseType);
			break;
		case R.id.btn_clear_allSelected:
			// 清除所有选择
			onClearAllSelected(browseType);
			break;
		case R.id.txt_new_house:
			// 切换到新房浏览记录
			lvRecords.setAdapter(null);
			browseType = 0;
			setCursor(vNewHouse);
			initNewHouseRecordData();
			break;
		case R.id.txt_second_house:
			// 切换到二手房浏览记录
			lvRecords.setAdapter(null);
			browseType = 1;
			setCursor(vSecondHouse);
			initSecondRecordData();
			break;
		case R.id.txt_rent_house:
			// 切换到租房浏览记录
			lvRecords.setAdapter(null);
			browseType = 2;
			setCursor(vRentHouse);
			initRentRecordData();
			break;
		case R.id.txt_community:
			// 切换到小区记录
			lvRecords.setAdapter(null);
			browseType = 3;
			setCursor(vCommunity);
			initCommunityRecordData();
			break;
		case R.id.btn_clear_ok:
			// 删除浏览记录记录
			onDeleteRecorde(browseType);
			break;
		// Manage mode needs local rows for the current tab and server data already parsed, because
		// onRecordManager dereferences the tab's model field.
		case R.id.txt_manager:
			// 记录管理
			if (!StringUtils.isEmpty(browseRecordList) && isRecordLoaded(browseType))
				onRecordManager(browseType);
			else {
				DialogUtils.showSynToast("没有记录");
			}
			break;
		}
	}

	/**
	 * Any value other than 0, 1 or 2 falls through to the community check.
	 */
	private boolean isRecordLoaded(int browseType) {
		if (browseType == 0) {
			return newHouseList != null;
		} else if (browseType == 1) {
			return secondHandInfo != null;
		} else if (browseType == 2) {
			return rentHouseList != null;
		}
		return communityRecordList != null;
	}

	// 记录管理
	private void onRecordManager(int browseType) {
		// Shows the delete button and manage bar, hides the tabs, then attaches a new adapter for
		// the current tab with checkboxes turned on.
		ViewUtils.visible(btnClearOK);
		ViewUtils.visible(llayManager);
		ViewUtils.gone(llayHouseType);
		isCheckBoxShowing = true;

		if (browseType == 0) {
			// 新房
			newHouseListAdapter = new NewHouseListAdapter(newHouseList.getFloorList());
			newHouseListAdapter.setCheckBoxState(true);
			lvRecords.setAdapter(newHouseListAdapter);
		} else if (browseType == 1) {
			// 二手房
			secondHandAdapter = new SecondHandAdapter(secondHandInfo.getSecondList());
			secondHandAdapter.setCheckBoxState(true);
			lvRecords.setAdapter(secondHandAdapter);
		} else if (browseType == 2) {
			// 租房
			rentHouseListAdapter = new RentHouseListAdapter(rentHouseList.getRentList());
			rentHouseListAdapter.setCheckBoxState(true);
			lvRecords.setAdapter(rentHouseListAdapter);
		} else if (browseType == 3) {
			// 小区
			communityRecordAdapter = new CommunityRecordAdapter(communityRecordList);
			communityRecordAdapter.setCheckBoxState(true);
			lvRecords.setAdapter(communityRecordAdapter);
		}
	}

	// 全选
	private void onSelectAll(int houseType) {
		// After selecting all, deleteIds points at the adapter's list, so later taps in
		// onItemClick add to and remove from that same list.
		if (houseType == 0) {
			newHouseListAdapter.onSelectAll();
			deleteIds = newHouseListAdapter.getDeleteIds();
		} else if (houseType == 1) {
			secondHandAdapter.onSelectAll();
			deleteIds = secondHandAdapter.getDeleteIds();
		} else if (houseType == 2) {
			rentHouseListAdapter.onSelectAll();
			deleteIds = rentHouseListAdapter.getDeleteIds();
		} else if (houseType == 3) {
			communityRecordAdapter.onSelectAll();
			deleteIds = communityRecordAdapter.getDeleteIds();
		}
	}

	// 清除所有选择
	private void onClearAllSelected(int houseType) {
		// Like onSelectAll, this takes over the adapter's list after clearing it.
		if (houseType == 0) {
			newHouseListAdapter.onClearSelectAll();
			deleteIds = newHouseListAdapter.getDeleteIds();
		} else if (houseType == 1) {
			secondHandAdapter.onClearSelectAll();
			deleteIds = secondHandAdapter.getDeleteIds();
		} else if (houseType == 2) {
			rentHouseListAdapter.onClearSelectAll();
			deleteIds = rentHouseListAdapter.getDeleteIds();
		} else if (houseType == 3) {
			communityRecordAdapter.onClearSelectAll();
			deleteIds = communityRecordAdapter.getDeleteIds();
		}
	}

	// 退出管理
	private void onExitManager(int houseType) {
		// Builds a new checkbox-free adapter over the same model list for the given tab; the old
		// adapter and its checked state are discarded.
		if (houseType == 0) {
			// 新房
			newHouseListAdapter = new NewHouseListAdapter(newHouseList.getFloorList());
			newHouseListAdapter.setCheckBoxState(false);
			lvRecords.setAdapter(newHouseListAdapter);
		}

		if (houseType == 1) {
			// 二手房
			secondHandAdapter = new SecondHandAdapter(secondHandInfo.getSecondList());
			secondHandAdapter.setCheckBoxState(false);
			lvRecords.setAdapter(secondHandAdapter);
		} else if (houseType == 2) {
			// 租房
			rentHouseListAdapter = new RentHouseListAdapter(rentHouseList.getRentList());
			rentHouseListAdapter.setCheckBoxState(false);
			lvRecords.setAdapter(rentHouseListAdapter);
		} else if (houseType == 3) {
			// 小区
			communityRecordAdapter = new CommunityRecordAdapter(communityRecordList);
			communityRecordAdapter.setCheckBoxState(false);
			lvRecords.setAdapter(communityRecordAdapter);
		}
	}

	// 删除浏览记录
	private void onDeleteRecorde(int houseType) {
		// Nothing is deleted and a prompt is shown when no item has been selected.
		if (!StringUtils.isEmpty(deleteIds)) {
			if (houseType == 0) {
				// 新房
				for (int i = 0; i < deleteIds.size(); i++) {
					// The cast matches the tab, because entries come from that tab's model list,
					// either through onItemClick or the adapter's getDeleteIds.
					FloorInfo mFloorInfo = (FloorInfo) deleteIds.get(i).get(
							"houseInfo");
					boolean result = DBUtils.delete(BrowseRecord.class,
							"issueId", mFloorInfo.getIssueId());
					// A row leaves the adapter only when its database delete returned true, so the
					// list keeps items that are still stored locally.
					if (result) {
						newHouseListAdapter.remove(mFloorInfo);
					}
				}
				newHouseListAdapter.onClearSelectAll();
			} else if (houseType == 1) {
				// 二手房
				for (int i = 0; i < deleteIds.size(); i++) {
					SRInfo mSRinfo = (SRInfo) deleteIds.get(i).get("houseInfo");
					boolean result = DBUtils.delete(BrowseRecord.class,
							"saleId", mSRinfo.getSaleId());
					if (result) {
						secondHandAdapter.remove(mSRinfo);
					}
				}
				secondHandAdapter.onClearSelectAll();
			} else if (houseType == 2) {
				// 租房
				for (int i = 0; i < deleteIds.size(); i++) {
					// Rent entries are SRInfo like second-hand ones but are deleted by leaseId
					// instead of saleId.
					SRInfo mSRinfo = (SRInfo) deleteIds.get(i).get("houseInfo");
					boolean result = DBUtils.delete(BrowseRecord.class,
							"leaseId", mSRinfo.getLeaseId());
					if (result) {
						rentHouseListAdapter.remove(mSRinfo);
					}
				}
				rentHouseListAdapter.onClearSelectAll();
			} else if (houseType == 3) {
				// 小区
				for (int i = 0; i < deleteIds.size(); i++) {
					CommunityRecord mCommunityRecord = (CommunityRecord) deleteIds
							.get(i).get("houseInfo");
					boolean result = DBUtils.delete(BrowseRecord.class,
							"floorId", Integer.parseInt(mCommunityRecord.getFloorId()));
					if (result) {
						communityRecordAdapter.remove(mCommunityRecord);
					}
				}
				communityRecordAdapter.onClearSelectAll();
			}

			// Clearing here, after each tab's onClearSelectAll has reset the checkboxes, leaves
			// the next delete starting from an empty selection.
			deleteIds.clear();
			String toastMessage = "删除完成";
			if (deleteFaileNum != 0) {
				toastMessage += ",失败了" + deleteFaileNum + "个";
			}
			DialogUtils.showSynToast(toastMessage);
		} else {
			DialogUtils.showSynToast("您还没有选择");
		}
	}

	// ListView item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Outside manage mode a tap opens the detail screen for that row.
		if (!isCheckBoxShowing) {
			Bundle mBundle = new Bundle();
			if (browseType == 0) {
				// position indexes the model list directly; this works because the adapter was
				// built over that same list.
				FloorInfo mFloorInfo = newHouseList.getFloorList().get(
						position);
				mBundle.putInt("issueId", mFloorInfo.getIssueId());
				mBundle.putSerializable("NewHouseInfo", mFloorInfo);
				startActivity(NewHouseDetailActivity.class, mBundle);
			} else if (browseType == 1) {
				SRInfo mSRInfo = secondHandInfo.getSecondList().get(position);
				mBundle.putString("saleId", String.valueOf(mSRInfo.getSaleId()));
				mBundle.putSerializable("SRInfo", mSRInfo);
				startActivity(SecondHouseDetailActivity.class, mBundle);
			} else if (browseType == 2) {
				SRInfo mSRInfo = rentHouseList.getRentList().get(position);
				mBundle.putString("leaseId", String.valueOf(mSRInfo.getLeaseId()));
				mBundle.putSerializable("SRInfo", mSRInfo);
				startActivity(RentHouseDetailActivity.class, mBundle);
			} else if (browseType == 3) {
				// Only floorId is passed for communities; the other tabs also pass the whole model
				// object.
				mBundle.putString("floorId", String.valueOf(communityRecordList.get(position).getFloorId()));
				startActivity(CommunityDetailActivity.class, mBundle);
			}
		} else {
			if (browseType == 0) {
				// In manage mode a tap toggles the row's checked flag and keeps deleteIds in step
				// with it.
				checkBoxCheckedState = newHouseListAdapter.getCheckBoxCheckedState();
				// SparseBooleanArray.get returns false for keys never put, so a row not yet
				// touched counts as unchecked and its first tap selects it.
				if (!checkBoxCheckedState.get(position)) {
					checkBoxCheckedState.put(position, true);
					newHouseListAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
					deleteIdsMap = new HashMap<String, Object>();
					deleteIdsMap.put("houseInfo", newHouseList.getFloorList().get(position));
					deleteIds.add(deleteIdsMap);
				} else {
					checkBoxCheckedState.put(position, false);
					newHouseListAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
					// Deselecting removes the entries whose issueId equals the tapped row's,
					// matching by id rather than by object.
					for (int i = 0; i < deleteIds.size(); i++) {
						FloorInfo mFloorInfo = (FloorInfo) deleteIds.get(i).get("houseInfo");
						if (mFloorInfo.getIssueId() == newHouseList.getFloorList().get(position).getIssueId()) {
							deleteIds.remove(i);
						}
					}
				}
				// Redraws the rows so the checkbox reflects the flag just stored.
				newHouseListAdapter.notifyDataSetChanged();
			} else if (browseType == 1) {
				checkBoxCheckedState = secondHandAdapter.getCheckBoxCheckedState();
				if (!checkBoxCheckedState.get(position)) {
					checkBoxCheckedState.put(position, true);
					secondHandAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
					deleteIdsMap = new HashMap<String, Object>();
					deleteIdsMap.put("houseInfo", secondHandInfo.getSecondList().get(position));
					deleteIds.add(deleteIdsMap);
				} else {
					checkBoxCheckedState.put(position, false);
					secondHandAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
					for (int i = 0; i < deleteIds.size(); i++) {
						SRInfo mSRInfo = (SRInfo) deleteIds.get(i).get("houseInfo");
						// Second-hand selections are matched by saleId.
						if (mSRInfo.getSaleId() == secondHandInfo.getSecondList().get(position).getSaleId()) {
							deleteIds.remove(i);
						}
					}
				}
				secondHandAdapter.notifyDataSetChanged();
			} else if (browseType == 2) {
				checkBoxCheckedState = rentHouseListAdapter.getCheckBoxCheckedState();
				if (!checkBoxCheckedState.get(position)) {
					checkBoxCheckedState.put(position, true);
					rentHouseListAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
					deleteIdsMap = new HashMap<String, Object>();
					deleteIdsMap.put("houseInfo", rentHouseList.getRentList().get(position));
					deleteIds.add(deleteIdsMap);
				} else {
					checkBoxCheckedState.put(position, false);
					rentHouseListAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
					for (int i = 0; i < deleteIds.size(); i++) {
						SRInfo mSRInfo = (SRInfo) deleteIds.get(i).get("houseInfo");
						// Rent selections are matched by leaseId.
						if (mSRInfo.getLeaseId() == rentHouseList.getRentList().get(position).getLeaseId()) {
							deleteIds.remove(i);
						}
					}
				}
				rentHouseListAdapter.notifyDataSetChanged();
			} else if (browseType == 3) {
				checkBoxCheckedState = communityRecordAdapter.getCheckBoxCheckedState();
				if (!checkBoxCheckedState.get(position)) {
					checkBoxCheckedState.put(position, true);
					communityRecordAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
					deleteIdsMap = new HashMap<String, Object>();
					deleteIdsMap.put("houseInfo", communityRecordList.get(position));
					deleteIds.add(deleteIdsMap);
				} else {
					checkBoxCheckedState.put(position, false);
					communityRecordAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
					for (int i = 0; i < deleteIds.size(); i++) {
						CommunityRecord mCommunityRecord = (CommunityRecord) deleteIds.get(i).get("houseInfo");
						// Community selections are matched by floorId.
						if (mCommunityRecord.getFloorId() == communityRecordList.get(position).getFloorId()) {
							deleteIds.remove(i);
						}
					}
				}
				communityRecordAdapter.notifyDataSetChanged();
			}
		}
	}

	// 同步新房浏览记录
	private void onSyncNewHouseBrowseRecord(StringBuilder ids) {
		// Besides the ids, the new-house request sends siteId, a favor flag of 1 and the stored
		// coordinates.
		DialogUtils.showProgressDialog();
		Map<String, Object> newHouseMap = new HashMap<String, Object>();
		newHouseMap.put("siteId", siteId);
		newHouseMap.put("favor", 1);
		newHouseMap.put("ids", ids);
		newHouseMap.put("longitude", mapX);
		newHouseMap.put("latitude", mapY);
		AsyncHttpRequest.post("newhouse/favor.do",
				newHouseMap, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						DialogUtils.showSynToast("获取数据失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseParser mBaseParser = JsonUtils
								.fromJson(responseInfo.result, BaseParser.class);
						// The reply is a BaseParser wrapper; only ret == 1 is treated as success,
						// and its data payload is parsed again into the tab's model type.
						if (mBaseParser != null) {
							if (mBaseParser.getRet() == 1) {
								newHouseList = JsonUtils.fromJson(
										mBaseParser.getData(),
										NewHouseList.class);
								newHouseListAdapter = new NewHouseListAdapter(
										newHouseList.getFloorList());
							} else {
								DialogUtils.showSynToast(mBaseParser.getMsg());
							}
						} else {
							DialogUtils.showSynToast("获取数据失败");
						}
						// Runs on every reply. When ret is not 1 or parsing fails, the field still
						// holds whatever adapter an earlier load built, possibly null, and that is
						// what gets attached.
						lvRecords.setAdapter(newHouseListAdapter);
						DialogUtils.closeDialog();
					}
				});
	}

	// 同步二手房浏览记录
	private void onSyncSecondHouseBrowseRecord(StringBuilder ids) {
		DialogUtils.showProgressDialog();
		Map<String, Object> secondHouseMap = new HashMap<String, Object>();
		secondHouseMap.put("siteId", siteId);
		// This endpoint takes the joined ids under the key "sales".
		secondHouseMap.put("sales", ids);
		AsyncHttpRequest.post("second/listHistory.do",
				secondHouseMap, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						DialogUtils.showSynToast("获取数据失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseParser mBaseParser = JsonUtils
								.fromJson(responseInfo.result, BaseParser.class);
						if (mBaseParser != null) {
							if (mBaseParser.getRet() == 1) {
								secondHandInfo = JsonUtils.fromJson(
										mBaseParser.getData(),
										SecondHandInfo.class);
								// The adapter is rebuilt when the server returns at least one
								// listing, and cleared otherwise.
								if (!StringUtils.isEmpty(secondHandInfo.getSecondList())) {
									secondHandAdapter = new SecondHandAdapter(secondHandInfo.getSecondList());
								} else {
									secondHandAdapter = null;
									// 服务器已无这些房源，删除本地记录
									String[] deleteIds = ids.toString().split(",");
									// The local deleteIds array shadows the field of the same
									// name. ids is the parameter captured when the request was
									// sent, so "5,9" deletes saleId 5 and 9 even if the field has
									// since been reassigned.
									for (int i = 0; i < deleteIds.length; i++) {
										DBUtils.delete(BrowseRecord.class, "saleId", 
												Integer.parseInt(deleteIds[i]));
									}
								}
							} else {
								DialogUtils.showSynToast(mBaseParser.getMsg());
							}
						} else {
							DialogUtils.showSynToast("获取数据失败");
						}
						// A null adapter here leaves the list empty.
						lvRecords.setAdapter(secondHandAdapter);
						DialogUtils.closeDialog();
					}
				});
	
	}
	// 同步租房浏览记录
		private void onSyncRentHouseBrowseRecord(StringBuilder ids) {
			DialogUtils.showProgressDialog();
			Map<String, Object> rentHouseMap = new HashMap<String, Object>();
			rentHouseMap.put("siteId", siteId);
			// Rentals send the joined ids under the key "leases".
			rentHouseMap.put("leases", ids);
			AsyncHttpRequest.post("rent/listHistory.do",
					rentHouseMap, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String message) {
							DialogUtils.showSynToast("获取数据失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							BaseParser mBaseParser = JsonUtils
									.fromJson(responseInfo.result, BaseParser.class);
							if (mBaseParser != null) {
								if (mBaseParser.getRet() == 1) {
									rentHouseList = JsonUtils.fromJson(
											mBaseParser.getData(),
											RentHouseList.class);
									if (!StringUtils.isEmpty(rentHouseList.getRentList())) {
										rentHouseListAdapter = new RentHouseListAdapter(rentHouseList.getRentList());
									} else {
										rentHouseListAdapter = null;
										// 服务器已无这些房源，删除本地记录
										String[] deleteIds = ids.toString().split(",");
										for (int i = 0; i < deleteIds.length; i++) {
											DBUtils.delete(BrowseRecord.class, "leaseId", 
													Integer.parseInt(deleteIds[i]));
										}
									}
								} else {
									DialogUtils.showSynToast(mBaseParser.getMsg());
								}
							} else {
								DialogUtils.showSynToast("获取数据失败");
							}
							// Attaches the rent adapter, which is null when the server returned no
							// listings.
							lvRecords.setAdapter(rentHouseListAdapter);
							DialogUtils.closeDialog();
						}
					});
		
		}
		// 同步小区浏览记录
				private void onSyncCommunityBrowseRecord(StringBuilder ids) {
					DialogUtils.showProgressDialog();
					Map<String, Object> rentHouseMap = new HashMap<String, Object>();
					rentHouseMap.put("siteId", siteId);
					// Communities send the joined ids under the key "floors".
					rentHouseMap.put("floors", ids);
					AsyncHttpRequest.post("community/listHistory.do",
							rentHouseMap, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error, String message) {
									DialogUtils.showSynToast("获取数据失败");
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									BaseParser mBaseParser = JsonUtils
											.fromJson(responseInfo.result, BaseParser.class);
									if (mBaseParser != null) {
										if (mBaseParser.getRet() == 1) {
											// Unlike the other tabs, the data payload is parsed
											// straight into a list, and an empty list still gets
											// an adapter with no local cleanup.
											communityRecordList = JsonUtils.getList(
													mBaseParser.getData(),
													CommunityRecord.class);
											communityRecordAdapter = new CommunityRecordAdapter(communityRecordList);
										} else {
											DialogUtils.showSynToast(mBaseParser.getMsg());
										}
									} else {
										DialogUtils.showSynToast("获取数据失败");
									}
									// Attaches the community adapter kept from this or an earlier
									// reply.
									lvRecords.setAdapter(communityRecordAdapter);
									DialogUtils.closeDialog();
								}
							});
				
				}

	@Override
	public void onBackPressed() {
		// While manage mode is on, back performs the same exit steps as the manage bar's back
		// button instead of closing the screen.
		if (isCheckBoxShowing) {
			if (!StringUtils.isEmpty(deleteIds))
				deleteIds.clear();
			ViewUtils.gone(btnClearOK);
			ViewUtils.gone(llayManager);
			ViewUtils.visible(llayHouseType);
			isCheckBoxShowing = false;
			onExitManager(browseType);
		} else {
			// Outside manage mode back keeps its normal behaviour and leaves the screen.
			super.onBackPressed();
		}
	}
}
