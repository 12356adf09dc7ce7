/*
 * Shows a paged, filterable list of office floor listings. When the activity is created, it builds
 * the views and starts an async fetch of filter options, which later creates five drop-down menus
 * and attaches their listeners, and it requests the first page. Every filter setter stores its
 * value and calls reload, which clears the adapter, resets the page to 1, bumps a request sequence
 * number and calls loadFloors. Load-more calls loadFloors directly for the next page. loadFloors
 * sends every filter field as a request parameter, appends the results, updates the no-more-data
 * flag and advances the page, dropping any reply that belongs to an older filter set.
 */
package app.rent.office;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.condition.ConditionLoader;
import app.listener.OnPairSelectListener;
import app.location.DialogHelper;
import app.location.SensorsTracker;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.FloorListAdapter2;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.condition.KeyValueSO;
import com.ixvebex.app.bean.condition.shops.ShopsFloorCondition;
import com.ixvebex.app.bean.newhouse.FloorList;
import com.ixvebex.app.bean.sensors.SearchBean;
import com.ixvebex.app.widget.dropmenu.DropDownMenu;
import com.ixvebex.app.widget.dropmenu.view.MultiMenusView;
import com.ixvebex.app.widget.dropmenu.view.SingleMenuView;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import config.SiteConfig;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class OfficeFloorListFragment extends BaseFragment {

    private View rootView;
    private View dropDownView;

    private DropDownMenu dropDownMenu;
    private RecyclerView recyclerView;
    private FloorListAdapter2 adapter;
    private SmartRefreshLayout refreshLayout;

    private SingleMenuView areaMenu;
    private SingleMenuView houseAreaMenu;
    private SingleMenuView priceMenu;
    private SingleMenuView orderMenu;
    private MultiMenusView multiMenu;

    private List<KeyValueSO> areaList;
    private List<KeyValue> priceList;
    private List<KeyValue> sellScheduleList;
    private List<KeyValue> openDateList;
    private List<KeyValue> orderList;
    private List<KeyValue> houseAreaList;

    private LinearLayout emptyView;

    /**
     * Next page to request: starts at 1, is reset by reload and is incremented only after a
     * successful, non-stale response.
     */
    private int page = 1;
    /**
     * Bumped by reload only, so load-more requests share the current value, while a reply captured
     * under an earlier value is discarded instead of being appended to the newly cleared list.
     */
    private int requestSeq;
    /**
     * Filter values start empty and are sent as-is; zone is only ever cleared here, in setArea.
     */
    private String area = "";
    private String zone = "";
    private String price = "";
    private String sellSchedule = "";
    private String openDate = "";
    private String keyword = "";
    private String order = "";
    private String houseArea = "";

    /**
     * Order must match the tab titles in dropMenus, since setDropDownMenu pairs the two lists by
     * index.
     */
    private List<View> menuViews = new ArrayList<>();


    /**
     * Returns the display keys in list order, or null for a null or empty list; for example, three
     * entries give a three-element array.
     */
    private String[] keyArray(List<KeyValue> list) {
        if (CollectionUtils.isEmpty(list))
            return null;

        String[] keys = new String[list.size()];
        for (int i=0;i<list.size();i++) {
            keys[i] = list.get(i).getKey();
        }

        return keys;
    }

    /**
     * Same as keyArray, but for the area list's KeyValueSO entries.
     */
    private String[] soKeyArray(List<KeyValueSO> list) {
        if (CollectionUtils.isEmpty(list))
            return null;

        String[] keys = new String[list.size()];
        for (int i=0;i<list.size();i++) {
            keys[i] = list.get(i).getKey();
        }

        return keys;
    }


    /**
     * Runs before the page counter advances, so page still holds the page just loaded; page 1
     * picks the first tap type and later pages the second. A count of 0 marks the search as having
     * no result.
     */
    private void trackSearch(int result) {
        SearchBean searchBean = new SearchBean();
        searchBean.setKeyword(keyword);
        searchBean.setSearch_type("写字楼");
        searchBean.setHas_result(result != 0);
        searchBean.setSearch_result_num(result);
        searchBean.setTap_type(page == 1 ? "按钮" : "下拉");

        SensorsTracker.track2(searchBean, "search");
    }

    /**
     * The adapter null check lets a setter run before initViews without clearing anything.
     */
    private void reload() {
        DialogManager.getInstance().showLoading(getActivity());
        if (null != adapter) adapter.clear();

        page = 1;
        requestSeq++;
        loadFloors();
    }


    private void loadFloors() {
        // Captured per request so the callback can tell whether a reload has happened since it was
        // sent.
        final int seq = requestSeq;
        ServiceLocator locator = ServiceLocator.get(SiteConfig.class);
        RequestBuilder request = RequestBuilder.create().url("fcV5/newHouse/newHouseList.do")
                .param("site", locator.getString(getContext(), "site"))
                .param("page", page)
                .param("type", 3)
                .param("area", area)
                .param("zone", zone)
                .param("price", price)
                .param("sellSchedule", sellSchedule)
                .param("openDate", openDate)
                .param("order", order)
                .param("keyword", keyword)
                .param("houseArea", houseArea);

        NetClient.request(request, new ResponseCallback<FloorList>(getActivity()) {
            @Override
            public void onSuccess(Context context, FloorList floorList) {
                // A stale reply returns before touching the dialog or the refresh layout, leaving
                // them to the newer request's callback.
                if (seq != requestSeq) {
                    return;
                }
                DialogManager.getInstance().dismissProgress();
                refreshLayout.finishLoadMore();
                if (!CollectionUtils.isEmpty(floorList.getNewHouseList())) {
                    adapter.addFloors(floorList.getNewHouseList());
                }

                if (!TextUtils.isEmpty(keyword)) {
                    // A null result list is reported as zero results.
                    trackSearch(floorList.getNewHouseList() == null ? 0 : floorList.getNewHouseList().size());
                }

                // Paging ends when pageCount equals the page just loaded or is 0. With pageCount
                // 3, loading page 3 disables load-more, while page 2 keeps it enabled.
                Page page = floorList.getPage();
                if (page.getPageCount() == OfficeFloorListFragment.this.page || page.getPageCount() == 0) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.setNoMoreData(false);
                }

                // With a keyword and no floors, the list is swapped for the empty view; without a
                // keyword, an empty adapter only shows a toast. The else branch restores the list
                // if an earlier keyword search had hidden it.
                if (adapter.getFloorCount() == 0 && !TextUtils.isEmpty(keyword)) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    if (adapter.getItemCount() == 0)
                        Toast.makeText(context, "没有找到相关房源", Toast.LENGTH_SHORT).show();
                    else {
                        if (refreshLayout.getVisibility() == View.GONE) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                }

                // Advanced last so the next load-more asks for the following page.
                OfficeFloorListFragment.this.page++;
            }

            @Override
            public void onFailure(Context context, String error) {
                // The page is not advanced on failure, so the next load-more retries the same
                // page.
                DialogManager.getInstance().dismissProgress();
                refreshLayout.finishLoadMore();
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    /**
     * Must run after the condition callback has built the menus, which are null before then. Each
     * listener sets the tab text, closes the menu and maps the chosen position to the value in the
     * matching list.
     */
    private void initEvent() {
        areaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String title) {
                dropDownMenu.setTabText(title);
                dropDownMenu.closeMenu();

                setArea(areaList.get(position).getValue());
            }
        });

        houseAreaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String title) {
                dropDownMenu.setTabText(title);
                dropDownMenu.closeMenu();

                setHouseArea(houseAreaList.get(position).getValue());
            }
        });

        priceMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String title) {
                dropDownMenu.setTabText(title);
                dropDownMenu.closeMenu();

                // initViews appends a custom entry to priceList, so only the last index opens the
                // range dialog. For example, with five server entries plus the custom one,
                // positions 0–4 use server values and position 5 opens the dialog.
                if (position < priceList.size() - 1) {
                    setPrice(priceList.get(position).getValue());
                } else {
                    // last entry is the custom price range
                    DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                        @Override
                        public void onPairSelect(String low, String high) {
                            // Encodes the range as "l<low>_h<high>", for example low 50 and high
                            // 100 give "l50_h100".
                            setPrice("l" + low + "_h" + high);
                        }
                    });
                }
            }
        });

        orderMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String title) {
                dropDownMenu.setTabText(title);
                dropDownMenu.closeMenu();

                setOrder(orderList.get(position).getValue());
            }
        });

        multiMenu.setOnSelectListener(new MultiMenusView.OnMultiSelectListener() {
            @Override
            public void onSelect(int parentPos, int subPos, String title) {
                dropDownMenu.setTabText(title);
                dropDownMenu.closeMenu();

                // parentPos follows the order of multiMenus; any other position changes nothing.
                switch (parentPos) {
                    case 0: // Sell status
                        setSellSchedule(sellScheduleList.get(subPos).getValue());
                        break;

                    case 1: // Open date
                        setOpenDate(openDateList.get(subPos).getValue());
                        break;
                }
            }
        });
    }


    /**
     * An empty area also clears zone, so a stale zone is never sent without its area.
     */
    public void setArea(String area) {
        this.area = area;

        if (TextUtils.isEmpty(area))
            zone = "";

        reload();
    }

    /**
     * Like the other setters, this replaces one filter and restarts from page 1 through reload.
     */
    public void setSellSchedule(String sellSchedule) {
        this.sellSchedule = sellSchedule;
        reload();
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
        reload();
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
        reload();
    }

    public void setOrder(String order) {
        this.order = order;
        reload();
    }

    public void setPrice(String price) {
        this.price = price;
        reload();
    }

    /**
     * The keyword also decides whether search tracking runs and whether an empty result shows the
     * empty view.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        reload();
    }


    /**
     * rootView comes from onCreateView. dropDownView is the content the drop-down menu shows under
     * its tabs and holds the list, refresh layout and empty view.
     */
    protected void initViews() {
        dropDownMenu = (DropDownMenu) rootView.findViewById(R.id.office_floor_drop_menu);
        emptyView = (LinearLayout) dropDownView.findViewById(R.id.drop_down2_empty_linear);

        recyclerView = (RecyclerView) dropDownView.findViewById(R.id.drop_down_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new FloorListAdapter2(getContext(), true, getChildFragmentManager());
        recyclerView.setAdapter(adapter);
        adapter.setOffice(true);

        refreshLayout = (SmartRefreshLayout) dropDownView.findViewById(R.id.drop_down_refresh);
        // Pull-to-refresh is off; filter changes reload instead, and load-more continues from the
        // current page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadFloors();
            }
        });

        final String[] dropMenus = new String[]{"区域", "面积", "单价", "排序", "更多"};
        final String[] multiMenus = new String[]{"销售状态", "开盘日期"};

        // Filter options load asynchronously, so the menus and their listeners exist only after
        // accept runs, which may be after the first list request.
        ConditionLoader.loadHouseOfficeCondition(getContext(), 3, new ConditionLoader.HouseOfficeCallback() {
            @Override
            public void accept(ShopsFloorCondition floorCondition) {
                areaList = floorCondition.getAreaList();
                priceList = floorCondition.getPriceList();
                sellScheduleList = floorCondition.getSellScheduleList();
                openDateList = floorCondition.getOpenDateList();
                orderList = floorCondition.getOrderList();
                houseAreaList = floorCondition.getHouseAreaList();

                // The custom price entry is appended last, which the price listener relies on when
                // it checks for the last index.
                KeyValue customPrice = new KeyValue();
                customPrice.setKey("自定义");
                customPrice.setValue("l0_h0");
                priceList.add(customPrice);

                areaMenu = new SingleMenuView(getContext(), soKeyArray(areaList));
                houseAreaMenu = new SingleMenuView(getContext(), keyArray(houseAreaList));
                priceMenu = new SingleMenuView(getContext(), keyArray(priceList));
                orderMenu = new SingleMenuView(getContext(), keyArray(orderList));
                // Sub-menu arrays follow the order of multiMenus, matching the parentPos cases in
                // initEvent.
                multiMenu = new MultiMenusView(getContext(), multiMenus, new String[][]{keyArray(sellScheduleList), keyArray(openDateList)});

                menuViews.add(areaMenu);
                menuViews.add(houseAreaMenu);
                menuViews.add(priceMenu);
                menuViews.add(orderMenu);
                menuViews.add(multiMenu);

                // Tab titles and menuViews are paired index by index, and dropDownView becomes the
                // content shown beneath them.
                dropDownMenu.setDropDownMenu(Arrays.asList(dropMenus), menuViews, dropDownView);
                initEvent();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container, no view is created.
        if (null == container)
            return null;

        rootView = inflater.inflate(R.layout.fragment_office_floor_list, container, false);
        // Inflated without a parent because setDropDownMenu places it inside the drop-down menu.
        dropDownView = inflater.inflate(R.layout.drop_down_layout2, null);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are set up before reload so that the adapter, refresh layout and empty view exist
        // when the first response arrives.
        initViews();
        reload();
    }
}
