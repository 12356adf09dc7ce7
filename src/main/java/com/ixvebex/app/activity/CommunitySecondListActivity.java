/*
 * Shows a paged list of second-hand listings, filtered through a dropdown menu with five tabs and
 * optionally limited to one community by intent extras. onCreate reads the extras, initViews
 * builds the list and starts an asynchronous load of filter options that feed the menus, and then
 * the first page is requested. Each menu selection writes one or two filter fields through a
 * setter, and every setter calls reloadList, which clears the list, resets paging and starts a new
 * request numbered by requestSeq. loadSecondList sends all filter fields on every request, and
 * scrolling to the end calls it again for the next page.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.condition.ConditionLoader;
import app.device.ToolbarUtils;
import app.listener.OnPairSelectListener;
import app.location.DialogHelper;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.SecondListAdapter2;
import com.ixvebex.app.bean.condition.HighLow;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.condition.SRCondition;
import com.ixvebex.app.bean.second.SecondList;
import com.ixvebex.app.widget.dropmenu.DropDownMenu;
import com.ixvebex.app.widget.dropmenu.view.MultiMenusView;
import com.ixvebex.app.widget.dropmenu.view.SingleMenuView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import config.SiteConfig;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CommunitySecondListActivity extends FccsBaseActivity {

    /**
     * Intent extra keys read in onCreate: BUILDAREAD and PRICED hold decimal strings, and
     * FLOORNAME holds the toolbar title.
     */
    public static final String FLOORID = "floorId";
    public static final String HOUSESORT = "housesort";
    public static final String BUILDAREAD = "buildareaD";
    public static final String PRICED = "priceD";
    public static final String FLOORNAME = "floorname";

    /**
     * Next page to request; reloadList resets it to 1, and it advances only after a successful
     * response.
     */
    private int page = 1;
    /**
     * Generation counter for requests: each reload increments it, and a success callback whose
     * captured value differs is ignored, so a slow response for old filters cannot append to the
     * new list.
     */
    private int requestSeq;
    private int sort = 0;
    private int floorId = 0;
    /**
     * Defaults to 1, but onCreate overwrites it whenever any extras exist, and Bundle.getInt
     * yields 0 when the key is missing.
     */
    private int houseSort = 1;
    /**
     * Set once from the extras and sent unchanged with every request; no menu changes them.
     */
    private int sameBuildArea;
    private int samePrice;
    /**
     * Filter values sent with each request; they all start at 0 and change only through the setter
     * methods below.
     */
    private int buildAreaLow;
    private int buildAreaHigh;
    private int priceLow;
    private int priceHigh;
    private int layerLow;
    private int layerHigh;
    private int houseModelId;
    private int houseUseId;
    private int orderBy;
    private int buildAgeId;
    private int buildingTypeId;
    private int decorationDegreeId;
    private int houseLabelId;
    private int propertyId;

    private Bundle extras;
    private RecyclerView recyclerView;
    private SecondListAdapter2 adapter;
    private SmartRefreshLayout refreshLayout;
    private CircleProgressBar progressBar;
    private DropDownMenu dropDownMenu;
    private View dropDownView;
    /**
     * Dropdown panels in tab order, matching the titles array passed to DropDownMenu.
     */
    private List<View> menuViews = new ArrayList<>();
    private SingleMenuView sortMenu;
    private SingleMenuView areaMenu;
    private SingleMenuView houseUseMenu;
    private SingleMenuView priceMenu;
    private MultiMenusView multiMenu;

    /**
     * Option lists behind the menus; a selected menu position indexes straight into the matching
     * list, so each list must keep the same order and size as the labels built from it.
     */
    private List<KeyValue> sortList;
    private List<HighLow> areaList;
    private List<KeyValue> houseUseList;
    private List<HighLow> priceList;
    private List<KeyValue> houseModelList;
    private List<KeyValue> decorationList;
    private List<KeyValue> buildAgeList;
    private List<KeyValue> buildTypeList;
    private List<KeyValue> houseLabelList;
    private List<KeyValue> propertyList;
    private List<KeyValue> orderByList;
    private List<HighLow> layerList;

    protected void initViews() {
        // The title comes from the intent extras, so onCreate must assign extras before calling
        // this.
        ToolbarUtils.initToolbarWithTitle(this, extras.getString(FLOORNAME), R.drawable.ic_back);
        dropDownMenu = (DropDownMenu) findViewById(R.id.second_drop_menu);
        // The list, refresh layout and progress bar live in this inflated content view, which the
        // dropdown menu hosts below its tabs.
        dropDownView = LayoutInflater.from(this).inflate(R.layout.drop_down_conver_layout, null);
        recyclerView = (RecyclerView) dropDownView.findViewById(R.id.drop_down_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter is created synchronously, before onCreate's first loadSecondList, so the
        // first response has somewhere to go even while the filter options are still loading.
        adapter = new SecondListAdapter2(this, true);
        recyclerView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) dropDownView.findViewById(R.id.drop_down_refresh);
        // Pull-to-refresh is off; only load-more at the bottom fetches further pages, while filter
        // changes reload through reloadList.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadSecondList();
            }
        });
        progressBar = (CircleProgressBar) dropDownView.findViewById(R.id.drop_down_progress);
        final String[] titles = {"类型", "面积", "用途", "价格", "更多"};
        final String[] multiTitles = {"户型", "装修", "房龄", "楼型", "特色", "房屋产权", "排序", "楼层"};
        // The menus are built only when the filter conditions arrive, so menuViews, the menu
        // fields and their listeners stay unset until this callback runs.
        ConditionLoader.loadSRCondition(this, new ConditionLoader.SRCallback() {
            @Override
            public void accept(SRCondition srCondition) {
                // The sort tab has two fixed choices built locally, and their values 0 and 2 are
                // sent as the sort parameter.
                sortList = new ArrayList<>();
                KeyValue all = new KeyValue();
                all.setKey("全部");
                all.setValue("0");
                KeyValue newest = new KeyValue();
                newest.setKey("最新");
                newest.setValue("2");
                sortList.add(all);
                sortList.add(newest);
                areaList = srCondition.getSecondHouseAreaList();
                houseUseList = srCondition.getSecondHouseUseList();
                priceList = srCondition.getSecondPriceList();
                houseModelList = srCondition.getSecondHouseModelList();
                decorationList = srCondition.getSecondDecorationDegreeList();
                buildAgeList = srCondition.getSecondBuildAgeList();
                buildTypeList = srCondition.getSecondBuildTypeList();
                houseLabelList = srCondition.getSecondHouseLableList();
                propertyList = srCondition.getPropertyList();
                orderByList = srCondition.getSecondOrderByList();
                layerList = srCondition.getLayerList();
                // One shared custom entry is appended last to both the area and price lists; their
                // listeners treat the last position as the signal to open a range dialog instead
                // of using preset bounds.
                HighLow custom = new HighLow();
                custom.setText("自定义");
                areaList.add(custom);
                priceList.add(custom);
                // When limited to one community, order-by entries whose values are 1 through 4 are
                // dropped; the iterator's remove is used because removing from the list inside a
                // for-each loop would throw ConcurrentModificationException.
                if (floorId > 0) {
                    Iterator<KeyValue> iterator = orderByList.iterator();
                    while (iterator.hasNext()) {
                        KeyValue keyValue = iterator.next();
                        if (Integer.parseInt(keyValue.getValue()) == 1 ||
                                Integer.parseInt(keyValue.getValue()) == 2 ||
                                Integer.parseInt(keyValue.getValue()) == 3 ||
                                Integer.parseInt(keyValue.getValue()) == 4) {
                            iterator.remove();
                        }
                    }
                }
                sortMenu = new SingleMenuView(CommunitySecondListActivity.this, toKeyArray(sortList));
                areaMenu = new SingleMenuView(CommunitySecondListActivity.this, toTextArray(areaList));
                houseUseMenu = new SingleMenuView(CommunitySecondListActivity.this, toKeyArray(houseUseList));
                priceMenu = new SingleMenuView(CommunitySecondListActivity.this, toTextArray(priceList));
                // The order of sub-menus here fixes the menuIndex values handled in
                // setupMenuListeners: 0 is house model and so on through 7, which is layer.
                multiMenu = new MultiMenusView(CommunitySecondListActivity.this, multiTitles, new String[][]{
                        toKeyArray(houseModelList),
                        toKeyArray(decorationList),
                        toKeyArray(buildAgeList),
                        toKeyArray(buildTypeList),
                        toKeyArray(houseLabelList),
                        toKeyArray(propertyList),
                        toKeyArray(orderByList),
                        toTextArray(layerList)});
                menuViews.add(sortMenu);
                menuViews.add(areaMenu);
                menuViews.add(houseUseMenu);
                menuViews.add(priceMenu);
                menuViews.add(multiMenu);
                dropDownMenu.setDropDownMenu(Arrays.asList(titles), menuViews, dropDownView);
                // Must come after the menus are created, since it dereferences each menu field.
                setupMenuListeners();
            }
        });
    }

    /**
     * 菜单监听
     */
    private void setupMenuListeners() {
        // Each listener updates the tab text, closes the menu, and then calls a setter that
        // triggers a reload.
        sortMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String title) {
                dropDownMenu.setTabText(title);
                dropDownMenu.closeMenu();
                sort(NumberUtils.toInt(sortList.get(position).getValue()));
            }
        });

        areaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String title) {
                dropDownMenu.setTabText(title);
                dropDownMenu.closeMenu();
                // With, say, five presets plus the custom entry, the size is 6: positions 0 to 4
                // use the preset low and high, and position 5 asks the user for a range.
                if (position < areaList.size() - 1) {
                    buildArea(NumberUtils.toInt(areaList.get(position).getLow()),
                            NumberUtils.toInt(areaList.get(position).getHigh()));
                } else {
                    DialogHelper.showRangeDialog(CommunitySecondListActivity.this, new OnPairSelectListener() {
                        @Override
                        public void onPairSelect(String value1, String value2) {
                            buildArea(NumberUtils.toInt(value1), NumberUtils.toInt(value2));
                        }
                    });
                }
            }
        });

        houseUseMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String title) {
                dropDownMenu.setTabText(title);
                dropDownMenu.closeMenu();
                houseUse(NumberUtils.toInt(houseUseList.get(position).getValue()));
            }
        });

        priceMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String title) {
                dropDownMenu.setTabText(title);
                dropDownMenu.closeMenu();
                if (position < priceList.size() - 1) {
                    price(NumberUtils.toInt(priceList.get(position).getLow()),
                            NumberUtils.toInt(priceList.get(position).getHigh()));
                } else {
                    DialogHelper.showRangeDialog(CommunitySecondListActivity.this, new OnPairSelectListener() {
                        @Override
                        public void onPairSelect(String value1, String value2) {
                            // If the typed price cannot be converted, both bounds fall back to 0,
                            // the same values the fields start with.
                            try {
                                price(NumberUtils.toInt(value1), NumberUtils.toInt(value2));
                            } catch (NumberFormatException e) {
                                price(0, 0);
                            }
                        }
                    });
                }
            }
        });

        multiMenu.setOnSelectListener(new MultiMenusView.OnMultiSelectListener() {
            @Override
            public void onSelect(int menuIndex, int position, String title) {
                dropDownMenu.setTabText(title);
                dropDownMenu.closeMenu();
                switch (menuIndex) {
                    case 0:
                        houseModel(NumberUtils.toInt(houseModelList.get(position).getValue()));
                        break;
                    case 1:
                        decorationDegree(NumberUtils.toInt(decorationList.get(position).getValue()));
                        break;
                    case 2:
                        buildAge(NumberUtils.toInt(buildAgeList.get(position).getValue()));
                        break;
                    case 3:
                        buildingType(NumberUtils.toInt(buildTypeList.get(position).getValue()));
                        break;
                    case 4:
                        houseLabel(NumberUtils.toInt(houseLabelList.get(position).getValue()));
                        break;
                    case 5:
                        property(NumberUtils.toInt(propertyList.get(position).getValue()));
                        break;
                    case 6:
                        orderBy(NumberUtils.toInt(orderByList.get(position).getValue()));
                        break;
                    case 7:
                        // Layer options carry a range, so both bounds are taken from the selected
                        // entry.
                        layer(NumberUtils.toInt(layerList.get(position).getLow()),
                                NumberUtils.toInt(layerList.get(position).getHigh()));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 重新加载数据
     */
    private void reloadList() {
        // Stops any running load-more animation before the list is cleared, shows the spinner, and
        // restarts at page 1 with a new sequence number so that pending responses are discarded.
        refreshLayout.finishLoadMore();
        progressBar.setVisibility(View.VISIBLE);
        adapter.clear();
        page = 1;
        requestSeq++;
        loadSecondList();
    }

    /**
     * 二手房源列表
     */
    private void loadSecondList() {
        // Captures the generation this request belongs to, for the check in onSuccess.
        final int seq = requestSeq;
        ServiceLocator locator = ServiceLocator.get(SiteConfig.class);
        // Every filter field is sent on every request, including the ones still at 0.
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/second/secondList.do")
                        .param("site", locator.getString(this, "site"))
                        .param("page", page)
                        .param("sort", sort)
                        .param("houseSort", houseSort)
                        .param("floorId", floorId)
                        .param("buildAreaLow", buildAreaLow)
                        .param("buildAreaHigh", buildAreaHigh)
                        .param("priceLow", priceLow)
                        .param("priceHigh", priceHigh)
                        .param("layerLow", layerLow)
                        .param("layerHigh", layerHigh)
                        .param("houseModelId", houseModelId)
                        .param("houseUseId", houseUseId)
                        .param("orderBy", orderBy)
                        .param("buildAge", buildAgeId)
                        .param("buildingTypeId", buildingTypeId)
                        .param("decorationDegreeId", decorationDegreeId)
                        .param("houseLabelId", houseLabelId)
                        .param("propertyId", propertyId)
                        .param("sameBuildArea", sameBuildArea)
                        .param("samePrice", samePrice),
                new ResponseCallback<SecondList>(this) {
                    @Override
                    public void onSuccess(Context context, SecondList secondList) {
                        // Drops any response that predates the latest reload.
                        if (seq != requestSeq) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();
                        adapter.addSeconds(secondList.getSecondList());
                        // Fewer than 10 items is taken as the last page: a 7-item page turns off
                        // further load-more, while a 10-item page keeps it on.
                        if (secondList.getSecondList().size() < 10) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        // The toast appears only when nothing at all has been loaded after adding
                        // this page.
                        if (adapter.getItemCount() == 0) {
                            Toast.makeText(context, "~暂无房源~", Toast.LENGTH_SHORT).show();
                        }
                        // The page advances only on success, so the next request asks for the
                        // following page.
                        page++;
                    }

                    @Override
                    public void onFailure(Context context, String msg) {
                        // A failure leaves page and list unchanged, so the next load-more asks for
                        // the same page again.
                        refreshLayout.finishLoadMore();
                        DialogManager.getInstance().showToast(context, msg);
                    }
                });
    }

    /**
     * 排序
     */
    public void sort(int sort) {
        // Like every setter below, this stores the value and reloads from page 1, so callers need
        // not reset paging themselves.
        this.sort = sort;
        reloadList();
    }

    /**
     * 建筑大小
     */
    public void buildArea(int low, int high) {
        this.buildAreaLow = low;
        this.buildAreaHigh = high;
        reloadList();
    }

    /**
     * 用途
     */
    public void houseUse(int houseUseId) {
        this.houseUseId = houseUseId;
        reloadList();
    }

    /**
     * 价格
     */
    public void price(int priceLow, int priceHigh) {
        this.priceLow = priceLow;
        this.priceHigh = priceHigh;
        reloadList();
    }

    /**
     * 楼层
     */
    public void layer(int layerLow, int layerHigh) {
        this.layerLow = layerLow;
        this.layerHigh = layerHigh;
        reloadList();
    }

    /**
     * 户型
     */
    public void houseModel(int houseModelId) {
        this.houseModelId = houseModelId;
        reloadList();
    }

    /**
     * 装修
     */
    public void decorationDegree(int decorationDegreeId) {
        this.decorationDegreeId = decorationDegreeId;
        reloadList();
    }

    /**
     * 房龄
     */
    public void buildAge(int buildAge) {
        this.buildAgeId = buildAge;
        reloadList();
    }

    /**
     * 楼型
     */
    public void buildingType(int buildingTypeId) {
        this.buildingTypeId = buildingTypeId;
        reloadList();
    }

    /**
     * 特色
     */
    public void houseLabel(int houseLabelId) {
        this.houseLabelId = houseLabelId;
        reloadList();
    }

    /**
     * 房屋产权
     */
    public void property(int propertyId) {
        this.propertyId = propertyId;
        reloadList();
    }

    /**
     * 排序
     */
    public void orderBy(int orderById) {
        this.orderBy = orderById;
        reloadList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_house_list);
        extras = getIntent().getExtras();
        // Extras are optional; without them floorId stays 0 and houseSort keeps its default of 1.
        if (extras != null) {
            floorId = extras.getInt(FLOORID);
            houseSort = extras.getInt(HOUSESORT);
            if (extras.getString(BUILDAREAD) != null) {
                // The cast truncates decimal strings toward zero: "89.5" becomes 89.
                sameBuildArea = (int) Double.parseDouble(extras.getString(BUILDAREAD));
            }
            if (extras.getString(PRICED) != null) {
                samePrice = (int) Double.parseDouble(extras.getString(PRICED));
            }
        }
        initViews();
        // The first page is requested at once, independently of the filter-condition load started
        // in initViews.
        loadSecondList();
    }

    /**
     * Returns null rather than an empty array for a null or empty list; the output keeps the
     * list's order, so menu positions index back into it.
     */
    private String[] toKeyArray(List<KeyValue> list) {
        if (CollectionUtils.isEmpty(list)) return null;
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i).getKey();
        }
        return array;
    }

    /**
     * Follows the same contract as toKeyArray, using each range entry's display text.
     */
    private String[] toTextArray(List<HighLow> list) {
        if (CollectionUtils.isEmpty(list)) return null;
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i).getText();
        }
        return array;
    }
}
