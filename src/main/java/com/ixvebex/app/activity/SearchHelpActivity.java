/*
 * Shows a user's saved house-hunting request and a page of listings that match it. onCreate reads
 * the request as JSON stored in site config under "search_help_house" plus the user id. If none is
 * stored, it switches to the publish screen and finishes; otherwise it parses it into findHouse,
 * renders the conditions as tags and loads listings. houseSort 1 selects new-house projects
 * (newHouses, FloorListAdapter, FloorDetailActivity), and any other value selects second-hand
 * listings (secondHouses, SecondListAdapter, SecondDetailActivity). Each press of the change
 * button loads the next page, wrapping back to page 1 after the last.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.FloorListAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.help.FindHouse;
import com.ixvebex.app.bean.newhouse.Floor;
import com.ixvebex.app.bean.newhouse.FloorList;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.app.bean.second.SecondList;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;
import prefs.UserPrefs;

import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.adapter.SecondListAdapter;

import app.dialog2.DialogManager;

/**
 * 查看需求详情
 */
public class SearchHelpActivity extends FccsBaseActivity implements
		MenuItem.OnMenuItemClickListener, SVListView.OnItemClickListener {

	/**
	 * Page to request next; it starts at 1 and after each successful load either advances or wraps
	 * back to 1.
	 */
	private int pageNo = 1;
	private int userId;

	/**
	 * Parsed request, set only in onCreate when the stored JSON parses; the later methods read it
	 * without a null check.
	 */
	private FindHouse findHouse;
	private List<Floor> newHouses;
	private List<Second> secondHouses;

	private TextView timeText;
	private SVListView houseList;
	private TagFlowLayout tagLayout;

	/**
	 * Builds five tags in fixed order: area, price, layout, floor area, and a label saying whether
	 * new or second-hand houses are wanted.
	 */
	private void showConditions() {
		List<String> tags = new ArrayList<String>();
		tags.add(findHouse.getArea());
		tags.add(findHouse.getPrice());
		tags.add(findHouse.getHouseFrame());
		tags.add(findHouse.getBuildArea());
		if (findHouse.getHouseSort() == 1) {
			tags.add("找新房");
		} else {
			tags.add("找二手房");
		}
		timeText.setText("发布时间：" + findHouse.getAddtime());
		tagLayout.setAdapter(new TagAdapter<String>(tags) {

			@Override
			public View getView(FlowLayout parent, int position,
					String item) {
				// Each tag is inflated from item_tag without attaching to the parent, so
				// TagFlowLayout can add it itself, and it gets a grey rounded background.
				TextView textView = (TextView) LayoutInflater.from(
						SearchHelpActivity.this).inflate(R.layout.item_tag,
						tagLayout, false);
				textView.setBackgroundResource(R.drawable.shape_grey_radius_2);
				textView.setText(item);

				return textView;
			}
		});
	}

	private void loadHouses() {
		if (findHouse.getHouseSort() == 1) {
			loadNewHouses();
		} else {
			loadSecondHouses();
		}
	}

	/**
	 * Filters by the request's new-house area, room and price fields.
	 */
	private void loadNewHouses() {
		SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);
		NetClient.request(
				RequestBuilder.create().url("fcV5/newHouse/newHouseList.do")
						.param("site", siteConfig.getString(this, "site"))
						.param("userId", userId).param("page", pageNo)
						.param("area", findHouse.getNewHouseAreaId())
						.param("room", findHouse.getNewHouseRoom())
						.param("price", findHouse.getNewHousePrice()),
				new ResponseCallback<FloorList>(this) {

					@Override
					public void onSuccess(Context context, FloorList data) {
						DialogManager.getInstance().dismissProgress();
						newHouses = data.getNewHouseList();
						// Each non-empty page replaces the adapter, so the list shows one page at
						// a time rather than appending; an empty result warns only when it is the
						// first page.
						if (!CollectionUtils.isEmpty(newHouses)) {
							FloorListAdapter adapter = new FloorListAdapter(
									context, newHouses);
							houseList.setAdapter(adapter);
						} else if (pageNo == 1) {
							DialogManager.getInstance().showToast(context, "~暂无楼盘~");
						}
						Page pageInfo = data.getPage();
						// Wrap-around paging: on the last page, or when the server reports no
						// pages, pageNo is set to 0 so the increment makes it 1. With pageCount 3,
						// successive loads request 1, 2, 3, then 1 again.
						if (pageInfo.getPageCount() == pageNo
								|| pageInfo.getPageCount() == 0) {
							pageNo = 0;
						}
						pageNo++;
					}

					@Override
					public void onFailure(Context context, String message) {
						DialogManager.getInstance().dismissProgress();
						DialogManager.getInstance().showToast(context, message);
					}
				});
	}

	/**
	 * Uses the same paging scheme as loadNewHouses but filters by the request's area id, price and
	 * floor-area ranges, and room, hall and toilet counts. It always sends sort 0 and houseSort 1.
	 */
	private void loadSecondHouses() {
		SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);
		NetClient.request(
				RequestBuilder.create().url("fcV5/second/secondList.do")
						.param("site", siteConfig.getString(this, "site"))
						.param("page", pageNo).param("userId", userId).param("sort", 0)
						.param("houseSort", 1).param("areaId", findHouse.getAreaId())
						.param("buildAreaLow", findHouse.getBuildAreaLow())
						.param("buildAreaHigh", findHouse.getBuildAreaHigh())
						.param("priceLow", findHouse.getPriceLow())
						.param("priceHigh", findHouse.getPriceHigh())
						.param("room", findHouse.getRoom())
						.param("hall", findHouse.getHall())
						.param("toilet", findHouse.getToilet()),
				new ResponseCallback<SecondList>(this) {

					@Override
					public void onSuccess(Context context, SecondList data) {
						DialogManager.getInstance().dismissProgress();
						secondHouses = data.getSecondList();
						// As with new houses, a non-empty page replaces the whole adapter, and the
						// toast appears only for an empty first page.
						if (!CollectionUtils.isEmpty(secondHouses)) {
							SecondListAdapter adapter = new SecondListAdapter(
									context, secondHouses, false);
							houseList.setAdapter(adapter);
						} else if (pageNo == 1) {
							DialogManager.getInstance().showToast(context, "~暂无房源~");
						}

						Page pageInfo = data.getPage();
						if (pageInfo.getPageCount() == pageNo
								|| pageInfo.getPageCount() == 0) {
							pageNo = 0;
						}
						pageNo++;
					}

					@Override
					public void onFailure(Context context, String message) {
						DialogManager.getInstance().dismissProgress();
						DialogManager.getInstance().showToast(context, message);
					}
				});
	}

	protected void initViews() {
		ToolbarUtils.initToolbarWithTitle(this, "帮我找房", R.drawable.ic_back);
		timeText = (TextView) findViewById(R.id.txt_time);
		houseList = (SVListView) findViewById(R.id.lv_recommend);
		tagLayout = (TagFlowLayout) findViewById(R.id.tflay_tags);

		houseList.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_help);
		initViews();
		// 获取用户ID
		userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
		SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);
		String search = siteConfig.getString(this, "search_help_house" + userId);
		// 判断是否发布需求
		if (TextUtils.isEmpty(search)) {
			// 未发布需求
			startActivityWithFinish(SearchHelpActivity.this,
					SearchHelpPublishActivity.class, null);
		} else {
			// 已有需求
			findHouse = (FindHouse) JsonUtils.fromJson(search, FindHouse.class);
			// If the stored JSON fails to parse, the screen stays without tags or listings instead
			// of redirecting.
			if (findHouse != null) {
				showConditions();
				loadHouses();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_helper, menu);
		MenuItem item = menu.findItem(R.id.action_publish);
		item.setOnMenuItemClickListener(this);
		return true;
	}

	@Override
	public void onItemClick(View view, int position) {
		// The position is looked up in the list from the most recent load of the matching type, so
		// it relies on that list matching the rows the adapter shows.
		if (findHouse.getHouseSort() == 1) {
			// 跳转到新房详情
			Bundle bundle = new Bundle();
			SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);
			bundle.putString("site", siteConfig.getString(this, "site"));
			bundle.putString("floor", newHouses.get(position).getFloor());
			bundle.putInt("issueId", newHouses.get(position).getIssueId());
			startActivity(this, FloorDetailActivity.class, bundle);
		} else {
			// 跳转至二手房详情
			Bundle bundle = new Bundle();
			SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);
			bundle.putString("site", siteConfig.getString(this, "site"));
			bundle.putString("floor", secondHouses.get(position).getFloor());
			bundle.putString("saleId", secondHouses.get(position).getSaleId());
			bundle.putInt("houseSort", secondHouses.get(position).getHouseSort());
			startActivity(this, SecondDetailActivity.class, bundle);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.action_publish) {
			// 跳转至发布页面
			startActivityWithFinish(SearchHelpActivity.this,
					SearchHelpPublishActivity.class, null);
		}
		// Returning true marks the click as handled, whichever item was pressed.
		return true;
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		if (view.getId() == R.id.txt_change) {
			// 重新加载房源
			DialogManager.getInstance().showLoading(this);
			// The loading dialog is shown first because both load callbacks dismiss it. The load
			// uses pageNo as advanced by the previous success, so each press fetches the next
			// page.
			loadHouses();
		}
	}
}
