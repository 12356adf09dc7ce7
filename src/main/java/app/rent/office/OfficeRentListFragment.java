/*
 * A rental-listing screen that pages through listings from the rent-list endpoint and narrows them
 * with a drop-down filter bar. Each filter setter stores its value and calls reloadList, which
 * clears the list, resets paging and starts a new request; pull-up-to-load fetches the next page
 * with the same filters. A request sequence number lets only the latest filter set's reply update
 * the list. The filter menus are built and wired only after ConditionLoader delivers the condition
 * lists, so menu handlers exist only from then on. Tapping a row opens RentDetailActivity for that
 * listing.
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

import com.ixvebex.app.adapter.shops.ShopsRentListAdapter;
import app.condition.ConditionLoader;
import config.SiteConfig;
import app.dialog2.DialogManager;
import app.listener.OnPairSelectListener;
import app.location.DialogHelper;
import app.location.SensorsTracker;
import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfficeRentListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Root layout inflated in onCreateView; initViews needs it to find the drop-down menu.
     */
    private View contentView;

    private DropDownMenu dropDownMenu;
    /**
     * Inflated with no parent and later handed to the drop-down menu as its content, so the list
     * and empty view are looked up here rather than in contentView.
     */
    private View dropDownView;

    private LinearLayout emptyView;

    private List<Rent> rentList;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private ShopsRentListAdapter rentAdapter;

    /**
     * Next page to fetch: reset to 1 by reloadList and raised by one after each successful reply.
     */
    private int page = 1;
    /**
     * Raised on every reload; a reply is applied only if it still matches the value captured when
     * its request was sent.
     */
    private int requestSeq;
    /**
     * Filter values sent as request parameters, starting at 0 or an empty string until a menu or
     * setter changes them.
     */
    private String areaId = "";
    private int buildAreaLow;
    private int buildAreaHigh;
    private int priceLow;
    private int priceHigh;
    private int layerLow;
    private int layerHigh;
    private int orderBy;
    private int buildAge;
    private String keyWord = "";
    /**
     * Default category sent as houseSort; the fragment argument "housesort" can replace it.
     */
    private int houseSort = 2;

    /**
     * Condition lists filled by the ConditionLoader callback; they stay null until then.
     */
    private List<Area> areaList;
    private List<HighLow> shopOfficeAreaList;
    private List<HighLow> priceList;
    private List<HighLow> layerList;
    private List<KeyValue> buildAgeList;
    private List<KeyValue> orderByList;

    private SingleMenuView areaMenu, buildAreaMenu, buildAgeMenu;
    private SingleMenuView priceMenu;
    private MultiMenusView multiMenu;
    /**
     * Order must match the five tab headers in initViews, because the drop-down menu pairs them by
     * index.
     */
    private List<View> menuViews = new ArrayList<>();

    /**
     * Returns null rather than an empty array for a null or empty list; the two helpers below
     * follow the same rule.
     */
    private String[] areaNames(List<Area> list) {
        if (CollectionUtils.isEmpty(list)) return null;
        String[] arr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) arr[i] = list.get(i).getName();
        return arr;
    }

    private String[] keyValueKeys(List<KeyValue> list) {
        if (CollectionUtils.isEmpty(list)) return null;
        String[] arr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) arr[i] = list.get(i).getKey();
        return arr;
    }

    private String[] highLowTexts(List<HighLow> list) {
        if (CollectionUtils.isEmpty(list)) return null;
        String[] arr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) arr[i] = list.get(i).getText();
        return arr;
    }

    /**
     * Sends a search event for the current keyword, marking whether any rows came back and how
     * many.
     */
    private void reportSearchResult(int size) {
        SearchBean searchBean = new SearchBean();
        searchBean.setKeyword(keyWord);
        searchBean.setSearch_type("写字楼");
        searchBean.setHas_result(size != 0);
        searchBean.setSearch_result_num(size);
        // Called before page is raised, so the first page of a search reports the first label and
        // later pages the second.
        searchBean.setTap_type(page == 1 ? "按钮" : "下拉");
        SensorsTracker.track2(searchBean, "search");
    }

    /**
     * Starts a new search from page 1 with the current filters; needs rentList and pullListView to
     * exist, so it may only run after initViews.
     */
    private void reloadList() {
        // Re-enables pull-up loading, which the previous search may have disabled on its last
        // page.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        DialogManager.getInstance().showLoading(getActivity());
        rentList.clear();
        if (rentAdapter != null)
            rentAdapter.notifyDataSetChanged();
        page = 1;
        // Raising the sequence before the request makes any reply still in flight from the old
        // filters stale.
        requestSeq++;
        requestRentList();
    }

    private void requestRentList() {
        // Captured per request so the callback can tell whether a newer reload has started since.
        final int seq = requestSeq;
        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
        NetClient.request(
                RequestBuilder
                        .create()
                        .url("fcV5/rent/rentList.do")
                        .param("site", siteConfig.getString(getContext(), "site"))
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
                        .param("keyWord", keyWord)
                , new ResponseCallback<RentList>(getActivity()) {
                    @Override
                    public void onSuccess(Context context, RentList rentListEntity) {
                        // A reply for superseded filters is dropped whole: it neither touches the
                        // list nor advances the page.
                        if (seq != requestSeq) {
                            return;
                        }
                        DialogManager.getInstance().dismissProgress();
                        pullListView.onRefreshComplete();

                        // Rows are appended, so pages accumulate in rentList, which the adapter
                        // shares.
                        if (!CollectionUtils.isEmpty(rentListEntity.getRentList())) {
                            pullListView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            rentList.addAll(rentListEntity.getRentList());
                            if (rentAdapter == null) {
                                rentAdapter = new ShopsRentListAdapter(context, rentList);
                                listView.setAdapter(rentAdapter);
                            } else {
                                rentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page shows the empty view only during a keyword
                            // search; without a keyword the list stays visible and a toast is
                            // shown. Empty later pages show nothing.
                            if (page == 1 && !TextUtils.isEmpty(keyWord)) {
                                pullListView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else if (page == 1) {
                                DialogManager.getInstance().showToast(context, "~暂无商铺~");
                            }
                        }

                        Page page = rentListEntity.getPage();
                        // Paging stops when the page just loaded is the server's last page or
                        // there are no pages; for example pageCount 3 with page 3 disables pull,
                        // while page 2 keeps it on.
                        if (page.getPageCount() == OfficeRentListFragment.this.page || page.getPageCount() == 0) {
                            pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        // Only keyword searches are reported, with a count of 0 when the reply has
                        // no row list.
                        if (!TextUtils.isEmpty(keyWord))
                            reportSearchResult(rentListEntity.getRentList() == null ? 0 : rentListEntity.getRentList().size());

                        // Raised after the page checks and the search report, which all need the
                        // number of the page just loaded.
                        OfficeRentListFragment.this.page += 1;

                    }

                    // Failures skip the sequence check and leave page unchanged, so pulling again
                    // retries the same page.
                    @Override
                    public void onFailure(Context context, String errorInfo) {
                        DialogManager.getInstance().dismissProgress();
                        pullListView.onRefreshComplete();
                        DialogManager.getInstance().showToast(context, errorInfo);
                    }
                });
    }

    /**
     * Attaches one listener per menu; every handler sets the tab text, closes the menu, then calls
     * a setter that reloads the list.
     */
    private void initEvent() {
        areaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // The position indexes areaList directly, since the menu was built from that
                // list's names in the same order.
                setAreaId(areaList.get(position).getAreaId());
            }
        });
        buildAreaMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // the last entry is the custom range, entered in a dialog
                if (position < shopOfficeAreaList.size() - 1) {
                    setBuildAreaRange(NumberUtils.toInt(shopOfficeAreaList.get(position).getLow()),
                            NumberUtils.toInt(shopOfficeAreaList.get(position).getHigh()));
                } else {
                    // The dialog's two strings are converted and applied only when the user
                    // confirms a pair; closing the menu alone changes nothing.
                    DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                        @Override
                        public void onPairSelect(String low, String high) {
                            setBuildAreaRange(NumberUtils.toInt(low), NumberUtils.toInt(high));
                        }
                    });
                }
            }
        });
        priceMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // Same rule as the area menu: the last price entry is the custom one added by
                // initViews.
                if (position < priceList.size() - 1) {
                    setPriceRange(NumberUtils.toInt(priceList.get(position).getLow()),
                            NumberUtils.toInt(priceList.get(position).getHigh()));
                } else {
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
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // The menu shows each entry's key but filters by its value.
                setBuildAge(NumberUtils.toInt(buildAgeList.get(position).getValue()));
            }
        });
        multiMenu.setOnSelectListener(new MultiMenusView.OnMultiSelectListener() {
            @Override
            public void onSelect(int menuPosition, int childPosition, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // menuPosition follows the order of orderByHeaders: 0 is sorting, 1 is the floor
                // range.
                switch (menuPosition) {
                    case 0:
                        setOrderBy(NumberUtils.toInt(orderByList.get(childPosition).getValue()));
                        break;
                    case 1:
                        // layerList holds only the unlimited entry at 0 and the custom entry at 1,
                        // so position 0 clears the range to 0 and 0.
                        if (childPosition < layerList.size() - 1) {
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
     * Public setters let the host change a filter from outside the menus; each one triggers a full
     * reload.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        reloadList();
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
        reloadList();
    }

    public void setPriceRange(int low, int high) {
        priceLow = low;
        priceHigh = high;
        reloadList();
    }

    public void setBuildAreaRange(int low, int high) {
        buildAreaLow = low;
        buildAreaHigh = high;
        reloadList();
    }

    public void setBuildAge(int buildAge) {
        this.buildAge = buildAge;
        reloadList();
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
        reloadList();
    }

    public void setLayerRange(int low, int high) {
        layerLow = low;
        layerHigh = high;
        reloadList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a container no view is created, so later lifecycle steps that use contentView
        // need one.
        if (container == null)
            return null;
        contentView = inflater.inflate(R.layout.fragment_office_rent_list, container, false);
        dropDownView = inflater.inflate(R.layout.drop_down_layout, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read before the first reload so the first request already uses the given
        // houseSort.
        Bundle extras = getArguments();
        if (extras != null) {
            houseSort = extras.getInt("housesort", 2);
        }
        // The list must exist before initViews and reloadList, which clear it and hand it to the
        // adapter.
        rentList = new ArrayList<>();
        initViews();
        reloadList();
    }

    protected void initViews() {
        dropDownMenu = (DropDownMenu) contentView.findViewById(R.id.office_rent_drop_menu);
        emptyView = (LinearLayout) dropDownView.findViewById(R.id.drop_down_empty_linear);
        pullListView = (PullToRefreshListView) dropDownView.findViewById(R.id.ptrlv_floor);
        // Pull is allowed only from the end, so a pull always loads the next page rather than
        // refreshing the first.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page with the current filters and sequence; it does not reset the
                // list.
                requestRentList();
            }
        });
        listView = pullListView.getRefreshableView();
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);

        String[] headers = new String[]{"区域", "面积", "租金", "房龄", "更多"};
        String[] orderByHeaders = new String[]{"排序", "楼层"};


        // Created here rather than in the callback, which only appends to it.
        layerList = new ArrayList<>();

        ConditionLoader.loadSRCondition(getContext(), new ConditionLoader.SRCallback() {
            @Override
            public void accept(SRCondition srCondition) {
                areaList = srCondition.getRentAreaList();
                shopOfficeAreaList = srCondition.getRentShopAndOfficeHouseAreaList();
                priceList = srCondition.getRentPriceOfficeRentList();
                buildAgeList = srCondition.getRentBuildAgeList();
                orderByList = srCondition.getRentOrderByList();

                // One shared custom entry is appended to three lists; only its text is set, so its
                // low and high are never read, because selecting it opens the range dialog.
                HighLow customize = new HighLow();
                customize.setText("自定义");
                HighLow unlimited = new HighLow();
                unlimited.setText("不限");
                layerList.add(unlimited);
                layerList.add(customize);

                // Appending here makes the custom entry the last item, which the menu handlers'
                // size - 1 checks rely on; it modifies the lists returned by srCondition.
                shopOfficeAreaList.add(customize);
                priceList.add(customize);

                areaMenu = new SingleMenuView(getContext(),
                        areaNames(areaList));
                buildAreaMenu = new SingleMenuView(getContext(),
                        highLowTexts(shopOfficeAreaList));
                priceMenu = new SingleMenuView(getContext(),
                        highLowTexts(priceList));
                buildAgeMenu = new SingleMenuView(getContext(), keyValueKeys(buildAgeList));
                // Each row of the two-dimensional array feeds the tab header at the same index in
                // orderByHeaders.
                multiMenu = new MultiMenusView(getContext(), orderByHeaders,
                        new String[][]{keyValueKeys(orderByList), highLowTexts(layerList)});

                menuViews.add(areaMenu);
                menuViews.add(buildAreaMenu);
                menuViews.add(priceMenu);
                menuViews.add(buildAgeMenu);
                menuViews.add(multiMenu);
                // Installs the five tabs over dropDownView, which holds the list and the empty
                // view.
                dropDownMenu.setDropDownMenu(Arrays.asList(headers), menuViews, dropDownView);
                // Wired here because the menus it references exist only once this callback has
                // run.
                initEvent();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position is shifted by one by the pull-to-refresh header
        bundle.putString("floor", rentList.get(position - 1).getFloor());
        bundle.putString("leaseId", rentList.get(position - 1).getLeaseId());
        // The detail screen receives the category under the key houseSort, spelled differently
        // from the argument key read in onActivityCreated.
        bundle.putInt("houseSort", houseSort);
        startActivity((AppCompatActivity) getActivity(), RentDetailActivity.class, bundle);
        // Reports the tap to the analytics helper after the detail screen is started.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
