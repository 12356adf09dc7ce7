/*
 * Shows a paged, pull-to-load list of second-hand listings, filtered by a five-tab drop-down menu
 * of area, size, price, building age, and sort/floor options. Filter state lives in fields, and
 * each setter or menu listener writes it and then calls reload, which clears the list and fetches
 * page one again through loadList. Filter options come asynchronously from ConditionLoader, so the
 * menus and their listeners exist only after that callback runs. A request sequence number drops
 * responses from superseded queries. Each step also sends analytics events through SensorsTracker.
 */
package app.shops.second;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.SecondListAdapter;
import app.condition.ConditionLoader;
import config.SiteConfig;
import app.dialog2.DialogManager;
import app.listener.OnPairSelectListener;
import app.location.DialogHelper;
import app.location.SensorsTracker;
import app.location.StringUtils;
import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.SecondDetailActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.condition.Area;
import com.ixvebex.app.bean.condition.HighLow;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.condition.SRCondition;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.app.bean.second.SecondList;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopSecondListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private DropDownMenu dropDownMenu;
    private View rootView;
    /**
     * Content view inflated in onCreateView and handed to the drop-down menu as its body, so the
     * empty view and the refresh list are looked up inside it rather than in rootView.
     */
    private View dropLayoutView;
    /**
     * One view per header tab, in the same order as the headers array in initViews: area, size,
     * price, age, then the two-group menu.
     */
    private List<View> menuViews = new ArrayList<>();

    private SecondListAdapter listAdapter;
    /**
     * 二手房列表
     */
    private ListView listView;
    /**
     * 二手房数据
     */
    private List<Second> secondList;
    /**
     * 下拉刷新列表
     */
    private PullToRefreshListView listRefreshView;
    /**
     * 搜索无结果视图
     */
    private LinearLayout emptyView;

    /**
     * Listing category sent with every request; it is 2 unless the "housesort" argument overrides
     * it in onActivityCreated.
     */
    private int houseSort;
    /**
     * 区域块id
     */
    private String areaId = "";

    /**
     * 下拉区域
     */
    private List<Area> areaList;
    /**
     * 下拉面积（商办）
     */
    private List<HighLow> shopAreaList;
    /**
     * 下拉总价（商办）
     */
    private List<HighLow> priceShopList;
    /**
     * 下拉房龄
     */
    private List<KeyValue> buildAgeList;
    /**
     * 下拉排序
     */
    private List<KeyValue> orderByList;
    /**
     * 下拉楼层
     */
    private List<HighLow> layerRangeList;

    /**
     * 排序
     */
    private int orderBy;

    /**
     * 最小楼层
     */
    private int floorLow;
    /**
     * 最大楼层
     */
    private int floorHigh;
    /**
     * 最小面积
     */
    private int areaSmall;
    /**
     * 最大面积
     */
    private int areaBig;
    /**
     * 最小价格
     */
    private int priceLow;
    /**
     * 最大价格
     */
    private int priceHigh;
    /**
     * 房龄
     */
    private int buildAge;

    /**
     * Kept only so trackFilter can report the chosen area name; null until an area is picked.
     */
    private Area selectedArea;

    /**
     * Kept only so trackFilter can turn the age label back into a range; null until an age is
     * picked.
     */
    private KeyValue selectedBuildAge;
    private SingleMenuView priceMenu;
    private SingleMenuView areaMenu;
    private SingleMenuView shopAreaMenu;
    private SingleMenuView buildAgeMenu;
    private MultiMenusView multiMenu;

    /**
     * Next page to request; reload resets it to 1, and each successful response advances it by
     * one.
     */
    private int pageNumber = 1;
    /**
     * Bumped by every reload; loadList captures it, so a response whose captured value no longer
     * matches belongs to an older filter set and is ignored.
     */
    private int requestSeq;

    /**
     * Free-text search term; when non-empty, results are reported as a search event and an empty
     * first page shows the empty view instead of a toast.
     */
    private String keyword = "";

    public ShopSecondListFragment() {
        super();
        houseSort = 2;
    }

    /**
     * Returns null rather than an empty array when the list is null or empty; that value goes
     * straight into SingleMenuView.
     */
    private String[] areaNames(List<Area> list) {
        String[] values = null;
        if (!CollectionUtils.isEmpty(list)) {
            values = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {//区域名称
                Area area = list.get(i);
                values[i] = area.getName();
            }
        }
        return values;
    }

    /**
     * Same as areaNames but shows each entry's key, which is the display label for KeyValue
     * options.
     */
    private String[] keyNames(List<KeyValue> filter) {
        String[] values = null;
        if (!CollectionUtils.isEmpty(filter)) {
            values = new String[filter.size()];
            for (int i = 0; i < filter.size(); i++) {
                KeyValue area = filter.get(i);
                values[i] = area.getKey();
            }
        }
        return values;
    }

    /**
     * Uses each HighLow's text, so synthetic entries such as the no-limit and custom rows, which
     * only have text set, still show a label.
     */
    private String[] textNames(List<HighLow> filter) {
        String[] values = null;
        if (!CollectionUtils.isEmpty(filter)) {
            values = new String[filter.size()];
            for (int i = 0; i < filter.size(); i++) {
                HighLow area = filter.get(i);
                values[i] = area.getText();
            }
        }
        return values;
    }

    /**
     * Numeric fields are read from the listing's display strings with
     * StringUtils.parseLeadingFloat, given the unit suffix for price, area and unit price. The
     * position is the raw ListView position passed from onItemClick, and the page number is the
     * next page to load, not the page the row came from.
     */
    private void trackResult(Second second, int position) {
        SearchResultBean searchResultBean = new SearchResultBean();
        searchResultBean.setKeyword(keyword);
        searchResultBean.setPosition_number(position);
        searchResultBean.setPage_number(pageNumber);
        searchResultBean.setHouse_id(second.getSaleId());
        searchResultBean.setHouse_name(second.getTitle());
        searchResultBean.setSearchtag_pricinterval(StringUtils.parseLeadingFloat(second.getPrice(), "万"));
        searchResultBean.setSearchtag_areainterval(StringUtils.parseLeadingFloat(second.getBuildArea(), "㎡"));
        searchResultBean.setSearchtag_doormodel(second.getHouseFrame());
        searchResultBean.setSearchtag_unitpriceinterval(StringUtils.parseLeadingFloat(second.getAveragePrice(), "元"));
        searchResultBean.setSearch_type("二手房");
        SensorsTracker.track2(searchResultBean,"searchResult");
    }

    /**
     * The whole body sits in a try whose catch does nothing, so a failure in building or sending
     * the event never reaches the network callback that calls this.
     */
    private void trackFilter(int count) {
        try {
            SearchFilterBean filterBean = new SearchFilterBean();
            filterBean.setSearch_type("商铺");
            if (null != selectedArea) {
                filterBean.setSearchtag_area(selectedArea.getName());
            }
            filterBean.setSearchtag_areasmall(areaSmall);
            filterBean.setSearchtag_areabig(areaBig);
            filterBean.setSearchtag_pricelow(priceLow);
            filterBean.setSearchtag_pricehigh(priceHigh);
            // Turns the age label into a numeric range. A key containing "上" takes the number
            // before "年" as the lower bound and uses 70 as the upper, so "20年以上" gives 20 to 70. A
            // key containing "下" gives 0 up to that number. Any other key has "年" removed and is
            // split on "-", so "5-10年" gives 5 to 10.
            if (null != selectedBuildAge) {
                String key = selectedBuildAge.getKey();
                if (!TextUtils.isEmpty(key)) {
                    try {
                        if (key.contains("上")) {
                            int small = Integer.parseInt(key.substring(0, key.indexOf("年")));
                            int big = 70;
                            filterBean.setSearchtag_houseagesmall(small);
                            filterBean.setSearchtag_houseagebig(big);
                        } else if (key.contains("下")) {
                            int small = 0;
                            int big = Integer.parseInt(key.substring(0, key.indexOf("年")));
                            filterBean.setSearchtag_houseagesmall(small);
                            filterBean.setSearchtag_houseagebig(big);
                        } else {
                            String ageRange = key.replace("年", "");
                            String[] ages = ageRange.split("-");
                            filterBean.setSearchtag_houseagesmall(Integer.parseInt(ages[0]));
                            filterBean.setSearchtag_houseagebig(Integer.parseInt(ages[1]));
                        }
                    } catch (Exception e) {
                    }

                }
            }
            filterBean.setSearchtag_housefloorlow(floorLow);
            filterBean.setSearchtag_housefloorhigh(floorHigh);
            // Count is the size of the page just received, not the total across pages.
            filterBean.setHas_result(count != 0);
            filterBean.setSearch_result_num(count);
            SensorsTracker.track2(filterBean,"SearchFilter");
        } catch (Exception e) {

        }
    }

    private void trackSearch(int count) {
        SearchBean searchBean = new SearchBean();
        searchBean.setKeyword(keyword);
        searchBean.setSearch_type("商铺");
        searchBean.setHas_result(count != 0);
        searchBean.setSearch_result_num(count);
        // Called from onSuccess before pageNumber is incremented, so the first page is tagged as a
        // button search and later pages as pull loads.
        searchBean.setTap_type(pageNumber == 1 ? "按钮" : "下拉");
        SensorsTracker.track2(searchBean,"search");
    }

    private void trackTag(SearchTagBean tagBean) {
        tagBean.setSearch_type("商铺");
        SensorsTracker.track2(tagBean,"SearchTag");
    }

    /***
     * 刷新
     */
    private void reload() {
        // Paging may have been disabled after the last page of the previous query, so pull-up
        // loading is turned back on for the new one.
        listRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        DialogManager.getInstance().showLoading(getActivity());
        // Clearing and notifying before the request keeps the old rows from showing while the new
        // query loads.
        secondList.clear();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        pageNumber = 1;
        // Increment before loadList so loadList captures the new value and any response still in
        // flight is discarded.
        requestSeq++;
        loadList();
    }

    /**
     * Sends the current filter fields and pageNumber and appends the returned page to secondList.
     * Refresh pulls call it directly without touching requestSeq, so they fetch the next page of
     * the same query. Zero in a range field is sent as is, and the floor menu's no-limit choice
     * relies on that.
     */
    private void loadList() {
        final int seq = requestSeq;
        ServiceLocator locator = ServiceLocator.get(SiteConfig.class);
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/second/secondList.do")
                .param("site", locator.getString(getContext(), "site"))
                .param("page", pageNumber)
                .param("houseSort", houseSort)
                .param("areaId", areaId)
                .param("buildAreaLow", areaSmall)
                .param("buildAreaHigh", areaBig)
                .param("priceLow", priceLow)
                .param("priceHigh", priceHigh)
                .param("layerLow", floorLow)
                .param("layerHigh", floorHigh)
                .param("orderBy", orderBy)
                .param("buildAge", buildAge)
                .param("keyWord", keyword);
        Log.e("查询houseSort", houseSort + "");
        Log.e("查询orderBy", orderBy + "");
        NetClient.request(builder, new ResponseCallback<SecondList>(this.getActivity()) {

            @Override
            public void onSuccess(Context context, SecondList result) {
                // A stale response returns before dismissing the progress dialog, which leaves the
                // dialog showing for the newer request still pending.
                if (seq != requestSeq) {
                    return;
                }
                DialogManager.getInstance().dismissProgress();
                listRefreshView.onRefreshComplete();
                // Only a non-empty page touches the list and sends a search or filter event, so an
                // empty page sends no event.
                if (!CollectionUtils.isEmpty(result.getSecondList())) {
                    //列表有数据显示
                    emptyView.setVisibility(View.GONE);
                    listRefreshView.setVisibility(View.VISIBLE);

                    secondList.addAll(result.getSecondList());
                    if (!TextUtils.isEmpty(keyword)) {
                        trackSearch(result.getSecondList().size());
                    } else {
                        trackFilter(result.getSecondList().size());
                    }
                    // The adapter is created on the first non-empty page and wraps secondList
                    // itself, so later pages only need a notify after addAll.
                    if (listAdapter == null) {
                        listAdapter = new SecondListAdapter(context, secondList);
                        listView.setAdapter(listAdapter);
                    } else {
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Emptiness is reported only for page one: a keyword search switches to the
                    // empty view, and a plain filter shows a toast. An empty later page just ends
                    // paging.
                    if (pageNumber == 1 && !TextUtils.isEmpty(keyword)) {//列表无数据显示
                        emptyView.setVisibility(View.VISIBLE);
                        listRefreshView.setVisibility(View.GONE);
                    } else if (pageNumber == 1) {
                        DialogManager.getInstance().showToast(context, "~暂无商铺~");
                    }
                }

                Page page = result.getPage();
                // Paging stops once the page just loaded equals the page count, or when there are
                // no pages at all. With 3 pages it is disabled after page 3 arrives, while
                // pageNumber has already moved to 4.
                if (page.getPageCount() == pageNumber
                        || page.getPageCount() == 0) {
                    listRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                pageNumber++;
            }

            @Override
            public void onFailure(Context context, String message) {
                // Failure does not advance pageNumber, so the next pull retries the same page.
                DialogManager.getInstance().dismissProgress();
                listRefreshView.onRefreshComplete();
                DialogManager.getInstance().showToast(context, message);
            }

        });
    }

    /**
     * Must run after the menus are built in the ConditionLoader callback, since it dereferences
     * them. Every listener first sets the tab label, then closes the menu, and then applies the
     * choice.
     */
    private void initEvent() {
        areaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String selectText) {
                dropDownMenu.setTabText(selectText);
                dropDownMenu.closeMenu();
                selectArea(areaList.get(position));
            }
        });

        shopAreaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String selectText) {
                dropDownMenu.setTabText(selectText);
                dropDownMenu.closeMenu();
                setAreaRange(NumberUtils.toInt(shopAreaList.get(position).getLow()), NumberUtils.toInt(shopAreaList.get(position).getHigh()));
            }
        });

        priceMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String selectText) {
                dropDownMenu.setTabText(selectText);
                dropDownMenu.closeMenu();
                // The last price row is the custom entry appended in initViews. Any earlier row
                // uses its own low and high; the last one asks for a range in a dialog, and the
                // filter stays unchanged until the user confirms.
                if (position < priceShopList.size() - 1) {
                    setPriceRange(NumberUtils.toInt(priceShopList.get(position).getLow()), NumberUtils.toInt(priceShopList.get(position).getHigh()));
                } else {//自定义
                    DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                        @Override
                        public void onPairSelect(String low, String high) {
                            setPriceRange(NumberUtils.toInt(low), NumberUtils.toInt(high));
                        }
                    });

                }
            }
        });

        buildAgeMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String selectText) {
                dropDownMenu.setTabText(selectText);
                dropDownMenu.closeMenu();
                selectBuildAge(buildAgeList.get(position));
            }
        });


        multiMenu.setOnSelectListener(new MultiMenusView.OnMultiSelectListener() {
            @Override
            public void onSelect(int groupPosition, int position, String selectText) {
                dropDownMenu.setTabText(selectText);
                dropDownMenu.closeMenu();
                // Group 0 is the sort list and group 1 the floor list, matching moreStrings and
                // moreItems in initViews.
                switch (groupPosition) {
                    case 0:// 排序
                        setOrderBy(NumberUtils.toInt(orderByList.get(position).getValue()));
                        break;
                    case 1:// 楼层
                        // The floor list holds only no-limit and custom, so any row other than the
                        // last clears the floor range to 0,0.
                        if (position < layerRangeList.size() - 1) {
                            setFloorRange(0, 0);
                        } else {// 自定义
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
     * Public so callers can set the area directly, and menu selections use it too. The tag event
     * is sent after reload starts.
     */
    public void selectArea(Area area) {
        areaId = area.getAreaId();
        this.selectedArea = area;
        reload();
        SearchTagBean searchTagBean = new SearchTagBean();
        searchTagBean.setSearchtag_area(area.getName());
        trackTag(searchTagBean);
    }

    /**
     * The value becomes the request's buildAge. The key goes through the same label parsing as
     * trackFilter, and a label that fails to parse sends no tag event.
     */
    public void selectBuildAge(KeyValue keyValue) {
        buildAge = NumberUtils.toInt(keyValue.getValue());
        this.selectedBuildAge = keyValue;
        reload();
        String key = keyValue.getKey();
        if (!TextUtils.isEmpty(key)) {
            try {
                SearchTagBean searchTagBean = new SearchTagBean();
                if (key.contains("上")) {
                    int small = Integer.parseInt(key.substring(0, key.indexOf("年")));
                    int big = 70;
                    searchTagBean.setSearchtag_houseagesmall(small);
                    searchTagBean.setSearchtag_houseagebig(big);
                } else if (key.contains("下")) {
                    int small = 0;
                    int big = Integer.parseInt(key.substring(0, key.indexOf("年")));
                    searchTagBean.setSearchtag_houseagesmall(small);
                    searchTagBean.setSearchtag_houseagebig(big);
                } else {
                    String ageRange = key.replace("年", "");
                    String[] ages = ageRange.split("-");
                    searchTagBean.setSearchtag_houseagesmall(Integer.parseInt(ages[0]));
                    searchTagBean.setSearchtag_houseagebig(Integer.parseInt(ages[1]));
                }
                trackTag(searchTagBean);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Needs rootView and dropLayoutView from onCreateView. The list and its refresh listener are
     * ready right away, but the drop-down menu is installed only once the filter conditions
     * arrive.
     */
    protected void initViews() {
        dropDownMenu = this.rootView
                .findViewById(R.id.shops_second_drop_menu);

        emptyView = dropLayoutView.findViewById(R.id.drop_down_empty_linear);
        listRefreshView = dropLayoutView
                .findViewById(R.id.ptrlv_floor);
        listRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listRefreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadList();
                    }

                });
        // Clicks go to onItemClick, whose positions count one row before the first listing.
        listView = listRefreshView.getRefreshableView();
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);

        String headers[] = {"区域", "面积", "价格", "房龄", "更多"};
        String[] moreStrings = {"排序", "楼层"};

        ConditionLoader.loadSRCondition(getContext(), new ConditionLoader.SRCallback() {
            @Override
            public void accept(SRCondition srCondition) {
                //区域
                areaList = srCondition.getSecondAreaList();
                //面积（商办）
                shopAreaList = srCondition.getSecondShopAndOfficeHouseAreaList();
                //总价（商铺）
                priceShopList = srCondition.getSecondPriceShopList();
                //房龄
                buildAgeList = srCondition.getSecondBuildAgeList();
                //排序
                orderByList = srCondition.getSecondOrderByList();
                HighLow customHigh = new HighLow();
                //自定义
                customHigh.setText("自定义");
                HighLow noLimit = new HighLow();
                //不限
                noLimit.setText("不限");

                //楼层
                layerRangeList = new ArrayList<>();
                // The floor menu has no server options, only no-limit followed by custom, and
                // initEvent depends on custom being last.
                layerRangeList.add(noLimit);
                layerRangeList.add(customHigh);
                // This adds to the list taken from the condition object, and the same custom
                // instance also sits in layerRangeList.
                priceShopList.add(customHigh);

                areaMenu = new SingleMenuView(getContext(), areaNames(areaList));
                shopAreaMenu = new SingleMenuView(getContext(), textNames(shopAreaList));
                priceMenu = new SingleMenuView(getContext(), textNames(priceShopList));
                buildAgeMenu = new SingleMenuView(getContext(), keyNames(buildAgeList));
                String[][] moreItems = new String[2][];
                moreItems[0] = keyNames(orderByList);
                moreItems[1] = textNames(layerRangeList);
                multiMenu = new MultiMenusView(getContext(), moreStrings, moreItems);

                menuViews.add(areaMenu);
                menuViews.add(shopAreaMenu);
                menuViews.add(priceMenu);
                menuViews.add(buildAgeMenu);
                menuViews.add(multiMenu);

                // Headers, menu views and the content view are installed together, so the five
                // headers line up with the five menu views by index.
                dropDownMenu.setDropDownMenu(Arrays.asList(headers), menuViews, dropLayoutView);
                initEvent();
            }
        });
    }

    /**
     * 关键字查询
     *
     * @param keyword
     */
    public void setKeyword(String keyword) {
        // Starts a fresh query. From then on, results report search events instead of filter
        // events.
        this.keyword = keyword;
        reload();
    }

    /**
     * 楼层范围
     *
     * @param floorLow
     * @param floorHigh
     */
    public void setFloorRange(int floorLow, int floorHigh) {
        // Both bounds are stored before reload, so the new request carries the pair together.
        this.floorLow = floorLow;
        this.floorHigh = floorHigh;
        reload();
    }

    /**
     * 排序
     *
     * @param orderBy
     */
    public void setOrderBy(int orderBy) {
        // Value is the sort option's value from the server list, converted by NumberUtils.toInt.
        this.orderBy = orderBy;
        reload();
    }

    /**
     * 总价范围
     *
     * @param priceLow
     * @param priceHigh
     */
    public void setPriceRange(int priceLow, int priceHigh) {
        // The tag event reports the values passed in, including custom values from the range
        // dialog.
        this.priceLow = priceLow;
        this.priceHigh = priceHigh;
        reload();
        SearchTagBean searchTagBean = new SearchTagBean();
        searchTagBean.setSearchtag_pricelow(priceLow);
        searchTagBean.setSearchtag_pricehigh(priceHigh);
        trackTag(searchTagBean);
    }

    /**
     * 面积范围
     *
     * @param areaSmall
     * @param areaBig
     */
    public void setAreaRange(int areaSmall, int areaBig) {
        // Sent as buildAreaLow and buildAreaHigh, values taken from the size option's low and
        // high.
        this.areaSmall = areaSmall;
        this.areaBig = areaBig;
        reload();
        SearchTagBean searchTagBean = new SearchTagBean();
        searchTagBean.setSearchtag_areasmall(areaSmall);
        searchTagBean.setSearchtag_areabig(areaBig);
        trackTag(searchTagBean);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views exist here. secondList must be created before
        // loadList, because the first response appends to it.
        Bundle b = getArguments();
        if (b != null) {
            houseSort = b.getInt("housesort", 2);
        }
        secondList = new ArrayList<>();
        initViews();
        // The first request goes out with any price range taken from the arguments in
        // onCreateView, without waiting for the menus.
        loadList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (null == container) {
            return null;
        }
        // Price bounds from the arguments seed the filter before the first load, and both default
        // to 0.
        Bundle b = getArguments();
        if (b != null) {
            priceLow = b.getInt("price_low", 0);
            priceHigh = b.getInt("price_high", 0);
        }
        rootView = inflater.inflate(
                R.layout.fragment_shops_second_list, container, false);
        // Inflated without a parent, because DropDownMenu takes it later in initViews.
        dropLayoutView = inflater.inflate(R.layout.drop_down_layout, null);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        // Subtract one from the position to get the index into secondList.
        Second second = secondList
                .get(position - 1);
        bundle.putString("floor", second.getFloor());
        bundle.putString("saleId", second.getSaleId());
        // The detail screen gets the listing's floor and sale id plus the category used for this
        // list.
        bundle.putInt("houseSort", houseSort);
        startActivity((AppCompatActivity) getActivity(),
                SecondDetailActivity.class, bundle);
        // The unadjusted position is what gets reported as the result's position number.
        trackResult(second, position);
    }
}
