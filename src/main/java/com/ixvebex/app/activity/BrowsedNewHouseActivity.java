/*
 * Shows the current site's browse history of new-house projects, listings and floor plans in three
 * tabs over one ListView. The stored browse records of the selected tab are read from a
 * BrowseRecordStore, their ids are joined into one request, and the server's reply becomes the
 * shown list. Each tab's records and fetched list are cached in fields and reused when the tab is
 * selected again. A long press deletes one entry, and the overflow "清空" item deletes every record
 * of the current tab; both remove from the shown list and the store together. The store is opened
 * in onCreate and closed in onDestroy.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.FloorListAdapter;
import com.ixvebex.app.bean.media.NewDeploy;
import com.ixvebex.app.bean.newhouse.Floor;
import com.ixvebex.app.bean.newhouse.Frame;
import com.ixvebex.app.bean.newhouse.House;
import com.ixvebex.app.db.BrowseRecord;
import com.ixvebex.app.db.dao.BrowseRecordDao;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.FrameListAdapter;
import app.adapter.HouseListAdapter;
import app.location.StringUtils;
import app.store.BrowseRecordStore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

import config.SiteConfig;

import listener.ItemSelectListener;
import listener.ConfirmListener;

/**
 * 我浏览的新房
 *
 */
public class BrowsedNewHouseActivity extends FccsBaseActivity implements AdapterView.OnItemClickListener,
		MenuItem.OnMenuItemClickListener, AdapterView.OnItemLongClickListener {
	private ListView listView;
	private TextView floorTab, houseTab, frameTab;
	/**
	 * Tab index: 0 projects, 1 listings, 2 floor plans. It also matches the record Source value
	 * (0, 1, 2) queried in onViewClick, and it picks the branch taken in each handler below.
	 */
	private int currentTab = 0;// 当前选中的tab
	private BrowseRecordStore recordManager = null;
	/**
	 * Fetched lists stay null until loadData first runs for their tab, and are kept afterwards so
	 * later tab switches are served from memory.
	 */
	private List<Floor> floors;// 楼盘列表
	private String site;
	/**
	 * Record lists hold the store rows whose ids built the last request; deletions remove from
	 * these lists and from the store together.
	 */
	private List<BrowseRecord> floorRecords;// 楼盘浏览记录
	private List<BrowseRecord> houseRecords;// 房源浏览记录
	private List<BrowseRecord> frameRecords;// 户型浏览记录
	private List<House> houses;// 新房房源列表
	private List<Frame> frames;// 户型列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browsed_newhouse);
		// initViews must run before loadData, which binds adapters to listView; site and the store
		// are set up before it because the query and the request both use them.
		initViews();
		site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
		recordManager = new BrowseRecordStore(this, "BrowseRecord");//获取浏览记录数据库管理类
		// 查询浏览过的楼盘记录，本网站来源类型为楼盘
		floorRecords = recordManager.query(BrowseRecordDao.Properties.SiteId.eq(site),
				BrowseRecordDao.Properties.Source.eq(0));
		loadData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Id 2 is the item onMenuItemClick checks for; SHOW_AS_ACTION_NEVER puts it in the
		// overflow menu, whose icons onPrepareOptionsPanel makes visible.
		MenuItem item = menu.add(Menu.NONE, 2, Menu.NONE, "清空");
		item.setOnMenuItemClickListener(this).setIcon(R.drawable.ic_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		return true;
	}

	@Override
	protected void onDestroy() {
		if (recordManager != null) {
			// Closes the store opened in onCreate before the base class tears the activity down.
			recordManager.close();
		}
		super.onDestroy();
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the cached list of the current tab, which the adapter was built from,
		// so it picks the item the tapped row shows.
		Bundle bundle = new Bundle();
		bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
		if (this.currentTab == 0) {// 楼盘
			bundle.putString("floor", floors.get(position).getFloor());
			bundle.putInt("issueId", floors.get(position).getIssueId());
			startActivity(this, FloorDetailActivity.class, bundle);
		} else if (this.currentTab == 1) {// 房源
			bundle.putString("title", houses.get(position).getTitle());
			bundle.putInt("houseId", houses.get(position).getHouseId());
			bundle.putInt("layerNumber", houses.get(position).getLayerNumber());
			startActivity(this, HouseDetailActivity.class, bundle);
		} else {// 户型
			bundle.putInt("from", 2);
			bundle.putString("title", frames.get(position).getFloor());
			bundle.putInt("houseModelId", frames.get(position).getHouseModelId());
			startActivity(this, ModelDetailActivity.class, bundle);
		}
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		String[] items = {"删除"};
		DialogManager.getInstance().showListChoice(this, items, new ItemSelectListener() {
			@Override
			public void onItemSelected(int which) {
				// The stored record is matched by the removed item's id, since the server response
				// need not line up with the record list index for index.
				if (currentTab == 0) {
                    // Each branch removes by the long-pressed position, rebuilds the adapter over
                    // the shortened list, then deletes the matching stored record; the empty check
                    // skips a tab whose list was never loaded.
                    if (!CollectionUtils.isEmpty(floors)) {
                        Floor floor = floors.remove(position);
						listView.setAdapter(new FloorListAdapter(BrowsedNewHouseActivity.this, floors));
						deleteRecord(floorRecords, String.valueOf(floor.getIssueId()));//删除浏览记录
                    }
				} else if (currentTab == 1){
                    if (!CollectionUtils.isEmpty(houses)) {
						House house = houses.remove(position);
						listView.setAdapter(new HouseListAdapter(BrowsedNewHouseActivity.this, houses));
						// The key mirrors the stored listing id: house id, ten zeros, layer
						// number, e.g. house 123 on layer 5 gives "12300000000005".
						deleteRecord(houseRecords, house.getHouseId() + "0000000000" + house.getLayerNumber());//删除浏览记录
                    }
				} else {
                    if (!CollectionUtils.isEmpty(frames)) {
						Frame frame = frames.remove(position);
						listView.setAdapter(new FrameListAdapter(BrowsedNewHouseActivity.this, frames));
						deleteRecord(frameRecords, String.valueOf(frame.getHouseModelId()));//删除浏览记录
                    }
				}
			}
		});
		return true;
	}

	/**
	 * Deletes the first record whose stored id equals fccsId from both the list and the store,
	 * then stops; if none matches, nothing changes. Returning right after the removal keeps the
	 * loop from running on over shifted indices.
	 */
	private void deleteRecord(List<BrowseRecord> records, String fccsId) {
		for (int i = 0; i < records.size(); i++) {
			if (fccsId.equals(records.get(i).getFccsId())) {
				recordManager.delete(records.remove(i));
				return;
			}
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Only the "清空" item added in onCreateOptionsMenu is handled; an empty list shows a toast
		// and returns false without asking.
		if (item.getItemId() == 2) {
			String msg = "";
			if (currentTab == 0) {
                if (CollectionUtils.isEmpty(floors)) {
					DialogManager.getInstance().showToast(this, "没有内容需要清空！");
					return false;
				} else {
					msg = "您确定清空浏览过的新房楼盘信息吗？";
				}
			} else if (currentTab == 1){
                if (CollectionUtils.isEmpty(houses)) {
					DialogManager.getInstance().showToast(this, "没有内容需要清空！");
					return false;
				} else {
					msg = "您确定清空浏览过的新房房源信息吗？";
				}
			} else {
                if (CollectionUtils.isEmpty(frames)) {
					DialogManager.getInstance().showToast(this, "没有内容需要清空！");
					return false;
				} else {
					msg = "您确定清空浏览过的新房户型信息吗？";
				}
			}

			//弹出确认对话框
			DialogManager.getInstance().showConfirm(this, msg, new ConfirmListener() {

				@Override
				public void onPositive() {
					// Every stored record of the current tab is deleted, including any beyond the
					// 50 project ids sent in a request; then both in-memory lists are emptied and
					// an empty adapter is bound.
					if (currentTab == 0) {
						for (BrowseRecord record : floorRecords) {
							recordManager.delete(record);//删除浏览记录
						}
						floorRecords.clear();
						floors.clear();
						listView.setAdapter(new FloorListAdapter(BrowsedNewHouseActivity.this, floors));
					} else if(currentTab == 1){
						for (BrowseRecord record : houseRecords) {
							recordManager.delete(record);//删除浏览记录
						}
						houseRecords.clear();
						houses.clear();
						listView.setAdapter(new HouseListAdapter(BrowsedNewHouseActivity.this, houses));
					} else {
						for (BrowseRecord record : frameRecords) {
							recordManager.delete(record);//删除浏览记录
						}
						frameRecords.clear();
						frames.clear();
						listView.setAdapter(new FrameListAdapter(BrowsedNewHouseActivity.this, frames));
					}
				}
			});

		}
		return true;
	}

	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		if (menu != null) {
			// On a MenuBuilder, calls its non-public setOptionalIconsVisible through reflection so
			// overflow items show their icons. Any failure is printed, and the panel still opens
			// because true is always returned.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		// Each tab click re-queries that tab's records by its Source value, moves the highlight to
		// the clicked tab and calls loadData, which reuses the fetched list if one is cached.
		switch (view.getId()) {
		case R.id.txt_tab_floor:
			floorRecords = recordManager.query(BrowseRecordDao.Properties.SiteId.eq(site),
					BrowseRecordDao.Properties.Source.eq(0));
			currentTab = 0;
			floorTab.setBackgroundResource(R.drawable.layer_bottom_green_500);
			houseTab.setBackgroundResource(0);
			frameTab.setBackgroundResource(0);
			loadData();
			break;
		case R.id.txt_tab_house:
			houseRecords = recordManager.query(BrowseRecordDao.Properties.SiteId.eq(site),
					BrowseRecordDao.Properties.Source.eq(1));
			currentTab = 1;
			floorTab.setBackgroundResource(0);
			houseTab.setBackgroundResource(R.drawable.layer_bottom_green_500);
			frameTab.setBackgroundResource(0);
			loadData();
			break;
		case R.id.txt_tab_frame:
			frameRecords = recordManager.query(BrowseRecordDao.Properties.SiteId.eq(site),
					BrowseRecordDao.Properties.Source.eq(2));
			currentTab = 2;
			floorTab.setBackgroundResource(0);
			houseTab.setBackgroundResource(0);
			frameTab.setBackgroundResource(R.drawable.layer_bottom_green_500);
			loadData();
			break;
		}
	}

	protected void initViews() {
		ToolbarUtils.initToolbarWithTitle(this, "我浏览的新房", R.drawable.ic_back)
				.setPopupTheme(R.style.ToolbarPopupTheme);
		this.floorTab = (TextView) this.findViewById(R.id.txt_tab_floor);
		this.houseTab = (TextView) this.findViewById(R.id.txt_tab_house);
		this.frameTab = (TextView) this.findViewById(R.id.txt_tab_frame);
		this.listView = (ListView) this.findViewById(R.id.lv_browsed_newhouse);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// When the site's deploy config parses and its house setting is 0, the listings tab is
		// hidden; a missing or unparsable config leaves the layout's visibility as it is.
		String str = ServiceLocator.get(SiteConfig.class).getString(this, "deploy");
        if (!TextUtils.isEmpty(str)) {
			NewDeploy deploy = StringUtils.parseNewDeploy(str);
            if (deploy != null) {
				if(deploy.getHouseConfig() == 0){
					houseTab.setVisibility(View.GONE);
				}else{
					houseTab.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		RequestBuilder rb;
		String url = null;
		String paramName = null;
		String paramValue = "";
        // A non-empty cached list is rebound without a request. With no records, an empty list is
        // bound and a toast is shown.
        if (currentTab == 0) {// 楼盘
            if (!CollectionUtils.isEmpty(floors)) {
				listView.setAdapter(new FloorListAdapter(this, floors));
				return;
			}
            if (CollectionUtils.isEmpty(floorRecords)) {
				floors = new ArrayList<>();
				// 直接刷新空列表
				listView.setAdapter(new FloorListAdapter(this, floors));
				DialogManager.getInstance().showToast(this, "暂无浏览过的新房楼盘！");
				return;
			}
			// At most the first 50 project ids are sent, each prefixed with a comma that the
			// substring below strips.
			for (int i = 0; (i < floorRecords.size() && i < 50); i++) {
				paramValue += "," + floorRecords.get(i).getFccsId();
			}
			url = "fcV5/newHouse/newHouseHistoryList.do";
			paramName = "issueIds";
		} else if (currentTab == 1) {
            if (!CollectionUtils.isEmpty(houses)) {
				listView.setAdapter(new HouseListAdapter(this, houses));
				return;
			}
            if (CollectionUtils.isEmpty(houseRecords)) {
				houses = new ArrayList<>();
				// 直接刷新空列表
				listView.setAdapter(new HouseListAdapter(this, houses));
				DialogManager.getInstance().showToast(this, "暂无浏览过的新房房源！");
				return;
			}
			for (BrowseRecord houseRecord : houseRecords) {// 数据库保存的id由两段以10个0相连，此处拆开重新拼接一下
				StringBuilder sb = new StringBuilder(houseRecord.getFccsId());
				sb.reverse();
				String reversedId = sb.toString();
				// Reversing makes indexOf find the last run of ten zeros in the original, so a
				// house id with trailing zeros stays whole. The part after that run lands in the
				// variable named houseId and the part before it in layerNumber, so the pair sent
				// is id_layer. For example "10000000000005" gives "100_5".
				int endIndex = reversedId.indexOf("0000000000");
				sb = new StringBuilder(reversedId.substring(0, endIndex));
				sb.reverse();
				String houseId = sb.toString();
				sb = new StringBuilder(reversedId.substring(endIndex + 10, reversedId.length()));
				sb.reverse();
				String layerNumber = sb.toString();
				paramValue += "," + layerNumber + "_" + houseId;
			}
			url = "fcV5/newHouse/saleHistoryList.do";
			paramName = "houseIdAndNumbers";
		} else {
            if (!CollectionUtils.isEmpty(frames)) {
				listView.setAdapter(new FrameListAdapter(this, frames));
				return;
			}
            if (CollectionUtils.isEmpty(frameRecords)) {
				frames = new ArrayList<>();
				// 直接刷新空列表
				listView.setAdapter(new FrameListAdapter(this, frames));
				DialogManager.getInstance().showToast(this, "暂无浏览过的新房户型！");
				return;
			}
			for (BrowseRecord frameRecord : frameRecords) {
				paramValue += "," + frameRecord.getFccsId();
			}
			url = "fcV5/newHouse/modelHistoryList.do";
			paramName = "houseModelIds";
		}
		// The loading dialog is dismissed by whichever callback runs.
		DialogManager.getInstance().showLoading(this);

		rb = RequestBuilder.create().url(url).param("site", site);
		// Drops the leading comma. paramValue is non-empty here because each branch returns early
		// when it has no records.
		rb.param(paramName, paramValue.substring(1, paramValue.length()));
		// The callback type matches the tab current when the request was sent. On success the
		// reply replaces that tab's cached list and is bound; on failure the list stays as it was
		// and the message is toasted.
		if (currentTab == 0) {// 楼盘
			NetClient.request(rb, new ResponseCallback<List<Floor>>(this) {

				@Override
				public void onSuccess(Context mContext, List<Floor> response) {
					DialogManager.getInstance().dismissProgress();
					floors = response;
					listView.setAdapter(new FloorListAdapter(mContext, floors));
				}

				@Override
				public void onFailure(Context mContext, String msg) {
					DialogManager.getInstance().dismissProgress();
					DialogManager.getInstance().showToast(mContext, msg);
				}
			});
		} else if (currentTab == 1) {// 房源
			NetClient.request(rb, new ResponseCallback<List<House>>(this) {

				@Override
				public void onSuccess(Context mContext, List<House> response) {
					DialogManager.getInstance().dismissProgress();
					houses = response;
					listView.setAdapter(new HouseListAdapter(mContext, houses));
				}

				@Override
				public void onFailure(Context mContext, String msg) {
					DialogManager.getInstance().dismissProgress();
					DialogManager.getInstance().showToast(mContext, msg);
				}
			});
		} else {// 户型
			NetClient.request(rb, new ResponseCallback<List<Frame>>(this) {

				@Override
				public void onSuccess(Context mContext, List<Frame> response) {
					DialogManager.getInstance().dismissProgress();
					frames = response;
					listView.setAdapter(new FrameListAdapter(mContext, frames));
				}

				@Override
				public void onFailure(Context mContext, String msg) {
					DialogManager.getInstance().dismissProgress();
					DialogManager.getInstance().showToast(mContext, msg);
				}
			});
		}
	}
}
