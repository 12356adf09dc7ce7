/*
 * Shows a paged, filterable list of new-house projects inside a drop-down filter menu, loading
 * each page from the server and reporting searches to analytics. Filter choices are kept in string
 * fields that loadFloorList sends as request parameters, and every filter change goes through
 * resetList, which clears the adapter, cancels the pending call and reloads from page 1. The
 * filter menus are built only after ConditionLoader delivers the condition lists, and initEvent
 * must run after that because it attaches listeners to those menus. An empty result falls back to
 * a community list when a keyword is set, otherwise a toast.
 */
package agreement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.SecondListActivity;
import com.ixvebex.app.adapter.FloorListAdapter2;
import com.ixvebex.app.adapter.SearchEmptyAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.community.Community;
import com.ixvebex.app.bean.community.CommunityList;
import com.ixvebex.app.bean.condition.FloorCondition;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.newhouse.FloorList;
import com.ixvebex.app.bean.sensors.SearchBean;
import com.ixvebex.app.bean.sensors.SearchFilterBean;
import com.ixvebex.app.bean.sensors.SearchTagBean;
import com.ixvebex.app.widget.DividerItemDecoration;
import com.ixvebex.app.widget.dropmenu.DropDownMenu;
import com.ixvebex.app.widget.dropmenu.view.MultiMenusView;
import com.ixvebex.app.widget.dropmenu.view.SingleMenuView;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.Cancelable;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.condition.ConditionLoader;
import app.listener.OnPairSelectListener;
import app.location.DialogHelper;
import app.location.SensorsTracker;

import config.SiteConfig;
import prefs.UserPrefs;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import app.dialog2.DialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class FloorListFragment extends BaseFragment {

	/**
	 * Inflated in onCreateView; holds the drop-down menu, while the list, progress bar and empty
	 * views live in dropDownView, which the menu hosts as its content.
	 */
	private View rootView;
	private DropDownMenu dropDownMenu;

	private View dropDownView;
	private RecyclerView dropDownList;
	private CircleProgressBar progressBar;
	private SmartRefreshLayout refreshLayout;
	private ScrollView emptyView;
	private TextView emptyDesc;
	private RecyclerView emptyRecycler;
	private FloorListAdapter2 floorAdapter;

	private SingleMenuView areaMenu;
	private SingleMenuView roomMenu;
	private SingleMenuView priceMenu;
	private SingleMenuView orderMenu;
	private MultiMenusView multiMenu;
	/**
	 * Filled in menu tab order: area, room, price, the multi menu, then order; the views are
	 * created in the condition callback, not at construction.
	 */
	private List<View> menuViews = new ArrayList<>();

	/**
	 * Condition lists from ConditionLoader; each entry's key is used as the menu label and for
	 * analytics, its value as the request parameter. They stay null until the callback runs.
	 */
	private List<KeyValue> areaList;
	private List<KeyValue> roomList;
	private List<KeyValue> houseUseList;
	private List<KeyValue> priceList;
	private List<KeyValue> orderList;
	private List<KeyValue> sellScheduleList;
	private List<KeyValue> openDateList;
	private List<KeyValue> featureList;

	/**
	 * Latest in-flight request, either the floor list or the community fallback, kept so resetList
	 * can cancel it before starting over.
	 */
	private Cancelable listCall;
	/**
	 * One-based page to request next; incremented only after a successful response and set back to
	 * 1 by resetList.
	 */
	private int pageIndex = 1;
	/**
	 * Request values of the current filters, sent as-is by loadFloorList; empty means that filter
	 * is not applied.
	 */
	private String area = "";
	private String room = "";
	private String houseUse = "";
	private String price = "";
	private String feature = "";
	private String sellSchedule = "";
	public String openDate = "";
	private String keyword = "";
	public String order = "";
	/**
	 * Public, so other classes can set it; within this class it is only read when building the
	 * list request.
	 */
	public String benefit = "";

	/**
	 * Last selected entries, kept only so the analytics events can report their keys.
	 */
	private KeyValue areaItem;
	private KeyValue doorModelItem;
	private KeyValue useItem;
	private KeyValue salesStatusItem;
	private KeyValue featureValue;


	/**
	 * Returns null rather than an empty array for a null or empty list, so menus may receive null
	 * labels.
	 */
	private String[] toKeyArray(List<KeyValue> list) {
		if (CollectionUtils.isEmpty(list)) {
			return null;
		}
		String[] array = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array[i] = list.get(i).getKey();
		}
		return array;
	}

	/**
	 * Builds a filter-search analytics event from the stored selections and the size of the page
	 * just loaded. The outer catch swallows any exception so reporting can never break the success
	 * callback.
	 */
	private void reportFilterSearch(int result) {
		try {
			SearchFilterBean bean = new SearchFilterBean();
			bean.setSearch_type("");

			if (areaItem != null) {
				bean.setSearchtag_area(areaItem.getKey());
			}

			if (useItem != null) {
				bean.setSearchtag_use(useItem.getKey());
			}

			if (doorModelItem != null) {
				bean.setSearchtag_doormodel(doorModelItem.getKey());
			}

			// Price uses the form l<min>_h<max>: for example "l3000_h5000" splits on "_" into
			// "l3000" and "h5000", giving min 3000 and max 5000. Any other form fails to parse and
			// the range is silently left out.
			if (!TextUtils.isEmpty(price)) {
				try {
					String[] items = price.split("_");
					int min = Integer.parseInt(items[0].replace("l", ""));
					int max = Integer.parseInt(items[1].replace("h", ""));
					bean.setSearchtag_unitpricelow(min);
					bean.setSearchtag_unitpricehigh(max);
				} catch (Exception ignored) {
				}
			}

			bean.setSearchtag_housefeature(feature);

			if (salesStatusItem != null) {
				bean.setSales_status(salesStatusItem.getKey());
			}

			bean.setSearchtag_houseopentime(openDate);
			bean.setHas_result(result != 0);
			bean.setSearch_result_num(result);

			SensorsTracker.track2(bean, "SearchFilter");

		} catch (Exception ignored) {

		}
	}

	/**
	 * Sent instead of the filter event whenever a keyword is set; result is the item count of the
	 * current page, not the total.
	 */
	private void reportSearch(int result) {
		SearchBean bean = new SearchBean();
		bean.setKeyword(keyword);
		bean.setSearch_type("");
		bean.setHas_result(result != 0);
		bean.setSearch_result_num(result);
		bean.setTap_type(pageIndex == 1 ? "" : "");
		SensorsTracker.track2(bean, "search");
	}

	private void reportSearchTag(SearchTagBean bean) {
		bean.setSearch_type("");
		SensorsTracker.track2(bean, "SearchTag");
	}

	/**
	 * Every filter or keyword change comes here: shows the spinner, empties the adapter, restarts
	 * at page 1 and cancels the previous call so a late response cannot append stale items.
	 */
	private void resetList() {
		progressBar.setVisibility(View.VISIBLE);
		if (floorAdapter != null) {
			floorAdapter.clear();
		}
		pageIndex = 1;
		if (listCall != null) {
			listCall.cancel();
		}
		loadFloorList();
	}

	/**
	 * Keyword fallback when the new-house search returns nothing: requests page 1 of communities
	 * for the same keyword and swaps the list for the empty view. It reuses listCall so a later
	 * reset cancels it too.
	 */
	private void loadCommunityEmpty() {
		ServiceLocator serviceLocator = ServiceLocator.get(SiteConfig.class);
		listCall = NetClient.request(
			RequestBuilder.create()
				.url("fcV5/community/communityList.do")
				.param("site", serviceLocator.getString(getContext(), "site"))
				.param("page", 1)
				.param("areaId", "")
				.param("priceLow", "")
				.param("priceHigh", "")
				.param("houseUseId", 0)
				.param("orderBy", 0)
				.param("keyword", keyword),
			new ResponseCallback<CommunityList>(getContext()) {
				@Override
				public void onSuccess(Context context, CommunityList response) {
					refreshLayout.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					// The text begins with the keyword, so indexOf finds it at 0 and the span
					// colours exactly the keyword's characters; this method is only called with a
					// non-empty keyword.
					String descStr = "" + keyword + "\u201d\u7684\u65b0\u623f\u697c\u76d8\n\u4e3a\u60a8\u63a8\u8350\u76f8\u5e94\u7684\u4e8c\u624b\u623f\u5c0f\u533a";
					int index = descStr.indexOf(keyword);
					SpannableString spanString = new SpannableString(descStr);
					spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.detail_green)),
						index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					emptyDesc.setText(spanString);
					List<Community> communityList = response.getFloorList();
					// With no communities the empty view still shows the description, but the
					// recycler stays hidden.
					if (communityList == null || communityList.size() == 0) return;
					emptyRecycler.setVisibility(View.VISIBLE);
					emptyRecycler.setNestedScrollingEnabled(false);
					emptyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
					emptyRecycler.setAdapter(new SearchEmptyAdapter(getContext(), communityList));
					emptyRecycler.addItemDecoration(new DividerItemDecoration(getContext(), 1));
				}

				// Failures here are ignored, leaving whatever the screen showed before.
				@Override
				public void onFailure(Context context, String message) {

				}
			});
	}

	/**
	 * Requests page pageIndex with every current filter, appends the results and advances
	 * pageIndex; the load-more listener calls this directly, so later pages keep the same filters.
	 */
	private void loadFloorList() {
		ServiceLocator serviceLocator = ServiceLocator.get(SiteConfig.class);
		RequestBuilder builder = RequestBuilder.create()
			.url("fcV5/newHouse/newHouseList.do")
			.param("site", serviceLocator.getString(getContext(), "site"))
			.param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id"))
			.param("page", pageIndex)
			.param("area", area)
			.param("room", room)
			.param("price", price)
			.param("feature", feature)
			.param("houseUse", houseUse)
			.param("sellSchedule", sellSchedule)
			.param("openDate", openDate)
			.param("order", order)
			.param("keyword", keyword)
			.param("benefit", benefit);
		listCall = NetClient.request(builder, new ResponseCallback<FloorList>(getActivity()) {

			@Override
			public void onSuccess(Context context, FloorList response) {
				progressBar.setVisibility(View.GONE);
				refreshLayout.finishLoadMore();

				// Items are appended, never replaced; clearing is resetList's job, which lets
				// load-more build one long list.
				if (!CollectionUtils.isEmpty(response.getNewHouseList())) {
					floorAdapter.addFloors(response.getNewHouseList());
					floorAdapter.setSearchInfo(keyword, pageIndex);
				}

				if (!TextUtils.isEmpty(keyword)) {
					reportSearch(CollectionUtils.isEmpty(response.getNewHouseList()) ? 0 : response.getNewHouseList().size());
				} else {
					reportFilterSearch(CollectionUtils.isEmpty(response.getNewHouseList()) ? 0 : response.getNewHouseList().size());
				}

				Page page = response.getPage();
				// Stops load-more once the last page has arrived or the server reports no pages:
				// with a page count of 3, loading page 3 sets no-more-data before pageIndex
				// becomes 4.
				if (page.getPageCount() == pageIndex || page.getPageCount() == 0) {
					refreshLayout.setNoMoreData(true);
				} else {
					refreshLayout.setNoMoreData(false);
				}

				// Checks the adapter's total, not this page, so an empty later page does not
				// trigger the empty handling once earlier pages loaded.
				if (floorAdapter.getFloorCount() == 0 && !TextUtils.isEmpty(keyword)) {
					loadCommunityEmpty();
				} else if (floorAdapter.getFloorCount() == 0) {
					Toast.makeText(context, "\u6ca1\u6709\u627e\u5230\u76f8\u5173\u623f\u6e90", Toast.LENGTH_SHORT).show();
				} else if (floorAdapter.getFloorCount() != 0) {
					refreshLayout.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}

				// Advanced even when the page was empty, so the next load-more asks for the
				// following page.
				pageIndex++;
			}

			@Override
			public void onFailure(Context context, String message) {
				// On failure pageIndex is unchanged, so the next load-more retries the same page.
				progressBar.setVisibility(View.GONE);
				refreshLayout.finishLoadMore();
				DialogManager.getInstance().showToast(context, message);
			}

		});
	}

	/**
	 * Must run after the condition callback has created the menus and filled the lists, since each
	 * listener looks up the chosen entry by index in the matching list.
	 */
	private void initEvent() {
		areaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
			@Override
			public void onSelect(int index, String text) {
				dropDownMenu.setTabText(text);
				dropDownMenu.closeMenu();
				onAreaSelected(areaList.get(index));
			}
		});
		roomMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
			@Override
			public void onSelect(int index, String text) {
				dropDownMenu.setTabText(text);
				dropDownMenu.closeMenu();
				onDoorModelSelected(roomList.get(index));
			}
		});
		priceMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
			@Override
			public void onSelect(int index, String text) {
				dropDownMenu.setTabText(text);
				dropDownMenu.closeMenu();
				// The last price entry is the one appended in the condition callback; choosing it
				// opens a range dialog instead. With five server prices plus that entry, indexes 0
				// to 4 use their values and index 5 opens the dialog.
				if (index < priceList.size() - 1) {
					setPrice(priceList.get(index).getValue());
				} else {
					DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
						@Override
						public void onPairSelect(String minPrice, String maxPrice) {
							// Builds the same l<min>_h<max> form that setPrice and
							// reportFilterSearch parse back.
							setPrice("l" + minPrice + "_h" + maxPrice);
						}
					});
				}
			}
		});
		orderMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
			@Override
			public void onSelect(int index, String text) {
				dropDownMenu.setTabText(text);
				dropDownMenu.closeMenu();
				setOrder(orderList.get(index).getValue());
			}
		});
		multiMenu.setOnSelectListener(new MultiMenusView.OnMultiSelectListener() {
			@Override
			public void onSelect(int position, int index, String text) {
				dropDownMenu.setTabText(text);
				dropDownMenu.closeMenu();
				// Positions follow the order of multiList in initViews: use, sales status, open
				// date, feature.
				switch (position) {
					case 0:
						onUseSelected(houseUseList.get(index));
						break;
					case 1:
						onSalesStatusSelected(sellScheduleList.get(index));
						break;
					case 2:
						setOpenDate(openDateList.get(index).getValue());
						break;
					case 3:
						onFeatureSelected(featureList.get(index));
						break;
				}
			}
		});
	}

	/**
	 * Each on...Selected handler stores the request value and the entry, reloads the list, then
	 * reports the entry's key as a search tag.
	 */
	public void onAreaSelected(KeyValue value) {
		area = value.getValue();
		areaItem = value;
		resetList();

		SearchTagBean bean = new SearchTagBean();
		bean.setSearchtag_area(areaItem.getKey());
		reportSearchTag(bean);
	}

	public void onFeatureSelected(KeyValue value) {
		feature = value.getValue();
		featureValue = value;
		resetList();

		SearchTagBean bean = new SearchTagBean();
		bean.setSearchtag_housefeature(featureValue.getKey());
		reportSearchTag(bean);
	}

	public void onUseSelected(KeyValue value) {
		houseUse = value.getValue();
		useItem = value;
		resetList();

		SearchTagBean bean = new SearchTagBean();
		bean.setSearchtag_use(useItem.getKey());
		reportSearchTag(bean);
	}



	/**
	 * Wires the views inside dropDownView and the load-more listener right away, but builds the
	 * filter menus only when ConditionLoader returns, so the first list load in onActivityCreated
	 * can start before the menus exist.
	 */
	protected void initViews() {
		dropDownMenu = rootView.findViewById(R.id.floor_drop_menu);

		dropDownList = dropDownView.findViewById(R.id.drop_down_recycler);
		dropDownList.setLayoutManager(new LinearLayoutManager(getContext()));
		floorAdapter = new FloorListAdapter2(getContext(), true, getChildFragmentManager());
		dropDownList.setAdapter(floorAdapter);

		progressBar = dropDownView.findViewById(R.id.drop_down_progress);

		emptyView = dropDownView.findViewById(R.id.drop_down_empty);
		emptyDesc = dropDownView.findViewById(R.id.drop_down_empty_desc);
		emptyRecycler = dropDownView.findViewById(R.id.drop_down_empty_recy);

		TextView emptyBtn = dropDownView.findViewById(R.id.drop_down_empty_btn);
		emptyBtn.setVisibility(View.VISIBLE);
		emptyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				startActivity(new Intent(getContext(), SecondListActivity.class));
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

		refreshLayout = dropDownView.findViewById(R.id.drop_down_refresh);
		// Pull-to-refresh is off; only load-more is used, and each load-more asks for the next
		// page through loadFloorList.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				loadFloorList();
			}
		});

		String[] tabTitles = new String[] { "", "", "", "" };
		String[] multiMenuTitles = new String[] { "", "", "", "" };

		ConditionLoader.loadFloorCondition(getContext(), new ConditionLoader.FloorCallback() {
			@Override
			public void accept(FloorCondition condition) {
				areaList = condition.getAreaList();
				roomList = condition.getRoomList();
				priceList = condition.getPriceList();
				// 增加一个自定义的价格
				KeyValue keyValue = new KeyValue();
				keyValue.setKey("");
				keyValue.setValue("");
				// Appended locally so the price menu gets one extra, last item that opens the
				// custom range dialog.
				priceList.add(keyValue);
				orderList = condition.getOrderList();
				houseUseList = condition.getHouseUseList();
				sellScheduleList = condition.getSellScheduleList();
				openDateList = condition.getOpenDateList();
				featureList = condition.getFeatureList();

				areaMenu = new SingleMenuView(getContext(), toKeyArray(areaList));
				roomMenu = new SingleMenuView(getContext(), toKeyArray(roomList));
				priceMenu = new SingleMenuView(getContext(), toKeyArray(priceList));
				orderMenu = new SingleMenuView(getContext(), toKeyArray(orderList));

				String[][] multiList = new String[][] { toKeyArray(houseUseList), toKeyArray(sellScheduleList), toKeyArray(openDateList), toKeyArray(featureList) };
				multiMenu = new MultiMenusView(getContext(), multiMenuTitles, multiList);

				// Cleared first so a repeated callback does not add the same menus twice.
				menuViews.clear();
				menuViews.add(areaMenu);
				menuViews.add(roomMenu);
				menuViews.add(priceMenu);
				menuViews.add(multiMenu);
				menuViews.add(orderMenu);

				dropDownMenu.setNeedOrder(true);
				dropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), menuViews, dropDownView);

				initEvent();
			}
		});

	}

	/**
	 * Each setter stores its value and restarts the list from page 1.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
		resetList();
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
		resetList();
	}

	public void setOrder(String order) {
		this.order = order;
		resetList();
	}

	/**
	 * Reports the range as a search tag only when the value parses as l<min>_h<max>; anything else
	 * still filters the list but sends no tag.
	 */
	public void setPrice(String price) {
		this.price = price;
		resetList();

		if (!TextUtils.isEmpty(price)) {
			try {
				SearchTagBean bean = new SearchTagBean();
				String[] items = price.split("_");
				int min = Integer.parseInt(items[0].replace("l", ""));
				int max = Integer.parseInt(items[1].replace("h", ""));
				bean.setSearchtag_unitpricelow(min);
				bean.setSearchtag_unitpricehigh(max);
				reportSearchTag(bean);
			} catch (Exception ignored) {
			}
		}
	}

	public void onDoorModelSelected(KeyValue value) {
		room = value.getValue();
		doorModelItem = value;
		resetList();

		SearchTagBean bean = new SearchTagBean();
		bean.setSearchtag_doormodel(doorModelItem.getKey());
		reportSearchTag(bean);
	}

	/**
	 * Unlike the other selection handlers, this one reloads the list without reporting a search
	 * tag.
	 */
	public void onSalesStatusSelected(KeyValue value) {
		sellSchedule = value.getValue();
		salesStatusItem = value;
		resetList();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be wired before resetList, which uses progressBar, floorAdapter and
		// refreshLayout.
		initViews();
		resetList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// With no container no view is created, so rootView stays null.
		if (container == null) return null;
		rootView = inflater.inflate(R.layout.fragment_floor_list, container, false);
		// Inflated without a parent because DropDownMenu attaches it as the content under the
		// tabs.
		dropDownView = inflater.inflate(R.layout.drop_down_conver_layout, null);
		return rootView;
	}

}
