/*
 * Shows a paged, filterable list of models fetched from the modelList endpoint, and reports each
 * filter choice and search result to SensorsTracker. Filter options arrive asynchronously from
 * ConditionLoader, and only then are the five drop-down menus built and their listeners attached.
 * Each filter setter, and setKeyword, stores its code in a field; resetList then clears the
 * adapter and fetches page 1, and fetchList sends all stored codes together. The page field is
 * shared across requests and goes up after each successful response, so load-more asks for the
 * next page. Range filters are strings of two prefixed numbers joined by an underscore, parsed
 * back into integers for analytics.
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
import com.ixvebex.app.adapter.FrameAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.condition.FrameCondition;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.newhouse.FrameList;
import com.ixvebex.app.bean.sensors.SearchBean;
import com.ixvebex.app.bean.sensors.SearchFilterBean;
import com.ixvebex.app.bean.sensors.SearchTagBean;
import com.ixvebex.app.widget.dropmenu.DropDownMenu;
import com.ixvebex.app.widget.dropmenu.view.MultiMenusView;
import com.ixvebex.app.widget.dropmenu.view.SingleMenuView;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.condition.ConditionLoader;
import config.SiteConfig;
import app.dialog2.DialogManager;
import app.listener.OnPairSelectListener;
import app.location.DialogHelper;
import app.location.SensorsTracker;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Relies on onCreateView running before onActivityCreated, since initMenus reads rootView and
 * coverView.
 */
public class FrameListFragment extends BaseFragment {

    /**
     * Created only inside the ConditionLoader callback, so these are null until the filter
     * conditions have loaded.
     */
    private SingleMenuView roomMenu;
    private SingleMenuView areaMenu;
    private SingleMenuView houseUseMenu;
    private SingleMenuView priceMenu;
    private MultiMenusView moreMenu;

    /**
     * rootView holds the drop-down menu; coverView is inflated separately and holds the list,
     * progress bar and empty view, and the DropDownMenu gets it as its content view.
     */
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private ScrollView emptyView;
    private RecyclerView recyclerView;
    private DropDownMenu dropDownMenu;
    private FrameAdapter adapter;
    private CircleProgressBar progressBar;
    private View coverView;

    /**
     * Option lists from the loaded FrameCondition. The price, total-price and house-area lists get
     * an extra custom entry appended last, and menu positions index straight into these lists.
     */
    private List<KeyValue> roomOptions;
    private List<KeyValue> areaOptions;
    private List<KeyValue> houseUseOptions;
    private List<KeyValue> priceOptions;
    private List<KeyValue> totalPriceOptions;
    private List<KeyValue> houseAreaOptions;
    private List<KeyValue> orderOptions;

    /**
     * The last option chosen in three of the menus, kept for filter-search analytics; null until
     * the user picks one.
     */
    private KeyValue doorModelOption;
    private KeyValue areaOption;
    private KeyValue useOption;

    /**
     * Next page to request: set to 1 by a reset and incremented after each successful fetch.
     */
    private int page = 1;
    /**
     * Current filter values, sent with every request; empty means no filter. The range fields hold
     * prefixed pairs such as l100_h200.
     */
    private String areaCode = "";
    private String roomCode = "";
    private String houseUseCode = "";
    private String priceRange = "";
    private String totalPriceRange = "";
    private String houseAreaRange = "";
    private String keyword = "";
    private String orderCode = "";

    /**
     * Menu views in the same order as the menu titles passed to DropDownMenu.
     */
    private List<View> menuViews = new ArrayList<>();

    /**
     * Collects the display keys in list order, so position i in a menu maps back to list.get(i).
     * Returns null for a null or empty list.
     */
    private String[] keysOf(List<KeyValue> list) {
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
     * Reports the current filters with the result count of a non-keyword fetch. Each range is
     * split on the underscore and its prefix letter stripped, so priceRange l100_h200 gives low
     * 100 and high 200. A range that does not parse leaves those fields unset, and any other
     * exception drops the whole report silently.
     */
    private void reportFilterSearch(int count) {
        try {
            SearchFilterBean bean = new SearchFilterBean();
            bean.setSearch_type("户型");
            if (doorModelOption != null) {
                bean.setSearchtag_doormodel(doorModelOption.getKey());
            }

            if (areaOption != null) {
                bean.setSearchtag_area(areaOption.getKey());
            }

            if (useOption != null) {
                bean.setSearchtag_use(useOption.getKey());
            }

            if (!TextUtils.isEmpty(priceRange)) {
                String[] priceRangeArray = priceRange.split("_");
                try {
                    bean.setSearchtag_unitpricelow(Integer.parseInt(priceRangeArray[0].replace("l", "")));
                    bean.setSearchtag_unitpricehigh(Integer.parseInt(priceRangeArray[1].replace("h", "")));
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(totalPriceRange)) {
                try {
                    String[] totalPriceRangeArray = totalPriceRange.split("_");
                    bean.setSearchtag_pricelow(Integer.parseInt(totalPriceRangeArray[0].replace("s", "")));
                    bean.setSearchtag_pricehigh(Integer.parseInt(totalPriceRangeArray[1].replace("z", "")));
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(houseAreaRange)) {
                try {
                    String[] houseAreaRangeArray = houseAreaRange.split("_");
                    bean.setSearchtag_areasmall(Integer.parseInt(houseAreaRangeArray[0].replace("d", "")));
                    bean.setSearchtag_areabig(Integer.parseInt(houseAreaRangeArray[1].replace("f", "")));
                } catch (Exception e) {
                }
            }

            // A count of 0 marks the search as having no result.
            bean.setHas_result(count != 0);
            bean.setSearch_result_num(count);
            SensorsTracker.track2(bean, "SearchFilter");
        } catch (Exception e) {
        }
    }

    /**
     * Called before page is incremented, so page 1 means the first fetch after a reset and any
     * larger page means a load-more.
     */
    private void reportKeywordSearch(int count) {
        SearchBean bean = new SearchBean();
        bean.setKeyword(keyword);
        bean.setSearch_type("户型");
        bean.setHas_result(count != 0);
        bean.setSearch_result_num(count);
        bean.setTap_type(page == 1 ? "按钮" : "下拉");
        SensorsTracker.track2(bean, "search");
    }

    private void reportSearchTag(SearchTagBean bean) {
        bean.setSearch_type("户型");
        SensorsTracker.track2(bean, "SearchTag");
    }

    /**
     * Order matters: clearing the adapter and setting page to 1 before fetchList makes the request
     * fetch page 1, and its rows replace the old ones instead of being appended.
     */
    private void resetList() {
        progressBar.setVisibility(View.VISIBLE);
        adapter.clear();
        page = 1;
        fetchList();
    }

    private void fetchList() {
        // Every stored filter is sent each time, so changing one filter keeps the others in
        // effect.
        ServiceLocator config = ServiceLocator.get(SiteConfig.class);
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/newHouse/modelList.do")
                .param("site", config.getString(getContext(), "site"))
                .param("page", page)
                .param("area", areaCode)
                .param("room", roomCode)
                .param("price", priceRange)
                .param("totalPrice", totalPriceRange)
                .param("houseUse", houseUseCode)
                .param("houseArea", houseAreaRange)
                .param("order", orderCode)
                .param("keyword", keyword);
        NetClient.request(builder, new ResponseCallback<FrameList>(getActivity()) {
            @Override
            public void onSuccess(Context context, FrameList result) {
                // finishLoadMore runs on both paths, so the load-more footer stops whether the
                // request came from load-more or from a reset.
                progressBar.setVisibility(View.GONE);
                refreshLayout.finishLoadMore();

                // Rows are appended; for page 1 resetList has already cleared the adapter. An
                // empty first page only shows a toast.
                if (!CollectionUtils.isEmpty(result.getModelList())) {
                    adapter.addFrames(result.getModelList());
                    adapter.setSearchInfo(keyword, page);
                } else {
                    if (page == 1) {
                        DialogManager.getInstance().showToast(context, "~暂无户型~");
                    }
                }

                // Keyword searches and filter searches are reported separately, and a non-empty
                // keyword takes precedence.
                int count = CollectionUtils.isEmpty(result.getModelList()) ? 0 : result.getModelList().size();
                if (!TextUtils.isEmpty(keyword)) {
                    reportKeywordSearch(count);
                } else {
                    reportFilterSearch(count);
                }

                // The local Page shadows the page field, hence the qualified
                // FrameListFragment.this.page. With pageCount 3, fetching page 3 turns off
                // load-more; a pageCount of 0 turns it off too.
                Page page = result.getPage();
                if (page.getPageCount() == FrameListFragment.this.page || page.getPageCount() == 0) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.setNoMoreData(false);
                }

                // The empty view replaces the list only for a keyword search with no rows;
                // otherwise a list hidden earlier is shown again.
                if (adapter.getItemCount() == 0 && !TextUtils.isEmpty(keyword)) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else if (refreshLayout.getVisibility() == View.GONE) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

                // Incremented only on success, so a failed load-more asks for the same page again.
                FrameListFragment.this.page++;
            }

            @Override
            public void onFailure(Context context, String error) {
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
     * Must run only after the menus exist, which is why initMenus calls it from the condition
     * callback. Each listener sets the tab text, closes the menu, then maps the clicked position
     * back to its option list.
     */
    private void initEvent() {
        areaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                selectArea(areaOptions.get(position));
            }
        });

        roomMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                selectDoorModel(roomOptions.get(position));
            }
        });

        priceMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(final int position, final String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();

                // The last entry is the custom range, entered in a dialog
                if (position < priceOptions.size() - 1) {
                    setPriceRange(priceOptions.get(position).getValue());
                } else {

                    // The dialog's two values get the same l and h prefixes as preset values, so
                    // from 1 and to 3 become l1_h3, which fetchList and the analytics parsing read
                    // the same way.
                    DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                        @Override
                        public void onPairSelect(String from, String to) {
                            setPriceRange("l" + from + "_h" + to);
                        }
                    });
                }

            }
        });

        houseUseMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                selectHouseUse(houseUseOptions.get(position));
            }
        });

        moreMenu.setOnSelectListener(new MultiMenusView.OnMultiSelectListener() {
            @Override
            public void onSelect(int menuIndex, final int itemIndex, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // menuIndex follows the order of moreMenuTitle and moreMenuData: 0 total price, 1
                // house area, 2 order. Only the first two lists end in a custom entry, so order
                // has no dialog branch.
                switch (menuIndex) {
                    case 0:
                        if (itemIndex < totalPriceOptions.size() - 1) {
                            setTotalPriceRange(totalPriceOptions.get(itemIndex).getValue());
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String from, String to) {
                                    setTotalPriceRange("s" + from + "_z" + to);
                                }
                            });
                        }

                        break;
                    case 1:
                        if (itemIndex < houseAreaOptions.size() - 1) {
                            selectHouseArea(houseAreaOptions.get(itemIndex).getValue());
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String from, String to) {
                                    selectHouseArea("d" + from + "_f" + to);
                                }
                            });
                        }

                        break;
                    case 2:
                        setOrder(orderOptions.get(itemIndex).getValue());
                        break;
                }
            }
        });

    }

    /**
     * Each public setter stores its value before calling resetList, because fetchList reads the
     * fields when it builds the request.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        resetList();
    }

    public void setOrder(String order) {
        this.orderCode = order;
        resetList();
    }

    /**
     * Also reports the new range as a search tag; an empty range clears the filter without
     * reporting a tag.
     */
    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
        resetList();

        try {
            if (!TextUtils.isEmpty(priceRange)) {
                SearchTagBean bean = new SearchTagBean();
                String[] priceRangeArray = priceRange.split("_");
                bean.setSearchtag_unitpricelow(Integer.parseInt(priceRangeArray[0].replace("l", "")));
                bean.setSearchtag_unitpricehigh(Integer.parseInt(priceRangeArray[1].replace("h", "")));
                reportSearchTag(bean);
            }
        } catch (Exception e) {
        }
    }

    public void setTotalPriceRange(String totalPriceRange) {
        this.totalPriceRange = totalPriceRange;
        resetList();

        try {
            if (!TextUtils.isEmpty(totalPriceRange)) {
                SearchTagBean bean = new SearchTagBean();
                String[] priceRangeArray = totalPriceRange.split("_");
                bean.setSearchtag_pricelow(Integer.parseInt(priceRangeArray[0].replace("s", "")));
                bean.setSearchtag_pricehigh(Integer.parseInt(priceRangeArray[1].replace("z", "")));
                reportSearchTag(bean);
            }
        } catch (Exception e) {
        }
    }

    /**
     * There is no empty check here, so an empty range fails to parse inside the try and no tag is
     * reported.
     */
    public void selectHouseArea(String houseAreaRange) {
        this.houseAreaRange = houseAreaRange;
        resetList();

        try {
            SearchTagBean bean = new SearchTagBean();
            String[] areaRangeArray = houseAreaRange.split("_");
            bean.setSearchtag_areasmall(Integer.parseInt(areaRangeArray[0].replace("d", "")));
            bean.setSearchtag_areabig(Integer.parseInt(areaRangeArray[1].replace("f", "")));
            reportSearchTag(bean);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the option's value as the room code and reports its key; the option itself is kept for
     * later filter-search reports.
     */
    public void selectDoorModel(KeyValue option) {
        this.roomCode = option.getValue();
        this.doorModelOption = option;
        resetList();

        SearchTagBean bean = new SearchTagBean();
        bean.setSearchtag_doormodel(option.getKey());
        reportSearchTag(bean);
    }


    public void selectArea(KeyValue option) {
        this.areaCode = option.getValue();
        this.areaOption = option;
        resetList();

        SearchTagBean bean = new SearchTagBean();
        bean.setSearchtag_area(option.getKey());
        reportSearchTag(bean);
    }

    public void selectHouseUse(KeyValue option) {
        this.houseUseCode = option.getValue();
        this.useOption = option;
        resetList();

        SearchTagBean bean = new SearchTagBean();
        bean.setSearchtag_use(option.getKey());
        reportSearchTag(bean);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initMenus only starts the asynchronous option load. resetList then fetches page 1 at
        // once with the current filters, without waiting for the menus.
        initMenus();
        resetList();
    }

    /**
     * Looks up views in rootView and coverView, so it depends on onCreateView having inflated
     * both.
     */
    protected void initMenus() {
        dropDownMenu = (DropDownMenu) rootView.findViewById(R.id.frame_drop_menu);

        recyclerView = (RecyclerView) coverView.findViewById(R.id.drop_down_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new FrameAdapter(getContext());
        recyclerView.setAdapter(adapter);

        progressBar = (CircleProgressBar) coverView.findViewById(R.id.drop_down_progress);
        emptyView = (ScrollView) coverView.findViewById(R.id.drop_down_empty);

        refreshLayout = (SmartRefreshLayout) coverView.findViewById(R.id.drop_down_refresh);
        // Pull-to-refresh is off; only load-more calls fetchList, which requests whatever page the
        // field currently holds.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                fetchList();
            }
        });

        // These titles must line up with the order of menuViews below.
        final String[] menuTitle = new String[]{"户型", "区域", "用途", "单价", "更多"};
        final String[] moreMenuTitle = new String[]{"总价", "面积", "排序"};

        ConditionLoader.loadFrameCondition(getContext(), new ConditionLoader.FrameCallback() {
            @Override
            public void accept(FrameCondition condition) {

                roomOptions = condition.getRoomList();
                areaOptions = condition.getAreaList();
                houseUseOptions = condition.getHouseUseList();
                priceOptions = condition.getPriceList();
                totalPriceOptions = condition.getTotalPriceList();
                houseAreaOptions = condition.getHouseAreaList();
                orderOptions = condition.getOrderList();

                // The custom entries are appended last, and the position < size - 1 checks in
                // initEvent rely on that. Choosing one opens a range dialog instead of using its
                // value.
                KeyValue customPrice = new KeyValue();
                customPrice.setKey("自定义");
                customPrice.setValue("l0_h0");
                priceOptions.add(customPrice);

                KeyValue customTotalPrice = new KeyValue();
                customTotalPrice.setKey("自定义");
                customTotalPrice.setValue("s0_z0");
                totalPriceOptions.add(customTotalPrice);

                KeyValue customHouseArea = new KeyValue();
                customHouseArea.setKey("自定义");
                customHouseArea.setValue("d0_f0");
                houseAreaOptions.add(customHouseArea);

                // Menus show the option keys. They are built after the custom entries are added,
                // so those appear as the last row.
                roomMenu = new SingleMenuView(getContext(), keysOf(roomOptions));
                areaMenu = new SingleMenuView(getContext(), keysOf(areaOptions));
                houseUseMenu = new SingleMenuView(getContext(), keysOf(houseUseOptions));
                priceMenu = new SingleMenuView(getContext(), keysOf(priceOptions));
                String[][] moreMenuData = new String[][]{
                        keysOf(totalPriceOptions),
                        keysOf(houseAreaOptions),
                        keysOf(orderOptions)
                };
                moreMenu = new MultiMenusView(getContext(), moreMenuTitle, moreMenuData);

                // Cleared first, so a repeated callback does not add the menus twice.
                menuViews.clear();
                menuViews.add(roomMenu);
                menuViews.add(areaMenu);
                menuViews.add(houseUseMenu);
                menuViews.add(priceMenu);
                menuViews.add(moreMenu);

                dropDownMenu.setDropDownMenu(Arrays.asList(menuTitle), menuViews, coverView);

                initEvent();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is created without a parent container.
        if (container == null) {
            return null;
        }

        rootView = inflater.inflate(R.layout.fragment_frame_list, container, false);
        // Inflated without a parent; initMenus hands it to DropDownMenu as its content view.
        coverView = inflater.inflate(R.layout.drop_down_conver_layout, null);
        return rootView;
    }
}
