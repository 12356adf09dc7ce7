/*
 * Shows the user's saved listings in four tabs (new houses, second-hand sales, rentals and
 * communities) and lets the user delete chosen ones. For the active tab, the saved ids are read
 * from the local database, joined into a comma-separated string and posted to a server endpoint.
 * The parsed reply fills a model field and an adapter, which is set on the one shared ListView.
 * The integer browseType picks the tab, and most handlers branch on it, so the model, adapter and
 * delete column used must all match it. A manager mode shows checkboxes, gathers tapped items into
 * deleteIds, then removes them from the database and the adapter together.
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
import com.ixvebex.app.bean.CollectRecord;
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
import app.util.LogUtils;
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
 * 收藏
 */
public class CollectRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Read from shared preferences in onCreate. It filters the database query and is sent as
     * "siteId" with every list request.
     */
    private String siteId = null;
    /**
     * Longitude and latitude read in onCreate. Only the new-house request sends them.
     */
    private float mapX, mapY;

    private TextView txtTitle;

    /**
     * Underline views under the four tab labels. setCursor paints exactly one of them green.
     */
    private View vNewHouse;
    private View vSecondHouse;
    private View vRentHouse;
    private View vCommunity;

    /**
     * The single list shared by all four tabs. Its adapter is swapped whenever the tab or the mode
     * changes.
     */
    private ListView lvRecords;

    /**
     * Shown in manager mode, while llayHouseType (the tab bar) and btnClearOK swap visibility with
     * it.
     */
    private LinearLayout llayManager;
    private LinearLayout llayHouseType;
    private Button btnClearOK;

    /**
     * Comma-joined ids from the latest database read. It is rebuilt from scratch by each init
     * method.
     */
    private StringBuilder ids = null;

    /**
     * 0 = new house, 1 = second-hand, 2 = rent, 3 = community. It starts at 0, so the first load
     * from onCreate is new houses.
     */
    private int browseType = 0;

    /**
     * Each entry is a map with the single key "houseInfo" holding the selected model object. Taps
     * in manager mode add and remove entries, while select-all and clear-all replace the whole
     * list with the adapter's own.
     */
    private List<HashMap<String, Object>> deleteIds = null;
    private HashMap<String, Object> deleteIdsMap = null;
    /**
     * True while in manager mode. onItemClick uses it to choose between opening a detail screen
     * and toggling a checkbox, and onBackPressed uses it to choose between leaving manager mode
     * and closing the screen.
     */
    private boolean isCheckBoxShowing = false;
    /**
     * The completion toast in onDeleteRecorde appends a failure count only when this is nonzero.
     */
    private int deleteFaileNum = 0;

    /**
     * Maps list position to checked state. Each manager-mode tap fetches it from the current
     * adapter, edits it and hands it back.
     */
    SparseBooleanArray checkBoxCheckedState = new SparseBooleanArray();

    /**
     * Rows from the last database read for the current tab. The manager button requires this list
     * to be non-empty.
     */
    private List<DbModel> mListBrowseRecord = null;

    // new house
    private NewHouseList mNewHouseList = null;
    /**
     * Adapter for the new-house tab. It is rebuilt from mNewHouseList whenever checkbox mode is
     * turned on or off.
     */
    private NewHouseListAdapter mNewHouseListAdapter = null;

    // second house
    private SecondHandInfo mSecondHandInfo = null;
    /**
     * Adapter for the second-hand tab. It is set to null when the server reports that none of the
     * saved sales remain.
     */
    private SecondHandAdapter mSecondHandAdapter = null;

    // rent house
    private RentHouseList mRentHouseList = null;
    /**
     * Adapter for the rent tab. It is set to null when the server returns an empty rental list.
     */
    private RentHouseListAdapter mRentHouseListAdapter = null;

    // community
    private List<CommunityRecord> mListCommunityRecord = null;
    /**
     * Adapter for the community tab. It wraps mListCommunityRecord directly.
     */
    private CommunityRecordAdapter mCommunityRecordAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_records);
        setPageId(31);
        siteId = SharedPreferencesUtils.getString("site_id");
        mapX = SharedPreferencesUtils.getFloat("current_longitude");
        mapY = SharedPreferencesUtils.getFloat("current_latitude");
        // Must exist before any manager-mode tap, because onItemClick adds to it without a null
        // check.
        deleteIds = new ArrayList<HashMap<String, Object>>();
        collectRecordInit();
        // Loads the tab that matches the initial browseType of 0.
        initNewHouseRecordData();
    }

    /**
     * Looks up the views kept in fields. It must run before any load, because the request
     * callbacks call setAdapter on lvRecords.
     */
    private void collectRecordInit() {
        txtTitle = (TextView) ViewUtils.getView(R.id.txt_title);
        txtTitle.setText("收藏记录");
        vNewHouse = (View) ViewUtils.getView(R.id.v_new_house);
        vSecondHouse = (View) ViewUtils.getView(R.id.v_second_house);
        vRentHouse = (View) ViewUtils.getView(R.id.v_rent_house);
        vCommunity = (View) ViewUtils.getView(R.id.v_community);
        lvRecords = (ListView) ViewUtils.getView(R.id.lv_records);
        llayManager = (LinearLayout) ViewUtils.getView(R.id.llay_manager);
        llayHouseType = (LinearLayout) ViewUtils.getView(R.id.llay_house_type);
        btnClearOK = (Button) ViewUtils.getView(R.id.btn_clear_ok);
        // Routes row taps to onItemClick, which serves both normal mode and manager mode.
        lvRecords.setOnItemClickListener(this);

    }

    /**
     * Resets all four underlines to white before painting the given one green, so only one tab is
     * highlighted at a time.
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
            // Leaves manager mode: drops the selection, restores the tab bar and rebuilds the
            // adapter without checkboxes.
            case R.id.btn_manager_back:
                if (!StringUtils.isEmpty(deleteIds)) {
                    deleteIds.clear();
                }
                ViewUtils.gone(btnClearOK);
                ViewUtils.gone(llayManager);
                ViewUtils.visible(llayHouseType);
                isCheckBoxShowing = false;
                onExitManager(browseType);
                break;
            case R.id.btn_select_all:
                onSelectAll(browseType);
                break;
            case R.id.btn_clear_allSelected:
                onClearAllSelected(browseType);
                break;
            case R.id.txt_new_house:
                // Clears the list before the new tab loads. Otherwise the old tab's rows would
                // stay visible and tappable under the new browseType while the request runs.
                lvRecords.setAdapter(null);
                // Set before the load starts, so that item taps and manager actions made
                // afterwards all act on the new tab.
                browseType = 0;
                setCursor(vNewHouse);
                initNewHouseRecordData();
                break;
            case R.id.txt_second_house:
                lvRecords.setAdapter(null);
                browseType = 1;
                setCursor(vSecondHouse);
                initSecondRecordData();
                break;
            case R.id.txt_rent_house:
                lvRecords.setAdapter(null);
                browseType = 2;
                setCursor(vRentHouse);
                initRentRecordData();
                break;
            case R.id.txt_community:
                lvRecords.setAdapter(null);
                browseType = 3;
                setCursor(vCommunity);
                initCommunityRecordData();
                break;
            case R.id.btn_clear_ok:
                onDeleteRecorde(browseType);
                break;
            case R.id.txt_manager:
                // Manager mode needs stored rows and a loaded model, because onRecordManager
                // builds its adapter from that model. For example, on the rent tab with saved ids
                // whose request failed, mRentHouseList is still null, so the toast is shown
                // instead.
                if (!StringUtils.isEmpty(mListBrowseRecord) && isRecordLoaded(browseType)) {
                    onRecordManager(browseType);
                } else {
                    DialogUtils.showSynToast("没有记录");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any value other than 0, 1 or 2 falls through to the community check.
     */
    private boolean isRecordLoaded(int browseType) {
        if (browseType == 0) {
            return mNewHouseList != null;
        } else if (browseType == 1) {
            return mSecondHandInfo != null;
        } else if (browseType == 2) {
            return mRentHouseList != null;
        }
        return mListCommunityRecord != null;
    }

    /**
     * Builds a fresh adapter with checkboxes from the current model, so the selection always
     * starts empty on entering manager mode.
     */
    private void onRecordManager(int browseType) {
        ViewUtils.visible(btnClearOK);
        ViewUtils.visible(llayManager);
        ViewUtils.gone(llayHouseType);
        isCheckBoxShowing = true;
        if (browseType == 0) {
            mNewHouseListAdapter = new NewHouseListAdapter(mNewHouseList.getFloorList());
            mNewHouseListAdapter.setCheckBoxState(true);
            lvRecords.setAdapter(mNewHouseListAdapter);
        } else if (browseType == 1) {
            mSecondHandAdapter = new SecondHandAdapter(mSecondHandInfo.getSecondList());
            mSecondHandAdapter.setCheckBoxState(true);
            lvRecords.setAdapter(mSecondHandAdapter);
        } else if (browseType == 2) {
            mRentHouseListAdapter = new RentHouseListAdapter(mRentHouseList.getRentList());
            mRentHouseListAdapter.setCheckBoxState(true);
            lvRecords.setAdapter(mRentHouseListAdapter);
        } else if (browseType == 3) {
            mCommunityRecordAdapter = new CommunityRecordAdapter(mListCommunityRecord);
            mCommunityRecordAdapter.setCheckBoxState(true);
            lvRecords.setAdapter(mCommunityRecordAdapter);
        }
    }

    /**
     * After the adapter marks every row, deleteIds takes whatever list getDeleteIds returns. Later
     * taps in onItemClick then edit that list.
     */
    private void onSelectAll(int houseType) {
        if (houseType == 0) {
            mNewHouseListAdapter.onSelectAll();
            deleteIds = mNewHouseListAdapter.getDeleteIds();
        } else if (houseType == 1) {
            mSecondHandAdapter.onSelectAll();
            deleteIds = mSecondHandAdapter.getDeleteIds();
        } else if (houseType == 2) {
            mRentHouseListAdapter.onSelectAll();
            deleteIds = mRentHouseListAdapter.getDeleteIds();
        } else if (houseType == 3) {
            mCommunityRecordAdapter.onSelectAll();
            deleteIds = mCommunityRecordAdapter.getDeleteIds();
        }
    }

    /**
     * Same as onSelectAll, except the adapter unmarks every row and deleteIds is reset from the
     * adapter again.
     */
    private void onClearAllSelected(int houseType) {
        if (houseType == 0) {
            mNewHouseListAdapter.onClearSelectAll();
            deleteIds = mNewHouseListAdapter.getDeleteIds();
        } else if (houseType == 1) {
            mSecondHandAdapter.onClearSelectAll();
            deleteIds = mSecondHandAdapter.getDeleteIds();
        } else if (houseType == 2) {
            mRentHouseListAdapter.onClearSelectAll();
            deleteIds = mRentHouseListAdapter.getDeleteIds();
        } else if (houseType == 3) {
            mCommunityRecordAdapter.onClearSelectAll();
            deleteIds = mCommunityRecordAdapter.getDeleteIds();
        }
    }

    /**
     * Rebuilds the tab's adapter from its model with checkboxes off. This discards all checked
     * states together with the old adapter.
     */
    private void onExitManager(int houseType) {
        if (houseType == 0) {
            mNewHouseListAdapter = new NewHouseListAdapter(mNewHouseList.getFloorList());
            mNewHouseListAdapter.setCheckBoxState(false);
            lvRecords.setAdapter(mNewHouseListAdapter);
        }
        if (houseType == 1) {
            mSecondHandAdapter = new SecondHandAdapter(mSecondHandInfo.getSecondList());
            mSecondHandAdapter.setCheckBoxState(false);
            lvRecords.setAdapter(mSecondHandAdapter);
        } else if (houseType == 2) {
            mRentHouseListAdapter = new RentHouseListAdapter(mRentHouseList.getRentList());
            mRentHouseListAdapter.setCheckBoxState(false);
            lvRecords.setAdapter(mRentHouseListAdapter);
        } else if (houseType == 3) {
            mCommunityRecordAdapter = new CommunityRecordAdapter(mListCommunityRecord);
            mCommunityRecordAdapter.setCheckBoxState(false);
            lvRecords.setAdapter(mCommunityRecordAdapter);
        }
    }

    /**
     * Deletes each selected item's database row, using the id column that matches the tab:
     * issueId, saleId, leaseId or floorId. An item is removed from the adapter only when its
     * database delete returns true, which keeps the visible list in step with storage.
     */
    private void onDeleteRecorde(int houseType) {
        if (!StringUtils.isEmpty(deleteIds)) {
            if (houseType == 0) {
                for (int i = 0; i < deleteIds.size(); i++) {
                    FloorInfo mFloorInfo = (FloorInfo) deleteIds.get(i).get("houseInfo");
                    if (DBUtils.delete(CollectRecord.class, "issueId", mFloorInfo.getIssueId())) {
                        mNewHouseListAdapter.remove(mFloorInfo);
                    }
                }
                // Unmarks every row after the loop, so positions that shifted because of removals
                // are not left checked.
                mNewHouseListAdapter.onClearSelectAll();
            } else if (houseType == 1) {
                for (int i = 0; i < deleteIds.size(); i++) {
                    SRInfo mSRinfo = (SRInfo) deleteIds.get(i).get("houseInfo");
                    if (DBUtils.delete(CollectRecord.class, "saleId", mSRinfo.getSaleId())) {
                        mSecondHandAdapter.remove(mSRinfo);
                    }
                }
                mSecondHandAdapter.onClearSelectAll();
            } else if (houseType == 2) {
                for (int i = 0; i < deleteIds.size(); i++) {
                    SRInfo mSRinfo = (SRInfo) deleteIds.get(i).get("houseInfo");
                    if (DBUtils.delete(CollectRecord.class, "leaseId", mSRinfo.getLeaseId())) {
                        mRentHouseListAdapter.remove(mSRinfo);
                    }
                }
                mRentHouseListAdapter.onClearSelectAll();
            } else if (houseType == 3) {
                for (int i = 0; i < deleteIds.size(); i++) {
                    CommunityRecord mCommunityRecord = (CommunityRecord) deleteIds.get(i).get("houseInfo");
                    // A community record holds its floorId as text, which is parsed to int for the
                    // query. A non-numeric id throws NumberFormatException here.
                    if (DBUtils.delete(CollectRecord.class, "floorId", Integer.parseInt(mCommunityRecord.getFloorId()))) {
                        mCommunityRecordAdapter.remove(mCommunityRecord);
                    }
                }
                mCommunityRecordAdapter.onClearSelectAll();
            }
            // Emptying the list means that pressing the button again without new taps shows the
            // "nothing selected" toast.
            deleteIds.clear();
            String toastMessage = "删除完成";
            // For example, a nonzero count of 2 extends the toast text with ",失败了2个".
            if (deleteFaileNum != 0) {
                toastMessage += ",失败了" + deleteFaileNum + "个";
            }
            DialogUtils.showSynToast(toastMessage);
        } else {
            DialogUtils.showSynToast("您还没有选择");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isCheckBoxShowing) {
            Bundle mBundle = new Bundle();
            // New houses pass issueId as an int plus the whole FloorInfo. The second-hand and rent
            // branches pass their id as a String plus the SRInfo.
            if (browseType == 0) {
                FloorInfo mFloorInfo = mNewHouseList.getFloorList().get(position);
                mBundle.putInt("issueId", mFloorInfo.getIssueId());
                mBundle.putSerializable("NewHouseInfo", mFloorInfo);
                startActivity(NewHouseDetailActivity.class, mBundle);
            } else if (browseType == 1) {
                SRInfo mSRInfo = mSecondHandInfo.getSecondList().get(position);
                mBundle.putString("saleId", String.valueOf(mSRInfo.getSaleId()));
                mBundle.putSerializable("SRInfo", mSRInfo);
                startActivity(SecondHouseDetailActivity.class, mBundle);
            } else if (browseType == 2) {
                SRInfo mSRInfo = mRentHouseList.getRentList().get(position);
                mBundle.putString("leaseId", String.valueOf(mSRInfo.getLeaseId()));
                mBundle.putSerializable("SRInfo", mSRInfo);
                startActivity(RentHouseDetailActivity.class, mBundle);
            } else if (browseType == 3) {
                // Communities pass only the floorId as a String, with no model object.
                mBundle.putString("floorId", String.valueOf(mListCommunityRecord.get(position).getFloorId()));
                startActivity(CommunityDetailActivity.class, mBundle);
            }
        } else {
            if (browseType == 0) {
                // SparseBooleanArray.get returns false for a position that was never stored, so
                // the first tap on any row counts as checking it.
                checkBoxCheckedState = mNewHouseListAdapter.getCheckBoxCheckedState();
                if (!checkBoxCheckedState.get(position)) {
                    checkBoxCheckedState.put(position, true);
                    mNewHouseListAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
                    // A new map is made for each selection, so every deleteIds entry holds its own
                    // "houseInfo". For example, tapping position 2 twice first appends the item at
                    // position 2, then removes the entry with the matching issueId, leaving
                    // deleteIds as it was before.
                    deleteIdsMap = new HashMap<String, Object>();
                    deleteIdsMap.put("houseInfo", mNewHouseList.getFloorList().get(position));
                    deleteIds.add(deleteIdsMap);
                } else {
                    checkBoxCheckedState.put(position, false);
                    mNewHouseListAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
                    // Matches entries by issueId rather than by position, because positions in
                    // deleteIds and in the list are unrelated.
                    for (int i = 0; i < deleteIds.size(); i++) {
                        FloorInfo mFloorInfo = (FloorInfo) deleteIds.get(i).get("houseInfo");
                        if (mFloorInfo.getIssueId() == mNewHouseList.getFloorList().get(position).getIssueId()) {
                            deleteIds.remove(i);
                        }
                    }
                }
                // Redraws the rows so the changed checkbox state shows.
                mNewHouseListAdapter.notifyDataSetChanged();
            } else if (browseType == 1) {
                // Same toggle as the new-house branch, but it matches entries by saleId.
                checkBoxCheckedState = mSecondHandAdapter.getCheckBoxCheckedState();
                if (!checkBoxCheckedState.get(position)) {
                    checkBoxCheckedState.put(position, true);
                    mSecondHandAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
                    deleteIdsMap = new HashMap<String, Object>();
                    deleteIdsMap.put("houseInfo", mSecondHandInfo.getSecondList().get(position));
                    deleteIds.add(deleteIdsMap);
                } else {
                    checkBoxCheckedState.put(position, false);
                    mSecondHandAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
                    for (int i = 0; i < deleteIds.size(); i++) {
                        SRInfo mSRInfo = (SRInfo) deleteIds.get(i).get("houseInfo");
                        if (mSRInfo.getSaleId() == mSecondHandInfo.getSecondList().get(position).getSaleId()) {
                            deleteIds.remove(i);
                        }
                    }
                }
                mSecondHandAdapter.notifyDataSetChanged();
            } else if (browseType == 2) {
                // Same toggle again, but it matches entries by leaseId on the rental list.
                checkBoxCheckedState = mRentHouseListAdapter.getCheckBoxCheckedState();
                if (!checkBoxCheckedState.get(position)) {
                    checkBoxCheckedState.put(position, true);
                    mRentHouseListAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
                    deleteIdsMap = new HashMap<String, Object>();
                    deleteIdsMap.put("houseInfo", mRentHouseList.getRentList().get(position));
                    deleteIds.add(deleteIdsMap);
                } else {
                    checkBoxCheckedState.put(position, false);
                    mRentHouseListAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
                    for (int i = 0; i < deleteIds.size(); i++) {
                        SRInfo mSRInfo = (SRInfo) deleteIds.get(i).get("houseInfo");
                        if (mSRInfo.getLeaseId() == mRentHouseList.getRentList().get(position).getLeaseId()) {
                            deleteIds.remove(i);
                        }
                    }
                }
                mRentHouseListAdapter.notifyDataSetChanged();
            } else if (browseType == 3) {
                // Same toggle for communities, comparing the values returned by getFloorId.
                checkBoxCheckedState = mCommunityRecordAdapter.getCheckBoxCheckedState();
                if (!checkBoxCheckedState.get(position)) {
                    checkBoxCheckedState.put(position, true);
                    mCommunityRecordAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
                    deleteIdsMap = new HashMap<String, Object>();
                    deleteIdsMap.put("houseInfo", mListCommunityRecord.get(position));
                    deleteIds.add(deleteIdsMap);
                } else {
                    checkBoxCheckedState.put(position, false);
                    mCommunityRecordAdapter.setCheckBoxCheckedState(checkBoxCheckedState);
                    for (int i = 0; i < deleteIds.size(); i++) {
                        CommunityRecord mCommunityRecord = (CommunityRecord) deleteIds.get(i).get("houseInfo");
                        if (mCommunityRecord.getFloorId() == mListCommunityRecord.get(position).getFloorId()) {
                            deleteIds.remove(i);
                        }
                    }
                }
                mCommunityRecordAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the saved new-house rows for this site and joins their issueId values. The comma goes
     * only between items, so rows 12, 15 and 40 become "12,15,40". With no rows, no request is
     * sent and the list keeps the null adapter that callers set beforehand.
     */
    private void initNewHouseRecordData() {
        mListBrowseRecord = DBUtils.getCollectRecord(siteId, "issueId");
        ids = new StringBuilder();
        if (!StringUtils.isEmpty(mListBrowseRecord)) {
            for (int i = 0; i < mListBrowseRecord.size(); i++) {
                ids.append(mListBrowseRecord.get(i).getString("issueId"));
                if (i < mListBrowseRecord.size() - 1) {
                    ids.append(",");
                }
            }
            onSyncNewHouseBrowseRecord(ids);
        } else {
            DialogUtils.showSynToast("没有记录");
        }
    }

    /**
     * Same as the new-house version, but it reads the saleId column and sends the result to the
     * second-hand request.
     */
    private void initSecondRecordData() {
        mListBrowseRecord = DBUtils.getCollectRecord(siteId, "saleId");
        ids = new StringBuilder();
        if (!StringUtils.isEmpty(mListBrowseRecord)) {
            for (int i = 0; i < mListBrowseRecord.size(); i++) {
                ids.append(mListBrowseRecord.get(i).getString("saleId"));
                if (i < mListBrowseRecord.size() - 1) {
                    ids.append(",");
                }
            }
            onSyncSecondHouseBrowseRecord(ids);
        } else {
            DialogUtils.showSynToast("没有记录");
        }
    }

    /**
     * Same pattern, reading the leaseId column for the rent request.
     */
    private void initRentRecordData() {
        mListBrowseRecord = DBUtils.getCollectRecord(siteId, "leaseId");
        ids = new StringBuilder();
        if (!StringUtils.isEmpty(mListBrowseRecord)) {
            for (int i = 0; i < mListBrowseRecord.size(); i++) {
                ids.append(mListBrowseRecord.get(i).getString("leaseId"));
                if (i < mListBrowseRecord.size() - 1) {
                    ids.append(",");
                }
            }

            onSyncRentHouseBrowseRecord(ids);
        } else {
            DialogUtils.showSynToast("没有记录");
        }
    }

    /**
     * Same pattern, reading the floorId column for the community request.
     */
    private void initCommunityRecordData() {
        mListBrowseRecord = DBUtils.getCollectRecord(siteId, "floorId");
        ids = new StringBuilder();
        if (!StringUtils.isEmpty(mListBrowseRecord)) {
            for (int i = 0; i < mListBrowseRecord.size(); i++) {
                ids.append(mListBrowseRecord.get(i).getString("floorId"));
                if (i < mListBrowseRecord.size() - 1) {
                    ids.append(",");
                }
            }

            onSyncCommunityBrowseRecord(ids);
        } else {
            DialogUtils.showSynToast("没有记录");
        }
    }

    /**
     * Posts the joined ids with site and coordinates to "newhouse/favor.do" behind a progress
     * dialog. A successful reply is stored in mNewHouseList and a new adapter.
     */
    private void onSyncNewHouseBrowseRecord(StringBuilder ids) {
        DialogUtils.showProgressDialog();
        Map<String, Object> newHouseMap = new HashMap<String, Object>();
        newHouseMap.put("siteId", siteId);
        newHouseMap.put("favor", 1);
        newHouseMap.put("ids", ids);
        newHouseMap.put("longitude", mapX);
        newHouseMap.put("latitude", mapY);
        AsyncHttpRequest.post("newhouse/favor.do", newHouseMap, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                DialogUtils.showSynToast("获取数据失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Treats a null parse as a failed request, and a ret of 1 as success with the
                // payload in getData. Any other ret shows the server's own message.
                BaseParser mBaseParser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
                if (mBaseParser != null) {
                    if (mBaseParser.getRet() == 1) {
                        mNewHouseList = JsonUtils.fromJson(mBaseParser.getData(), NewHouseList.class);
                        mNewHouseListAdapter = new NewHouseListAdapter(mNewHouseList.getFloorList());
                    } else {
                        DialogUtils.showSynToast(mBaseParser.getMsg());
                    }
                } else {
                    DialogUtils.showSynToast("获取数据失败");
                }
                // Runs on every outcome. When parsing or the ret check fails, whatever adapter the
                // field already held is set again.
                lvRecords.setAdapter(mNewHouseListAdapter);
                DialogUtils.closeDialog();
            }
        });
    }

    /**
     * ids is final so the anonymous callback can split it again if the server returns no sales.
     */
    private void onSyncSecondHouseBrowseRecord(final StringBuilder ids) {
        DialogUtils.showProgressDialog();
        Map<String, Object> secondHouseMap = new HashMap<String, Object>();
        secondHouseMap.put("siteId", siteId);
        secondHouseMap.put("sales", ids);
        AsyncHttpRequest.post("second/listHistory.do", secondHouseMap, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                DialogUtils.showSynToast("获取数据失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseParser mBaseParser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
                if (mBaseParser != null) {
                    if (mBaseParser.getRet() == 1) {
                        LogUtils.e("mSecondHandInfo", mBaseParser.getData());
                        mSecondHandInfo = JsonUtils.fromJson(mBaseParser.getData(), SecondHandInfo.class);
                        // An empty list for ids that were sent means none of them still exist on
                        // the server, so every one of them is deleted locally by saleId. For
                        // example, "7,9" splits into "7" and "9", and the rows for saleId 7 and 9
                        // are deleted.
                        if (StringUtils.isEmpty(mSecondHandInfo.getSecondList())) {
                            String[] deleteIds = ids.toString().split(",");
                            for (int i = 0; i < deleteIds.length; i++) {
                                DBUtils.delete(CollectRecord.class, "saleId", Integer.parseInt(deleteIds[i]));
                            }
                            // Nulling the adapter makes the setAdapter call below leave the list
                            // empty.
                            mSecondHandAdapter = null;
                            DialogUtils.showSynToast("您收藏的房源已被发布者删除");
                        } else {
                            mSecondHandAdapter = new SecondHandAdapter(mSecondHandInfo.getSecondList());
                        }
                    } else {
                        DialogUtils.showSynToast(mBaseParser.getMsg());
                    }
                } else {
                    DialogUtils.showSynToast("获取数据失败");
                }
                // When the list came back empty, the adapter was cleared, so null is set here.
                lvRecords.setAdapter(mSecondHandAdapter);
                DialogUtils.closeDialog();
            }
        });
    }

    /**
     * Posts the joined lease ids to "rent/listHistory.do". An empty rental list purges the
     * matching local rows by leaseId, in the same way as the second-hand tab.
     */
    private void onSyncRentHouseBrowseRecord(final StringBuilder ids) {
        DialogUtils.showProgressDialog();
        Map<String, Object> rentHouseMap = new HashMap<String, Object>();
        rentHouseMap.put("siteId", siteId);
        rentHouseMap.put("leases", ids);
        AsyncHttpRequest.post("rent/listHistory.do", rentHouseMap, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                DialogUtils.showSynToast("获取数据失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseParser mBaseParser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
                if (mBaseParser != null) {
                    if (mBaseParser.getRet() == 1) {
                        mRentHouseList = JsonUtils.fromJson(mBaseParser.getData(), RentHouseList.class);
                        // Any id that is not an integer makes Integer.parseInt throw inside this
                        // callback.
                        if (StringUtils.isEmpty(mRentHouseList.getRentList())) {
                            String[] deleteIds = ids.toString().split(",");
                            for (int i = 0; i < deleteIds.length; i++) {
                                DBUtils.delete(CollectRecord.class, "leaseId", Integer.parseInt(deleteIds[i]));
                            }
                            mRentHouseListAdapter = null;
                            DialogUtils.showSynToast("您收藏的房源已被发布者删除");
                        } else {
                            mRentHouseListAdapter = new RentHouseListAdapter(mRentHouseList.getRentList());
                        }
                    } else {
                        DialogUtils.showSynToast(mBaseParser.getMsg());
                    }
                } else {
                    DialogUtils.showSynToast("获取数据失败");
                }
                lvRecords.setAdapter(mRentHouseListAdapter);
                DialogUtils.closeDialog();
            }
        });
    }

    /**
     * Posts the joined floor ids to "community/listHistory.do" and parses the payload straight
     * into a list of CommunityRecord. Unlike the sale and rent tabs, an empty reply here does not
     * delete local rows.
     */
    private void onSyncCommunityBrowseRecord(final StringBuilder ids) {
        DialogUtils.showProgressDialog();
        Map<String, Object> rentHouseMap = new HashMap<String, Object>();
        rentHouseMap.put("siteId", siteId);
        rentHouseMap.put("floors", ids);
        AsyncHttpRequest.post("community/listHistory.do", rentHouseMap, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                DialogUtils.showSynToast("获取数据失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseParser mBaseParser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
                if (mBaseParser != null) {
                    if (mBaseParser.getRet() == 1) {
                        LogUtils.e("com", mBaseParser.getData().toString());
                        mListCommunityRecord = JsonUtils.getList(mBaseParser.getData(), CommunityRecord.class);
                        mCommunityRecordAdapter = new CommunityRecordAdapter(mListCommunityRecord);
                    } else {
                        DialogUtils.showSynToast(mBaseParser.getMsg());
                    }
                } else {
                    DialogUtils.showSynToast("获取数据失败");
                }
                lvRecords.setAdapter(mCommunityRecordAdapter);
                DialogUtils.closeDialog();
            }
        });
    }

    /**
     * Runs each time the activity comes to the foreground, including right after onCreate. It
     * clears the list and reloads the current tab from the database and the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lvRecords.setAdapter(null);
        if (browseType == 0) {
            initNewHouseRecordData();
        } else if (browseType == 1) {
            initSecondRecordData();
        } else if (browseType == 2) {
            initRentRecordData();
        } else if (browseType == 3) {
            initCommunityRecordData();
        }

    }

    /**
     * In manager mode, Back leaves manager mode in the same steps as the manager back button,
     * instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (isCheckBoxShowing) {
            if (!StringUtils.isEmpty(deleteIds)) {
                deleteIds.clear();
            }
            ViewUtils.gone(btnClearOK);
            ViewUtils.gone(llayManager);
            ViewUtils.visible(llayHouseType);
            isCheckBoxShowing = false;
            onExitManager(browseType);
        } else {
            super.onBackPressed();
        }
    }
}
