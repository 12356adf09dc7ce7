/*
 * Loads a paged list of new-house listings, requested with type 3 and the filters picked in an
 * OfficeFloorMenu. Each filter callback stores its value and calls onRefreshOfficeFloorList. That
 * method empties the list, resets the page to 1 and bumps requestGeneration before
 * onSyncOfficeFloorList sends the request. A bottom pull calls onSyncOfficeFloorList directly to
 * fetch the next page. Accepted replies are appended to officeFloorList, which the adapter shows,
 * and tapping a row opens FloorDetailActivity.
 */
package com.ixvebex.app.fragment.office;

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
import com.ixvebex.app.activity.FloorDetailActivity;
import com.ixvebex.app.adapter.shops.ShopsFloorListAdapter;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.newhouse.Floor;
import com.ixvebex.app.bean.newhouse.FloorList;
import config.SiteConfig;
import com.ixvebex.app.widget.menu.shopsoffice.OfficeFloorMenu;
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

public class OfficeFloorListFragment extends BaseFragment implements AdapterView.OnItemClickListener, OfficeFloorMenu.OnOfficeFloorMenuCallback {
    /**
     * Sent unchanged as the "type" parameter of every list request.
     */
    private static final int type = 3;
    /**
     * Next page to request; reset to 1 by each refresh and raised by one after each accepted
     * successful reply.
     */
    private int currentPage;
    /**
     * Bumped by each refresh; a reply whose captured value differs was sent under older filters
     * and is dropped.
     */
    private int requestGeneration;
    private View rootView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView lvOfficeFloor;
    private ShopsFloorListAdapter shopsFloorListAdapter;
    /**
     * Shared with the adapter, so addAll plus notifyDataSetChanged is how new rows reach the
     * screen.
     */
    private List<Floor> officeFloorList;
    private String area, zone, price, sellSchedule, openDate, keyword, order, houseArea;//搜索条件

    public OfficeFloorListFragment() {
        currentPage = 1;
        area = "";
        zone = "";
        price = "";
        sellSchedule = "";
        openDate = "";
        keyword = "";
        order = "";
        houseArea = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            rootView = inflater.inflate(R.layout.fragment_office_floor_list, container, false);
            return rootView;
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before the refresh below clears it and before the adapter is built on it.
        officeFloorList = new ArrayList<>();
        initLayoutViews();
        onRefreshOfficeFloorList();
    }

    @Override
    protected void initLayoutViews() {
        final OfficeFloorMenu ofm = (OfficeFloorMenu) rootView.findViewById(R.id.ofm_office_floor);
        ofm.setOnOfficeFloorMenuCallback(this);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        // The bottom pull fetches the next page rather than restarting, since the listener calls
        // onSyncOfficeFloorList without resetting currentPage.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onSyncOfficeFloorList();
            }
        });
        lvOfficeFloor = pullToRefreshListView.getRefreshableView();
        lvOfficeFloor.setDividerHeight(1);
        lvOfficeFloor.setOnItemClickListener(this);
    }

    private void onRefreshOfficeFloorList() {
        // Re-enables the pull, which reaching the last page of an earlier search may have set to
        // DISABLED.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        DialogManager.getInstance().showLoading(getActivity());
        // Old rows go at once, so they are not shown while the new first page loads.
        officeFloorList.clear();
        if (shopsFloorListAdapter != null) {
            shopsFloorListAdapter.notifyDataSetChanged();
        }
        currentPage = 1;
        requestGeneration++;
        onSyncOfficeFloorList();
    }

    private void onSyncOfficeFloorList() {
        ServiceLocator prefsFactory = ServiceLocator.get(SiteConfig.class);
        HttpParams httpParams = HttpParams.create().url("fcV5/newHouse/newHouseList.do")
                .param("site", prefsFactory.getString(getContext(), "site")).param("page", currentPage)
                .param("type", type).param("area", area).param("zone", zone).param("price", price)
                .param("sellSchedule", sellSchedule).param("openDate", openDate)
                .param("order", order).param("keyword", keyword).param("houseArea", houseArea);
        final int generation = requestGeneration;
        final int requestedPage = currentPage;
        HttpClient.request(httpParams, new HttpCallback<FloorList>(getActivity()) {
            @Override
            public void onSuccess(Context context, FloorList response) {
                // Example: a pull asks for page 2 in generation 1, then a price is picked, making
                // generation 2 and page 1, so the late page-2 reply is dropped. If two page-2
                // requests are in flight, the first accepted reply moves currentPage to 3, and the
                // second is dropped instead of adding the same rows twice.
                if (generation != requestGeneration || requestedPage != currentPage) {
                    return;
                }
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                if (!CollectionUtils.isEmpty(response.getNewHouseList())) {
                    officeFloorList.addAll(response.getNewHouseList());
                    // The adapter is built on the first non-empty reply; later pages only need a
                    // notify.
                    if (shopsFloorListAdapter == null) {
                        shopsFloorListAdapter = new ShopsFloorListAdapter(context, officeFloorList, true);
                        lvOfficeFloor.setAdapter(shopsFloorListAdapter);
                    } else {
                        shopsFloorListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Only an empty first page means there are no results and gets a toast.
                    if (currentPage == 1) {
                        DialogManager.getInstance().showToast(context, "~暂无楼盘~");
                    }
                }
                Page page = response.getPage();
                // Stops pulling after the last page or when there are no pages; with a page count
                // of 3, the reply for page 3 disables it.
                if (page.getPageCount() == currentPage || page.getPageCount() == 0) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                currentPage++;
            }

            @Override
            public void onFailure(Context context, String error) {
                // A failure does not advance currentPage, so the next pull asks for the same page
                // again.
                if (generation != requestGeneration || requestedPage != currentPage) {
                    return;
                }
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    @Override
    public void area(String area) {
        this.area = area;
        // An empty area also clears zone, the level under it, so a zone is not sent without an
        // area.
        if (TextUtils.isEmpty(area)) {
            zone = "";//二级
        }
        onRefreshOfficeFloorList();
    }

    @Override
    public void zone(String zone) {
        this.zone = zone;
        onRefreshOfficeFloorList();
    }

    @Override
    public void price(String price) {
        this.price = price;
        onRefreshOfficeFloorList();
    }

    @Override
    public void sellSchedule(String sellSchedule) {
        this.sellSchedule = sellSchedule;
        onRefreshOfficeFloorList();
    }

    @Override
    public void openDate(String openDate) {
        this.openDate = openDate;
        onRefreshOfficeFloorList();
    }

    @Override
    public void order(String order) {
        this.order = order;
        onRefreshOfficeFloorList();
    }

    /**
     * Not a menu callback; it is public so other code can set the keyword, and like the callbacks
     * it restarts the list at page 1.
     */
    public void keyword(String keyword) {
        this.keyword = keyword;
        onRefreshOfficeFloorList();
    }

    @Override
    public void houseArea(String houseArea) {
        this.houseArea = houseArea;
        onRefreshOfficeFloorList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"));
        // position - 1 maps a tap at position 1 to officeFloorList index 0.
        bundle.putString("floor", officeFloorList.get(position - 1).getFloor());
        bundle.putInt("issueId", officeFloorList.get(position - 1).getIssueId());
        startActivity((AppCompatActivity) getActivity(), FloorDetailActivity.class, bundle);
    }
}
