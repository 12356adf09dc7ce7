/*
 * Shows a paged list of second-hand office listings, filtered by drop-down menus and an optional
 * keyword, and opens a detail screen when a row is tapped. The condition data arrives
 * asynchronously and is used to build five filter menus. Each selection writes one filter field
 * and calls reload, which clears the list, resets page to 1 and bumps a sequence number before
 * requesting again. Each successful reply appends to the shared secondList, advances page, and
 * turns off pull-up loading after the last page. Pulling from the end requests the next page with
 * the same filters.
 */
package app.rent.office;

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
import com.ixvebex.app.activity.SecondDetailActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.condition.Area;
import com.ixvebex.app.bean.condition.HighLow;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.condition.SRCondition;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.app.bean.second.SecondList;
import com.ixvebex.app.bean.sensors.SearchBean;
import com.ixvebex.app.widget.dropmenu.DropDownMenu;
import com.ixvebex.app.widget.dropmenu.view.MultiMenusView;
import com.ixvebex.app.widget.dropmenu.view.SingleMenuView;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.location.DialogHelper;
import app.location.SensorsTracker;

import app.listener.OnPairSelectListener;

import app.condition.ConditionLoader;

import app.adapter.SecondListAdapter;

import config.SiteConfig;

import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 写字楼二手房列表
 **/
public class OfficeSecondListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;
    private LinearLayout emptyLayout;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Backing list shared with the adapter; it is created in onActivityCreated and cleared in
     * place by reload, so the adapter keeps the same instance.
     */
    private List<Second> secondList;
    private SecondListAdapter secondListAdapter;
    /**
     * Next page to request; it starts at 1 and is incremented only after a successful reply, so a
     * pull after the first page loads page 2.
     */
    private int page = 1;
    /**
     * Generation counter bumped by reload; each request captures it so that replies for an older
     * filter set can be dropped.
     */
    private int requestSeq;
    private String areaId = "";

    /**
     * Range bounds are sent to the server as-is; values picked from menus or dialogs are parsed
     * with NumberUtils.toInt first.
     */
    private int buildAreaLow;
    private int buildAreaHigh;
    private int priceLow;
    private int priceHigh;
    private int layerLow;
    private int layerHigh;
    private int orderBy;
    private int buildAge;
    private String keyword = "";
    /**
     * Defaults to 2 unless the arguments carry housesort; it is also passed on to the detail
     * screen.
     */
    private int houseSort = 2;

    private DropDownMenu dropDownMenu;
    private SingleMenuView areaMenu;
    private SingleMenuView buildAreaMenu;
    private SingleMenuView priceMenu;
    private SingleMenuView buildAgeMenu;
    private MultiMenusView multiMenu;

    //dropDownMenu数据
    private List<Area> areaList;
    private List<HighLow> shopAndOfficeHouseAreaList;
    /**
     * After loading, the conditions gain an extra 自定义 entry at the end, which the price handler
     * treats as the custom range choice.
     */
    private List<HighLow> priceOfficeList;
    private List<KeyValue> buildAgeList;
    private List<KeyValue> orderByList;
    /**
     * Built locally with only 不限 followed by 自定义, not taken from the server conditions.
     */
    private List<HighLow> layerList;

    /**
     * Menu views in the same order as the tab titles in initViews, because DropDownMenu pairs tabs
     * and views by position.
     */
    private List<View> menuViews = new ArrayList<>();
    /**
     * Content shown below the menu tabs; it holds the pull-to-refresh list and the empty layout.
     */
    private View dropDownView;

    /**
     * Maps areas to display names in list order, so a menu position indexes straight back into
     * areaList; returns null when CollectionUtils reports the list empty.
     */
    private String[] toAreaNames(List<Area> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        String[] result = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i).getName();
        }
        return result;
    }

    /**
     * Same mapping for KeyValue lists, using the key as the menu text.
     */
    private String[] toKeyNames(List<KeyValue> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        String[] result = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i).getKey();
        }
        return result;
    }

    /**
     * Same mapping for HighLow lists, using the text as the menu label.
     */
    private String[] toHighLowTexts(List<HighLow> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        String[] result = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i).getText();
        }
        return result;
    }

    /**
     * 搜索上报
     */
    private void reportSearch(int resultNum) {
        // has_result is false only when resultNum is 0; tap_type reads page before onSuccess
        // increments it, so the first page reports 按钮 and later pages report 下拉.
        SearchBean bean = new SearchBean();
        bean.setKeyword(keyword);
        bean.setSearch_type("写字楼");
        bean.setHas_result(resultNum != 0);
        bean.setSearch_result_num(resultNum);
        bean.setTap_type(page == 1 ? "按钮" : "下拉");
        SensorsTracker.track2(bean, "search");
    }

    /**
     * 刷新数据
     */
    private void reload() {
        // Re-enables pull-up loading, which onSuccess may have disabled after the last page of the
        // previous filters.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        DialogManager.getInstance().showLoading(getActivity());
        // Clears the list and notifies before requesting so the old rows vanish at once; the
        // adapter holds this same list.
        secondList.clear();
        if (secondListAdapter != null) {
            secondListAdapter.notifyDataSetChanged();
        }
        page = 1;
        // Invalidates any request still in flight, so its reply cannot append old-filter rows to
        // the freshly cleared list.
        requestSeq++;
        requestSecondList();
    }

    private void requestSecondList() {
        ServiceLocator locator = ServiceLocator.get(SiteConfig.class);
        // Captures the generation at send time; pull-to-refresh requests reuse the current
        // generation because they do not bump it.
        final int seq = requestSeq;
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/second/secondList.do")
                        .param("site", locator.getString(getContext(), "site"))
                        .param("page", page)
                        .param("houseSort", houseSort)
                        .param("areaId", areaId)
                        .param("buildAreaLow", buildAreaLow)
                        .param("buildAreaHigh", buildAreaHigh)
                        .param("priceLow", priceLow)
                        .param("priceHigh", priceHigh)
                        .param("layerLow", layerLow)
                        .param("layerHigh", layerHigh)
                        .param("orderBy", orderBy)
                        .param("buildAge", buildAge)
                        .param("keyWord", keyword)
                ,
                new ResponseCallback<SecondList>(getActivity()) {
                    @Override
                    public void onSuccess(Context context, SecondList response) {
                        // Drops stale replies: two quick reloads give seq 1 and 2, and if the
                        // reply for seq 1 arrives once requestSeq is 2 it returns here, leaving
                        // the list, the page and the progress state untouched.
                        if (seq != requestSeq) {
                            return;
                        }
                        DialogManager.getInstance().dismissProgress();
                        refreshListView.onRefreshComplete();
                        // Non-empty results are appended; the adapter is created and attached on
                        // the first data, and later pages only notify it.
                        if (!CollectionUtils.isEmpty(response.getSecondList())) {
                            refreshListView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            secondList.addAll(response.getSecondList());
                            if (secondListAdapter == null) {
                                secondListAdapter = new SecondListAdapter(context, secondList);
                                listView.setAdapter(secondListAdapter);
                            } else {
                                secondListAdapter.notifyDataSetChanged();
                            }
                        } else if (page == 1 && !TextUtils.isEmpty(keyword)) {
                            refreshListView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else if (page == 1) {
                            DialogManager.getInstance().showToast(context, "~暂无商铺~");
                        }
                        Page puBean = response.getPage();
                        // Disables pull-up when this was the last page or there are no pages; with
                        // pageCount 3, the reply for page 3 disables it and page then becomes 4.
                        if (puBean.getPageCount() == page || puBean.getPageCount() == 0) {
                            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        if (!TextUtils.isEmpty(keyword)) {
                            // Keyword searches report how many rows this page returned, counting a
                            // null list as 0.
                            reportSearch(response.getSecondList() == null ? 0 : response.getSecondList().size());
                        }
                        // Advances only on success, so a failed pull retries the same page.
                        page++;
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        // A failure leaves page and the list unchanged; it ends the loading and
                        // refresh indicators and shows the message.
                        DialogManager.getInstance().dismissProgress();
                        refreshListView.onRefreshComplete();
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
    }

    /**
     * Wires menu selections to the setters, so it must run after the menus are built in the
     * ConditionLoader callback. Each handler updates the tab text, closes the menu and calls a
     * setter, which reloads from page 1. Positions index directly into the condition lists because
     * the menu texts were built from them in the same order.
     */
    private void initEvent() {
        areaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int menuPosition, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                setAreaId(areaList.get(menuPosition).getAreaId());
            }
        });
        buildAreaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int menuPosition, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                setBuildAreaRange(NumberUtils.toInt(shopAndOfficeHouseAreaList.get(menuPosition).getLow()),
                        NumberUtils.toInt(shopAndOfficeHouseAreaList.get(menuPosition).getHigh()));
            }
        });
        priceMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int menuPosition, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // Positions before the last map to server ranges, and the last is the appended 自定义
                // entry; with four server ranges the menu has five items and position 4 opens the
                // dialog.
                if (menuPosition < priceOfficeList.size() - 1) {
                    setPriceRange(NumberUtils.toInt(priceOfficeList.get(menuPosition).getLow()),
                            NumberUtils.toInt(priceOfficeList.get(menuPosition).getHigh()));
                } else {
                    // 最后一项为自定义，弹窗输入范围
                    DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                        @Override
                        public void onPairSelect(String low, String high) {
                            // The dialog's strings are parsed with NumberUtils.toInt before they
                            // are stored, and storing them triggers a reload.
                            setPriceRange(NumberUtils.toInt(low), NumberUtils.toInt(high));
                        }
                    });
                }
            }
        });
        buildAgeMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int menuPosition, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                setBuildAge(NumberUtils.toInt(buildAgeList.get(menuPosition).getValue()));
            }
        });
        multiMenu.setOnSelectListener(new MultiMenusView.OnMultiSelectListener() {
            @Override
            public void onSelect(int tabPosition, int menuPosition, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // Tab 0 is 排序 and tab 1 is 楼层, matching the order of multiMenus in initViews.
                switch (tabPosition) {
                    case 0:
                        setOrderBy(NumberUtils.toInt(orderByList.get(menuPosition).getValue()));
                        break;
                    case 1:
                        // layerList holds only 不限 then 自定义, so position 0 clears the range with 0
                        // and 0, and position 1 asks for a custom range.
                        if (menuPosition < layerList.size() - 1) {
                            setLayerRange(0, 0);
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String low, String high) {
                                    setLayerRange(NumberUtils.toInt(low), NumberUtils.toInt(high));
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Each public setter stores one filter and calls reload, so any filter change restarts at page
     * 1 and discards replies still in flight.
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
        reload();
    }

    public void setBuildAge(int buildAge) {
        this.buildAge = buildAge;
        reload();
    }

    /**
     * Expects rootView and dropDownView to be inflated already by onCreateView. A pull from the
     * end calls requestSecondList with the current page, which loads the next page with the
     * current filters without bumping requestSeq.
     */
    protected void initViews() {
        dropDownMenu = (DropDownMenu) rootView.findViewById(R.id.office_second_drop_menu);
        emptyLayout = (LinearLayout) dropDownView.findViewById(R.id.drop_down_empty_linear);
        refreshListView = (PullToRefreshListView) dropDownView.findViewById(R.id.ptrlv_floor);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestSecondList();
            }
        });

        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);

        String[] topMenus = new String[]{"区域", "面积", "价格", "房龄", "更多"};
        String[] multiMenus = new String[]{"排序", "楼层"};
        // The menus are built only when the conditions arrive; until then the tabs have no menus
        // and no listeners are attached.
        ConditionLoader.loadSRCondition(getContext(), new ConditionLoader.SRCallback() {
            @Override
            public void accept(SRCondition data) {
                areaList = data.getSecondAreaList();
                shopAndOfficeHouseAreaList = data.getSecondShopAndOfficeHouseAreaList();
                priceOfficeList = data.getSecondPriceOfficeList();
                buildAgeList = data.getSecondBuildAgeList();
                orderByList = data.getSecondOrderByList();
                HighLow custom = new HighLow();
                custom.setText("自定义");
                HighLow all = new HighLow();
                all.setText("不限");
                layerList = new ArrayList<>();
                layerList.add(all);
                layerList.add(custom);
                // Appending 自定义 last is what the price handler's size-minus-one check relies on.
                priceOfficeList.add(custom);

                areaMenu = new SingleMenuView(getContext(), toAreaNames(areaList));
                buildAreaMenu = new SingleMenuView(getContext(), toHighLowTexts(shopAndOfficeHouseAreaList));
                priceMenu = new SingleMenuView(getContext(), toHighLowTexts(priceOfficeList));
                buildAgeMenu = new SingleMenuView(getContext(), toKeyNames(buildAgeList));
                multiMenu = new MultiMenusView(getContext(), multiMenus,
                        new String[][]{toKeyNames(orderByList), toHighLowTexts(layerList)});

                menuViews.add(areaMenu);
                menuViews.add(buildAreaMenu);
                menuViews.add(priceMenu);
                menuViews.add(buildAgeMenu);
                menuViews.add(multiMenu);

                // topMenus and menuViews both hold five entries in matching order: area, area
                // size, price, building age and more.
                dropDownMenu.setDropDownMenu(Arrays.asList(topMenus), menuViews, dropDownView);
                initEvent();
            }
        });
    }

    /**
     * A non-empty keyword also switches an empty first page to the empty layout and turns on
     * search reporting.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        reload();
    }

    public void setLayerRange(int layerLow, int layerHigh) {
        this.layerLow = layerLow;
        this.layerHigh = layerHigh;
        reload();
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
        reload();
    }

    public void setPriceRange(int priceLow, int priceHigh) {
        this.priceLow = priceLow;
        this.priceHigh = priceHigh;
        reload();
    }

    public void setBuildAreaRange(int buildAreaLow, int buildAreaHigh) {
        this.buildAreaLow = buildAreaLow;
        this.buildAreaHigh = buildAreaHigh;
        reload();
    }

    /**
     * Reads housesort and an initial price range from the arguments, defaulting to 2, 0 and 0.
     * secondList must exist before initViews and the first request run. The first request is sent
     * directly rather than through reload, so it uses page 1 and generation 0 and shows no loading
     * dialog.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            houseSort = data.getInt("housesort", 2);
            priceLow = data.getInt("price_low", 0);
            priceHigh = data.getInt("price_high", 0);
        }
        secondList = new ArrayList<>();
        initViews();
        requestSecondList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        rootView = inflater.inflate(R.layout.fragment_office_second_list, container, false);
        // Inflated without a parent because initViews hands it to DropDownMenu as the content
        // view.
        dropDownView = inflater.inflate(R.layout.drop_down_layout, null);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // 下拉刷新列表带有头部，位置需减一
        bundle.putString("floor", secondList.get(position - 1).getFloor());
        bundle.putString("saleId", secondList.get(position - 1).getSaleId());
        // Passes houseSort on so the detail screen uses the same house sort as the list request.
        bundle.putInt("houseSort", houseSort);
        startActivity((AppCompatActivity) getActivity(), SecondDetailActivity.class, bundle);
    }
}
