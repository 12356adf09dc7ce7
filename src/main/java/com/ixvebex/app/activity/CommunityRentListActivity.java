/*
 * Shows a paged list of rental listings for one community and lets the user narrow it through a
 * drop-down filter menu. onCreate reads the launch extras into filter fields, builds the views and
 * fetches page 1 right away, while the filter menus are built later, once the condition lists
 * arrive asynchronously. Each menu pick goes through a public setter that stores the filter value
 * and calls resetList, which clears the list and refetches from page 1. loadRentList sends every
 * filter field as a request parameter and appends the results. A request sequence number lets it
 * discard responses from requests that a later reset has overtaken.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;
import app.condition.ConditionLoader;
import app.listener.OnPairSelectListener;
import app.location.DialogHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.RentListAdapter2;
import com.ixvebex.app.bean.condition.HighLow;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.condition.SRCondition;
import com.ixvebex.app.bean.rent.RentList;
import com.ixvebex.app.widget.dropmenu.DropDownMenu;
import com.ixvebex.app.widget.dropmenu.view.MultiMenusView;
import com.ixvebex.app.widget.dropmenu.view.SingleMenuView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import config.SiteConfig;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import app.dialog2.DialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommunityRentListActivity extends FccsBaseActivity {
    /**
     * Intent extra keys read in onCreate; FLOORNAME only sets the toolbar title, and BUILDAREAD
     * and PRICED are expected as numeric strings.
     */
    public static final String FLOORID = "floorId";
    public static final String HOUSESORT = "housesort";
    public static final String BUILDAREAD = "buildareaD";
    public static final String PRICED = "priceD";
    public static final String FLOORNAME = "floorname";

    /**
     * Kept so initViews can read FLOORNAME after onCreate has stored it; it is assigned before
     * initViews runs.
     */
    private Bundle extras;
    /**
     * Whole-number parts of the BUILDAREAD and PRICED extras, sent unchanged with every request;
     * they stay 0 when the extra is absent.
     */
    private int sameBuildArea;
    private int samePrice;

    private DropDownMenu dropDownMenu;
    private View dropDownView;

    private RecyclerView recyclerView;
    private RentListAdapter2 adapter;
    private SmartRefreshLayout refreshLayout;
    private CircleProgressBar progressBar;

    /**
     * Next page to request; resetList sets it back to 1 and each successful load advances it by
     * one.
     */
    private int page = 1;
    /**
     * Bumped by every reset; a response is applied only if the value captured at request time
     * still matches.
     */
    private int requestSeq;

    private List<KeyValue> sortList;
    private List<HighLow> areaList;
    private List<KeyValue> houseUseList;
    private List<HighLow> priceList;
    private List<KeyValue> houseModelList;
    private List<KeyValue> decorationDegreeList;
    private List<KeyValue> buildAgeList;
    private List<KeyValue> buildingTypeList;
    private List<KeyValue> houseLabelList;
    private List<KeyValue> rentTypeList;
    private List<KeyValue> orderByList;
    private List<HighLow> layerList;

    private SingleMenuView sortMenu;
    private SingleMenuView areaMenu;
    private SingleMenuView houseUseMenu;
    private SingleMenuView priceMenu;
    private MultiMenusView multiMenus;

    /**
     * Filter values sent as request parameters; they keep their initial values until the matching
     * menu is used.
     */
    private int sort = 0;

    private int buildAreaLow;
    private int buildAreaHigh;
    private int priceLow;
    private int priceHigh;
    private int floorId = 0;
    private int layerLow;
    private int layerHigh;
    private int houseModelId;

    private int houseUseId;
    /**
     * Starts at 1, but onCreate overwrites it with Bundle.getInt, which gives 0 when the extras
     * lack HOUSESORT.
     */
    private int houseSort = 1;
    private int orderById;
    private int buildAgeId;
    private int buildingTypeId;
    private int decorationDegreeId;
    private int houseLabelId;
    private int rentTypeId;

    /**
     * Filled in tab order so each view lines up with the same index in the tab titles passed to
     * the drop-down menu.
     */
    private List<View> menuViews = new ArrayList<>();
    /**
     * Builds the menu labels from the keys of a KeyValue list in the same order, so a menu index
     * maps straight back to the list entry; gives null when CollectionUtils reports the list
     * empty.
     */
    private String[] keyArray(List<KeyValue> kvs) {
        if (CollectionUtils.isEmpty(kvs)) return null;
        String[] keyArray = new String[kvs.size()];

        for (int i = 0; i < kvs.size(); i ++) {
            keyArray[i] = kvs.get(i).getKey();
        }
        return keyArray;
    }

    /**
     * Same as keyArray but takes the display text of HighLow range entries, keeping index
     * alignment with the source list.
     */
    private String[] textArray(List<HighLow> rds) {
        if (CollectionUtils.isEmpty(rds)) return null;
        String[] textArray = new String[rds.size()];

        for (int i = 0; i < rds.size(); i ++) {
            textArray[i] = rds.get(i).getText();
        }
        return textArray;
    }

    /**
     * Must run only after the menus exist, which is why initViews calls it at the end of the
     * condition callback. Each listener sets the tab text, closes the menu, then applies the
     * filter through a setter that triggers a reload.
     */
    private void setMenuListeners() {
        sortMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int index, String s) {
                dropDownMenu.setTabText(s);
                dropDownMenu.closeMenu();
                // The selected value string is converted to an int; with the fixed sort list,
                // index 1 sends sort 2.
                sort(NumberUtils.toInt(sortList.get(index).getValue()));
            }
        });

        areaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int index, String s) {
                dropDownMenu.setTabText(s);
                dropDownMenu.closeMenu();
                // The last area entry is the custom item appended in initViews, so only earlier
                // indexes carry a usable low and high. With 5 server entries plus custom, indexes
                // 0 to 4 apply their range and index 5 opens the range dialog.
                if (index < areaList.size() - 1) {
                    buildArea(NumberUtils.toInt(areaList.get(index).getLow()), NumberUtils.toInt(areaList.get(index).getHigh()));
                } else {
                    // The filter is applied only when the dialog reports a pair; closing the menu
                    // has already happened, so the list reloads later, inside the dialog callback.
                    DialogHelper.showRangeDialog(CommunityRentListActivity.this, new OnPairSelectListener() {
                        @Override
                        public void onPairSelect(String low, String high) {
                            buildArea(NumberUtils.toInt(low), NumberUtils.toInt(high));
                        }
                    });
                }
            }
        });

        houseUseMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int index, String s) {
                dropDownMenu.setTabText(s);
                dropDownMenu.closeMenu();
                houseUse(NumberUtils.toInt(houseUseList.get(index).getValue()));
            }
        });

        priceMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int index, String s) {
                dropDownMenu.setTabText(s);
                dropDownMenu.closeMenu();
                // Mirrors the area menu: the final custom entry opens a dialog and the others
                // apply their stored range.
                if (index < priceList.size() - 1) {
                    price(NumberUtils.toInt(priceList.get(index).getLow()), NumberUtils.toInt(priceList.get(index).getHigh()));
                } else {
                    DialogHelper.showRangeDialog(CommunityRentListActivity.this, new OnPairSelectListener() {
                        @Override
                        public void onPairSelect(String low, String high) {
                            // If the entered values raise NumberFormatException, the price range
                            // is set to 0 and 0 so the list still reloads.
                            try {
                                price(NumberUtils.toInt(low), NumberUtils.toInt(high));
                            } catch (NumberFormatException e) {
                                price(0, 0);
                            }
                        }
                    });
                }
            }
        });

        multiMenus.setOnSelectListener(new MultiMenusView.OnMultiSelectListener() {
            @Override
            public void onSelect(int col, int index, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // The column index follows the order of the submenus array built in initViews,
                // from house model at 0 to floor at 7.
                switch (col) {
                    case 0:
                        houseModel(NumberUtils.toInt(houseModelList.get(index).getValue()));
                        break;
                    case 1:
                        decorationDegree(NumberUtils.toInt(decorationDegreeList.get(index).getValue()));
                        break;
                    case 2:
                        buildAge(NumberUtils.toInt(buildAgeList.get(index).getValue()));
                        break;
                    case 3:
                        buildingType(NumberUtils.toInt(buildingTypeList.get(index).getValue()));
                        break;
                    case 4:
                        houseLabel(NumberUtils.toInt(houseLabelList.get(index).getValue()));
                        break;
                    case 5:
                        rentType(NumberUtils.toInt(rentTypeList.get(index).getValue()));
                        break;
                    case 6:
                        orderBy(NumberUtils.toInt(orderByList.get(index).getValue()));
                        break;
                    case 7:
                        // The floor column has only two entries: index 0 is the unlimited item and
                        // sends 0 and 0, and index 1 is the custom item, which asks for a range.
                        if (index < layerList.size() - 1) {
                            layer(0, 0);
                        } else {
                            DialogHelper.showRangeDialog(CommunityRentListActivity.this, new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String low, String high) {
                                    layer(NumberUtils.toInt(low), NumberUtils.toInt(high));
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Starts a fresh query after any filter change: it ends a pending load-more animation, shows
     * the progress bar, empties the adapter and restarts at page 1.
     */
    private void resetList() {
        refreshLayout.finishLoadMore();
        progressBar.setVisibility(View.VISIBLE);
        adapter.clear();
        page = 1;
        // Bumped before loading so responses from older requests still in flight fail the sequence
        // check and are not appended to the new result set.
        requestSeq++;
        loadRentList();
    }

    /**
     * Fetches the current page using every filter field. It is called on first open, by resetList
     * and by load-more; only a successful response advances the page.
     */
    private void loadRentList() {
        // Captures the sequence number for this request so the callback can tell whether a reset
        // happened meanwhile.
        final int seq = requestSeq;
        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
        RequestBuilder builder = RequestBuilder.create().url("fcV5/rent/rentList.do")
                .param("site", siteConfig.getString(this, "site"))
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
                .param("orderBy", orderById)
                .param("buildAge", buildAgeId)
                .param("buildingTypeId", buildingTypeId)
                .param("decorationDegreeId", decorationDegreeId)
                .param("houseLabelId", houseLabelId)
                .param("rentType", rentTypeId)
                .param("sameBuildArea", sameBuildArea)
                .param("samePrice", samePrice);
        NetClient.request(builder, new ResponseCallback<RentList>(this) {
            @Override
            public void onSuccess(Context context, RentList data) {
                // A stale response is dropped entirely, leaving the progress bar and load-more
                // state to the newer request.
                if (seq != requestSeq) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                refreshLayout.finishLoadMore();
                adapter.addData(data.getRentList());
                // Fewer than 10 items is taken as the last page, so load-more is turned off; for
                // example, 7 items set no-more-data and 10 items keep it enabled.
                if (data.getRentList().size() < 10) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.setNoMoreData(false);
                }

                // The toast appears only when the whole list is still empty after the first page,
                // not when a later page adds nothing.
                if (adapter.getItemCount() == 0) {
                    Toast.makeText(context, "没有找到相关房源", Toast.LENGTH_SHORT).show();
                }
                // Advanced only on success, so a failed load-more asks for the same page the next
                // time.
                page ++;
            }

            @Override
            public void onFailure(Context context, String errorMsg) {
                // Only ends the load-more animation and reports the message; page and list content
                // are left unchanged.
                refreshLayout.finishLoadMore();
                DialogManager.getInstance().showToast(context, errorMsg);
            }
        });
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, extras.getString(FLOORNAME), R.drawable.ic_back);
        dropDownMenu = (DropDownMenu) findViewById(R.id.rent_drop_menu);
        // The inflated layout holds the list, refresh layout and progress bar, and is handed to
        // the drop-down menu as its content area.
        dropDownView = LayoutInflater.from(this).inflate(R.layout.drop_down_conver_layout, null);
        recyclerView = (RecyclerView) dropDownView.findViewById(R.id.drop_down_recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new RentListAdapter2(this, true);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) dropDownView.findViewById(R.id.drop_down_refresh);
        // Pull-to-refresh is off; new data comes only from load-more or from a filter reset.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        // loads the next page when the list is pulled past its end
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Relies on page having been advanced by the last successful load, so this fetches
                // the following page.
                loadRentList();
            }
        });
        progressBar = (CircleProgressBar) dropDownView.findViewById(R.id.drop_down_progress);

        String[] tabTitles = new String[] { "类型", "面积", "用途", "租金", "更多" };
        String[] multiTitles = new String [] { "户型", "装修", "房龄", "楼型", "特色", "租赁类型", "排序", "楼层" };
        // The menus are built only inside this callback, so the menu fields stay null until the
        // conditions arrive; the list itself is already loading from onCreate.
        ConditionLoader.loadSRCondition(this, new ConditionLoader.SRCallback() {
                    @Override
                    public void accept(SRCondition condition) {
                        // The type menu uses a fixed local list: all with value 0, latest with 2
                        // and individual with 5, passed as the sort parameter.
                        sortList = new ArrayList<>();
                        KeyValue allKey = new KeyValue();
                        allKey.setKey("全部");
                        allKey.setValue("0");

                        KeyValue latestSort = new KeyValue();
                        latestSort.setKey("最新");
                        latestSort.setValue("2");

                        KeyValue pubSort = new KeyValue();
                        pubSort.setKey("个人");
                        pubSort.setValue("5");

                        sortList.add(allKey);
                        sortList.add(latestSort);
                        sortList.add(pubSort);

                        areaList = condition.getRentHouseAreaList();
                        houseUseList = condition.getRentHouseUseList();
                        priceList = condition.getRentPriceList();
                        houseModelList = condition.getRentHouseModelList();
                        decorationDegreeList = condition.getRentDecorationDegreeList();
                        buildAgeList = condition.getRentBuildAgeList();
                        buildingTypeList = condition.getRentBuildTypeList();
                        houseLabelList = condition.getRentHouseLableList();
                        rentTypeList = condition.getRentTypeList();
                        orderByList = condition.getRentOrderByList();

                        // Entries without ranges: "custom" is appended last to the area and price
                        // lists, and the floor list is built as "unlimited" then "custom"; the
                        // listeners depend on these positions.
                        HighLow customize = new HighLow();
                        customize.setText("自定义");
                        HighLow unlimited = new HighLow();
                        unlimited.setText("不限");
                        layerList = new ArrayList<>();
                        layerList.add(unlimited);
                        layerList.add(customize);

                        // Appended after the server entries so the custom item is always the final
                        // index the listeners check against.
                        areaList.add(customize);
                        priceList.add(customize);

                        sortMenu = new SingleMenuView(CommunityRentListActivity.this, keyArray(sortList));
                        areaMenu = new SingleMenuView(CommunityRentListActivity.this, textArray(areaList));
                        houseUseMenu = new SingleMenuView(CommunityRentListActivity.this, keyArray(houseUseList));
                        priceMenu = new SingleMenuView(CommunityRentListActivity.this, textArray(priceList));

                        // Column order here must match the switch in setMenuListeners and the
                        // order of multiTitles.
                        String[][] submenus = {keyArray(houseModelList),
                                keyArray(decorationDegreeList),
                                keyArray(buildAgeList),
                                keyArray(buildingTypeList),
                                keyArray(houseLabelList),
                                keyArray(rentTypeList),
                                keyArray(orderByList),
                                textArray(layerList)};
                        multiMenus = new MultiMenusView(CommunityRentListActivity.this, multiTitles, submenus);

                        menuViews.add(sortMenu);
                        menuViews.add(areaMenu);
                        menuViews.add(houseUseMenu);
                        menuViews.add(priceMenu);
                        menuViews.add(multiMenus);

                        // Tab titles and menu views are matched by position, so both lists must
                        // keep the same order.
                        dropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), menuViews, dropDownView);

                        setMenuListeners();
                    }
                });
    }

    /**
     * Each setter stores its filter value or range and calls resetList, so every change reloads
     * the list from page 1.
     */
    public void buildAge(int buildAgeId) {
        this.buildAgeId = buildAgeId;
        resetList();
    }

    public void buildArea(int areaLow, int areaHigh) {
        buildAreaLow = areaLow;
        buildAreaHigh = areaHigh;
        resetList();
    }

    public void buildingType(int buildingTypeId) {
        this.buildingTypeId = buildingTypeId;
        resetList();
    }

    public void decorationDegree(int decorationDegreeId) {
        this.decorationDegreeId = decorationDegreeId;
        resetList();
    }

    public void houseLabel(int houseLabelId) {
        this.houseLabelId = houseLabelId;
        resetList();
    }

    public void houseModel(int houseModelId) {
        this.houseModelId = houseModelId;
        resetList();
    }

    public void houseUse(int houseUseId) {
        this.houseUseId = houseUseId;
        resetList();
    }

    public void layer(int layerLow, int layerHigh) {
        this.layerLow = layerLow;
        this.layerHigh = layerHigh;
        resetList();
    }
    
    public void orderBy(int orderById) {
        this.orderById = orderById;
        resetList();
    }

    public void price(int priceLow, int priceHigh) {
        this.priceLow = priceLow;
        this.priceHigh = priceHigh;
        resetList();
    }

    public void rentType(int rentTypeId) {
        this.rentTypeId = rentTypeId;
        resetList();
    }

    public void sort(int sort) {
        this.sort = sort;
        resetList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_rent_list);
        // Extras are read before initViews because it takes the toolbar title from FLOORNAME.
        extras = getIntent().getExtras();
        if (extras != null) {
            floorId = extras.getInt(FLOORID);
            houseSort = extras.getInt(HOUSESORT);
            if (extras.getString(BUILDAREAD) != null) {
                // The string is parsed as a double and cast, which truncates the fraction; "85.6"
                // becomes 85.
                sameBuildArea = (int) Double.parseDouble(extras.getString(BUILDAREAD));
            }
            if (extras.getString(PRICED) != null) {
                samePrice = (int) Double.parseDouble(extras.getString(PRICED));
            }
        }
        initViews();
        // The first page loads right away with the launch filters, without waiting for the filter
        // menus to be built.
        loadRentList();
    }
}
