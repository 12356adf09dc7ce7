/*
 * Shows a paged, filterable list of shop rentals. Filter options load asynchronously into a
 * five-tab drop-down menu. Each menu choice updates one filter field, calls refresh and sends an
 * analytics event. refresh clears the list, returns to page 1, bumps a request sequence number and
 * calls loadRentList, which sends every filter field as a request parameter; pulling up at the
 * list end loads the next page with the same fields. Responses tagged with an older sequence
 * number are ignored, so only the newest filter set fills the list, and tapping a row opens a
 * detail screen for that rental.
 */
package app.shops.second;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.RentDetailActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.condition.Area;
import com.ixvebex.app.bean.condition.HighLow;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.condition.SRCondition;
import com.ixvebex.app.bean.rent.Rent;
import com.ixvebex.app.bean.rent.RentList;
import com.ixvebex.app.bean.sensors.SearchBean;
import com.ixvebex.app.bean.sensors.SearchFilterBean;
import com.ixvebex.app.bean.sensors.SearchResultBean;
import com.ixvebex.app.bean.sensors.SearchTagBean;
import com.ixvebex.app.widget.dropmenu.DropDownMenu;
import com.ixvebex.app.widget.dropmenu.view.MultiMenusView;
import com.ixvebex.app.widget.dropmenu.view.SingleMenuView;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.ixvebex.app.adapter.shops.ShopsRentListAdapter;

import config.SiteConfig;

import app.dialog2.DialogManager;

import app.location.DialogHelper;
import app.location.SensorsTracker;
import app.location.StringUtils;

import app.listener.OnPairSelectListener;

import app.condition.ConditionLoader;

import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopRentListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private DropDownMenu dropDownMenu;

    private LinearLayout emptyLayout;

    private PullToRefreshListView refreshListView;

    private ListView listView;

    private View contentView;

    private List<Area> areas;
    private List<HighLow> areaSizes;
    private List<HighLow> rentPrices;
    private List<KeyValue> buildAges;
    private List<KeyValue> orderByOptions;
    private List<HighLow> floorOptions;

    private SingleMenuView areaMenu;
    private SingleMenuView areaSizeMenu;
    private SingleMenuView rentPriceMenu;
    private SingleMenuView buildAgeMenu;
    private MultiMenusView sortMenu;

    /**
     * Next page to request. refresh resets it to 1 and each successful current response adds one,
     * so while a response is handled it still equals the page just received.
     */
    private int pageNumber = 1;
    /**
     * Incremented on every refresh. loadRentList captures it so that a response to a request made
     * before the latest filter change can be recognized and ignored.
     */
    private int requestSeq;
    private List<Rent> rentList;
    private ShopsRentListAdapter adapter;
    private String areaId = "";
    /**
     * Range filters sent as they are by loadRentList; the floor no-limit choice sets its pair to 0
     * and 0.
     */
    private int minArea;
    private int maxArea;
    private int minRent;
    private int maxRent;
    private int minFloor;
    private int maxFloor;
    private int orderBy;
    private int buildAge;
    private String keyword = "";
    /**
     * Kept only for analytics in trackShopFilter; the request itself uses areaId and buildAge.
     */
    private KeyValue selectedBuildAge;
    private Area selectedArea;
    /**
     * Sent with each request and passed to the detail screen; it is 2 unless the arguments supply
     * housesort.
     */
    private int houseSort = 2;
    private View dropDownView;

    /**
     * Menu panels in tab order; entry i must match headers[i] in initViews.
     */
    private List<View> menuViews = new ArrayList<View>();

    /**
     * Returns null, not an empty array, when CollectionUtils reports the list empty. Names keep
     * list order, so a menu position indexes the same Area.
     */
    private String[] areaNames(List<Area> areas) {
        if (CollectionUtils.isEmpty(areas)) {
            return null;
        }
        String[] names = new String[areas.size()];
        for (int i = 0; i < areas.size(); ++i) {
            names[i] = areas.get(i).getName();
        }
        return names;
    }

    /**
     * Same contract as areaNames, taking each entry's key as the menu label.
     */
    private String[] keyValueKeys(List<KeyValue> keyValues) {
        if (CollectionUtils.isEmpty(keyValues)) {
            return null;
        }
        String[] keys = new String[keyValues.size()];
        for (int i = 0; i < keyValues.size(); ++i) {
            keys[i] = keyValues.get(i).getKey();
        }
        return keys;
    }

    /**
     * Same contract as areaNames, taking each entry's display text.
     */
    private String[] highLowTexts(List<HighLow> highLows) {
        if (CollectionUtils.isEmpty(highLows)) {
            return null;
        }
        String[] texts = new String[highLows.size()];
        for (int i = 0; i < highLows.size(); ++i) {
            texts[i] = highLows.get(i).getText();
        }
        return texts;
    }

    /**
     * Called only from the condition callback after all menus and option lists exist, since each
     * handler indexes those lists by position. Every handler sets the tab text and closes the menu
     * before applying the choice.
     */
    private void initEvent() {
        areaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                selectArea(areas.get(position));// 重置条目
            }
        });
        areaSizeMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // The last entry is the appended custom option, which has no bounds, so it opens a
                // range dialog instead. For example, with 4 presets plus custom, positions 0 to 3
                // use the preset low and high, and position 4 asks the user.
                if (position < areaSizes.size() - 1) {
                    setAreaRange(NumberUtils.toInt(areaSizes.get(position).getLow()),
                            NumberUtils.toInt(areaSizes.get(position).getHigh()));
                } else {
                    DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                        @Override
                        public void onPairSelect(String low, String high) {
                            setAreaRange(NumberUtils.toInt(low), NumberUtils.toInt(high));
                        }
                    });
                }
            }
        });
        rentPriceMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // Same scheme as area size: the final position is the custom entry.
                if (position < rentPrices.size() - 1) {
                    setRentRange(NumberUtils.toInt(rentPrices.get(position).getLow()),
                            NumberUtils.toInt(rentPrices.get(position).getHigh()));
                } else {
                    DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                        @Override
                        public void onPairSelect(String low, String high) {
                            setRentRange(NumberUtils.toInt(low), NumberUtils.toInt(high));
                        }
                    });
                }
            }
        });
        buildAgeMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                selectBuildAge(buildAges.get(position));// 重置条目
            }
        });
        sortMenu.setOnSelectListener(new MultiMenusView.OnMultiSelectListener() {
            @Override
            public void onSelect(int position, int submenuPosition, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // position is the submenu column in the order of dropdowns: 0 for sort order, 1
                // for floor.
                switch (position) {
                    case 0:// 排序
                        setOrderBy(NumberUtils.toInt(orderByOptions.get(submenuPosition).getValue()));
                        break;
                    case 1:// 楼层
                        // floorOptions holds only the no-limit and custom entries, so index 0
                        // clears the floor range to 0 and 0, and index 1 opens the range dialog.
                        if (submenuPosition < floorOptions.size() - 1) {
                            setFloorRange(0, 0);
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String low, String high) {
                                    setFloorRange(NumberUtils.toInt(low), NumberUtils.toInt(high));
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Stores the area for the request and for later filter analytics, reloads, and then reports
     * the chosen area name.
     */
    public void selectArea(Area area) { // 重置条目
        areaId = area.getAreaId();
        selectedArea = area;
        refresh();
        SearchTagBean searchTagBean = new SearchTagBean();
        searchTagBean.setSearchtag_area(area.getName());
        trackSearchTag(searchTagBean);
    }

    public void selectBuildAge(KeyValue buildAge) {// 重置条目
        this.buildAge = NumberUtils.toInt(buildAge.getValue());
        this.selectedBuildAge = buildAge;
        refresh();
        // The key is parsed only for analytics, after the reload has already started.
        String key = buildAge.getKey();
        if (!TextUtils.isEmpty(key)) {
            SearchTagBean searchTagBean = new SearchTagBean();
            try {
                // A key with 上 takes the number before 年 as the lower bound and 70 as the upper. A
                // key with 下 takes it as the upper bound, with 0 below. Any other key is read as a
                // range, so 5-10年 gives 5 and 10. A key that does not fit throws and is swallowed,
                // so no tag event is sent.
                if (key.contains("上")) {
                    int start = Integer.parseInt(key.substring(0, key.indexOf("年")));
                    searchTagBean.setSearchtag_houseagesmall(start);
                    searchTagBean.setSearchtag_houseagebig(70);
                } else if (key.contains("下")) {
                    String subKey = key.substring(0, key.indexOf("年"));
                    searchTagBean.setSearchtag_houseagesmall(0);
                    searchTagBean.setSearchtag_houseagebig(Integer.parseInt(subKey));
                } else {
                    key = key.replace("年", "");
                    String[] areas = key.split("-");
                    searchTagBean.setSearchtag_houseagesmall(Integer.parseInt(areas[0]));
                    searchTagBean.setSearchtag_houseagebig(Integer.parseInt(areas[1]));
                }
                trackSearchTag(searchTagBean);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Needs contentView and dropDownView from onCreateView. The list and its listeners are set up
     * at once, but the menus are built only inside the condition callback, so the menu fields stay
     * null until it runs.
     */
    protected void initViews() {
        dropDownMenu =  (DropDownMenu) contentView.findViewById(R.id.shops_shops_drop_menu);
        emptyLayout =  (LinearLayout) dropDownView.findViewById(R.id.drop_down_empty_linear);
        refreshListView =  (PullToRefreshListView) dropDownView.findViewById(R.id.ptrlv_floor);
        // Only pull-up at the list end is enabled; each pull loads the next page without clearing
        // the list.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRentList();
            }
        });
        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);

        final String[] headers = new String[]{"区域", "面积", "租金", "房龄", "更多"};
        final String[] dropdowns = new String[]{"排序", "楼层"};

        ConditionLoader.loadSRCondition(getContext(), new ConditionLoader.SRCallback() {
            @Override
            public void accept(SRCondition condition) {
                areas = condition.getRentAreaList();
                areaSizes = condition.getRentShopAndOfficeHouseAreaList();
                rentPrices = condition.getRentPriceShopRentList();
                buildAges = condition.getRentBuildAgeList();
                orderByOptions = condition.getRentOrderByList();
                // A custom entry is appended last to area size and rent price, and the floor list
                // is built from just no-limit and custom. The handlers in initEvent rely on custom
                // being the final position.
                HighLow custom = new HighLow();
                custom.setText("自定义");
                HighLow noLimit = new HighLow();
                noLimit.setText("不限");
                floorOptions = new ArrayList<HighLow>();
                floorOptions.add(noLimit);
                floorOptions.add(custom);
                areaSizes.add(custom);
                rentPrices.add(custom);
                areaMenu = new SingleMenuView(getContext(), areaNames(areas));
                areaSizeMenu = new SingleMenuView(getContext(), highLowTexts(areaSizes));
                rentPriceMenu = new SingleMenuView(getContext(), highLowTexts(rentPrices));
                buildAgeMenu = new SingleMenuView(getContext(), keyValueKeys(buildAges));
                sortMenu = new MultiMenusView(getContext(), dropdowns,
                        new String[][]{keyValueKeys(orderByOptions), highLowTexts(floorOptions)});
                menuViews.add(areaMenu);
                menuViews.add(areaSizeMenu);
                menuViews.add(rentPriceMenu);
                menuViews.add(buildAgeMenu);
                menuViews.add(sortMenu);
                // dropDownView, which holds the list and the empty layout, becomes the content
                // below the tabs.
                dropDownMenu.setDropDownMenu(Arrays.asList(headers), menuViews, dropDownView);
                // Listeners are attached only here, after the menus they reference have been
                // created.
                initEvent();
            }
        });
    }

    /**
     * Like the other setters, it changes one filter and reloads from page 1. It needs the views
     * and list created in onActivityCreated.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        refresh();
    }

    public void setFloorRange(int minFloor, int maxFloor) {
        this.minFloor = minFloor;
        this.maxFloor = maxFloor;
        refresh();
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
        refresh();
    }
 
    /**
     * Reloads and then reports the new bounds as a tag event; setAreaRange does the same for area.
     */
    public void setRentRange(int minRent, int maxRent) {
        this.minRent = minRent;
        this.maxRent = maxRent;
        refresh();
        SearchTagBean searchTagBean = new SearchTagBean();
        searchTagBean.setSearchtag_rentlow(minRent);
        searchTagBean.setSearchtag_renthigh(maxRent);
        trackSearchTag(searchTagBean);
    }

    public void setAreaRange(int minArea, int maxArea) {
        this.minArea = minArea;
        this.maxArea = maxArea;
        refresh();
        SearchTagBean searchTagBean = new SearchTagBean();
        searchTagBean.setSearchtag_areasmall(this.minArea);
        searchTagBean.setSearchtag_areabig(this.maxArea);
        trackSearchTag(searchTagBean);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments can preset the rent bounds, which the first refresh then sends.
        Bundle options = getArguments();
        if (options != null) {
            houseSort = options.getInt("housesort", 2);
            minRent = options.getInt("price_low", 0);
            maxRent = options.getInt("price_high", 0);
        }
        // rentList must exist and initViews must run before refresh, because refresh clears the
        // list and uses the refresh view.
        rentList = new ArrayList<Rent>();
        initViews();
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is created.
        if (container == null) {
            return null;
        }
        contentView = inflater.inflate(R.layout.fragment_shops_rent_list, container, false);
        // Inflated without a parent because DropDownMenu takes it as the content below its tabs.
        dropDownView = inflater.inflate(R.layout.drop_down_layout, null);

        return contentView;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The row position is offset by one from rentList, so position 1 is the first rental.
        Rent rent = rentList.get(position - 1);
        bundle.putString("floor", rent.getFloor());
        bundle.putString("leaseId", rent.getLeaseId());// 房子id
        bundle.putInt("houseSort", houseSort);
        startActivity((AppCompatActivity) getActivity(), RentDetailActivity.class, bundle);
        // The adapter position is reported as the position number, together with the current page
        // counter.
        trackRentClick(rent, position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    private void trackRentClick(Rent rent, int position) {
        SearchResultBean bean = new SearchResultBean();
        bean.setKeyword(keyword);
        bean.setPosition_number(position);
        bean.setPage_number(pageNumber);
        bean.setHouse_id(rent.getLeaseId());
        bean.setHouse_name(rent.getTitle());
        bean.setSearchtag_doormodel(rent.getHouseFrame());
        // The area and price strings are read up to their unit suffix as floats.
        bean.setSearchtag_areainterval(StringUtils.parseLeadingFloat(rent.getBuildArea(), "㎡"));
        bean.setHouse_rent(StringUtils.parseLeadingFloat(rent.getPrice(), "元"));
        bean.setHouse_fitup(rent.getDecorationDegree());
        bean.setSearch_type("租房");
        SensorsTracker.track2(bean, "searchResult");
    }

    /**
     * Called for loads without a keyword, with the row count of the page just received.
     * selectedBuildAge is parsed the same way as in selectBuildAge. The outer catch keeps any
     * analytics error from reaching the response handler.
     */
    private void trackShopFilter(int count) {
        try {
            SearchFilterBean bean = new SearchFilterBean();
            bean.setSearch_type("商铺");
            if (selectedArea != null) {
                bean.setSearchtag_area(selectedArea.getName());
            }
            bean.setSearchtag_areasmall(minArea);
            bean.setSearchtag_areabig(maxArea);
            bean.setSearchtag_rentlow(minRent);
            bean.setSearchtag_renthigh(maxRent);
            if (selectedBuildAge != null) {
                String key = selectedBuildAge.getKey();
                if (!TextUtils.isEmpty(key)) {
                    try {
                        if (key.contains("上")) {
                            int start = Integer.parseInt(key.substring(0, key.indexOf("年")));
                            bean.setSearchtag_houseagesmall(start);
                            bean.setSearchtag_houseagebig(70);
                        } else if (key.contains("下")) {
                            String subKey = key.substring(0, key.indexOf("年"));
                            bean.setSearchtag_houseagesmall(0);
                            bean.setSearchtag_houseagebig(Integer.parseInt(subKey));
                        } else {
                            key = key.replace("年", "");
                            String[] areas = key.split("-");
                            bean.setSearchtag_houseagesmall(Integer.parseInt(areas[0]));
                            bean.setSearchtag_houseagebig(Integer.parseInt(areas[1]));
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            bean.setSearchtag_housefloorlow(minFloor);
            bean.setSearchtag_housefloorhigh(maxFloor);
            bean.setHas_result((count != 0));
            bean.setSearch_result_num(count);
            SensorsTracker.track2(bean, "SearchFilter");
        } catch (Exception ignored) {
        }
    }

    private void trackSearch(int count) {
        SearchBean bean = new SearchBean();
        bean.setKeyword(keyword);
        bean.setSearch_type("商铺");
        bean.setHas_result(count != 0);
        bean.setSearch_result_num(count);
        // Tells the first page apart from a later page loaded by pulling up.
        bean.setTap_type(pageNumber == 1 ? "按钮" : "下拉");
        SensorsTracker.track2(bean, "search");
    }

    private void trackSearchTag(SearchTagBean bean) {
        bean.setSearch_type("商铺");
        SensorsTracker.track2(bean, "SearchTag");
    }

    /**
     * The list is cleared and the adapter notified before the counter reset and the sequence bump.
     * As a result the new request starts at page 1, and responses to earlier requests are ignored.
     * Resetting the mode re-enables the paging that the last page may have disabled.
     */
    private void refresh() {// 列表重置
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        DialogManager.getInstance().showLoading(getActivity());
        rentList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        pageNumber = 1;
        requestSeq++;
        loadRentList();
    }

    private void loadRentList() {
        // Snapshot of requestSeq for this request; the callback compares it with the current
        // value.
        final int seq = requestSeq;
        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
        RequestBuilder builder = RequestBuilder.create();
        builder.url("fcV5/rent/rentList.do").param("site", siteConfig.getString(getContext(), "site"))
                .param("page", pageNumber).param("houseSort", houseSort)
                .param("areaId", areaId).param("buildAreaLow", minArea).param("buildAreaHigh", maxArea).param("priceLow", minRent)
                .param("priceHigh", maxRent).param("layerLow", minFloor).param("layerHigh", maxFloor).param("orderBy", orderBy).param("buildAge", buildAge)
                .param("keyWord", keyword);
        NetClient.request(builder, new ResponseCallback<RentList>(getActivity()) {
            @Override
            public void onSuccess( Context context,  RentList result) {
                // A newer refresh has started since this request, so its rows belong to an old
                // filter set. They are ignored without touching the list or the page counter.
                if (seq != requestSeq) {
                    return;
                }
                DialogManager.getInstance().dismissProgress();
                refreshListView.onRefreshComplete();
                // Non-empty page: shows the list, appends the rows, and reports a keyword search
                // or a filter search with this page's row count. The adapter is created on the
                // first data and is only notified after that, since it wraps the same rentList.
                if (!CollectionUtils.isEmpty(result.getRentList())) {
                    emptyLayout.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);
                    rentList.addAll(result.getRentList());
                    if (!TextUtils.isEmpty(keyword)) {
                        trackSearch(result.getRentList().size());
                    } else {
                        trackShopFilter(result.getRentList().size());
                    }
                    if (adapter == null) {
                        adapter = new ShopsRentListAdapter(context, rentList);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else if (pageNumber == 1 && !TextUtils.isEmpty(keyword)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.GONE);
                } else if (pageNumber == 1) {
                    DialogManager.getInstance().showToast(context, "~暂无商铺~");
                }
                Page page = result.getPage();
                // Paging stops when the page just loaded is the last one or the server reports no
                // pages. For example, with a page count of 3, loading page 3 disables pull-up.
                if (page.getPageCount() == pageNumber || page.getPageCount() == 0) {
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Advances after every successful current response, even an empty one.
                pageNumber += 1;
            }

            @Override
            public void onFailure( Context context,  String msg) {
                // Hides the loading dialog and ends the pull state. The list and the page number
                // stay as they were, so pulling again retries the same page.
                DialogManager.getInstance().dismissProgress();
                refreshListView.onRefreshComplete();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

}
