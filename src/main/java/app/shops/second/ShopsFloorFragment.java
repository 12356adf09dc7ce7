/*
 * Shows a paged list of shop listings under a drop-down filter bar, with filters that can narrow
 * the request. onCreateView inflates the page and a separate list layout. onActivityCreated then
 * wires the list, requests the filter options and starts the first load. When the options arrive,
 * five menus are built and their listeners attached. A selection stores the chosen value in one of
 * the filter fields and calls reloadList, which clears the adapter, resets to page one and bumps a
 * generation counter. loadFloors sends every filter with the page number, appends the results,
 * updates paging and empty state, and records an analytics event; answers from an older generation
 * are dropped.
 */
package app.shops.second;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.FloorListAdapter2;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.condition.KeyValueSO;
import com.ixvebex.app.bean.condition.shops.ShopsFloorCondition;
import com.ixvebex.app.bean.newhouse.FloorList;
import com.ixvebex.app.bean.sensors.SearchBean;
import com.ixvebex.app.bean.sensors.SearchFilterBean;
import com.ixvebex.app.bean.sensors.SearchTagBean;
import com.ixvebex.app.widget.dropmenu.DropDownMenu;
import com.ixvebex.app.widget.dropmenu.view.MultiMenusView;
import com.ixvebex.app.widget.dropmenu.view.SingleMenuView;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.condition.ConditionLoader;
import app.listener.OnPairSelectListener;
import app.location.DialogHelper;
import app.location.SensorsTracker;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import config.SiteConfig;

import app.dialog2.DialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopsFloorFragment extends BaseFragment {
    private View rootView;
    private DropDownMenu dropDownMenu;
    private View dropDownView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;

    /**
     * Filled in the same order as the tab labels in initViews, since DropDownMenu pairs each label
     * with the view at the same index.
     */
    private List<View> menuViews = new ArrayList<>();
    private RecyclerView dropRecycler;
    private FloorListAdapter2 adapter;
    private SingleMenuView areaMenu;
    private SingleMenuView shopTypeMenu;
    private SingleMenuView priceMenu;
    private SingleMenuView orderMenu;
    private MultiMenusView multiMenus;

    private List<KeyValueSO> areaList;
    private List<KeyValue> priceList;
    private List<KeyValue> sellScheduleList;
    private List<KeyValue> openDateList;
    private List<KeyValue> orderList;
    private List<KeyValue> shopTypeList;
    private List<KeyValue> houseAreaList;

    /**
     * Next page to request: reloadList resets it to 1, and each successful load raises it by one.
     */
    private int pageNo = 1;
    /**
     * Raised only by reloadList. Each request captures the value, so a reply that arrives after a
     * newer reload is ignored.
     */
    private int loadGeneration;
    /**
     * The area last chosen in the menu. Kept so the filter analytics event can report its key,
     * while the request itself sends area, the entry's value.
     */
    private KeyValueSO selectedArea;
    /**
     * Each filter field starts empty and is sent as is, so the first request carries no filter
     * values.
     */
    private String area = "";
    private String zone = "";
    private String price = "";
    private String sellSchedule = "";
    private String openDate = "";
    private String keyword = "";
    private String order = "";
    private String houseArea = "";
    private String shopType = "";

    /**
     * Collects each entry's key (the text shown in a menu) in list order. Returns null for an
     * empty or null list, not an empty array.
     */
    private String[] toKeys(List<KeyValue> list) {
        if (CollectionUtils.isEmpty(list)) return null;

        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i).getKey();
        }
        return array;
    }

    /**
     * Same as toKeys, but for area entries of type KeyValueSO.
     */
    private String[] toKeysSO(List<KeyValueSO> list) {
        if (CollectionUtils.isEmpty(list)) return null;

        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i).getKey();
        }
        return array;
    }

    /**
     * Records the current filter state plus the result count of the latest page. A price of
     * "l100_h200" splits on "_" into "l100" and "h200", giving a low of 100 and a high of 200. The
     * area range "n50_j100" is read the same way into 50 and 100. A value that doesn't parse, such
     * as one with no "_", is caught by the inner try, so only that range is left out. The outer
     * catch keeps any tracking failure from reaching the network callback.
     */
    private void recordFilterSearch(int resultCount) {
        try {
            SearchFilterBean searchFilterBean = new SearchFilterBean();
            searchFilterBean.setSearch_type("商铺");
            if (selectedArea != null) {
                searchFilterBean.setSearchtag_area(selectedArea.getKey());
            }
            if (!TextUtils.isEmpty(houseArea)) {
                try {
                    String[] arrays = houseArea.split("_");
                    searchFilterBean.setSearchtag_areasmall(Integer.parseInt(arrays[0].replace("n", "")));
                    searchFilterBean.setSearchtag_areabig(Integer.parseInt(arrays[1].replace("j", "")));
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(price)) {
                String[] arrays = price.split("_");
                try {
                    searchFilterBean.setSearchtag_unitpricelow(Integer.parseInt(arrays[0].replace("l", "")));
                    searchFilterBean.setSearchtag_unitpricehigh(Integer.parseInt(arrays[1].replace("h", "")));
                } catch (Exception e) {
                }
            }
            // A page with zero items is reported as having no result.
            searchFilterBean.setHas_result(resultCount != 0);
            searchFilterBean.setSearch_result_num(resultCount);
            SensorsTracker.track2(searchFilterBean, "SearchFilter");
        } catch (Exception ignored) {
        }
    }

    private void recordKeywordSearch(int resultCount) {
        SearchBean searchBean = new SearchBean();
        searchBean.setKeyword(keyword);
        searchBean.setSearch_type("商铺");
        searchBean.setHas_result(resultCount != 0);
        searchBean.setSearch_result_num(resultCount);
        // pageNo is read before onSuccess raises it, so the first page counts as one kind of tap
        // and every later page as the other.
        searchBean.setTap_type(pageNo == 1 ? "按钮" : "下拉");
        SensorsTracker.track2(searchBean, "search");
    }

    private void recordSearchTag(SearchTagBean searchTagBean) {
        searchTagBean.setSearch_type("商铺");
        SensorsTracker.track2(searchTagBean, "SearchTag");
    }

    /**
     * Restarts the list after any filter change: shows the loading dialog, clears old rows, goes
     * back to page one and invalidates replies still in flight.
     */
    private void reloadList() {
        DialogManager.getInstance().showLoading(getActivity());

        // adapter is null until initViews has run, so it is checked here.
        if (adapter != null) adapter.clear();
        pageNo = 1;
        loadGeneration++;
        loadFloors();
    }

    /**
     * Fetches the page pageNo with every current filter. It is called by reloadList and, without a
     * new generation, by load-more. A load-more reply is therefore dropped only when a reload has
     * happened since it was sent.
     */
    private void loadFloors() {
        final int generation = loadGeneration;
        ServiceLocator siteService = ServiceLocator.get(SiteConfig.class);
        NetClient.request(RequestBuilder.create()
                .url("fcV5/newHouse/newHouseList.do")
                .param("site", siteService.getString(getContext(), "site"))
                .param("page", pageNo)
                .param("type", 2)
                .param("area", area)
                .param("zone", zone)
                .param("price", price)
                .param("sellSchedule", sellSchedule)
                .param("openDate", openDate)
                .param("order", order)
                .param("keyword", keyword)
                .param("houseArea", houseArea)
                .param("shopType", shopType)
                , new ResponseCallback<FloorList>(getActivity()) {
            @Override
            public void onSuccess(Context context, FloorList response) {
                // A reply for an older generation returns before touching the dialog, rows or
                // pageNo, so results from an earlier filter are never mixed into the new list.
                if (generation != loadGeneration) return;
                DialogManager.getInstance().dismissProgress();
                refreshLayout.finishLoadMore();

                if (!CollectionUtils.isEmpty(response.getNewHouseList())) {
                    adapter.addFloors(response.getNewHouseList());
                }

                // A null list counts as zero results, so analytics still gets a number.
                int resultCount = response.getNewHouseList() == null ? 0 : response.getNewHouseList().size();
                // A non-empty keyword takes priority, so an event is recorded as a keyword search
                // or a filter search, never both.
                if (!TextUtils.isEmpty(keyword)) {
                    recordKeywordSearch(resultCount);
                } else {
                    recordFilterSearch(resultCount);
                }

                Page page = response.getPage();
                // pageNo is still the page just loaded. With a page count of 3, the reply for page
                // 3 turns off load-more, and a count of 0 turns it off at once.
                if (page.getPageCount() == pageNo || page.getPageCount() == 0) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.setNoMoreData(false);
                }

                // The empty view replaces the list only for a keyword search with no rows.
                // Otherwise a hidden list is shown again.
                if (adapter.getItemCount() == 0 && !TextUtils.isEmpty(keyword)) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else if (refreshLayout.getVisibility() == View.GONE) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }

                // Raised only on success, so after a failure the next load-more asks for the same
                // page again.
                pageNo++;
            }

            @Override
            public void onFailure(Context context, String errorMsg) {
                // A failed reply is also dropped if it is stale. Otherwise the dialog and
                // load-more spinner are stopped and the server message is shown.
                if (generation != loadGeneration) return;
                DialogManager.getInstance().dismissProgress();
                refreshLayout.finishLoadMore();
                DialogManager.getInstance().showToast(context, errorMsg);
            }
        });
    }

    /**
     * Must run after the menus are built in the condition callback, because it uses those menu
     * fields and the option lists. Each listener updates the tab text, closes the menu and maps
     * the tapped position back to the list entry at that index.
     */
    private void initEvent() {
        areaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {

            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                KeyValueSO keyValueSO = areaList.get(position);
                setArea(keyValueSO);
            }
        });

        shopTypeMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                setShopType(shopTypeList.get(position).getValue());
            }
        });

        priceMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // The last entry is the custom price range
                if (position < priceList.size() - 1) {
                    setPrice(priceList.get(position).getValue());
                } else {
                    DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                        @Override
                        public void onPairSelect(String low, String high) {
                            setPrice("l" + low + "_h" + high);
                        }
                    });
                }
            }
        });

        orderMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                setOrder(orderList.get(position).getValue());
            }
        });

        multiMenus.setOnSelectListener(new MultiMenusView.OnMultiSelectListener() {
            @Override
            public void onSelect(int row, int column, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // Rows follow the menu2 labels: sales status, opening date, then floor area. A row
                // outside 0 to 2 changes nothing.
                switch (row) {
                    case 0:
                        setSellSchedule(sellScheduleList.get(column).getValue());
                        break;
                    case 1:
                        setOpenDate(openDateList.get(column).getValue());
                        break;
                    case 2:
                        setHouseArea(houseAreaList.get(column).getValue());
                        break;
                }
            }
        });
    }

    /**
     * The request uses the entry's value, but the analytics tag uses its key. An empty value also
     * clears zone.
     */
    public void setArea(KeyValueSO keyValueSO) {
        area = keyValueSO.getValue();
        selectedArea = keyValueSO;
        if (TextUtils.isEmpty(area)) {
            zone = "";
        }
        reloadList();
        SearchTagBean searchTagBean = new SearchTagBean();
        searchTagBean.setSearchtag_area(keyValueSO.getKey());
        recordSearchTag(searchTagBean);
    }

    /**
     * The tag event is sent only when the value parses as two parts. A malformed value is still
     * stored and used for the request.
     */
    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
        reloadList();
        if (!TextUtils.isEmpty(houseArea)) {
            try {
                String[] arrays = houseArea.split("_");
                SearchTagBean searchTagBean = new SearchTagBean();
                searchTagBean.setSearchtag_areasmall(Integer.parseInt(arrays[0].replace("n", "")));
                searchTagBean.setSearchtag_areabig(Integer.parseInt(arrays[1].replace("j", "")));
                recordSearchTag(searchTagBean);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The list, refresh layout and empty view are found in dropDownView, not rootView, because
     * that view becomes the content area under the menu bar. Pull-to-refresh is turned off, so
     * paging happens only through load-more.
     */
    protected void initViews() {
        dropDownMenu = (DropDownMenu) rootView.findViewById(R.id.shops_drop_menu);

        dropRecycler = (RecyclerView) dropDownView.findViewById(R.id.drop_down_recycler);
        dropRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FloorListAdapter2(getContext(), true, getChildFragmentManager());
        dropRecycler.setAdapter(adapter);
        adapter.setShop(true);

        refreshLayout = (SmartRefreshLayout) dropDownView.findViewById(R.id.drop_down_refresh);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadFloors();
            }
        });

        emptyLayout = (LinearLayout) dropDownView.findViewById(R.id.drop_down2_empty_linear);

        String menu1[] = {"区域", "类型", "单价", "排序", "更多"};
        String menu2[] = {"销售状态", "开盘日期", "面积"};

        // The menus exist only after this callback runs. Until then the list can load, but no
        // filter can be picked.
        ConditionLoader.loadHouseShopCondition(getContext(), 2, new ConditionLoader.HouseShopCallback() {
            @Override
            public void accept(ShopsFloorCondition condition) {
                areaList = condition.getAreaList();
                priceList = condition.getPriceList();
                sellScheduleList = condition.getSellScheduleList();
                openDateList = condition.getOpenDateList();
                orderList = condition.getOrderList();
                shopTypeList = condition.getShopTypeList();
                houseAreaList = condition.getHouseAreaList();

                KeyValue customPrice = new KeyValue();
                customPrice.setKey("自定义");
                customPrice.setValue("l0_h0");
                // This changes the list from the condition in place, so the custom entry becomes
                // the last price option and lines up with the check in the price listener.
                priceList.add(customPrice);

                KeyValue defaultPrice = new KeyValue();
                defaultPrice.setKey("不限");
                defaultPrice.setValue("");

                areaMenu = new SingleMenuView(getContext(), toKeysSO(areaList));
                shopTypeMenu = new SingleMenuView(getContext(), toKeys(shopTypeList));
                priceMenu = new SingleMenuView(getContext(), toKeys(priceList));
                orderMenu = new SingleMenuView(getContext(), toKeys(orderList));
                // The three column arrays follow the same order as menu2 and the row switch in
                // initEvent.
                multiMenus = new MultiMenusView(getContext(), menu2, new String[][]{toKeys(sellScheduleList), toKeys(openDateList), toKeys(houseAreaList)});
                menuViews.add(areaMenu);
                menuViews.add(shopTypeMenu);
                menuViews.add(priceMenu);
                menuViews.add(orderMenu);
                menuViews.add(multiMenus);
                // Tab labels, menu views and the list layout are handed over together. menuViews
                // must match menu1 in length and order.
                dropDownMenu.setDropDownMenu(Arrays.asList(menu1), menuViews, dropDownView);

                initEvent();
            }
        });

    }

    /**
     * Each of these setters stores one filter and reloads at once. Only setPrice and setHouseArea
     * also send a tag event.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        reloadList();
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
        reloadList();
    }

    public void setOrder(String order) {
        this.order = order;
        reloadList();
    }

    /**
     * Reloads before the tag is parsed, so a malformed price still filters the list but sends no
     * tag.
     */
    public void setPrice(String price) {
        this.price = price;
        reloadList();

        if (!TextUtils.isEmpty(price)) {
            try {
                String[] arrays = price.split("_");
                SearchTagBean searchTagBean = new SearchTagBean();
                searchTagBean.setSearchtag_unitpricelow(Integer.parseInt(arrays[0].replace("l", "")));
                searchTagBean.setSearchtag_unitpricehigh(Integer.parseInt(arrays[1].replace("h", "")));
                recordSearchTag(searchTagBean);
            } catch (Exception e) {
            }
        }
    }

    public void setSellSchedule(String sellSchedule) {
        this.sellSchedule = sellSchedule;
        reloadList();
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
        reloadList();
    }

    /**
     * initViews needs rootView and dropDownView from onCreateView. The first load is started here,
     * whether or not the filter options have arrived.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

        reloadList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a container no views are inflated, and the later findViewById calls on rootView
        // would have nothing to work on.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_shops_floor_list, container, false);
        // Inflated with no parent because DropDownMenu attaches it as its content view when the
        // menus are set.
        dropDownView = inflater.inflate(R.layout.drop_down_layout2, null);
        return rootView;
    }
}
