/*
 * Shows a paged two-column grid of designers from the server, filtered by a style and a
 * years-of-practice range picked from two drop-down menus whose options come from
 * DConditionHelper. onCreate reads an optional company id and title from the intent, builds the
 * views and requests page 1. Each filter pick stores its values and calls reload, which resets
 * paging and the list and bumps requestGeneration so replies to earlier requests are dropped.
 * loadDesigners sends page, companyId, styleId, timeLow, timeHigh and keyword. On success it
 * appends the rows, turns off load-more after the last page and advances page. Pulling up the list
 * calls onLoadMore for the next page.
 */
package com.ixvebex.app.activity;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.search.SearchDecorationDesignerActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.condition.decorate.DCondition;
import com.ixvebex.app.bean.condition.decorate.IdName;
import com.ixvebex.app.bean.condition.decorate.Time;
import com.ixvebex.app.bean.decorate.designer.Designer;
import com.ixvebex.app.bean.decorate.designer.DesignerList;
import com.ixvebex.app.bean.sensors.EmptyBean;
import com.ixvebex.app.bean.sensors.SearchBean;
import com.ixvebex.app.widget.GridSpacingItemDecoration;
import com.ixvebex.app.widget.dropmenu.DropDownMenu;
import com.ixvebex.app.widget.dropmenu.view.SingleMenuView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import app.adapter2.DesignerAdapter;
import app.condition.ViewVisibility;
import app.device.ToolbarUtils;
import app.listener.OnViewItemClickListener;
import app.location.SensorsTracker;

import com.ixvebex.app.helper.decorate.DConditionHelper;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;

import config.SiteConfig;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设计师列表
 */
public class DDesignerListActivity extends FccsBaseActivity implements OnLoadMoreListener {

    /**
     * Stays 0 when the intent has no extras; 0 also decides whether the search action appears, and
     * it is sent as the companyId filter.
     */
    private int companyId;
    private DropDownMenu dropDownMenu;
    private View dropDownView;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private RelativeLayout waitLayout;
    private LinearLayout emptyLayout;
    /**
     * One-based number of the next page to request; it is advanced only on success, so after a
     * failure the next load-more asks for the same page again.
     */
    private int page = 1;
    private String keyword = "";
    private String companyShort = "找设计师";
    /**
     * The adapter is built over this same list, so rows are appended to or cleared from it and the
     * adapter is then notified rather than rebuilt.
     */
    private List<Designer> designers;
    private DesignerAdapter designerAdapter;
    /**
     * Its order must match the tab titles passed beside it to setDropDownMenu: style first, then
     * time.
     */
    private List<View> menuViews = new ArrayList<>();
    private List<Time> timeList;
    private List<IdName> styleIds;
    private SingleMenuView styleMenu;
    private SingleMenuView timeMenu;
    /**
     * These three filters keep the int default 0 until the user picks a menu entry, and they go
     * out with every request.
     */
    private int timeLow;
    private int timeHigh;
    private int styleId;
    /**
     * Counter each request captures when it is sent; reload increments it so callbacks from before
     * a filter change see a mismatch and return early.
     */
    private int requestGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_designer_list);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            companyId = bundle.getInt("company_id");
            companyShort = bundle.getString("company_short");
        }
        designers = new ArrayList<>();
        initViews();
        loadDesigners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search action is offered only when the list is not limited to one company.
        if (companyId == 0) {
            getMenuInflater().inflate(R.menu.menu_search_open_new, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            SensorsTracker.track2(new EmptyBean(), "searchClick");
            startActivity(new Intent(DDesignerListActivity.this, SearchDecorationDesignerActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, companyShort, R.drawable.ic_back);
        dropDownMenu = (DropDownMenu) findViewById(R.id.designer_drop_menu);

        // Inflated without a parent; it becomes the drop-down menu's content only in the condition
        // callback below, but the first load may already fill its views before that.
        dropDownView = LayoutInflater.from(this).inflate(R.layout.designer_drop_down_layout, null);
        waitLayout = (RelativeLayout) dropDownView.findViewById(R.id.rlay_wait);
        emptyLayout = (LinearLayout) dropDownView.findViewById(R.id.designer_empty_linear);
        swipeLayout = (SwipeToLoadLayout) dropDownView.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) dropDownView.findViewById(R.id.swipe_target);
        // Only pull-up loading is used; a delay of 0 lets the next load start as soon as the last
        // one reports done.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreCompleteDelayDuration(0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 32, true));
        recyclerView.setHasFixedSize(true);

        // Tab titles, in the same order as the menu views added in the callback.
        String[] strings = { "擅长风格", "从业时间" };
        DConditionHelper.loadCondition(this, new DConditionHelper.OnDConditionCallback() {
            @Override
            public void getDCondition(DCondition data) {
                styleIds = data.getStyleIdList();
                timeList = data.getTimeList();
                styleMenu = new SingleMenuView(DDesignerListActivity.this, styleNames(styleIds));
                timeMenu = new SingleMenuView(DDesignerListActivity.this, timeNames(timeList));
                menuViews.add(styleMenu);
                menuViews.add(timeMenu);
                // Runs only once the filter options have arrived, so the list area is shown inside
                // the menu and the select listeners are set at that point.
                dropDownMenu.setDropDownMenu(Arrays.asList(strings), menuViews, dropDownView);
                setupMenuListeners();
            }
        });
    }

    /**
     * Gives null for a null or empty list; otherwise index i of the array is index i of the list,
     * which lets a menu position map straight back to the IdName.
     */
    private String[] styleNames(List<IdName> idNameList) {
        if (CollectionUtils.isEmpty(idNameList)) return null;
        String[] names = new String[idNameList.size()];
        for (int i = 0; i < idNameList.size(); i++) {
            names[i] = idNameList.get(i).getName();
        }
        return names;
    }

    /**
     * Same mapping as styleNames: array index equals list index, so a selected position finds its
     * Time entry.
     */
    private String[] timeNames(List<Time> timeList) {
        if (CollectionUtils.isEmpty(timeList)) return null;
        String[] names = new String[timeList.size()];
        for (int i = 0; i < timeList.size(); i++) {
            names[i] = timeList.get(i).getName();
        }
        return names;
    }

    private void setupMenuListeners() {
        styleMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // Position indexes styleIds directly because the menu labels were built from it in
                // order.
                styleId(styleIds.get(position).getId());
            }
        });
        timeMenu.setOnSelectListener(new SingleMenuView.OnSingleSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();
                // Picking an entry whose bounds are 3 and 5 stores timeLow 3 and timeHigh 5 and
                // reloads from page 1 with that range.
                time(timeList.get(position).getTimeLow(), timeList.get(position).getTimeHigh());
            }
        });
    }

    public void styleId(int styleId) {
        this.styleId = styleId;
        reload();
    }

    public void time(int timeLow, int timeHigh) {
        this.timeLow = timeLow;
        this.timeHigh = timeHigh;
        reload();
    }

    /**
     * Called before page is advanced, so page is the page just loaded: the first reply is tagged
     * "按钮", any later reply "下拉".
     */
    private void trackSearch(int number) {
        SearchBean bean = new SearchBean();
        bean.setKeyword(keyword);
        bean.setSearch_type("找设计师");
        bean.setHas_result(number != 0);
        bean.setSearch_result_num(number);
        bean.setTap_type(page == 1 ? "按钮" : "下拉");
        SensorsTracker.track2(bean, "search");
    }

    /**
     * Re-enables load-more because a filter that reached its last page turned it off. The
     * generation bump comes before the new request so any reply still pending is ignored. The list
     * is cleared and the adapter told before loading, so old rows never mix with the new filter.
     */
    private void reload() {
        ViewVisibility.show(waitLayout);
        swipeLayout.setLoadMoreEnabled(true);
        requestGeneration++;
        page = 1;
        designers.clear();
        if (designerAdapter != null)
            designerAdapter.notifyDataSetChanged();
        loadDesigners();
    }

    /**
     * Reads page and the filter fields as they are at call time, so reload and onLoadMore both
     * simply call it after setting state.
     */
    private void loadDesigners() {
        ServiceLocator site = ServiceLocator.get(SiteConfig.class);
        RequestBuilder params = RequestBuilder.create().url("fcV5/home/designerList.do")
                .param("site", site.getString(this, "site"))
                .param("page", page)
                .param("companyId", companyId)
                .param("styleId", styleId)
                .param("timeLow", timeLow)
                .param("timeHigh", timeHigh)
                .param("keyword", keyword);
        // Snapshot of the counter for this request; the callbacks compare it with the live field.
        final int generation = requestGeneration;
        NetClient.request(params, new ResponseCallback<DesignerList>(this) {
            @Override
            public void onSuccess(Context context, DesignerList data) {
                if (generation != requestGeneration) return;
                ViewVisibility.hide(waitLayout);
                swipeLayout.setLoadingMore(false);
                // An empty reply gets a message only on page 1: the empty layout when a keyword is
                // set, otherwise a toast. Empty later pages just leave the list as it is.
                if (CollectionUtils.isEmpty(data.getDesignerList())) {
                    if (page == 1 && !TextUtils.isEmpty(keyword)) {
                        swipeLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else if (page == 1) {
                        DialogManager.getInstance().showToast(context, "~暂无设计师~");
                    }
                } else {
                    swipeLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    designers.addAll(data.getDesignerList());
                    // The adapter is created on the first non-empty page; its click handler reads
                    // the shared list, so it stays valid as pages are appended.
                    if (designerAdapter == null) {
                        designerAdapter = new DesignerAdapter(context, designers);
                        recyclerView.setAdapter(designerAdapter);
                        designerAdapter.setOnItemClickListener(new OnViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Bundle bundle = new Bundle();
                                bundle.putString("designer", designers.get(position).getName());
                                bundle.putInt("designer_id", designers.get(position).getDesignerId());
                                bundle.putString("company", designers.get(position).getCompanyNameShort());
                                startActivity(DDesignerListActivity.this, DDesignerDetailActivity.class, bundle);
                            }
                        });
                    } else {
                        // New rows start where the old ones ended: with 10 rows shown and 10
                        // returned, the list holds 20 after addAll and the insert starts at 10.
                        int positionStart = designers.size() - data.getDesignerList().size();
                        designerAdapter.notifyItemRangeInserted(
                                positionStart, data.getDesignerList().size());
                    }
                }
                // This local shadows the page field, hence the qualified name below for the
                // counter.
                Page page = data.getPage();
                // Stops paging when the page just loaded equals the page count or the count is 0;
                // with a count of 3 the third reply disables load-more.
                if (page.getPageCount() == (DDesignerListActivity.this.page) || page.getPageCount() == 0) {
                    swipeLayout.setLoadMoreEnabled(false);
                }
                if (!TextUtils.isEmpty(keyword)) {
                    trackSearch(data.getDesignerList() == null ? 0 : data.getDesignerList().size());
                }
                // Advanced only here, after tracking, so trackSearch saw the page just loaded.
                DDesignerListActivity.this.page++;
            }

            @Override
            public void onFailure(Context context, String message) {
                // A stale failure is ignored too, so it cannot hide the spinner or end loading for
                // the newer request.
                if (generation != requestGeneration) return;
                ViewVisibility.hide(waitLayout);
                swipeLayout.setLoadingMore(false);
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadDesigners();
    }
}
