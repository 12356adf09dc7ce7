/*
 * Lists houses for sale from the saleList endpoint, filtered by a keyword and by choices in a
 * five-tab drop-down menu, with further pages loaded by pulling up. onCreateView inflates the page
 * and a separate drop-down content view. onActivityCreated then wires those views, asks for the
 * filter conditions and requests the first page. When the conditions arrive, the menus are built
 * and their listeners attached. Each selection stores a filter string, clears the list and reloads
 * from page 1, and most selections also send an analytics tag event. Every successful page reports
 * either a keyword search event or a filter search event with its row count.
 */
package agreement;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.HouseAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.condition.HouseCondition;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.newhouse.HouseList;
import com.ixvebex.app.bean.sensors.SearchBean;
import com.ixvebex.app.bean.sensors.SearchFilterBean;
import com.ixvebex.app.bean.sensors.SearchTagBean;
import com.ixvebex.app.widget.dropmenu.DropDownMenu;
import com.ixvebex.app.widget.dropmenu.view.MultiMenusView;
import com.ixvebex.app.widget.dropmenu.view.SingleMenuView;
import app.condition.ConditionLoader;
import app.listener.OnPairSelectListener;
import app.location.DialogHelper;
import app.location.SensorsTracker;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import config.SiteConfig;
import prefs.UserPrefs;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import app.dialog2.DialogManager;

public class HouseListFragment extends BaseFragment {
    private View rootView;
    private DropDownMenu dropMenu;
    private View dropDownView;
    private RecyclerView recyclerView;
    private HouseAdapter adapter;
    private CircleProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    private ScrollView emptyView;

    /**
     * Option lists from the loaded conditions. A menu row index points at the same index in its
     * list, and the three range lists get an extra custom entry at the end.
     */
    private List<KeyValue> roomList;
    private List<KeyValue> areaList;
    private List<KeyValue> houseUseList;
    private List<KeyValue> priceList;

    private List<KeyValue> totalPriceList;
    private List<KeyValue> houseAreaList;
    private List<KeyValue> buildTypeList;
    private List<KeyValue> sellScheduleList;
    private List<KeyValue> shellOutList;
    private List<KeyValue> openDateList;
    private List<KeyValue> orderList;
    private List<View> menuViews;

    private SingleMenuView roomMenu;
    private SingleMenuView areaMenu;
    private SingleMenuView houseUseMenu;
    private SingleMenuView priceMenu;
    private MultiMenusView multiMenu;

    /**
     * Next page to request. resetAndLoad sets it back to 1, and it advances only after a
     * successful response.
     */
    private int currentPage = 1;
    /**
     * Filter values sent as request parameters. The constructor starts each one as an empty
     * string, and a selection replaces it with the chosen option's value.
     */
    private String keyword;
    private String area;
    private String room;
    private String houseUse;
    private String price;
    private String totalPrice;
    private String houseArea;
    private String buildType;
    private String sellSchedule;
    private String openDate;
    private String shellOut;
    private String order;
    /**
     * The KeyValue chosen for some filters, kept so analytics can report the shown key rather than
     * the value sent in the request.
     */
    private KeyValue selectedArea;
    private KeyValue selectedDoorModel;
    private KeyValue selectedUse;
    private KeyValue selectedBuildType;
    private KeyValue selectedSalesStatus;
    private KeyValue selectedOpenDate;

    public HouseListFragment() {
        area = "";
        room = "";
        houseUse = "";
        price = "";
        totalPrice = "";
        houseArea = "";
        buildType = "";
        sellSchedule = "";
        openDate = "";
        shellOut = "";
        keyword = "";
        order = "";
        menuViews = new ArrayList<>();
    }

    /**
     * Builds a menu's shown labels from each KeyValue's key, in list order, so a row index matches
     * the list index. Returns null for a null or empty list.
     */
    private String[] toKeyArray(List<KeyValue> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        String[] keys = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            keys[i] = list.get(i).getKey();
        }
        return keys;
    }

    /**
     * Reports the current filters with the result count. A range string is split at the underscore
     * and its prefixes removed; for example, totalPrice tl100_th200 gives low 100 and high 200. If
     * a range fails to parse, only that range is left out; any other failure drops the whole
     * event.
     */
    private void trackFilterSearch(int count) {
        try {
            SearchFilterBean filterBean = new SearchFilterBean();
            filterBean.setSearch_type("房源");
            if (selectedArea != null) {
                filterBean.setSearchtag_area(selectedArea.getKey());
            }
            if (selectedUse != null) {
                filterBean.setSearchtag_use(selectedUse.getKey());
            }
            if (!TextUtils.isEmpty(totalPrice)) {
                try {
                    String[] prices = totalPrice.split("_");
                    filterBean.setSearchtag_pricelow(Integer.parseInt(prices[0].replace("tl", "")));
                    filterBean.setSearchtag_pricehigh(Integer.parseInt(prices[1].replace("th", "")));
                } catch (Exception ignored) {
                }
            }
            if (!TextUtils.isEmpty(houseArea)) {
                try {
                    String[] areas = houseArea.split("_");
                    filterBean.setSearchtag_areasmall(Integer.parseInt(areas[0].replace("al", "")));
                    filterBean.setSearchtag_areabig(Integer.parseInt(areas[1].replace("ah", "")));
                } catch (Exception ignored) {
                }
            }
            if (selectedDoorModel != null) {
                filterBean.setSearchtag_doormodel(selectedDoorModel.getKey());
            }
            if (!TextUtils.isEmpty(price)) {
                try {
                    String[] prices = price.split("_");
                    // Unit price uses single-letter prefixes, so l50_h80 gives 50 and 80.
                    filterBean.setSearchtag_unitpricelow(Integer.parseInt(prices[0].replace("l", "")));
                    filterBean.setSearchtag_unitpricehigh(Integer.parseInt(prices[1].replace("h", "")));
                } catch (Exception ignored) {
                }
            }
            if (selectedBuildType != null) {
                filterBean.setProperty_model(selectedBuildType.getKey());
            }
            if (selectedSalesStatus != null) {
                filterBean.setSales_status(selectedSalesStatus.getKey());
            }
            if (selectedOpenDate != null) {
                filterBean.setSearchtag_houseopentime(selectedOpenDate.getKey());
            }
            // count is the size of the page just loaded, not the running total, and has_result is
            // true for any nonzero count.
            filterBean.setHas_result(count != 0);
            filterBean.setSearch_result_num(count);
            SensorsTracker.track2(filterBean, "SearchFilter");
        } catch (Exception ignored) {
        }
    }

    private void trackKeywordSearch(int count) {
        SearchBean searchBean = new SearchBean();
        searchBean.setKeyword(keyword);
        searchBean.setSearch_type("房源");
        searchBean.setHas_result(count != 0);
        searchBean.setSearch_result_num(count);
        // Page 1 is reported with the first label and later pages with the second. This works
        // because the method runs before currentPage is advanced.
        searchBean.setTap_type(currentPage == 1 ? "按钮" : "下拉");
        SensorsTracker.track2(searchBean, "search");
    }

    private void trackSearchTag(SearchTagBean tagBean) {
        tagBean.setSearch_type("房源");
        SensorsTracker.track2(tagBean, "SearchTag");
    }

    /**
     * Only called from the conditions callback, because the menus are created there. Each handler
     * puts the chosen text on the tab and closes the menu before it applies the filter.
     */
    private void initEvent() {
        roomMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int i, String text) {
                dropMenu.setTabText(text);
                dropMenu.closeMenu();
                selectDoorModel(roomList.get(i));
            }
        });
        areaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int i, String text) {
                dropMenu.setTabText(text);
                dropMenu.closeMenu();
                selectArea(areaList.get(i));
            }
        });
        houseUseMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int i, String text) {
                dropMenu.setTabText(text);
                dropMenu.closeMenu();
                selectUse(houseUseList.get(i));
            }
        });
        priceMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int i, String text) {
                dropMenu.setTabText(text);
                dropMenu.closeMenu();
                // Every row except the last passes its stored range. The last row, the custom
                // entry added in initViews, opens a range dialog and builds l<start>_h<end> from
                // what is entered, so that entry's own value is never sent.
                if (i < priceList.size() - 1) {
                    selectUnitPrice(priceList.get(i).getValue());
                } else {
                    DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                        @Override
                        public void onPairSelect(String start, String end) {
                            selectUnitPrice("l" + start + "_h" + end);
                        }
                    });
                }
            }
        });
        multiMenu.setOnSelectListener(new MultiMenusView.OnMultiSelectListener() {
            @Override
            public void onSelect(int menuIndex, int itemIndex, String text) {
                dropMenu.setTabText(text);
                dropMenu.closeMenu();
                // menuIndex follows the order of menuDataArray in initViews: 0 is totalPriceList,
                // 1 is houseAreaList, 2 is buildTypeList, and so on through 6, which is orderList.
                switch (menuIndex) {
                    case 0:
                        if (itemIndex < totalPriceList.size() - 1) {
                            selectTotalPrice(totalPriceList.get(itemIndex).getValue());
                            break;
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String start, String end) {
                                    selectTotalPrice("tl" + start + "_th" + end);
                                }
                            });
                        }
                        break;
                    case 1:
                        if (itemIndex < houseAreaList.size() - 1) {
                            selectHouseArea(houseAreaList.get(itemIndex).getValue());
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String start, String end) {
                                    selectHouseArea("al" + start + "_ah" + end);
                                }
                            });
                        }
                        break;
                    case 2:
                        selectBuildType(buildTypeList.get(itemIndex));
                        break;
                    case 3:
                        selectSalesStatus(sellScheduleList.get(itemIndex));
                        break;
                    case 4:
                        selectShellOut(shellOutList.get(itemIndex).getValue());
                        break;
                    case 5:
                        selectOpenDate(openDateList.get(itemIndex));
                        break;
                    case 6:
                        selectOrder(orderList.get(itemIndex).getValue());
                        break;
                }
            }
        });
    }

    /**
     * Starts a fresh search by showing the spinner, emptying the adapter and requesting page 1.
     * initViews must already have run, since progressBar and adapter are set there. Every filter
     * setter and setKeyword go through this method.
     */
    private void resetAndLoad() {
        progressBar.setVisibility(View.VISIBLE);
        adapter.clear();
        currentPage = 1;
        loadHouses();
    }

    /**
     * Sends the keyword and every filter, so each request reflects all current choices, with empty
     * strings for unset filters. It requests currentPage, which is 1 when called from resetAndLoad
     * and the following page when called from the load-more listener.
     */
    private void loadHouses() {
        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
        RequestBuilder requestBuilder = RequestBuilder.create()
                .url("fcV5/newHouse/saleList.do")
                .param("site", siteConfig.getString(getContext(), "site"))
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id"))
                .param("page", currentPage)
                .param("area", area)
                .param("room", room)
                .param("price", price)
                .param("totalPrice", totalPrice)
                .param("houseUse", houseUse)
                .param("houseArea", houseArea)
                .param("BuildType", buildType)
                .param("sellSchedule", sellSchedule)
                .param("openDate", openDate)
                .param("shellOut", shellOut)
                .param("order", order)
                .param("keyword", keyword);
        NetClient.request(requestBuilder, new ResponseCallback<HouseList>(getActivity()) {
            @Override
            public void onSuccess(Context context, HouseList response) {
                progressBar.setVisibility(View.GONE);
                refreshLayout.finishLoadMore();
                // Only an empty page 1 shows the toast. An empty later page adds nothing and shows
                // nothing.
                if (!CollectionUtils.isEmpty(response.getSaleList())) {
                    adapter.addHouses(response.getSaleList());
                    adapter.setSearchInfo(keyword, currentPage);
                } else if (currentPage == 1) {
                    DialogManager.getInstance().showToast(context, "~暂无房源~");
                }
                if (!TextUtils.isEmpty(keyword)) {
                    // A null sale list from the server counts as no rows here, as in the empty
                    // check above.
                    trackKeywordSearch(CollectionUtils.isEmpty(response.getSaleList()) ? 0 : response.getSaleList().size());
                } else {
                    trackFilterSearch(CollectionUtils.isEmpty(response.getSaleList()) ? 0 : response.getSaleList().size());
                }
                Page page = response.getPage();
                // Sets no-more-data once the server's page count equals the page just loaded (for
                // example 3 of 3) or the count is 0. Otherwise load-more stays available.
                if (page.getPageCount() == currentPage || page.getPageCount() == 0) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.setNoMoreData(false);
                }
                // The empty view replaces the list only for a keyword search with no rows at all.
                // A filter-only search with no rows keeps the list and relies on the toast. The
                // else branch brings the list back after an earlier empty keyword search.
                if (adapter.getItemCount() == 0 && !TextUtils.isEmpty(keyword)) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else if (refreshLayout.getVisibility() == View.GONE) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                currentPage++;
            }

            @Override
            public void onFailure(Context context, String message) {
                // A failure does not advance the page, so the next load-more asks for the same
                // page again. The visibility rule is the same as in onSuccess.
                progressBar.setVisibility(View.GONE);
                refreshLayout.finishLoadMore();
                if (adapter.getItemCount() == 0 && !TextUtils.isEmpty(keyword)) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else if (refreshLayout.getVisibility() == View.GONE) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Relies on dropDownView from onCreateView, because the list, spinner, empty view and refresh
     * layout are found in it rather than in rootView. Pull-down refresh is turned off; only
     * load-more at the bottom is enabled.
     */
    protected void initViews() {
        dropMenu = rootView.findViewById(R.id.house_drop_menu);
        recyclerView = dropDownView.findViewById(R.id.drop_down_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HouseAdapter(getContext());
        recyclerView.setAdapter(adapter);
        progressBar = dropDownView.findViewById(R.id.drop_down_progress);
        emptyView = dropDownView.findViewById(R.id.drop_down_empty);
        refreshLayout = dropDownView.findViewById(R.id.drop_down_refresh);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadHouses();
            }
        });
        String[] headers = new String[]{"户型", "区域", "用途", "单价", "更多"};
        final String[] moreItems = new String[]{"总价", "面积", "楼型", "销售状态", "交房日期", "开盘日期", "排序"};
        // The menus and their listeners are created only inside this callback, so they stay null
        // until it runs. The first page is requested separately by onActivityCreated.
        ConditionLoader.loadHouseCondition(getContext(), new ConditionLoader.HouseCallback() {
            @Override
            public void accept(HouseCondition condition) {
                roomList = condition.getRoomList();
                areaList = condition.getAreaList();
                houseUseList = condition.getHouseUseList();
                priceList = condition.getPriceList();
                totalPriceList = condition.getTotalPriceList();
                houseAreaList = condition.getHouseAreaList();
                buildTypeList = condition.getBuildTypeList();
                sellScheduleList = condition.getSellScheduleList();
                shellOutList = condition.getShellOutList();
                openDateList = condition.getOpenDateList();
                orderList = condition.getOrderList();

                // The last entry of each range list opens a dialog for a custom range
                KeyValue customPrice = new KeyValue();
                customPrice.setKey("自定义");
                customPrice.setValue("l0_h0");
                priceList.add(customPrice);
                KeyValue customTotal = new KeyValue();
                customTotal.setKey("自定义");
                customTotal.setValue("tl0_th0");
                totalPriceList.add(customTotal);
                KeyValue customArea = new KeyValue();
                customArea.setKey("自定义");
                customArea.setValue("al0_ah0");
                houseAreaList.add(customArea);

                roomMenu = new SingleMenuView(getContext(), toKeyArray(roomList));
                areaMenu = new SingleMenuView(getContext(), toKeyArray(areaList));
                houseUseMenu = new SingleMenuView(getContext(), toKeyArray(houseUseList));
                priceMenu = new SingleMenuView(getContext(), toKeyArray(priceList));
                String[][] menuDataArray = new String[][]{
                        toKeyArray(totalPriceList),
                        toKeyArray(houseAreaList),
                        toKeyArray(buildTypeList),
                        toKeyArray(sellScheduleList),
                        toKeyArray(shellOutList),
                        toKeyArray(openDateList),
                        toKeyArray(orderList)
                };
                multiMenu = new MultiMenusView(getContext(), moreItems, menuDataArray);
                // Cleared first so that a repeated callback does not stack extra menus. The five
                // views are added in the same order as headers.
                menuViews.clear();
                menuViews.add(roomMenu);
                menuViews.add(areaMenu);
                menuViews.add(houseUseMenu);
                menuViews.add(priceMenu);
                menuViews.add(multiMenu);
                dropMenu.setDropDownMenu(Arrays.asList(headers), menuViews, dropDownView);
                initEvent();
            }
        });
    }

    /**
     * Changes the keyword and restarts from page 1, keeping the current filters. Must be called
     * after onActivityCreated, because resetAndLoad uses views set in initViews. A non-empty
     * keyword switches the analytics to keyword search events.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        resetAndLoad();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before resetAndLoad, because the load needs progressBar, adapter and
        // refreshLayout.
        initViews();
        resetAndLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_house_list, container, false);
        // Inflated without a parent. The conditions callback later hands it to dropMenu as the
        // content shown under the tabs.
        dropDownView = inflater.inflate(R.layout.drop_down_conver_layout, null);
        return rootView;
    }

    /**
     * Stores the KeyValue for analytics and its value for the request, reloads, and then reports a
     * tag event with the shown key.
     */
    public void selectArea(KeyValue value) {
        selectedArea = value;
        area = value.getValue();
        resetAndLoad();
        SearchTagBean tagBean = new SearchTagBean();
        tagBean.setSearchtag_area(value.getKey());
        trackSearchTag(tagBean);
    }

    public void selectDoorModel(KeyValue value) {
        room = value.getValue();
        selectedDoorModel = value;
        resetAndLoad();
        SearchTagBean tagBean = new SearchTagBean();
        tagBean.setSearchtag_doormodel(value.getKey());
        trackSearchTag(tagBean);
    }

    public void selectUse(KeyValue value) {
        houseUse = value.getValue();
        selectedUse = value;
        resetAndLoad();
        SearchTagBean tagBean = new SearchTagBean();
        tagBean.setSearchtag_use(value.getKey());
        trackSearchTag(tagBean);
    }

    /**
     * Parses the same l<low>_h<high> form as trackFilterSearch for the tag event. An empty value
     * clears the filter and sends no tag event. A value that fails to parse still reloads but
     * sends no tag event.
     */
    public void selectUnitPrice(String value) {
        price = value;
        resetAndLoad();
        if (!TextUtils.isEmpty(value)) {
            try {
                SearchTagBean tagBean = new SearchTagBean();
                String[] prices = value.split("_");
                tagBean.setSearchtag_unitpricelow(Integer.parseInt(prices[0].replace("l", "")));
                tagBean.setSearchtag_unitpricehigh(Integer.parseInt(prices[1].replace("h", "")));
                trackSearchTag(tagBean);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Works like selectUnitPrice but with tl and th prefixes, so tl100_th300 reports 100 and 300.
     */
    public void selectTotalPrice(String value) {
        totalPrice = value;
        resetAndLoad();
        if (!TextUtils.isEmpty(value)) {
            try {
                SearchTagBean tagBean = new SearchTagBean();
                String[] prices = value.split("_");
                tagBean.setSearchtag_pricelow(Integer.parseInt(prices[0].replace("tl", "")));
                tagBean.setSearchtag_pricehigh(Integer.parseInt(prices[1].replace("th", "")));
                trackSearchTag(tagBean);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Works like selectUnitPrice but with al and ah prefixes, so al60_ah90 reports 60 and 90.
     */
    public void selectHouseArea(String value) {
        houseArea = value;
        resetAndLoad();
        if (!TextUtils.isEmpty(value)) {
            try {
                SearchTagBean tagBean = new SearchTagBean();
                String[] areas = value.split("_");
                tagBean.setSearchtag_areasmall(Integer.parseInt(areas[0].replace("al", "")));
                tagBean.setSearchtag_areabig(Integer.parseInt(areas[1].replace("ah", "")));
                trackSearchTag(tagBean);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * selectBuildType, selectSalesStatus and selectOpenDate keep their KeyValue for
     * trackFilterSearch but send no tag event. selectShellOut and selectOrder keep only the
     * request value, so those two filters never appear in analytics.
     */
    public void selectBuildType(KeyValue value) {
        buildType = value.getValue();
        selectedBuildType = value;
        resetAndLoad();
    }

    public void selectSalesStatus(KeyValue value) {
        sellSchedule = value.getValue();
        selectedSalesStatus = value;
        resetAndLoad();
    }

    public void selectShellOut(String value) {
        shellOut = value;
        resetAndLoad();
    }

    public void selectOpenDate(KeyValue value) {
        openDate = value.getValue();
        selectedOpenDate = value;
        resetAndLoad();
    }

    public void selectOrder(String value) {
        order = value;
        resetAndLoad();
    }
}
