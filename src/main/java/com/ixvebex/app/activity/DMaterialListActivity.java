/*
 * Shows a paged two-column grid of building materials with keyword search, a type filter and a
 * sort order, optionally limited to the shop whose id and name come in the intent. onCreate reads
 * the intent, builds the views and fetches page 1. The type and sort menus are built only when the
 * condition data reaches its callback. Every change of type, sort or keyword goes through
 * resetAndReload, which clears the shared materials list and bumps requestGeneration so late
 * responses to earlier queries are dropped. Reaching the end of the grid calls loadMaterials for
 * the next page until the page count from the response is reached.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;
import app.device.ResourceUtils;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.condition.decorate.DCondition;
import com.ixvebex.app.bean.condition.decorate.IdName;
import com.ixvebex.app.bean.decorate.material.Material;
import com.ixvebex.app.bean.decorate.material.MaterialList;
import com.ixvebex.app.bean.sensors.EmptyBean;
import com.ixvebex.app.bean.sensors.SearchBean;
import com.ixvebex.app.widget.GridSpacingItemDecoration;
import com.ixvebex.app.widget.dropmenu.DropDownMenu;
import com.ixvebex.app.widget.dropmenu.view.SingleMenuView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.SensorsTracker;

import app.listener.OnViewItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.adapter2.MaterialAdapter;

import app.condition.ViewVisibility;

import com.ixvebex.app.helper.decorate.DConditionHelper;

import app.dialog2.DialogManager;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;

import config.SiteConfig;

/**
 * 找建材列表风格
 */
public class DMaterialListActivity extends FccsBaseActivity implements OnLoadMoreListener {

    private LinearLayout emptyLayout;
    private RelativeLayout loadingView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;

    private MaterialAdapter materialAdapter;
    private List<Material> materials;

    /**
     * Page the next request asks for. It starts at 1 and is incremented only after a current,
     * successful response, so a failed request is retried for the same page.
     */
    private int pageNumber = 1;
    /**
     * Counts resets. Each request captures the value it was sent under, and callbacks whose
     * captured value no longer matches are ignored, so a slow page of an old keyword cannot append
     * to the new list.
     */
    private int requestGeneration;
    /**
     * Kept non-null, and empty means no search; it is sent with every request and also decides
     * between the empty layout and a toast, and whether search analytics are sent.
     */
    private String keyword = "";
    /**
     * 0 when the intent carries no shop_id; it is sent with every request either way.
     */
    private int shopId;
    /**
     * Holds the grid, the empty layout and the loading view; it is inflated on its own and later
     * handed to dropDownMenu as the area under the tabs.
     */
    private View contentView;

    /**
     * The order must match the headers array: the type menu first, then the sort menu.
     */
    private List<View> menuViews = new ArrayList<>();

    private DropDownMenu dropDownMenu;

    private SingleMenuView typeMenuView;
    private List<IdName> materialTypes;

    private SingleMenuView orderMenuView;
    private List<IdName> orderByList;

    /**
     * Both ids stay 0 until the user picks from a menu, and both are sent with every request.
     */
    private int selectedTypeId;
    private int selectedOrderId;
    private String shopNameShort; // 店铺名称

    /**
     * Must run only after typeMenuView and orderMenuView exist, which is why it is called from the
     * condition callback. A pick sets the tab text, closes the menu and reloads from page 1 with
     * the chosen id.
     */
    private void bindMenuListeners() {
        // 类型
        typeMenuView.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {

            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();

                // The position indexes materialTypes directly because the menu labels were built
                // from this same list in the same order by toNameArray.
                int id = materialTypes.get(position).getId();

                materialTypeId(id);
            }
        });

        // 排序
        orderMenuView.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {

            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();

                int id = orderByList.get(position).getId();

                orderBy(id);
            }
        });
    }

    /**
     * Returns null for a null or empty list; otherwise element i is the name of items.get(i),
     * which keeps menu positions aligned with list positions.
     */
    private String[] toNameArray(List<IdName> items) {
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }

        String[] arrays = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            arrays[i] = items.get(i).getName();
        }

        return arrays;
    }

    public void orderBy(int orderBy) {
        selectedOrderId = orderBy;
        resetAndReload();
    }

    public void materialTypeId(int materialTypeId) {
        selectedTypeId = materialTypeId;
        resetAndReload();
    }

    /**
     * Runs before pageNumber is advanced, so page 1 of a search is tagged "按钮" and later pages
     * "下拉"; a size of 0 records has_result as false.
     */
    private void reportSearch(int size) {
        SearchBean searchBean = new SearchBean();
        searchBean.setKeyword(keyword);
        searchBean.setSearch_type("找建材");
        searchBean.setHas_result(size != 0);
        searchBean.setSearch_result_num(size);
        searchBean.setTap_type(pageNumber == 1 ? "按钮" : "下拉");
        SensorsTracker.track2(searchBean, "search");
    }

    /**
     * Load-more is re-enabled because the last page of the previous query may have turned it off.
     * The list is cleared in place and the adapter notified because the adapter holds this same
     * list instance; the adapter is still null before the first non-empty result.
     */
    private void resetAndReload() {
        ViewVisibility.show(loadingView);
        swipeToLoadLayout.setLoadMoreEnabled(true);
        pageNumber = 1;
        requestGeneration++;
        materials.clear();
        if (materialAdapter != null)
            materialAdapter.notifyDataSetChanged();
        loadMaterials();
    }

    private void loadMaterials() {
        ServiceLocator serviceLocator = ServiceLocator.get(SiteConfig.class);
        // Captured now so the callbacks can tell whether a reset happened while this request was
        // in flight.
        final int generation = requestGeneration;

        NetClient.request(RequestBuilder.create().url("fcV5/home/materialList.do")
                        .param("site", serviceLocator.getString(this, "site"))
                        .param("page", pageNumber)
                        .param("materialTypeId", selectedTypeId)
                        .param("orderBy", selectedOrderId)
                        .param("keyword", keyword)
                        .param("shopId", shopId),
                new ResponseCallback<MaterialList>(this) {
                    @Override
                    public void onSuccess(Context context, MaterialList materialList) {
                        if (generation != requestGeneration) {
                            return;
                        }

                        ViewVisibility.hide(loadingView);
                        // Ends the load-more indicator whether or not any rows arrived.
                        swipeToLoadLayout.setLoadingMore(false);
                        // 如果materialList为空，需知道为无结果还是为没有建材
                        if (!CollectionUtils.isEmpty(materialList.getMaterialList())) {
                            swipeToLoadLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);

                            materials.addAll(materialList.getMaterialList());

                            // The adapter is created on the first non-empty page and bound to the
                            // materials list itself, so later pages only need an insert
                            // notification.
                            if (materialAdapter == null) {
                                materialAdapter = new MaterialAdapter(context, materials, false);
                                recyclerView.setAdapter(materialAdapter);
                                materialAdapter.setOnItemClickListener(new OnViewItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int pos) {
                                        Bundle bundle = new Bundle();
                                        // pos is used directly as an index into materials.
                                        bundle.putString("shop", materials.get(pos).getShopNameShort());
                                        bundle.putInt("material_id", materials.get(pos).getMaterialId());
                                        DMaterialListActivity.this.startActivity(DMaterialListActivity.this, DMaterialDetailActivity.class, bundle);
                                    }
                                });
                            } else {
                                // Start index of the new rows. For example, with 20 rows shown and
                                // 10 arriving, the list now holds 30, so preSize is 20 and rows 20
                                // to 29 are inserted.
                                int preSize = materials.size() - materialList.getMaterialList().size();
                                materialAdapter.notifyItemRangeInserted(preSize, materialList.getMaterialList().size());
                            }
                        } else {
                            // An empty page 1 of a search swaps the grid for the empty layout, and
                            // an empty page 1 without a keyword only shows a toast. An empty later
                            // page shows nothing and leaves the list as it is.
                            if (pageNumber == 1 && !TextUtils.isEmpty(keyword)) {
                                swipeToLoadLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else if (pageNumber == 1)
                                DialogManager.getInstance().showToast(context, "~暂无建材~");
                        }

                        Page page = materialList.getPage();

                        // For example, with a page count of 3, the response for page 3 turns
                        // load-more off. A count of 0 means no results at all.
                        if (page.getPageCount() == pageNumber || page.getPageCount() == 0) {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }

                        // search统计
                        if (!TextUtils.isEmpty(keyword)) {
                            // A null list is reported as 0 results.
                            reportSearch(materialList.getMaterialList() == null ? 0 : materialList.getMaterialList().size());
                        }
                        // Advanced last so reportSearch above still sees the page that was just
                        // loaded.
                        pageNumber++;
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        // pageNumber is left unchanged, so the next load-more asks for the same
                        // page again.
                        if (generation != requestGeneration) {
                            return;
                        }
                        ViewVisibility.hide(loadingView);
                        swipeToLoadLayout.setLoadingMore(false);
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_d_material_list);

        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        shopNameShort = intent.getStringExtra("shop_name_short");
        shopId = intent.getIntExtra("shop_id", 0);

        // 为了keyword不为null
        if (keyword == null) {
            keyword = "";
        }

        // Must exist before initViews and the first load, because the adapter, resets and
        // callbacks all share this one list.
        materials = new ArrayList<>();
        initViews();
        loadMaterials();
    }

    protected void initViews() {

        if (!TextUtils.isEmpty(shopNameShort)) {
            ToolbarUtils.initToolbarWithTitle(this, shopNameShort, R.drawable.ic_back);
        } else {
            ToolbarUtils.initToolbarWithTitle(this, "找建材", R.drawable.ic_back);
        }

        dropDownMenu = findViewById(R.id.material_drop_menu);

        // 添加内容布局
        contentView = LayoutInflater.from(this).inflate(R.layout.drop_down_layout_material, null);

        emptyLayout = contentView.findViewById(R.id.material_empty_linear);
        loadingView = contentView.findViewById(R.id.rlay_wait);
        swipeToLoadLayout = contentView.findViewById(R.id.swipeToLoadLayout);
        recyclerView = contentView.findViewById(R.id.swipe_target);

        // Pull-to-refresh is off, so the only gesture is load-more at the end, which calls
        // onLoadMore.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // 加载更多完成后不延迟
        swipeToLoadLayout.setLoadMoreCompleteDelayDuration(0);

        // Two columns; the decoration is given the same span count so its spacing lines up with
        // the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        int spaceInPixels = 32; //px
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spaceInPixels, true));
        recyclerView.setHasFixedSize(true);

        String headers[] = {"类型", "排序"};

        // 设置下拉菜单
        DConditionHelper.loadCondition(this, new DConditionHelper.OnDConditionCallback() {
            @Override
            public void getDCondition(DCondition condition) {

                // The menus exist only from here on; until this callback runs, typeMenuView and
                // orderMenuView are null.
                materialTypes = condition.getMaterialTypeList();
                orderByList = condition.getOrderByList();

                typeMenuView = new SingleMenuView(DMaterialListActivity.this, toNameArray(materialTypes));
                orderMenuView = new SingleMenuView(DMaterialListActivity.this, toNameArray(orderByList));

                menuViews.add(typeMenuView);
                menuViews.add(orderMenuView);
                // The drop-down takes the two headers, the two menus in the same order, and
                // contentView as the area shown beneath them.
                dropDownMenu.setDropDownMenu(Arrays.asList(headers), menuViews, contentView);

                // 绑定监听事件
                bindMenuListeners();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_house_list, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) item.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint("请输入建材名称");
        SearchView.SearchAutoComplete editText = searchView.findViewById(R.id.search_src_text);
        // 设置文字颜色
        editText.setTextColor(ResourceUtils.getColor2(this, R.color.black_87));
        // 设置提示字体颜色
        editText.setHintTextColor(ResourceUtils.getColor2(this, R.color.black_26));
        // 使用SensorsData监听搜索框点击事件
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsTracker.track2(new EmptyBean(), "searchClick");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The submitted text replaces the keyword and the list restarts from page 1 under
                // a new generation.
                keyword = query;

                resetAndReload();

                searchView.clearFocus();
                // Returning true marks the submit as handled here.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Clearing the text drops the keyword and reloads the unfiltered list. Returning
                // false lets the SearchView continue its own handling of the change.
                if (TextUtils.isEmpty(newText)) {
                    keyword = "";
                    resetAndReload();
                }

                return false;
            }
        });


        return true;
    }

    @Override
    public void onLoadMore() {
        // Continues the current query with its current page, filters and keyword, without bumping
        // the generation.
        loadMaterials();
    }
}
