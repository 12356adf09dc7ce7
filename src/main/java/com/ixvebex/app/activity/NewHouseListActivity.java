/*
 * Shows a paged, filterable list of new housing developments and opens a detail screen for a
 * tapped entry. onCreate clears the filters, reads an optional keyword and the stored coordinates,
 * then starts an automatic refresh through the pull-to-refresh list and fetches the filter options
 * into mAllType. The pull-down handler resets to page 1 and calls onRefresh; scrolling to the
 * bottom calls LoadMore with the next page, and both append to the shared list. The tab buttons,
 * search box and filter popups all write the shared filter fields and then call doPullRefreshing,
 * so every query is rebuilt from those fields.
 */
package com.ixvebex.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.AreaAdapter;
import com.ixvebex.app.adapter.FiltrateNameAdapter;
import com.ixvebex.app.adapter.HighLowAdapter;
import com.ixvebex.app.adapter.KeyValueAdapter;
import com.ixvebex.app.adapter.NewHouseListAdapter;
import com.ixvebex.app.bean.AllType;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.FloorInfo;
import com.ixvebex.app.bean.NewHouseList;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.listener.OnPopupListener;
import com.ixvebex.app.listener.OnSurfaceListener;
import com.ixvebex.app.util.DialogUtils;
import util.JsonUtils;
import com.ixvebex.app.util.NetworkUtils;
import com.ixvebex.app.util.ResourceUtils;
import com.ixvebex.app.util.SharedPreferencesUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;
import com.ixvebex.app.widget.pulltorefresh.PullToRefreshBase;
import com.ixvebex.app.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.ixvebex.app.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ShowToast")
public class NewHouseListActivity extends BaseActivity implements
		OnItemClickListener {
	private PullToRefreshListView pListView;
	/**
	 * Page last requested; the pull-down handler resets it to 1 and the pull-up handler increments
	 * it before LoadMore.
	 */
	private int pages = 1;// 第几页
	private int type=0;// 1==最新开盘；2==优惠楼盘；0==全部楼盘
	private String areaId;// 区域ID
	/**
	 * Filter ids below use 0 (or an empty string for areaId) to mean no filter; filterReset
	 * restores those values.
	 */
	private int houseTypeid;// 物业类型ID
	private int houseUseid;//用途Id
	private int stateid;// 状态ID
	private String keyWord;// 关键字
	private PopupWindow pWindow;// 弹出窗口
	private List<FloorInfo> list;// 楼盘列表
	private NewHouseListAdapter newHouseListAdapter;

	/** 筛选数据 */
	private AllType mAllType;
	/* 筛选所需要的数据 */
	private FiltrateNameAdapter mFiltrateNameAdapter = null;// 筛选名称适配器

	/**
	 * Which category the "more" popup shows: 0 for state (names[0]), 1 for use (names[1]); also
	 * indexes the label text when the first row is picked.
	 */
	private int itemId = 0;// 点击根据名称显示筛选
	/**
	 * Each selected position is a row index in the matching popup list, where row 0 means no
	 * filter; it is passed to the adapter so a reopened popup marks the current choice.
	 */
	private int houseUseSelected = 0;// 用途选中位置
	private int stateSelected = 0;// 状态选中位置
	private int priceSelected = 0;// 价格选中位置
	private int areaSelected = 0;// 区域选中位置
	private int typeSelected = 0;// 类型选中位置

	/* 显示 */
	private TextView txtPopupArea;// 区域
	private TextView txtPopupType;// 类型
	private TextView txtPopupPrice;// 价格
	private TextView txtPopupMore;// 更多、用途、状态
	private TextView txtHouseAll;// 全部
	private TextView txtHouseDiscount;// 优惠、特价
	private TextView txtHouseNewest;// 最新、开盘
	private TextView txtSearchShow;// 搜索显示头部
	/**
	 * Looked up from the same view id as txtSearchShow; only used to set the initial hint text.
	 */
	private TextView txt_search_show;

	// 当前位置
	private float mapX;// 经度
	/**
	 * Read once in onCreate and sent with every list request; neither is updated afterwards.
	 */
	private float mapY;// 纬度

	private NewHouseList newHouseListBean;

	private ListView newhouselist;
	/**
	 * Price bounds taken as strings from the chosen price row; empty strings mean no price filter.
	 */
	private String lowPrice;
	private String highPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newhouse_list_page);
		setPageId(3);// 设置页面编号
		// The list must exist before pullListViewSettings starts the first load, because the
		// refresh handlers clear and append to it.
		list = new ArrayList<FloorInfo>();
		// Runs before the extras are read, so a keyword passed in by the caller is not wiped by
		// the reset.
		filterReset();
		// Views must be bound before pullListViewSettings, which uses pListView.
		initView();// 初始化

		if (getIntent().getExtras() != null) {
			keyWord = getIntent().getExtras().getString("keyWord");
			if (!StringUtils.isEmpty(keyWord)) {
				txtSearchShow.setText(keyWord);
			}
		}
		
		Bundle mBundle = getIntent().getExtras();
		// Assigns only when the extra holds a non-null keyWord, and shows it in the search header
		// when it is not empty.
		if (getIntent().getExtras() != null
				&& mBundle.getString("keyWord") != null) {
			keyWord = mBundle.getString("keyWord");
			if (!StringUtils.isEmpty(keyWord)) {
				txtSearchShow.setText(keyWord);
			}
		}

		// Read before pullListViewSettings because that method starts the first request, which
		// sends these coordinates.
		mapX = SharedPreferencesUtils.getFloat("current_longitude");// 获得经度
		mapY = SharedPreferencesUtils.getFloat("current_latitude");// 获得纬度
		pullListViewSettings();// 上下拉列表初始
		getAllStyle();// 获取筛选条件

	}

	/**
	 * 初始化
	 */
	public void initView() {
		// 设置搜索框
		 txt_search_show = (TextView) ViewUtils.getView(R.id.txt_search_show);
		 // Placeholder text; onViewClick and onResetAll write the same text back whenever the
		 // keyword is cleared.
		 txt_search_show.setText("请输入楼盘名称");
		pListView = (PullToRefreshListView) ViewUtils.getView(R.id.lv_newhouse);
		txtPopupArea = (TextView) ViewUtils.getView(R.id.txt_popup_area);
		txtPopupType = (TextView) ViewUtils.getView(R.id.txt_popup_type);
		txtPopupPrice = (TextView) ViewUtils.getView(R.id.txt_popup_price);
		txtPopupMore = (TextView) ViewUtils.getView(R.id.txt_popup_more);
		txtSearchShow = (TextView) ViewUtils.getView(R.id.txt_search_show);
		txtHouseAll = (TextView) ViewUtils.getView(R.id.txt_house_all);
		txtHouseDiscount = (TextView) ViewUtils.getView(R.id.txt_house_discount);
		txtHouseNewest = (TextView) ViewUtils.getView(R.id.txt_house_newest);
	}

	/**
	 * 设置图片和字体的颜色
	 * 
	 * @param txtView
	 *            字体
	 * @param num 图片Id
	 */
	@SuppressWarnings("deprecation")
	private void setCursor(TextView txtView, int num) {
		// All three tabs are first set back to their normal icon and gray text; only then is the
		// chosen tab highlighted, so the reset must stay before the highlight or it would undo it.
		// Example: setCursor(txtHouseDiscount, R.drawable.discount_pressed) leaves only the
		// discount tab green.
		txtHouseAll.setCompoundDrawablesWithIntrinsicBounds(null,
				ResourceUtils.getDrawable(R.drawable.all_house), null, null);
		txtHouseDiscount.setCompoundDrawablesWithIntrinsicBounds(null,
				ResourceUtils.getDrawable(R.drawable.discount), null, null);
		txtHouseNewest.setCompoundDrawablesWithIntrinsicBounds(null,
				ResourceUtils.getDrawable(R.drawable.new_open), null, null);
		txtHouseAll.setTextColor(ResourceUtils.getColor(R.color.gray_deep));
		txtHouseDiscount.setTextColor(ResourceUtils
				.getColor(R.color.gray_deep));
		txtHouseNewest.setTextColor(ResourceUtils.getColor(R.color.gray_deep));

		txtView.setTextColor(ResourceUtils.getColor(R.color.green_house_type));
		txtView.setCompoundDrawablesWithIntrinsicBounds(null,
				ResourceUtils.getDrawable(num), null, null);
	}

	/**
	 * 上下列表初始化
	 */
	public void pullListViewSettings() {
		pListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always starts from page 1 and drops the rows already shown. The list
				// is non-empty only after a load has added rows, and each such load also leaves
				// newHouseListAdapter set.
				pages = 1;

				if (!StringUtils.isEmpty(list)) {
					list.clear();
					newHouseListAdapter.notifyDataSetChanged();
				}
				// A null network type is treated as no connection: the loading state is ended and
				// an error toast shown instead of sending a request.
				if (NetworkUtils.getNetworkType() != null) {
					onRefresh();
				} else {
					onLoaded();
					DialogUtils.showSynToast(getResources().getString(
							R.string.network_error));
				}
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pages is incremented only when a request will be sent, so after a failed offline
				// attempt the next scroll asks for the same page.
				if (NetworkUtils.getNetworkType() != null) {
					pages++;
					LoadMore(pages);
				} else {
					onLoaded();
					DialogUtils.showSynToast(getResources().getString(
							R.string.network_error));
				}

			}
		});
		newhouselist = pListView.getRefreshableView();
		newhouselist.setOnItemClickListener(this);

		// Both pull gestures are off; new pages arrive only through scroll-to-bottom loading, and
		// full reloads only through doPullRefreshing calls in the code.
		pListView.setPullRefreshEnabled(false); // 是否启用下拉刷新功能
		pListView.setPullLoadEnabled(false); // 是否启用上拉加载功能
		pListView.setScrollLoadEnabled(true); // 滚动到底自动加载
		// Starts the first load; the request built by the refresh uses the filters, keyword and
		// coordinates set in onCreate.
		pListView.doPullRefreshing(true);// 开始自动刷新
	}

	/**
	 * 下拉刷新
	 */
	public void onRefresh() {
		// Sends every filter field as it stands, with 10 rows per page and the current pages
		// value, which is 1 after a pull-down.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("siteId", SharedPreferencesUtils
				.getString("site_id"));
		params.put("type", type);
		params.put("areaId", areaId);
		params.put("houseTypeId", houseTypeid);
		params.put("highPrice",highPrice);
		params.put("lowPrice",lowPrice);
		params.put("houseUseId", houseUseid);
		params.put("stateId", stateid);
		params.put("pageSize", 10);
		params.put("page", pages);
		params.put("longitude", mapX);
		params.put("latitude", mapY);
		params.put("keyWord", keyWord);
		AsyncHttpRequest.post("newhouse/list.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseParser parser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
						// Only a response with ret 1 changes the list; any other reply leaves the
						// list as it is, ends the loading state and shows the network error.
						if (parser != null && parser.getRet() == 1) {
							newHouseListBean = JsonUtils.fromJson(
									parser.getData(), NewHouseList.class);
							list.addAll(newHouseListBean.getFloorList());
							// A fresh adapter is built over the same shared list on each refresh,
							// so LoadMore's notifyDataSetChanged later updates the adapter set
							// here.
							newHouseListAdapter = new NewHouseListAdapter(list);
							newhouselist.setAdapter(newHouseListAdapter);
							onLoaded();
							int totalPage = newHouseListBean.getPageInfo()
									.getTotalPage();
							// One page or fewer means there is nothing to scroll-load. Example:
							// totalPage 3 leaves loading enabled for pages 2 and 3.
							if (totalPage <= 1) {
								pListView.setHasMoreData(false);
							}
						} else {
							onLoaded();
							DialogUtils.showSynToast(getResources().getString(
									R.string.network_error));
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						onLoaded();
						DialogUtils.showSynToast(getResources().getString(
								R.string.network_error));
					}
				});
	}

	/**
	 * 控件点击
	 */
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.txt_popup_area:// 区域
			// Each popup gets a listener that fills its two list views and, on a pick, writes the
			// matching filter field. Type and price adapters are built now from the saved
			// selection; the area and "more" adapters are built when the popup fills its lists.
			DialogUtils.showFiltrateDialog(v, new AreaOnPopupListener(
					txtPopupArea));
			break;
		case R.id.txt_popup_type:// 类型
			DialogUtils.showFiltrateDialog(v, new TypeOnPopupListener(
					new String[] { "类型" }, txtPopupType,
					popupTypeFiltrate(typeSelected)));
			break;
		case R.id.txt_popup_price:// 价格
			DialogUtils.showFiltrateDialog(v, new PriceOnPopupListener(
					new String[] { "价格" }, txtPopupPrice,
					popupPriceFiltrate(priceSelected)));
			break;
		case R.id.txt_popup_more:// 更多、用途、状态
			DialogUtils.showFiltrateDialog(v, new MoreOnPopupListener(
					txtPopupMore));
			break;
		// 搜索
		case R.id.rlay_search:
			DialogUtils.showSurfaceDailog(new OnSurfaceListener() {
				public void onSurface(String term) {
					if (!StringUtils.isEmpty(term)) {
						txtSearchShow.setText(term);
					} else {
						txtSearchShow.setText("请输入楼盘名称");
					}
					// The keyword is replaced even when the term is empty, which clears the
					// keyword search; the other filters are kept.
					keyWord = term;
					pListView.doPullRefreshing(true);// 刷新列表数据
				}
			}, "请输入楼盘名称");
			break;
		case R.id.rlay_all:// 全部
			// Each tab first clears every filter and popup label, then sets type (0 all, 2
			// discount, 1 newest), scrolls to the top and reloads.
			onResetAll();
			setCursor(txtHouseAll, R.drawable.all_house_pressed);
			type=0;
			newhouselist.setSelection(0);
			pListView.doPullRefreshing(true);
			break;
		case R.id.rlay_discount:// 优惠、特价
			onResetAll();
			setCursor(txtHouseDiscount, R.drawable.discount_pressed);
			type=2;
			newhouselist.setSelection(0);
			pListView.doPullRefreshing(true);
			break;
		case R.id.rlay_newest:// 最新、开盘
			onResetAll();
			setCursor(txtHouseNewest, R.drawable.newest_pressed);
			type=1;
			newhouselist.setSelection(0);
			pListView.doPullRefreshing(true);
			break;
		case R.id.txt_to_map:// 地图模式
			startActivity(NewHouseMapActivity.class, null);
			break;
		}
	}

	/**
	 * 获取所有筛选条件
	 */
	public void getAllStyle() {
		// Loads the options for the area, type, price, state and use popups. Until this succeeds
		// mAllType stays null, and the popup adapter helpers below return null adapters.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("siteId", SharedPreferencesUtils
				.getString("site_id"));

		AsyncHttpRequest.post("search/filtrate.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseParser parser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
						if (parser != null) {
							int ret = parser.getRet();
							if (ret == 1) {
								mAllType = JsonUtils.fromJson(parser.getData(),
										AllType.class);
							} else {
								DialogUtils.showSynToast(getResources()
										.getString(R.string.network_error));
							}
						} else {
							DialogUtils.showSynToast(getResources().getString(
									R.string.network_error));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						DialogUtils.showSynToast(getResources().getString(
								R.string.network_error));
					}
				});
	}

	/**
	 * 重置所有搜索过滤条件
	 */
	public void filterReset() {
		// Does not touch type or pages; the tabs set type themselves and the pull-down handler
		// resets pages.
		houseTypeid = 0;
		highPrice = "";
		lowPrice = "";
		houseUseid = 0;
		stateid = 0;
		areaId = "";
		keyWord = "";
	}

	/**
	 * 重置所有筛选值
	 */
	private void onResetAll() {
		filterReset();
		txtPopupArea.setText("区域");
		txtPopupType.setText("类型");
		txtPopupPrice.setText("价格");
		txtPopupMore.setText("更多");
		txtSearchShow.setText("请输入楼盘名称");
		// Selections go back to row 0 so reopened popups mark the no-filter row, matching the
		// cleared filter fields.
		areaSelected = 0;
		typeSelected = 0;
		priceSelected = 0;
		houseUseSelected = 0;
		stateSelected = 0;
	}

	/**
	 * 加载停止
	 */
	public void onLoaded() {
		// Both pull states are completed whichever one started the load, and any open dialog is
		// closed.
		pListView.onPullDownRefreshComplete();
		pListView.onPullUpRefreshComplete();
		DialogUtils.closeDialog();
	}

	/**
	 * 加载更多
	 */
	public void LoadMore(int page) {
		// Builds the same parameters as onRefresh but with the given page number.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("siteId", SharedPreferencesUtils
				.getString("site_id"));
		params.put("type", type);
		params.put("areaId", areaId);
		params.put("houseTypeId", houseTypeid);
		params.put("highPrice",highPrice);
		params.put("lowPrice",lowPrice);
		params.put("houseUseId", houseUseid);
		params.put("stateId", stateid);
		params.put("pageSize", 10);
		params.put("page", page);
		params.put("longitude", mapX);
		params.put("latitude", mapY);
		params.put("keyWord", keyWord);
		AsyncHttpRequest.post("newhouse/list.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseParser parser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
						if (parser != null) {
							int ret = parser.getRet();
							if (ret == 1) {
								newHouseListBean = JsonUtils.fromJson(
										parser.getData(), NewHouseList.class);
								// Appends the page to the shared list; an adapter is created only
								// if no refresh has created one yet.
								list.addAll(newHouseListBean.getFloorList());
								if (newHouseListAdapter == null) {
									newHouseListAdapter = new NewHouseListAdapter(
											list);
									newhouselist.setAdapter(newHouseListAdapter);
								} else {
									newHouseListAdapter.notifyDataSetChanged();
								}
								onLoaded();
								int totalPage = newHouseListBean.getPageInfo()
										.getTotalPage();
								// The end test uses the field pages, which equals the page
								// argument because the only caller passes pages. Example: on page
								// 3 of 3, scroll-loading stops.
								if (totalPage == pages) {
									pListView.setHasMoreData(false);
								}
							} else {
								onLoaded();
								DialogUtils.showSynToast(getResources()
										.getString(R.string.network_error));
							}
						} else {
							onLoaded();
							DialogUtils.showSynToast(getResources().getString(
									R.string.network_error));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						onLoaded();
						DialogUtils.showSynToast(getResources().getString(
								R.string.network_error));
						// A failed page request turns off further scroll-loading, unlike a failed
						// refresh.
						pListView.setHasMoreData(false);
					}

				});
	}

	/**
	 * Each helper returns null while the filter options have not loaded; otherwise an adapter over
	 * the matching list with the given row marked.
	 */
	private AreaAdapter popupAreaFiltrate(int selected) {
		AreaAdapter mAreaAdapter = null;
		if (mAllType != null)
			mAreaAdapter = new AreaAdapter(mAllType.getAreaList(), selected);
		return mAreaAdapter;
	}

	private KeyValueAdapter popupTypeFiltrate(int selected) {
		KeyValueAdapter mKeyValueAdapter = null;
		if (mAllType != null)
			mKeyValueAdapter = new KeyValueAdapter(mAllType.getHouseTypeList(),
					selected);
		return mKeyValueAdapter;
	}

	private HighLowAdapter popupPriceFiltrate(int selected) {
		HighLowAdapter mHighLowAdapter = null;
		if (mAllType != null)
			mHighLowAdapter = new HighLowAdapter(mAllType.getPriceList(),
					selected);
		return mHighLowAdapter;
	}

	private KeyValueAdapter popupStateFiltrate(int selected) {
		KeyValueAdapter mKeyValueAdapter = null;
		if (mAllType != null)
			mKeyValueAdapter = new KeyValueAdapter(mAllType.getStateList(),
					selected);
		return mKeyValueAdapter;
	}

	private KeyValueAdapter popupHouseUseFiltrate(int selected) {
		KeyValueAdapter mKeyValueAdapter = null;
		if (mAllType != null)
			mKeyValueAdapter = new KeyValueAdapter(mAllType.getHouseUseList(),
					selected);
		return mKeyValueAdapter;
	}

	private class AreaOnPopupListener implements OnPopupListener {
		TextView txtFiltrae;

		public AreaOnPopupListener(TextView txtFiltrae) {
			this.txtFiltrae = txtFiltrae;
		}

		@Override
		public void getFiltrateData(ListView lvName, ListView lvFiltrate) {
			mFiltrateNameAdapter = new FiltrateNameAdapter(
					new String[] { "区域" }, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			lvFiltrate.setAdapter(popupAreaFiltrate(areaSelected));
			lvFiltrate.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Row 0 clears the area filter; any other row shows that area's name and sends
					// its id. Example: picking row 3 sets areaId from getAreaList().get(3) and
					// areaSelected to 3.
					if (position != 0) {
						txtFiltrae.setText(mAllType.getAreaList().get(position)
								.getName());
						areaId = mAllType.getAreaList().get(position).getAreaId();
					} else {
						txtFiltrae.setText("区域");
						areaId = "";
					}
					newhouselist.setSelection(0);
					// The reload starts before areaSelected is updated; the request does not read
					// areaSelected, only areaId.
					pListView.doPullRefreshing(true);
					areaSelected = position;
					DialogUtils.dismissPopupWindow();
				}
			});
		}
	}

	private class TypeOnPopupListener implements OnPopupListener {
		String[] names = null;
		TextView txtFiltrae;
		KeyValueAdapter mKeyValueAdapter;

		public TypeOnPopupListener(String[] names, TextView txtFiltrae,
				KeyValueAdapter mKeyValueAdapter) {
			this.names = names;
			this.txtFiltrae = txtFiltrae;
			this.mKeyValueAdapter = mKeyValueAdapter;
		}

		@Override
		public void getFiltrateData(ListView lvName, ListView lvFiltrate) {
			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			lvFiltrate.setAdapter(mKeyValueAdapter);
			lvFiltrate.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position != 0) {
						txtFiltrae.setText(mKeyValueAdapter.getName(position));
						// The row's value must hold an integer string, or Integer.valueOf throws
						// NumberFormatException.
						houseTypeid = Integer.valueOf(mAllType
								.getHouseTypeList().get(position).getValue());
					} else {
						txtFiltrae.setText(names[0]);
						houseTypeid = 0;
					}
					newhouselist.setSelection(0);
					pListView.doPullRefreshing(true);
					typeSelected = position;
					DialogUtils.dismissPopupWindow();
				}
			});
		}
	}

	private class PriceOnPopupListener implements OnPopupListener {
		String[] names = null;
		TextView txtFiltrae;
		HighLowAdapter mHighLowAdapter;

		public PriceOnPopupListener(String[] names, TextView txtFiltrae,
				HighLowAdapter mHighLowAdapter) {
			this.names = names;
			this.txtFiltrae = txtFiltrae;
			this.mHighLowAdapter = mHighLowAdapter;
		}

		@Override
		public void getFiltrateData(ListView lvName, ListView lvFiltrate) {
			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			lvFiltrate.setAdapter(mHighLowAdapter);
			lvFiltrate.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position != 0) {
						// Both bounds come from the same price row, so they always change
						// together; row 0 sends empty strings for both.
						txtFiltrae.setText(mHighLowAdapter.getName(position));
						highPrice = mAllType.getPriceList().get(position).getHigh();
						lowPrice = mAllType.getPriceList().get(position).getLow();
					} else {
						txtFiltrae.setText(names[0]);
						highPrice = "";
						lowPrice = "";
					}
					newhouselist.setSelection(0);
					pListView.doPullRefreshing(true);
					priceSelected = position;
					DialogUtils.dismissPopupWindow();
				}
			});
		}
	}

	private class MoreOnPopupListener implements OnPopupListener {
		String[] names = null;
		TextView txtFiltrae = null;

		public MoreOnPopupListener(TextView txtFiltrae) {
			// Order matters: index 0 is state and index 1 is use, matching the itemId values used
			// below.
			this.names = new String[] { "状态", "用途" };
			this.txtFiltrae = txtFiltrae;
		}

		@Override
		public void getFiltrateData(final ListView lvName, final ListView lvFiltrate) {
			// The popup always opens on the state category, with itemId reset to 0 to match.
			lvFiltrate.setAdapter(popupStateFiltrate(stateSelected));
			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			itemId = 0;
			lvName.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Switching category swaps the option adapter and rebuilds the name adapter so
					// the chosen category is marked.
					if (names[position].equals("用途")) {
						lvFiltrate.setAdapter(popupHouseUseFiltrate(houseUseSelected));
						itemId = 1;
						mFiltrateNameAdapter = new FiltrateNameAdapter(names,
								itemId);
						lvName.setAdapter(mFiltrateNameAdapter);
					} else if (names[position].equals("状态")) {
						lvFiltrate.setAdapter(popupStateFiltrate(stateSelected));
						itemId = 0;
						mFiltrateNameAdapter = new FiltrateNameAdapter(names,
								itemId);
						lvName.setAdapter(mFiltrateNameAdapter);
					}
				}
			});
			lvFiltrate.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picks apply to whichever category itemId names; state and use are stored
					// separately, so both can be active while the label shows only the latest
					// pick.
					if (position != 0) {
						if (itemId == 1) {
							txtFiltrae.setText(mAllType.getHouseUseList()
									.get(position).getKey());
							houseUseSelected = position;
							houseUseid = Integer.valueOf(mAllType
									.getHouseUseList().get(position).getValue());
						} else {
							txtFiltrae.setText(mAllType.getStateList()
									.get(position).getKey());
							stateSelected = position;
							// As with the use value, the state value must parse as an integer or
							// Integer.valueOf throws NumberFormatException.
							stateid = Integer.valueOf(mAllType.getStateList()
									.get(position).getValue());
						}
					} else {
						if (itemId == 1) {
							houseUseSelected = position;
							houseUseid = 0;
						} else {
							stateSelected = position;
							stateid = 0;
						}
						// Row 0 clears only the current category and resets the label to that
						// category's name.
						txtFiltrae.setText(names[itemId]);
					}
					newhouselist.setSelection(0);
					pListView.doPullRefreshing(true);
					DialogUtils.dismissPopupWindow();
				}
			});
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is still passed on to BaseActivity after the dismissal.
		if (pWindow != null) {
			pWindow.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {// 跳转到楼盘详情页面
		Bundle bundle = new Bundle();
		// Indexes the shared list directly by the clicked position and passes both the id and the
		// whole FloorInfo to the detail screen.
		bundle.putInt("issueId", list.get(position).getIssueId());// 给楼盘id串值
		bundle.putSerializable("NewHouseInfo", list.get(position));

		startActivity(NewHouseDetailActivity.class, bundle);
	}
}
