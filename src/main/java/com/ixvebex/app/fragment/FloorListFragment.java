/*
 * Pages through a filtered list of new-house projects from the server and opens a detail screen
 * for the tapped entry. Filter values live in string fields. Each FloorMenu callback, and keyword,
 * stores one value and calls onRefreshFloorList, which clears the list, resets to page 1 and
 * fetches again. Pulling up from the bottom fetches the next page with the same filters and
 * appends the results. currentPage advances after each successful response. Pull loading is
 * disabled once the last page arrives, and the next refresh turns it back on.
 */
package com.ixvebex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.app.activity.FloorDetailActivity;
import com.ixvebex.app.adapter.FloorListAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.newhouse.Floor;
import com.ixvebex.app.bean.newhouse.FloorList;
import com.ixvebex.app.widget.menu.FloorMenu;
import com.ixvebex.library.util.HttpParams;
import util.CollectionUtils;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FloorListFragment extends BaseFragment implements AdapterView.OnItemClickListener, FloorMenu.OnFloorMenuCallback {

    private View rootView;
    private PullToRefreshListView ptrlvFloor;
    private ListView lvFloor;

    /**
     * Backing list shared with the adapter. It is cleared on refresh and appended to for each
     * page, so the adapter sees the changes in place.
     */
    private List<Floor> floorList;
    /**
     * Created on the first non-empty page; after that it is only notified of changes.
     */
    private FloorListAdapter floorListAdapter;

    /**
     * The next page to request. It is 1-based, reset by onRefreshFloorList and incremented after
     * each successful response.
     */
    private int currentPage = 1;
    /**
     * Filter values sent as request parameters; a filter that is not set is sent as an empty
     * string. openDate, order and benefit are public. Values assigned to them before
     * onActivityCreated apply to the first request.
     */
    private String area = "";
    private String room = "";
    private String houseUse = "";
    private String price = "";
    private String feature = "";
    private String sellSchedule = "";
    public String openDate = "";

    private String keyword = "";
    public String order = "";
    public String benefit = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) return null;
        rootView = inflater.inflate(R.layout.fragment_floor_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list must exist before initLayoutViews and the first fetch, because the adapter and
        // the refresh both use it.
        floorList = new ArrayList<>();
        initLayoutViews();
        // First load, made after the views are wired; it relies on ptrlvFloor having been set by
        // initLayoutViews.
        onRefreshFloorList();
    }

    @Override
    protected void initLayoutViews() {
        FloorMenu fmFloor = rootView.findViewById(R.id.fm_floor);
        fmFloor.setOnFloorMenuCallback(this);
        // A preset openDate of "d5" makes the menu show its entry 5 as selected, so the menu
        // matches the filter already in effect.
        if (!TextUtils.isEmpty(openDate) && openDate.equals("d5")) {
            fmFloor.setOpenDateSelected(5);
        }

        ptrlvFloor = rootView.findViewById(R.id.ptrlv_floor);
        // Only pulling from the end is enabled, and it loads the next page. A full reload happens
        // through filter changes.
        ptrlvFloor.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ptrlvFloor.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onSyncFloorList();
            }
        });
        lvFloor = ptrlvFloor.getRefreshableView();
        lvFloor.setDividerHeight(1);
        lvFloor.setOnItemClickListener(this);
    }

    /**
     * Sets the pull mode again, because reaching the last page may have set it to DISABLED.
     */
    private void onRefreshFloorList() {
        ptrlvFloor.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        DialogManager.getInstance().showLoading(getActivity());
        floorList.clear();
        // Notifies the adapter right after clearing, so the list does not keep showing old rows
        // while the first page loads.
        if (floorListAdapter != null) {
            floorListAdapter.notifyDataSetChanged();
        }
        currentPage = 1;
        onSyncFloorList();
    }

    /**
     * Sends every current filter plus site, user id and currentPage. The same call serves the
     * first page and each later page.
     */
    private void onSyncFloorList() {
        ServiceLocator appSettings = ServiceLocator.get(SiteConfig.class);
        HttpClient.request(HttpParams.create().url("fcV5/newHouse/newHouseList.do")
                .param("site", appSettings.getString(getContext(), "site"))
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id"))
                .param("page", currentPage)
                .param("area", area)
                .param("room", room)
                .param("price", price)
                .param("feature", feature)
                .param("houseUse", houseUse)
                .param("sellSchedule", sellSchedule)
                .param("openDate", openDate)
                .param("order", order)
                .param("keyword", keyword)
                .param("benefit", benefit), new HttpCallback<FloorList>(getActivity()) {
            @Override
            public void onSuccess(Context context, FloorList floorListResponse) {
                DialogManager.getInstance().dismissProgress();
                ptrlvFloor.onRefreshComplete();
                // A non-empty page is appended to floorList. An empty first page shows a toast; an
                // empty later page adds nothing.
                if (!CollectionUtils.isEmpty(floorListResponse.getNewHouseList())) {
                    floorList.addAll(floorListResponse.getNewHouseList());
                    if (floorListAdapter == null) {
                        floorListAdapter = new FloorListAdapter(context, floorList, true);
                        lvFloor.setAdapter(floorListAdapter);
                    } else {
                        floorListAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (currentPage == 1) {
                        DialogManager.getInstance().showToast(context, "~暂无楼盘~");
                    }
                }
                // stop loading more once the last page has been reached
                Page page = floorListResponse.getPage();
                // Example: with pageCount 3, pulling stays enabled after pages 1 and 2, and the
                // mode becomes DISABLED when page 3 returns. A pageCount of 0 also disables
                // pulling.
                if (page.getPageCount() == currentPage || page.getPageCount() == 0) {
                    ptrlvFloor.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Incremented even when the page was empty, so the next pull asks for the
                // following page.
                currentPage++;
            }

            @Override
            public void onFailure(Context context, String errorMsg) {
                // On failure the page counter is not changed, so pulling again asks for the same
                // page.
                DialogManager.getInstance().dismissProgress();
                ptrlvFloor.onRefreshComplete();
                DialogManager.getInstance().showToast(context, errorMsg);
            }
        });
    }

    /**
     * Each filter callback replaces one value and reloads from page 1, keeping the other filters
     * as they are.
     */
    @Override
    public void area(String area) {
        this.area = area;
        onRefreshFloorList();
    }

    @Override
    public void room(String room) {
        this.room = room;
        onRefreshFloorList();
    }

    @Override
    public void houseUse(String houseUse) {
        this.houseUse = houseUse;
        onRefreshFloorList();
    }

    @Override
    public void price(String price) {
        this.price = price;
        onRefreshFloorList();
    }

    @Override
    public void feature(String feature) {
        this.feature = feature;
        onRefreshFloorList();
    }

    @Override
    public void sellSchedule(String sellSchedule) {
        this.sellSchedule = sellSchedule;
        onRefreshFloorList();
    }

    @Override
    public void openDate(String openDate) {
        this.openDate = openDate;
        onRefreshFloorList();
    }

    @Override
    public void order(String order) {
        this.order = order;
        onRefreshFloorList();
    }

    /**
     * Not part of the menu callback; it is called from outside the menu and triggers the same
     * reset and reload.
     */
    public void keyword(String keyword) {
        this.keyword = keyword;
        onRefreshFloorList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen receives the site plus the tapped entry's floor and issueId.
        Bundle bundle = new Bundle();
        ServiceLocator appSettings = ServiceLocator.get(SiteConfig.class);
        bundle.putString("site", appSettings.getString(getContext(), "site"));
        // position is offset by one for the list's refresh header
        bundle.putString("floor", floorList.get(position - 1).getFloor());
        bundle.putInt("issueId", floorList.get(position - 1).getIssueId());
        startActivity((AppCompatActivity) getActivity(), FloorDetailActivity.class, bundle);
    }
}
