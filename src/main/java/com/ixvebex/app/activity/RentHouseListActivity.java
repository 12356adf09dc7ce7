/*
 * Shows a paged list of rental listings fetched from "rent/list.do", narrowed by filter options
 * that "search/filtrate.do" supplies once per screen. onCreate binds the views, blanks the filter
 * strings, applies the optional floorId and keyWord extras and wires the pull-to-refresh callbacks
 * before starting the first load and the filter request. Every filter change (popup listeners,
 * search dialog, sort tabs) first writes the filter fields and then calls doPullRefreshing. The
 * first-page path is onPullDownToRefresh: it resets the page to 1, clears the list and calls
 * onRefresh, while scrolling to the end raises currentPage and onLoadMore appends. mRentList is
 * the one backing list shared by both loaders and the adapter, and mAllType must have arrived
 * before the popups can offer or resolve options.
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
import com.ixvebex.app.adapter.RentHouseListAdapter;
import com.ixvebex.app.bean.AllType;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.RentHouseList;
import com.ixvebex.app.bean.SRInfo;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.listener.OnPopupListener;
import com.ixvebex.app.listener.OnSurfaceListener;
import com.ixvebex.app.util.DialogUtils;
import util.JsonUtils;
import app.util.LogUtils;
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

public class RentHouseListActivity extends BaseActivity implements OnItemClickListener
{
	private String siteId;
	/**
	 * Rows requested per page; both loaders send the same value.
	 */
	private static int pageSize = 10;
	/**
	 * Page number of the last request: pull-down sets it back to 1 and pull-up raises it before
	 * asking, so the second page request sends 2.
	 */
	private int currentPage=1;
	/**
	 * 拓展View
	 */
	private PullToRefreshListView mPullListView;
	private ListView mRentHouselistView;
	private TextView txtPopupArea, txtPopupType, txtPopupPrice, txtPopupMore, txtSearchShow;
	private TextView txtHouseAll, txtHouseHurry, txtHouseMultigraph;
	private FiltrateNameAdapter mFiltrateNameAdapter = null;
	
	/**
	 * 拓展Bean
	 */
	private AllType mAllType;
	private RentHouseList mRentHouseList;
	private RentHouseListAdapter mRentHouseListAdapter;
	private List<SRInfo> mRentList;
	
	/**
	 * 筛选条件
	 */
	private int areaSelected = 0, typeSelected = 0, priceSelected = 0, itemId = 0, houseUseSelected = 0, areaSaleSelected = 0;
	/**
	 * Query values sent unchanged with every list request; an empty string means the filter is
	 * unset, and sort "1" or "3" comes from the hurry and multigraph tabs.
	 */
	private String sort, floorId, areaId, areaLow, areaHigh, highPrice, lowPrice, houseUseId, floorTypeId, keyWord;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renthouse_list_page);
		setPageId(24);
		siteId=SharedPreferencesUtils.getString("site_id");
		// Must run before the extras are read, otherwise the floorId and keyWord taken from the
		// intent would be blanked again.
		onFilterReset();
		// Views are bound before the extras block because that block may write the keyword into
		// txtSearchShow.
		initRentHouse();
		Bundle mBundle=getIntent().getExtras();
		if(mBundle!=null)
		{
			if(mBundle.getString("floorId")!=null)
			{
				floorId=mBundle.getString("floorId");
			}
			if(mBundle.getString("keyWord")!=null)
			{
				keyWord=mBundle.getString("keyWord");
				if(!StringUtils.isEmpty(keyWord))
				{
					txtSearchShow.setText(keyWord);
				}
			}
		}
		// Created before doPullRefreshing below, since the refresh callbacks clear and fill this
		// list.
		mRentList = new ArrayList<SRInfo>();
		mPullListView.setOnRefreshListener(new OnRefreshListener<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				if (NetworkUtils.getNetworkType() != null)
				{
					currentPage = 1;
					// On the first load the list is still empty and no adapter exists yet, so this
					// guard is what keeps the still-null adapter from being notified.
					if (!StringUtils.isEmpty(mRentList))
					{
						mRentList.clear();
						mRentHouseListAdapter.notifyDataSetChanged();
					}
					onRefresh();
				}
				else
				{
					// Offline: both indicators are stopped and further paging is switched off, so
					// scrolling does not keep firing requests.
					onLoaded();
					mPullListView.setHasMoreData(false);
					DialogUtils.showSynToast("网络连接错误");
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				if (NetworkUtils.getNetworkType() != null)
				{
					currentPage += 1;
					onLoadMore(currentPage);
				}
				else
				{
					onLoaded();
					mPullListView.setHasMoreData(false);
					DialogUtils.showSynToast("网络连接错误");
				}
			}
		});
		
		mRentHouselistView = mPullListView.getRefreshableView();
		mRentHouselistView.setOnItemClickListener(this);
		// Pull gestures are disabled, so the user cannot start a refresh by hand: new pages come
		// only from scroll loading, and a first-page reload comes only from the code calling
		// doPullRefreshing.
		mPullListView.setPullRefreshEnabled(false);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// Starts the first-page load with the filters prepared above.
		mPullListView.doPullRefreshing(true);
		// Sent in parallel with the list request; until it returns, mAllType is null and every
		// popup factory hands out a null adapter.
		onGetFiltrate();
	}
	
	private void initRentHouse()
	{
		mPullListView = (PullToRefreshListView) ViewUtils.getView(R.id.lv_rent_house);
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
	 * Puts all three sort tabs back to their normal icon and grey text, then gives only txtView
	 * the green text and the pressed drawable, so exactly one tab looks selected.
	 */
	private void setCursor(TextView txtView, int drawableId)
	{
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
	 * Blanks only the query strings; the popup labels and selected positions are reset by
	 * onResetAll.
	 */
	public void onFilterReset()
	{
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
	 * 获取筛选条件
	 */
	private void onGetFiltrate()
	{
		Map<String, Object> conditionMap = new HashMap<String, Object>();
		conditionMap.put("siteId", siteId);
		AsyncHttpRequest.post("search/filtrate.do", conditionMap, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// A parse result of null counts as failure; ret 1 is the success code, and any
				// other ret shows the server message.
				BaseParser mBaseParser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
				if (mBaseParser != null)
				{
					if (mBaseParser.getRet() == 1)
					{
						// Kept for the rest of the screen: the popup factories read its lists and
						// the listeners map a clicked position back to an id through it.
						mAllType = JsonUtils.fromJson(mBaseParser.getData(), AllType.class);
					}
					else
					{
						DialogUtils.showSynToast(mBaseParser.getMsg());
					}
				}
				else
				{
					DialogUtils.showSynToast("获取筛选条件数据失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				DialogUtils.showSynToast("获取筛选条件数据失败");
			}
		});
	}

	@Override
	public void onViewClick(View v)
	{
		super.onViewClick(v);
		switch (v.getId())
		{
			case R.id.txt_popup_area:
				DialogUtils.showFiltrateDialog(v, new AreaOnPopupListener(txtPopupArea));
				break;
			case R.id.txt_popup_type:
				// Type and price adapters are built here from the current selection, while area
				// and more build theirs inside getFiltrateData.
				DialogUtils.showFiltrateDialog(v, new TypeOnPopupListener(new String[] { "类型" }, txtPopupType, popupTypeFiltrate(typeSelected)));
				break;
			case R.id.txt_popup_price:
				DialogUtils.showFiltrateDialog(v, new PriceOnPopupListener(new String[] { "价格" }, txtPopupPrice, popupPriceFiltrate(priceSelected)));
				break;
			case R.id.txt_popup_more:
				DialogUtils.showFiltrateDialog(v, new MoreOnPopupListener(txtPopupMore));
				break;
			case R.id.rlay_search:
				DialogUtils.showSurfaceDailog(new OnSurfaceListener()
				{
					@Override
					public void onSurface(String text)
					{
						// An empty entry restores the placeholder text, but keyWord still takes
						// the entered text, so the next request sends whatever was typed.
						if(!StringUtils.isEmpty(text))
						{
							txtSearchShow.setText(text);
						}
						else
						{
							txtSearchShow.setText("输入小区名称、地址或房源标题");
						}
						keyWord=text;
						mPullListView.doPullRefreshing(true);
					}
				}, null);
				break;
			// Each sort tab clears every filter, then sets sort (blank for all, "1" for hurry, "3"
			// for multigraph), scrolls to the top and reloads page 1.
			case R.id.rlay_all:
				setCursor(txtHouseAll, R.drawable.all_house_pressed);
				onResetAll();
				onLoaded();
				mRentHouselistView.setSelection(0);
				mPullListView.doPullRefreshing(true);
				break;
			case R.id.rlay_hurry:
				setCursor(txtHouseHurry, R.drawable.hurry_pressed);
				onResetAll();
				// Set after onResetAll, because the reset blanks sort.
				sort = "1";
				onLoaded();
				mRentHouselistView.setSelection(0);
				mPullListView.doPullRefreshing(true);
				break;
			case R.id.rlay_multigraph:
				setCursor(txtHouseMultigraph, R.drawable.multigraph_pressed);
				onResetAll();
				sort = "3";
				onLoaded();
				mRentHouselistView.setSelection(0);
				mPullListView.doPullRefreshing(true);
				break;
			case R.id.txt_to_map:
				Bundle mBundle=new Bundle();
				// type 1 is passed to SRMapActivity for this rental screen.
				mBundle.putInt("type", 1);
				startActivity(SRMapActivity.class,mBundle);
				break;
			default:
				break;
		}
	}

	/**
	 * Full reset: query strings, the four popup labels, the search placeholder and all selected
	 * positions, so that reopened popups mark row 0 again.
	 */
	private void onResetAll()
	{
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

	/**
	 * 上拉加载更多
	 */
	private void onLoadMore(final int currentPage)
	{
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
		AsyncHttpRequest.post("rent/list.do", refreshMap, new RequestCallBack<String>()
		{

			@Override
			public void onFailure(HttpException error, String msg)
			{
				onLoaded();
				DialogUtils.showSynToast("刷新数据失败");
				mPullListView.setHasMoreData(false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				BaseParser mBaseParser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
				if (mBaseParser != null)
				{
					if (mBaseParser.getRet() == 1)
					{
						mRentHouseList = JsonUtils.fromJson(mBaseParser.getData(), RentHouseList.class);
						// New rows are appended to the shared list, so earlier pages stay visible.
						mRentList.addAll(mRentHouseList.getRentList());
						// An adapter is created only if none exists yet; otherwise the existing
						// one is told that the shared list grew.
						if (mRentHouseListAdapter == null)
						{
							mRentHouseListAdapter = new RentHouseListAdapter(mRentList);
							mRentHouselistView.setAdapter(mRentHouseListAdapter);
						}
						else
						{
							mRentHouseListAdapter.notifyDataSetChanged();
						}
						onLoaded();
						int totalPage = mRentHouseList.getPageInfo().getTotalPage();
						// Paging stops when the page just loaded is the last one, for example page
						// 3 of totalPage 3.
						if (totalPage == currentPage)
						{
							mPullListView.setHasMoreData(false);
						}
					}
					else
					{
						onLoaded();
						DialogUtils.showSynToast(mBaseParser.getMsg());
					}
				}
				else
				{
					onLoaded();
					DialogUtils.showSynToast("获取数据失败");
				}
			}
		});
	}

	/**
	 * 下拉刷新
	 */
	private void onRefresh()
	{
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
		AsyncHttpRequest.post("rent/list.do", refreshMap, new RequestCallBack<String>()
		{

			@Override
			public void onFailure(HttpException error, String msg)
			{
				onLoaded();
				DialogUtils.showSynToast("刷新数据失败");
				mPullListView.setHasMoreData(false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				BaseParser mBaseParser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
				if (mBaseParser != null)
				{
					if (mBaseParser.getRet() == 1)
					{
						LogUtils.e("mRentHouseList", mBaseParser.getData());
						mRentHouseList = JsonUtils.fromJson(mBaseParser.getData(), RentHouseList.class);
						mRentList.addAll(mRentHouseList.getRentList());
						// A new adapter is set on every refresh, even though it wraps the same
						// shared list instance.
						mRentHouseListAdapter = new RentHouseListAdapter(mRentList);
						mRentHouselistView.setAdapter(mRentHouseListAdapter);
						
						onLoaded();
						int totalPage =mRentHouseList.getPageInfo().getTotalPage();
						// With totalPage 0 or 1 there is nothing to scroll into, so scroll loading
						// is turned off.
						if (totalPage <= 1)
						{
							mPullListView.setHasMoreData(false);
						}
					}
					else
					{
						onLoaded();
						DialogUtils.showSynToast(mBaseParser.getMsg());
					}
				}
				else
				{
					onLoaded();
					DialogUtils.showSynToast("获取数据失败");
					mPullListView.setHasMoreData(false);
				}
			}
		});
	}

	/**
	 * Called on every outcome so that neither indicator keeps spinning and any open dialog is
	 * closed.
	 */
	public void onLoaded()
	{
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		DialogUtils.closeDialog();
	}

	/**
	 * 区域筛选Adapter
	 */
	private AreaAdapter popupAreaFiltrate(int selected)
	{
		// Each factory returns null while mAllType is missing; the selected argument marks the row
		// to highlight.
		return mAllType != null ? new AreaAdapter(mAllType.getAreaList(), selected) : null;
	}

	/**
	 * 类型筛选Adapter
	 */
	private KeyValueAdapter popupTypeFiltrate(int selected)
	{
		return mAllType != null ? new KeyValueAdapter(mAllType.getFloorTypes(), selected) : null;
	}
	
	/**
	 * 价格筛选Adapter
	 */
	private HighLowAdapter popupPriceFiltrate(int selected)
	{
		return mAllType != null ? new HighLowAdapter(mAllType.getPriceRent(), selected) : null;
	}

	/**
	 * 面积出租Adapter
	 */
	private HighLowAdapter popupAreaRentFiltrate(int selected)
	{
		return mAllType != null ? new HighLowAdapter(mAllType.getAreaRent(), selected) : null;
	}

	/**
	 * 用途Adapter
	 */
	private KeyValueAdapter popupHouseUseFiltrate(int selected)
	{
		return mAllType != null ? new KeyValueAdapter(mAllType.getHouseUses(), selected) : null;
	}
	
	/**
	 * 区域筛选监听器
	 * 
	 */
	private class AreaOnPopupListener implements OnPopupListener
	{
		/**
		 * Label on the filter bar that shows the chosen area.
		 */
		TextView txtFiltrae;

		public AreaOnPopupListener(TextView txtFiltrae)
		{
			this.txtFiltrae = txtFiltrae;
		}

		@Override
		public void getFiltrateData(ListView lvName, final ListView lvFiltrate)
		{
			mFiltrateNameAdapter = new FiltrateNameAdapter(new String[] { "区域" }, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			// Built with areaSelected so that the current choice is marked when the popup opens
			// again.
			lvFiltrate.setAdapter(popupAreaFiltrate(areaSelected));
			lvFiltrate.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					if (position != 0)
					{
						// A new adapter is built here only to read the label at the clicked
						// position, and the same position is then used as an index into
						// getAreaList.
						txtFiltrae.setText(popupAreaFiltrate(position).getName(position));
						areaId = mAllType.getAreaList().get(position).getAreaId();
					}
					else
					{
						txtFiltrae.setText("区域");
						areaId = "";
					}
					mRentHouselistView.setSelection(0);
					mPullListView.doPullRefreshing(true);
					// Stored so the next popup marks this row; position 0 stores the cleared
					// state.
					areaSelected = position;
					DialogUtils.dismissPopupWindow();
				}
			});
		}
	}

	
	/**
	 * 类型筛选监听器
	 * 
	 */
	private class TypeOnPopupListener implements OnPopupListener
	{
		String[] names = null;
		TextView txtFiltrae;
		/**
		 * Built by onViewClick from typeSelected when the popup opened, and used both to show the
		 * rows and to read the clicked label.
		 */
		KeyValueAdapter mKeyValueAdapter;

		public TypeOnPopupListener(String[] names, TextView txtFiltrae, KeyValueAdapter mKeyValueAdapter)
		{
			this.names = names;
			this.txtFiltrae = txtFiltrae;
			this.mKeyValueAdapter = mKeyValueAdapter;
		}

		@Override
		public void getFiltrateData(ListView lvName, final ListView lvFiltrate)
		{
			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			lvFiltrate.setAdapter(mKeyValueAdapter);
			lvFiltrate.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					if (position != 0)
					{
						txtFiltrae.setText(mKeyValueAdapter.getName(position));
						// The clicked position indexes getFloorTypes directly, so the adapter rows
						// and that list must keep the same order.
						floorTypeId = mAllType.getFloorTypes().get(position).getValue();
					}
					else
					{
						txtFiltrae.setText(names[0]);
						floorTypeId = "";
					}
					mRentHouselistView.setSelection(0);
					mPullListView.doPullRefreshing(true);
					typeSelected = position;
					DialogUtils.dismissPopupWindow();
				}
			});
		}
	}

	/**
	 * 价格筛选监听器
	 * 
	 */
	private class PriceOnPopupListener implements OnPopupListener
	{
		/**
		 * Built by onViewClick from priceSelected; its position matches an entry of getPriceRent.
		 */
		HighLowAdapter mHighLowAdapter;
		String[] names = null;
		TextView txtFiltrae;
		public PriceOnPopupListener(String[] names, TextView txtFiltrae, HighLowAdapter mHighLowAdapter)
		{
			this.names = names;
			this.txtFiltrae = txtFiltrae;
			this.mHighLowAdapter = mHighLowAdapter;
		}

		@Override
		public void getFiltrateData(ListView lvName, final ListView lvFiltrate)
		{
			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			lvFiltrate.setAdapter(mHighLowAdapter);
			lvFiltrate.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					if (position != 0)
					{
						txtFiltrae.setText(mHighLowAdapter.getName(position));
						// A price row sets both limits; row 0 clears both below.
						highPrice = mAllType.getPriceRent().get(position).getHigh();
						lowPrice = mAllType.getPriceRent().get(position).getLow();
					}
					else
					{
						txtFiltrae.setText(names[0]);
						highPrice = "";
						lowPrice = "";
					}
					mRentHouselistView.setSelection(0);
					mPullListView.doPullRefreshing(true);
					priceSelected = position;
					DialogUtils.dismissPopupWindow();
				}
			});
		}
	}

	/**
	 * 更多筛选监听器
	 * 
	 */
	private class MoreOnPopupListener implements OnPopupListener
	{
		/**
		 * Tab titles in this order: index 0 is area and index 1 is use, matching the values that
		 * itemId takes.
		 */
		String[] names = null;
		TextView txtFiltrae = null;

		public MoreOnPopupListener(TextView txtFiltrae)
		{
			this.names = new String[] { "面积", "用途" };
			this.txtFiltrae = txtFiltrae;
		}

		@Override
		public void getFiltrateData(final ListView lvName, final ListView lvFiltrate)
		{
			// The popup always opens on the area tab, matching itemId 0 below.
			lvFiltrate.setAdapter(popupAreaRentFiltrate(areaSaleSelected));
			mFiltrateNameAdapter = new FiltrateNameAdapter(names, 0);
			lvName.setAdapter(mFiltrateNameAdapter);
			// Shared by both inner listeners: the tab listener writes it and the option listener
			// reads it to decide which filter a click changes.
			itemId = 0;
			lvName.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					if (names[position].equals("用途"))
					{
						lvFiltrate.setAdapter(popupHouseUseFiltrate(houseUseSelected));
						itemId = 1;
						// The name adapter is rebuilt with itemId so that the chosen tab is the
						// one marked.
						mFiltrateNameAdapter = new FiltrateNameAdapter(names, itemId);
						lvName.setAdapter(mFiltrateNameAdapter);
					}
					else if (names[position].equals("面积"))
					{
						lvFiltrate.setAdapter(popupAreaRentFiltrate(areaSaleSelected));
						itemId = 0;
						mFiltrateNameAdapter = new FiltrateNameAdapter(names, itemId);
						lvName.setAdapter(mFiltrateNameAdapter);
					}
				}
			});
			lvFiltrate.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Area and use are separate filters that can be active at the same time, but
					// the single label shows only the last one changed.
					if (position != 0)
					{
						if (itemId == 1)
						{
							// The adapter is built with the old selection only to read the label
							// at position, before houseUseSelected is updated.
							txtFiltrae.setText(popupHouseUseFiltrate(houseUseSelected).getName(position));
							houseUseSelected = position;
							houseUseId = mAllType.getHouseUses().get(position).getValue();
						}
						else
						{
							txtFiltrae.setText(popupAreaRentFiltrate(areaSaleSelected).getName(position));
							areaSaleSelected = position;
							areaHigh = mAllType.getAreaRent().get(position).getHigh();
							areaLow = mAllType.getAreaRent().get(position).getLow();
						}
					}
					else
					{
						if (itemId == 1)
						{
							houseUseSelected = position;
							houseUseId = "";
						}
						else
						{
							areaSaleSelected = position;
							areaHigh = "";
							areaLow = "";
						}
						// Row 0 puts the label back to the current tab title, for example "用途"
						// when itemId is 1.
						txtFiltrae.setText(names[itemId]);
					}
					mRentHouselistView.setSelection(0);
					mPullListView.doPullRefreshing(true);
					DialogUtils.dismissPopupWindow();
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The clicked position indexes mRentList directly, since the adapter shows that same list
		// in order.
		SRInfo srInfo=mRentList.get(position);
		Bundle mBundle=new Bundle();
		// The detail screen gets the lease id as a string as well as the whole listing object.
		mBundle.putString("leaseId", String.valueOf(srInfo.getLeaseId()));
		mBundle.putSerializable("SRInfo", srInfo);
		startActivity(RentHouseDetailActivity.class, mBundle);
	}
}
