/*
 * Shows a paged, filterable list of second-hand housing listings loaded from the server, and opens
 * a detail screen when a row is tapped. onCreate clears the filter fields, applies any floorId or
 * keyWord passed in the intent, wires up the pull-to-refresh list, starts the first load, and then
 * fetches the filter options into mAllType. The filter strings are shared state. Popup listeners,
 * the tab buttons and the search dialog write them and then call doPullRefreshing to reload. The
 * pull-down callback resets to page 1, empties mSecondList and calls onRefresh. Scroll loading
 * calls onLoadMore with the next page and appends to the same list.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.AreaAdapter;
import com.ixvebex.app.adapter.FiltrateNameAdapter;
import com.ixvebex.app.adapter.HighLowAdapter;
import com.ixvebex.app.adapter.KeyValueAdapter;
import com.ixvebex.app.adapter.SecondHandAdapter;
import com.ixvebex.app.bean.AllType;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.condition.HighLow;
import com.ixvebex.app.bean.SRInfo;
import com.ixvebex.app.bean.SecondHandInfo;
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

public class SecondHandHouseActivity extends BaseActivity implements OnItemClickListener {
	
	/**
	 * Rows requested per call, sent as pageSize by both list requests; it is static, so every
	 * instance shares it.
	 */
	private static int pageSize = 10;		//一页多少数据
	/**
	 * The 1-based page last requested: reset to 1 on pull-down, incremented before each load-more,
	 * and compared with the server's totalPage to stop scroll loading.
	 */
	private int currentPage = 1;
	/**
	 * Wraps mSecondList itself, so new rows appear by adding to that list and calling
	 * notifyDataSetChanged.
	 */
	private SecondHandAdapter mSecondHandAdapter;
	private PullToRefreshListView mPullListView;
	private TextView txtPopupArea, txtPopupType, txtPopupPrice, txtPopupMore, txtSearchShow, 
	txtHouseAll, txtHouseHurry, txtHouseMultigraph;
	/**
	 * Filter options from search/filtrate.do; null until that request succeeds, which the popup
	 * adapter builders check.
	 */
	private AllType mAllType;
	private FiltrateNameAdapter mFiltrateNameAdapter = null;		//弹出菜单左边listView的适配器
	/**
	 * 上次点击位置
	 */
	private int areaSelected = 0, typeSelected = 0, priceSelected = 0 , itemId = 0, houseUseSelected = 0, areaSaleSelected = 0;
	
	/**
	 * The inner ListView of mPullListView; it gets the adapter and the row clicks.
	 */
	private ListView mSecondHouselistView;
	/**
	 * The last parsed page response; both list callbacks overwrite it and read its page info to
	 * decide whether more pages exist.
	 */
	private SecondHandInfo mSecondHandInfo;
	/**
	 * Rows gathered across pages; onItemClick indexes it by list position, so it must stay in step
	 * with what the adapter shows.
	 */
	private List<SRInfo> mSecondList;
	
	/**
	 * @param sort				排序类型：	空：不排序，1：房源急售，3：有图房源
	 * @param floorId			户型Id：	空：不限
	 * @param areaId			区域Id：	空：不限
	 * @param areaLow			面积从：	空：不限
	 * @param areaHigh			面积到：	空：不限
	 * @param highPrice			价格到：	空：不限
	 * @param lowPrice			价格从：	空：不限
	 * @param houseUseId		用途Id：	空：不限
	 * @param floorTypeId		楼盘类型Id：	空：不限
	 * @param keyWord			关键字
	 */
	private String sort, floorId, areaId, areaLow, areaHigh, highPrice, lowPrice, houseUseId, floorTypeId, keyWord;
	
	/**
	 * Read once from preferences in onCreate and sent with every request.
	 */
	private String siteId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_house_list);
		
		setPageId(21);//设置当前页面pageId
		
		siteId = SharedPreferencesUtils.getString("site_id");
		// Clears the filters to empty strings, meaning no restriction, before the intent extras
		// below are applied; calling it after them would wipe floorId and keyWord.
		onFilterReset();
		// Views must be looked up before the extras block, which writes to txtSearchShow.
		initSecondHouse();
		Bundle mBundle = getIntent().getExtras();	//其他页面传递过来的数据
		if (mBundle != null){
			// A missing extra leaves the empty default in place.
			if (mBundle.getString("floorId") != null){
				floorId = mBundle.getString("floorId");
			}
			if (mBundle.getString("keyWord") != null){
				keyWord = mBundle.getString("keyWord");
				// An empty keyword keeps the placeholder hint in the search box.
				if (!StringUtils.isEmpty(keyWord)){
					txtSearchShow.setText(keyWord);
				}
			}
		}
		// Created before the first load so both list callbacks have a list to append to.
		mSecondList = new ArrayList<SRInfo>();
		mPullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A null network type is treated as offline: the spinner is stopped and loading is
				// disabled, and no request is sent.
				if (NetworkUtils.getNetworkType() != null){
					// Pull-down always restarts at page 1 and empties the shown rows before
					// onRefresh fills them again.
					currentPage = 1;
					if (!StringUtils.isEmpty(mSecondList)){
						mSecondList.clear();
						mSecondHandAdapter.notifyDataSetChanged();
					}
					onRefresh();
				} else {
					onLoaded();
					mPullListView.setHasMoreData(false);
					DialogUtils.showSynToast("网络连接错误");
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (NetworkUtils.getNetworkType() != null){
					// The page advances before the request; for example, after page 1 is shown,
					// the first scroll load asks for page 2.
					currentPage = currentPage + 1;
					onLoadMore(currentPage);
				} else {
					onLoaded();
					mPullListView.setHasMoreData(false);
					DialogUtils.showSynToast("网络连接错误");
				}
			}
		});
		mSecondHouselistView = mPullListView.getRefreshableView();
		mSecondHouselistView.setOnItemClickListener(this);
		// Manual pull gestures are off; reloads come from doPullRefreshing and further pages come
		// from scroll loading.
		mPullListView.setPullRefreshEnabled(false);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// Starts the first page load with the filters set above.
		mPullListView.doPullRefreshing(true);
		// Filter options are requested alongside the first list load, so a popup opened before
		// they arrive has no option adapter.
		onGetFiltrate();
	}
	
	private void initSecondHouse(){
		// These fields must be set before any click handler or request callback touches them.
		mPullListView = (PullToRefreshListView) ViewUtils.getView(R.id.lv_second_house);
		
		txtPopupArea = (TextView) ViewUtils.getView(R.id.txt_popup_area);
		txtPopupType = (TextView) ViewUtils.getView(R.id.txt_popup_type);
		txtPopupPrice = (TextView) ViewUtils.getView(R.id.txt_popup_price);
		txtPopupMore = (TextView) ViewUtils.getView(R.id.txt_popup_more);
		txtSearchShow = (TextView) ViewUtils.getView(R.id.txt_search_show);
		
		txtHouseAll = (TextView) ViewUtils.getView(R.id.txt_house_all);
		txtHouseHurry = (TextView) ViewUtils.getView(R.id.txt_house_hurry);
		txtHouseMultigraph = (TextView) ViewUtils.getView(R.id.txt_house_multigraph);
	}
	
	/**
	 * 设置游标
	 */
	private void setCursor(TextView txtView, int drawableId){
		// Every tab is first returned to its plain icon and gray text, and then only the given tab
		// gets the pressed drawable and highlight color, so one tab looks selected.
		txtHouseAll.setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtils.getDrawable(R.drawable.all_house), null, null);
		txtHouseHurry.setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtils.getDrawable(R.drawable.hurry), null, null);
		txtHouseMultigraph.setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtils.getDrawable(R.drawable.multigraph), null, null);
		
		txtHouseAll.setTextColor(ResourceUtils.getColor(R.color.gray_deep));
		txtHouseHurry.setTextColor(ResourceUtils.getColor(R.color.gray_deep));
		txtHouseMultigraph.setTextColor(ResourceUtils.getColor(R.color.gray_deep));
		
		txtView.setTextColor(ResourceUtils.getColor(R.color.green_house_type));
		txtView.setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtils.getDrawable(drawableId), null, null);
	}
	
	
	/**
	 * 全部初始化
	 */
	private void onResetAll(){
		// Clears every filter, including sort and keyword, restores the button labels and hint,
		// and resets each remembered position to 0, the row that clears its filter.
		onFilterReset();
		txtPopupArea.setText("区域");
		txtPopupType.setText("类型");
		txtPopupPrice.setText("价格");
		txtPopupMore.setText("更多");
		txtSearchShow.setText("输入小区名称、地址或房源标题");
		areaSelected = 0;
		typeSelected = 0;
		priceSelected = 0;
		houseUseSelected = 0;
		areaSaleSelected = 0;
	}
	
	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		// Each popup case builds its listener at click time, so it uses the filter options and
		// remembered selection current at that moment.
		switch (v.getId()) {
		case R.id.txt_popup_area:
			DialogUtils.showFiltrateDialog(v, new AreaOnPopupListener(txtPopupArea));
			break;
		case R.id.txt_popup_type:
			// popupTypeFiltrate returns null while mAllType has not loaded, so the popup then gets
			// no option adapter.
			DialogUtils.showFiltrateDialog(v, new TypeOnPopupListener(new String[]{"类型"}, txtPopupType, popupTypeFiltrate(typeSelected)));
			break;
		case R.id.txt_popup_price:
			DialogUtils.showFiltrateDialog(v, new PriceOnPopupListener(new String[]{"价格"}, txtPopupPrice, popupPriceFiltrate(priceSelected)));
			break;
		case R.id.txt_popup_more:
			DialogUtils.showFiltrateDialog(v, new MoreOnPopupListener(txtPopupMore));
			break;
        case R.id.rlay_search:
        	// The search dialog returns the typed text, which becomes keyWord and triggers a
        	// reload; an empty text restores the hint.
        	DialogUtils.showSurfaceDailog(new OnSurfaceListener() {
				@Override
				public void onSurface(String text) {
					if (!StringUtils.isEmpty(text)){
						txtSearchShow.setText(text);
					} else {
						txtSearchShow.setText("输入小区名称、地址或房源标题");
					}
					keyWord = text;
					mPullListView.doPullRefreshing(true);
				}
			}, null);
			break;
		case R.id.rlay_all:
			// All three tabs clear every filter first. The urgent-sale tab then sets sort to 1 and
			// the picture tab sets it to 3, as the field docs describe.
			setCursor(txtHouseAll, R.drawable.all_house_pressed);
			onResetAll();
			// Scrolls back to the top before reloading so the new first page is in view.
			mSecondHouselistView.setSelection(0);
			mPullListView.doPullRefreshing(true);
			break;
		case R.id.rlay_hurry:
			setCursor(txtHouseHurry, R.drawable.hurry_pressed);
			onResetAll();
			sort = "1";
			mSecondHouselistView.setSelection(0);
			mPullListView.doPullRefreshing(true);
			break;
		case R.id.rlay_multigraph:
			setCursor(txtHouseMultigraph, R.drawable.multigraph_pressed);
			onResetAll();
			sort = "3";
			mSecondHouselistView.setSelection(0);
			mPullListView.doPullRefreshing(true);
			break;
		case R.id.txt_to_map://切换到地图模式
			// Opens the map screen with type 0.
			Bundle mBundle = new Bundle();
			mBundle.putInt("type", 0);
			startActivity(SRMapActivity.class, mBundle);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 筛选重置
	 */
	public void onFilterReset(){
		// An empty string means no restriction for each field, per the field docs; onCreate and
		// onResetAll rely on this to start from an unfiltered query.
		sort = "";
		floorId = "";
		areaId = "";
		areaLow = "";
		areaHigh = "";
		highPrice = "";
		lowPrice = "";
		houseUseId = "";
		floorTypeId = "";
		keyWord = "";
	}
	
	/**
	 * Fetches the options for the filter popups. On success mAllType is filled; on a failed call,
	 * a null parse or a ret other than 1, it keeps its old value and a toast is shown.
	 */
	private void onGetFiltrate() {
		Map<String, Object> conditionMap = new HashMap<String, Object>();
		conditionMap.put("siteId", siteId);
		AsyncHttpRequest.post("search/filtrate.do", conditionMap, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The response is an envelope whose ret of 1 marks success; its data is then
				// parsed a second time into the target type.
				BaseParser mBaseParser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
				if (mBaseParser != null) {
					if (mBaseParser.getRet() == 1) {
						mAllType = JsonUtils.fromJson(mBaseParser.getData(), AllType.class);
					} else {
						DialogUtils.showSynToast(mBaseParser.getMsg());
					}
				} else {
					DialogUtils.showSynToast("获取筛选条件数据失败");
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				DialogUtils.showSynToast("获取筛选条件数据失败");
			}
		});
	}
	
	/**
	 * Sends the same request body as onRefresh but keeps the existing rows and appends the new
	 * page to them.
	 */
	private void onLoadMore(int currentPage) {
		Map<String, Object> refreshMap = new HashMap<String, Object>();
		refreshMap.put("siteId", siteId);
		refreshMap.put("pageSize", pageSize);
		refreshMap.put("page", currentPage);
		refreshMap.put("sort", sort);
		refreshMap.put("floorId", floorId);
		refreshMap.put("areaId", areaId);
		refreshMap.put("areaLow", areaLow);
		refreshMap.put("areaHigh", areaHigh);
		refreshMap.put("highPrice", highPrice);
		refreshMap.put("lowPrice", lowPrice);
		refreshMap.put("houseUseId", houseUseId);
		refreshMap.put("floorTypeId", floorTypeId);
		refreshMap.put("keyWord", keyWord);
		AsyncHttpRequest.post("second/list.do", refreshMap, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				onLoaded();
				DialogUtils.showSynToast("刷新数据失败");
				mPullListView.setHasMoreData(false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseParser mBaseParser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
				if (mBaseParser != null) {
					if (mBaseParser.getRet() == 1) {
						mSecondHandInfo = JsonUtils.fromJson(mBaseParser.getData(), SecondHandInfo.class);
						// Appends the new page; an adapter is created here only if no earlier load
						// has made one.
						mSecondList.addAll(mSecondHandInfo.getSecondList());
						if (mSecondHandAdapter == null){
							mSecondHandAdapter = new SecondHandAdapter(mSecondList);
							mSecondHouselistView.setAdapter(mSecondHandAdapter);
						} else {
							mSecondHandAdapter.notifyDataSetChanged();
						}
						onLoaded();
						// Scroll loading stops once the page just loaded equals the last page; for
						// example, with totalPage 3 it stops after page 3 arrives.
						int totalPage = mSecondHandInfo.getPageInfo().getTotalPage();
						if (totalPage == currentPage){
							mPullListView.setHasMoreData(false);
						}
					} else {
						onLoaded();
						DialogUtils.showSynToast(mBaseParser.getMsg());
					}
				} else {
					onLoaded();
					DialogUtils.showSynToast("获取数据失败");
				}
			}
		});
	}
	
	/**
	 * Loads the current page, which is 1 after a pull-down, into the list the pull-down callback
	 * has just emptied, and always sets a fresh adapter on the list view.
	 */
	private void onRefresh() {
		Map<String, Object> refreshMap = new HashMap<String, Object>();
		refreshMap.put("siteId", siteId);
		refreshMap.put("pageSize", pageSize);
		refreshMap.put("page", currentPage);
		refreshMap.put("sort", sort);
		refreshMap.put("floorId", floorId);
		refreshMap.put("areaId", areaId);
		refreshMap.put("areaLow", areaLow);
		refreshMap.put("areaHigh", areaHigh);
		refreshMap.put("highPrice", highPrice);
		refreshMap.put("lowPrice", lowPrice);
		refreshMap.put("houseUseId", houseUseId);
		refreshMap.put("floorTypeId", floorTypeId);
		refreshMap.put("keyWord", keyWord);
		AsyncHttpRequest.post("second/list.do", refreshMap, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				onLoaded();
				DialogUtils.showSynToast("刷新数据失败");
				mPullListView.setHasMoreData(false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseParser mBaseParser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
				if (mBaseParser != null) {
					if (mBaseParser.getRet() == 1) {
						mSecondHandInfo = JsonUtils.fromJson(mBaseParser.getData(), SecondHandInfo.class);
						mSecondList.addAll(mSecondHandInfo.getSecondList());
						mSecondHandAdapter = new SecondHandAdapter(mSecondList);
						mSecondHouselistView.setAdapter(mSecondHandAdapter);
						onLoaded();
						int totalPage = mSecondHandInfo.getPageInfo().getTotalPage();
						// One page or none means there is nothing more to scroll-load.
						if (totalPage <= 1) {
							mPullListView.setHasMoreData(false);
						}
					} else {
						onLoaded();
						DialogUtils.showSynToast(mBaseParser.getMsg());
					}
				} else {
					onLoaded();
					DialogUtils.showSynToast("获取数据失败");
					mPullListView.setHasMoreData(false);
				}
			}
		});
	}
	
	/**
	 * Ends both refresh indicators and closes the dialog; each outcome branch of the two list
	 * requests calls it.
	 */
	public void onLoaded(){
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		DialogUtils.closeDialog();
	}
	
	/**
	 * Each of these builders makes a new adapter over one list from mAllType with the given row
	 * marked selected, or returns null before the options arrive.
	 */
	private AreaAdapter popupAreaFiltrate(int selected){
		return mAllType != null ? new AreaAdapter(mAllType.getAreaList(), selected) : null;
	}
	
	private KeyValueAdapter popupTypeFiltrate(int selected){
		return mAllType != null ? new KeyValueAdapter(mAllType.getFloorTypes(), selected) : null;
	}
	
	private HighLowAdapter popupPriceFiltrate(int selected){
		return mAllType != null ? new HighLowAdapter(mAllType.getPriceSale(), selected) : null;
	}
	
	private HighLowAdapter popupAreaSaleFiltrate(int selected){
		return mAllType != null ? new HighLowAdapter(mAllType.getAreaSale(), selected) : null;
	}
	
	private KeyValueAdapter popupHouseUseFiltrate(int selected){
		return mAllType != null ? new KeyValueAdapter(mAllType.getHouseUses(), selected) : null;
	}
	
	/**
	 * The position indexes mSecondList directly; the detail screen receives the sale id as a
	 * string and the whole row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SRInfo srInfo = mSecondList.get(position);
		Bundle mBundle = new Bundle();
		mBundle.putString("saleId", String.valueOf(srInfo.getSaleId()));
		mBundle.putSerializable("SRInfo", srInfo);
		startActivity(SecondHouseDetailActivity.class, mBundle);
	}
	
	/**
	 * @Description: 区域筛选
	 */
	private class AreaOnPopupListener implements OnPopupListener{
		TextView txtFiltrae;

		public AreaOnPopupListener(TextView txtFiltrae) {
			this.txtFiltrae = txtFiltrae;
		}

		@Override
		public void getFiltrateData(ListView lvName, ListView lvFiltrate) {
			// The left column holds a single heading; the right column lists the areas with the
			// last chosen row marked.
			mFiltrateNameAdapter = new FiltrateNameAdapter(new String[]{"区域"}, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			lvFiltrate.setAdapter(popupAreaFiltrate(areaSelected));
			lvFiltrate.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Row 0 clears the area filter. Any other row takes the area id at the same
					// index in the area list, and a new adapter is built only to read that row's
					// name.
					if (position != 0){
						txtFiltrae.setText(popupAreaFiltrate(position).getName(position));
						areaId = mAllType.getAreaList().get(position).getAreaId();
					} else {
						txtFiltrae.setText("区域");
						areaId = "";
					}
					mSecondHouselistView.setSelection(0);
					mPullListView.doPullRefreshing(true);
					// Remembered so the next area popup marks this row.
					areaSelected = position;
					DialogUtils.dismissPopupWindow();
				}
			});
		}
	}
	
	/**
	 * @Description: 其他
	 */
	private class MoreOnPopupListener implements OnPopupListener{
		/**
		 * Labels for the left column; itemId 0 means the area-size list and 1 means the use list,
		 * matching each label's index here.
		 */
		String[] names = null;
		TextView txtFiltrae = null;
		
		public MoreOnPopupListener(TextView txtFiltrae) {
			names = new String[]{"面积", "用途"};
			this.txtFiltrae = txtFiltrae;
		}

		@Override
		public void getFiltrateData(final ListView lvName, final ListView lvFiltrate) {
			lvFiltrate.setAdapter(popupAreaSaleFiltrate(areaSaleSelected));
			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			// Each opening starts on the size list, matching the adapter set just above.
			itemId = 0;
			lvName.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Tapping a label swaps the right list and rebuilds the left adapter so the
					// tapped label is highlighted.
					if (names[position].equals("用途")){
						lvFiltrate.setAdapter(popupHouseUseFiltrate(houseUseSelected));
						itemId = 1;
						mFiltrateNameAdapter = new FiltrateNameAdapter(names, itemId);
						lvName.setAdapter(mFiltrateNameAdapter);
					} else if (names[position].equals("面积")){
						lvFiltrate.setAdapter(popupAreaSaleFiltrate(areaSaleSelected));
						itemId = 0;
						mFiltrateNameAdapter = new FiltrateNameAdapter(names, itemId);
						lvName.setAdapter(mFiltrateNameAdapter);
					}
				}
			});
			lvFiltrate.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// itemId picks which filter the tapped row feeds: use rows set houseUseId, and
					// size rows set both area bounds from one entry.
					if(position != 0){
						if (itemId == 1){
							txtFiltrae.setText(popupHouseUseFiltrate(houseUseSelected).getName(position));
							houseUseSelected = position;
							houseUseId = mAllType.getHouseUses().get(position).getValue();
						} else {
							txtFiltrae.setText(popupAreaSaleFiltrate(areaSaleSelected).getName(position));
							areaSaleSelected = position;
							areaHigh = mAllType.getAreaSale().get(position).getHigh();
							areaLow = mAllType.getAreaSale().get(position).getLow();
						}
					} else {
						if (itemId == 1){
							houseUseSelected = position;
							houseUseId = "";
						} else {
							areaSaleSelected = position;
							areaHigh = "";
							areaLow = "";
						}
						// Row 0 clears only the filter currently shown and sets the button text to
						// that filter's label, for example 用途 when itemId is 1.
						txtFiltrae.setText(names[itemId]);
					}
					mSecondHouselistView.setSelection(0);
					mPullListView.doPullRefreshing(true);
					DialogUtils.dismissPopupWindow();
				}
			});
		}
	}
	
	/**
	 * @Description: 价格对象
	 */
	private class PriceOnPopupListener implements OnPopupListener{
		String[] names = null;
		TextView txtFiltrae;
		HighLowAdapter mHighLowAdapter;

		public PriceOnPopupListener(String[] names, TextView txtFiltrae, HighLowAdapter mHighLowAdapter) {
			super();
			this.names = names;
			this.txtFiltrae = txtFiltrae;
			this.mHighLowAdapter = mHighLowAdapter;
		}

		@Override
		public void getFiltrateData(ListView lvName, ListView lvFiltrate) {
			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			// The price adapter was built when the button was clicked, so its rows line up with
			// the priceSale list indexed below.
			lvFiltrate.setAdapter(mHighLowAdapter);
			lvFiltrate.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position != 0){
						txtFiltrae.setText(mHighLowAdapter.getName(position));
						// Both price bounds come from the same row, and row 0 clears both of them.
						highPrice = mAllType.getPriceSale().get(position).getHigh();
						lowPrice = mAllType.getPriceSale().get(position).getLow();
					} else {
						txtFiltrae.setText(names[0]);
						highPrice = "";
						lowPrice = "";
					}
					mSecondHouselistView.setSelection(0);
					mPullListView.doPullRefreshing(true);
					// Remembered so the next price popup is built with this row marked.
					priceSelected = position;
					DialogUtils.dismissPopupWindow();
				}
			});
		}
	}
	
	/**
	 * @Description: 类型对象
	 */
	private class TypeOnPopupListener implements OnPopupListener{
		String[] names = null;
		TextView txtFiltrae;
		KeyValueAdapter mKeyValueAdapter;

		public TypeOnPopupListener(String[] names, TextView txtFiltrae, KeyValueAdapter mKeyValueAdapter) {
			super();
			this.names = names;
			this.txtFiltrae = txtFiltrae;
			this.mKeyValueAdapter = mKeyValueAdapter;
		}

		@Override
		public void getFiltrateData(ListView lvName, ListView lvFiltrate) {
			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			// The type adapter was built when the button was clicked from the floorTypes list
			// indexed below.
			lvFiltrate.setAdapter(mKeyValueAdapter);
			lvFiltrate.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position != 0){
						txtFiltrae.setText(mKeyValueAdapter.getName(position));
						// floorTypeId takes the value at the tapped index of floorTypes, and row 0
						// clears it.
						floorTypeId = mAllType.getFloorTypes().get(position).getValue();
					} else {
						txtFiltrae.setText(names[0]);
						floorTypeId = "";
					}
					mSecondHouselistView.setSelection(0);
					mPullListView.doPullRefreshing(true);
					// Remembered so the next type popup is built with this row marked.
					typeSelected = position;
					DialogUtils.dismissPopupWindow();
				}
			});
		}
	}

}
